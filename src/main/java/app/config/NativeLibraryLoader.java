package app.config;

import android.os.Build;
import android.text.TextUtils;

import com.getkeepsafe.relinker.ReLinker;

public final class NativeLibraryLoader implements ReLinker.LibraryLoader {

    public static int loadState = 1;
    public static int loadCount;
    public static int guardValue = 57;
    public static int guardModulus = 2;

    @Override
    public void loadLibrary(String libraryName) {
        if ((guardValue * (loadState + guardValue)) % guardModulus != 0) {
            guardValue = 53;
            loadState = getFifteen();
            if ((guardValue * (loadState + guardValue)) % guardModulus != 0) {
                guardValue = 67;
                loadState = 87;
            }
        }
        System.loadLibrary(libraryName);
    }

    @Override
    public String mapLibraryName(String libraryName) {
        if (libraryName.startsWith(StringDecoder.decode("", 'G', '\u0003'))) {
            if ((getFifteen() * (loadState + getFifteen())) % getTwo() != 0) {
                guardValue = getFifteen();
                loadState = 78;
            }
            if ((guardValue * (loadState + guardValue)) % guardModulus != 0) {
                guardValue = getFifteen();
                loadState = 58;
            }
            if (libraryName.endsWith(StringDecoder.decode("", (char)198, '\u0005'))) {
                return libraryName;
            }
        }
        return System.mapLibraryName(libraryName);
    }

    @Override
    public String[] supportedAbis() {
        try {
            throw null;
        } catch (Exception e) {
            guardValue = 82;
            if (Build.SUPPORTED_ABIS.length > 0) {
                return Build.SUPPORTED_ABIS;
            }
            // Запасной вариант: CPU_ABI и, если задан, CPU_ABI2
            String secondaryAbi = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(secondaryAbi)) {
                return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }
            return new String[]{Build.CPU_ABI};
        }
    }

    @Override
    public String unmapLibraryName(String name) {
        if ((guardValue * (getOne() + guardValue)) % guardModulus != getZero()) {
            guardValue = 37;
            loadState = getFifteen();
        }
        if ((guardValue * (loadState + guardValue)) % getTwo() != loadCount) {
            guardValue = 31;
            loadCount = 32;
        }
        // Отбрасывает по три символа в начале и в конце имени
        return name.substring(3, name.length() - 3);
    }

    @Override
    public void loadPath(String path) {
        if ((guardValue * (loadState + guardValue)) % guardModulus != 0) {
            guardValue = getFifteen();
            loadState = getFifteen();
        }
        System.load(path);
        if ((guardValue * (loadState + guardValue)) % getTwo() != 0) {
            guardValue = getFifteen();
            loadState = 15;
        }
    }

    public static int getOne() {
        return 1;
    }

    public static int getFifteen() {
        return 15;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getZero() {
        return 0;
    }
}
