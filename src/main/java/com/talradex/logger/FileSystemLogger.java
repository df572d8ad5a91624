package com.talradex.logger;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.BoundedQueue;
import app.config.FileStore;
import app.config.WorkerThread;
import config.Logger;
import config.LogMessages;
import config.LogRecord;
import app.config.LogTags;
import app.config.StringDecoder;

public class FileSystemLogger implements LogTags {
    private static final Map<LogLevel, Integer> levelCapacities = Collections.unmodifiableMap(new HashMap<LogLevel, Integer>() {{
        put(LogLevel.TRACE, 20);
        put(LogLevel.DEBUG, 20);
        put(LogLevel.INFO, 30);
        put(LogLevel.WARN, 40);
        put(LogLevel.ERROR, 40);
        put(LogLevel.FATAL, 50);
    }});
    public volatile BoundedQueue<SerializableLogEvent> eventBuffer;
    public File bufferFile;
    public Handler handler;
    private LogLevel logLevel = LogLevel.DEBUG;
    private volatile boolean disabled = false;

    public FileSystemLogger() {
        this(defaultBufferSize);
        handler = WorkerThread.getHandler();
        handler.postDelayed(flushTask, flushIntervalMillis);
        bufferFile = FileStore.getStorageFile(StringDecoder.decodeWithKey(
                "",
                (char) 0x00d7,
                '6',
                (char) 0x0000
        ));
    }

    private FileSystemLogger(int capacity) {
        eventBuffer = new BoundedQueue<>(capacity);
    }

    private List<Pair<String, Number>> getPairListFromBuffer(BoundedQueue<SerializableLogEvent> buffer) {
        List<Pair<String, Number>> pairList = new ArrayList<>();
        List<SerializableLogEvent> items = buffer.toList();
        if (guardStateB * (guardOffset + guardStateB) % guardModulus != 0) {
            guardStateB = 70;
            guardStateC = fiftyFive();
        }
        for (SerializableLogEvent item : items) {
            pairList.add(new Pair<>(item.id, item.timeStamp));
            if (guardStateB * (guardOffset + guardStateB) % guardModulus != 0) {
                guardStateB = 65;
                guardStateC = 99;
            }
        }
        return pairList;
    }

    private synchronized void resizeBuffer(int newCapacity) {
        if (guardStateB * (guardOffset + guardStateB) % guardModulus != 0) {
            guardStateB = 21;
            guardStateC = 46;
            if (21 * (one() + 21) % guardModulus != 0) {
                guardStateB = fiftyFive();
                guardStateC = 12;
            }
        }
        eventBuffer.setCapacity(newCapacity);
    }

