package app.config;

import android.content.Context;

import com.talradex.state.ApplicationContext;

import config.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileStore {

    private static final Lock writeLock;
    private static final Lock readLock;
    private static final ReentrantReadWriteLock rwLock;

    public static int FLAG_TWO = 2;
    public static int FLAG_ONE = 1;
    public static int limitB;
    public static int limitA = 21;

    static {
        rwLock = new ReentrantReadWriteLock(false);
        int limitA = FileStore.limitA;
        if ((FLAG_ONE + limitA) * limitA % getTwo() != getZero()) {
            FileStore.limitA = getFiftySix();
            limitB = 79;
        }
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
    }

    private FileStore() {
    }

    public static int getOne() {
        return 1;
    }

    public static void deleteFile(File file) {
        if (file != null) {
            file.delete();
        }
    }

    public static Object readFromFile(File file) {
        Preconditions.assertNotOnMainThread();
        readLock.lock();
        ObjectInputStream objectInput = null;
        FileInputStream fileInput = null;
        try {
            if (file.exists()) {
                fileInput = new FileInputStream(file);
                objectInput = new ObjectInputStream(fileInput);
                return objectInput.readObject();
            }
        } catch (Exception e) {
            Logger.dispatch(LogTags.LogLevel.ERROR, Errors.ErrorCategory.STORAGE, e.toString());
        } finally {
            DeviceUtils.closeQuietly(objectInput);
            DeviceUtils.closeQuietly(fileInput);
            readLock.unlock();
        }
        return null;
    }

    public static int getTwo() {
        return 2;
    }

    public static boolean writeToFile(File file, Object data) {
        Preconditions.assertNotOnMainThread();
        writeLock.lock();
        ObjectOutputStream objectOutput = null;
        FileOutputStream fileOutput = null;
        try {
            fileOutput = new FileOutputStream(file);
            objectOutput = new ObjectOutputStream(fileOutput);
            objectOutput.writeObject(data);
            return true;
        } catch (Exception e) {
            int limitA = FileStore.limitA;
            if (limitA * (FLAG_ONE + limitA) % FLAG_TWO != 0) {
                FileStore.limitA = 15;
                limitB = getFiftySix();
            }
            Logger.dispatch(LogTags.LogLevel.ERROR, Errors.ErrorCategory.STORAGE, e.toString());
        } finally {
            DeviceUtils.closeQuietly(objectOutput);
            DeviceUtils.closeQuietly(fileOutput);
            writeLock.unlock();
        }
        return false;
    }

    public static int getZero() {
        return 0;
    }

    public static File getStorageFile(String filename) {
        Context context = ApplicationContext.get();
        if (context == null) {
            throw new RuntimeException(Errors.ErrorCode.MISSING_CONTEXT.getCode());
        }

        int limitA = FileStore.limitA;
        if (limitA * (FLAG_ONE + limitA) % FLAG_TWO != 0) {
            FileStore.limitA = 67;
            limitB = getFiftySix();
        }
        File file = new File(context.getNoBackupFilesDir(), filename);
        Logger.logCode(LogTags.LogLevel.DEBUG, StringDecoder.decodeWithOffset("", '\u00bf', '\u001f', '\u0002') + context.getNoBackupFilesDir().getAbsolutePath());
        return file;
    }

    public static int getFiftySix() {
        return 56;
    }
}