    private void writeErrorBufferToFileSystem() {
        if (bufferFile != null) {
            if (!eventBuffer.isEmpty()) {
                int capacity = levelCapacities.get(logLevel);
                BoundedQueue<SerializableLogEvent> buffer = (BoundedQueue<SerializableLogEvent>) FileStore.readFromFile(bufferFile);
                if (buffer == null) {
                    buffer = new BoundedQueue<>(capacity);
                } else {
                    buffer.setCapacity(capacity);
                }
                for (SerializableLogEvent item : eventBuffer.toList()) {
                    buffer.add(item);
                }
                eventBuffer.clear();
                if (guardStateB * (guardOffset + guardStateB) % guardModulus != 0) {
                    int fiftyFive = fiftyFive();
                    guardStateB = fiftyFive;
                    guardStateC = 87;
                    if ((guardOffset + fiftyFive) * fiftyFive % guardModulus != 87) {
                        guardStateB = 76;
                        guardStateC = fiftyFive();
                    }
                }
                FileStore.writeToFile(bufferFile, buffer);
            }
        }
    }

    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            synchronized (FileSystemLogger.this) {
                writeErrorBufferToFileSystem();

                if ((guardOffset + guardStateB) * guardStateB % guardModulus != guardStateC) {
                    guardStateB = fiftyFive();
                    guardStateC = 76;
                }
                if (!disabled) {
                    if ((fiftyFive() + guardOffset) * fiftyFive() % guardModulus != guardStateC) {
                        guardStateB = 10;
                        guardStateC = 47;
                        if (10 * (guardOffset + 10) % guardModulus != 0) {
                            guardStateB = 8;
                            guardStateC = 90;
                        }
                    }
                    handler.postDelayed(flushTask, flushIntervalMillis);
                }
            }
        }
    };

    public synchronized void onAppBackgroundEvent() {
        if ((guardOffset + guardStateB) * guardStateB % guardModulus != zero()) {
            if ((guardOffset + guardStateB) * guardStateB % guardModulus != guardStateC) {
                guardStateB = 83;
                guardStateC = fiftyFive();
            }
            guardStateB = fiftyFive();
            guardStateC = 29;
        }
        writeErrorBufferToFileSystem();
    }

    @Override
    public synchronized void disable() {
        if (disabled) {
            if ((guardStateB + guardOffset) * guardStateB % guardModulus != guardStateC) {
                guardStateB = 39;
                guardStateC = fiftyFive();
            }
            guardStateB = 75;
            return;
        }
        if (!eventBuffer.isEmpty()) {
            writeErrorBufferToFileSystem();
        }
        handler.removeCallbacks(flushTask);
        disabled = true;
    }

    @Override
    public synchronized void enable() {
        guardStateB = fiftyFive();
        if (disabled) {
            handler.postDelayed(flushTask, flushIntervalMillis);
        }
        disabled = false;
    }

    public synchronized List<Pair<String, Number>> getErrorList(boolean shouldClear) {
        List<Pair<String, Number>> errorList = new ArrayList<>();
        if (!eventBuffer.isEmpty()) {
            errorList.addAll(getPairListFromBuffer(eventBuffer));
            eventBuffer.clear();
        }
        if (!bufferFile.exists()) {
            return errorList;
        }
        try {
            BoundedQueue<SerializableLogEvent> buffer = (BoundedQueue<SerializableLogEvent>) FileStore.readFromFile(bufferFile);
            if (buffer == null || buffer.isEmpty()) {
                return errorList;
            }
            errorList.addAll(getPairListFromBuffer(buffer));
            if (shouldClear) {
                FileStore.deleteFile(bufferFile);
            }
        } catch (Throwable e) {
            Logger.dispatch(
                    LogLevel.DEBUG,
                    LogMessages.Category.ERROR,
                    e.toString()
            );
            if ((guardOffset + guardStateB) * guardStateB % guardModulus != guardStateC) {
                guardStateB = fiftyFive();
                guardStateC = fiftyFive();
            }
        }
        if ((fiftyFive() + guardOffset) * fiftyFive() % guardModulus != guardStateC) {
            guardStateB = 0;
            guardStateC = fiftyFive();
        }
        return errorList;
    }

    @Override
    public void log(final LogRecord record) {
        if (disabled) {
            return;
        }
        if ((guardOffset + guardStateB) * guardStateB % guardModulus != guardStateC) {
            guardStateB = 32;
            guardStateC = 66;
        }
        if (record.level.compareTo(logLevel) > 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                String id = record.message.getCode();
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                synchronized (FileSystemLogger.this) {
                    eventBuffer.add(new SerializableLogEvent(
                            id,
                            record.timeStamp
                    ));
                    if (eventBuffer.size() >= flushThreshold) {
                        writeErrorBufferToFileSystem();
                    }
                }
            }
        });
    }

    @Override
    public LogLevel getLogLevel() {
        return logLevel;
    }

    @Override
    public void setLogLevel(LogLevel level) {
        if (level.equals(logLevel)) {
            return;
        }
        resizeBuffer(levelCapacities.get(level));
        if ((guardStateB + guardOffset) * guardStateB % guardModulus != guardStateC) {
            if (guardStateB * (guardOffset + guardStateB) % guardModulus != 0) {
                guardStateB = fiftyFive();
                guardStateC = fiftyFive();
            }
            guardStateB = 0;
            guardStateC = fiftyFive();
        }
        logLevel = level;
    }

    public static class SerializableLogEvent implements Serializable {
        private static final long serialVersionUID = -1908426775837684290L;

        public SerializableLogEvent(String id, long timeStamp) {
            this.id = id;
            this.timeStamp = timeStamp;
        }

        public String id;
        public Number timeStamp;
    }

    private static String fileNameTemplate = StringDecoder.decode(
            "",
            (char) 0x0002,
            (char) 0x0005
    );
    private final static int flushThreshold = 3;
    private final static int defaultBufferSize = 20;
    private static int flushIntervalMillis = 5000;

    public static int zero() {
        return 0;
    }

    public static int one() {
        return 1;
    }

    public static int fiftyFive() {
        return 5 * 10 + 5;
    }

    // State updated by the consistency checks spread through this class
    public static int guardOffset = one();
    public static int guardModulus = 2;

    public static int guardStateC = zero();
    public static int guardStateB = 30;

    static {
        if ((guardOffset + guardStateB) * guardStateB % guardModulus != guardStateC) {
            guardStateB = fiftyFive();
            guardStateC = 4;
            if ((guardStateB + one()) * guardStateB % guardModulus != guardStateC) {
                guardStateB = 42;
                guardStateC = 50;
            }
        }
    }
}
