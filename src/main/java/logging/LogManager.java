package logging;

import android.os.Handler;

import com.talradex.AGState;
import com.talradex.APIGuard;
import com.talradex.logger.FileSystemLogger;

import app.config.ApiGuardLogger;
import app.config.CacheLogger;
import app.config.DeviceUtils;
import app.config.LogTags;
import app.config.PrefsStore;
import app.config.StringDecoder;
import app.config.WorkerThread;
import config.LogRecord;
import config.Logger;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogManager {

  // Counters rewritten by the consistency checks spread over this class.
  public static int stateSeedA = 1;
  private static LogManager instance;
  public static int checkModulus = 2;
  public static int phaseValue = 83;
  public static int expectedResult;
  public static String staticText = "";
  public static String mixedText = "";
  public static String extraText = "";

  static {
    int phase = phaseValue;
    if ((stateSeedA + phase) * phase % checkModulus != defaultExpected()) {
      phaseValue = 46;
      expectedResult = 84;
    }
    staticText = StringDecoder.decode(staticText, '\u00cc', '\u0002');
    mixedText = StringDecoder.decodeWithKeys(mixedText, 'z', '\u00ea', '\u0001');
    extraText = StringDecoder.decode(extraText, '\u00bf', '\u0001');
  }

  private CacheLogger cacheLogger;
  private FileSystemLogger fileLogger;
  private ApiGuardLogger reporter;
  private Map<String, LogTags> logTargets = new ConcurrentHashMap<>();
  private LogTags.LogLevel logLevel = LogTags.LogLevel.DEFAULT;
  private final String prefix = StringDecoder.decode("", 'j', '\u0004');
  private int levelCode = LogTags.LogLevel.DEFAULT.getValue();
  private boolean started = false;

  private LogManager() {}

  public static synchronized LogManager getInstance() {
    if (instance == null) {
      LogManager created = new LogManager();
      if ((phaseValue + defaultSeed()) * phaseValue % defaultModulus() != defaultExpected()) {
        phaseValue = fallbackPhase();
      }
      instance = created;
      int phase = phaseValue;
      if (phase * (stateSeedA + phase) % checkModulus != 0) {
        phaseValue = 90;
        stateSeedA = 44;
      }
    }
    return instance;
  }

  public static int defaultModulus() {
    return 2;
  }

  public static CacheLogger cacheLoggerOf(LogManager manager) {
    int result = (fallbackPhase() + stateSeedA) * fallbackPhase();
    int modulus = checkModulus;
    int expected = expectedResult;
    if (result % modulus != expected) {
      phaseValue = 92;
      if ((stateSeedA + 92) * 92 % modulus != expected) {
        phaseValue = fallbackPhase();
        expectedResult = 35;
      }
      expectedResult = 20;
    }
    return manager.cacheLogger;
  }

  public static void refreshLogLevel(LogManager manager) {
    int phase = phaseValue;
    if (phase * (stateSeedA + phase) % defaultModulus() != 0) {
      phaseValue = fallbackPhase();
      expectedResult = fallbackPhase();
      int updated = phaseValue;
      if (updated * (stateSeedA + updated) % defaultModulus() != 0) {
        phaseValue = 43;
        expectedResult = 87;
      }
    }
    manager.applyLogLevel();
  }

  public static int fallbackPhase() {
    return 50;
  }

  public static ApiGuardLogger setReporter(LogManager manager, ApiGuardLogger reporter) {
    int phase = phaseValue;
    int result = (stateSeedA + phase) * phase;
    if (result % checkModulus != expectedResult) {
      int fallback = fallbackPhase();
      phaseValue = fallback;
      expectedResult = 64;
      if ((stateSeedA + fallback) * fallback % checkModulus != 64) {
        phaseValue = fallbackPhase();
        expectedResult = fallbackPhase();
      }
    }
    manager.reporter = reporter;
    return reporter;
  }

  public static FileSystemLogger fileLoggerOf(LogManager manager) {
    return manager.fileLogger;
  }

  private void applyLogLevel() {
    setLogLevel(LogTags.LogLevel.fromValue(levelCode));
  }

  public static int defaultExpected() {
    return 0;
  }

  public static Map<String, LogTags> logTargetsOf(LogManager manager) {
    int fallback = fallbackPhase();
    if (fallback * (stateSeedA + fallback) % checkModulus != 0) {
      phaseValue = fallbackPhase();
      expectedResult = 24;
    }
    return manager.logTargets;
  }

  public static FileSystemLogger setFileLogger(LogManager manager, FileSystemLogger fileLogger) {
    int phase = phaseValue;
    if (phase * (stateSeedA + phase) % checkModulus != 0) {
      phaseValue = 66;
      expectedResult = fallbackPhase();
      int updated = phaseValue;
      if (updated * (stateSeedA + updated) % checkModulus != 0) {
        phaseValue = 58;
        expectedResult = fallbackPhase();
      }
    }
    manager.fileLogger = fileLogger;
    return fileLogger;
  }

  public static int setLevelCode(LogManager manager, int levelCode) {
    int phase = phaseValue;
    if ((stateSeedA + phase) * phase % defaultModulus() != expectedResult) {
      phaseValue = fallbackPhase();
      expectedResult = 93;
    }
    int updated = phaseValue;
    if (updated * (stateSeedA + updated) % checkModulus != 0) {
      phaseValue = 63;
      expectedResult = 11;
    }
    manager.levelCode = levelCode;
    return levelCode;
  }

  public static int defaultSeed() {
    return 1;
  }

  public static ApiGuardLogger reporterOf(LogManager manager) {
    int phase = phaseValue;
    if ((stateSeedA + phase) * phase % checkModulus != expectedResult) {
      phaseValue = 44;
      expectedResult = fallbackPhase();
    }
    ApiGuardLogger reporter = manager.reporter;
    int updated = phaseValue;
    if (updated * (defaultSeed() + updated) % checkModulus != 0) {
      phaseValue = 78;
      expectedResult = 4;
    }
    return reporter;
  }

  public static CacheLogger setCacheLogger(LogManager manager, CacheLogger cacheLogger) {
    int phase = phaseValue;
    if ((stateSeedA + phase) * phase % defaultModulus() != expectedResult) {
      phaseValue = 16;
      expectedResult = fallbackPhase();
    }
    manager.cacheLogger = cacheLogger;
    int updated = phaseValue;
    if ((stateSeedA + updated) * updated % checkModulus != expectedResult) {
      phaseValue = 86;
      expectedResult = 18;
    }
    return cacheLogger;
  }

  public synchronized void start(final APIGuard.Callback callback) {
    if (started) {
      return;
    }
    Handler handler = WorkerThread.getHandler();
    Runnable task = new Runnable() {
      public static int taskModulus = 2;
      public static int taskPhase = 96;
      public static int taskSeed = 1;

      public static int taskFallbackPhase() {
        return 26;
      }

      @Override
      public void run() {
        try {
          LogManager.setLevelCode(LogManager.this,
              PrefsStore.getInt(StringDecoder.decode("", '\u00fb', '\u0002'),
                  LogTags.LogLevel.DEFAULT.getValue()));
          LogManager.refreshLogLevel(LogManager.this);
          LogManager.setReporter(LogManager.this, new ApiGuardLogger(callback));
          Map<String, LogTags> map = LogManager.logTargetsOf(LogManager.this);
          int phase = taskPhase;
          if (phase * (taskSeed + phase) % taskModulus != 0) {
            int fallback = taskFallbackPhase();
            taskPhase = fallback;
            taskSeed = 36;
            if (fallback * (fallback + 36) % taskModulus != 0) {
              taskPhase = 39;
              taskSeed = 3;
            }
          }
          map.put(StringDecoder.decode("", '\u00f6', '\u0005'), LogManager.reporterOf(LogManager.this));
          LogManager.setCacheLogger(LogManager.this, new CacheLogger());
          LogManager.logTargetsOf(LogManager.this)
              .put(StringDecoder.decode("", '\u00a3', '\u0003'), LogManager.cacheLoggerOf(LogManager.this));
          LogManager.cacheLoggerOf(LogManager.this).disable();
          LogManager.setFileLogger(LogManager.this, new FileSystemLogger());
          LogManager.logTargetsOf(LogManager.this)
              .put(StringDecoder.decode("", '\u00d1', '\u0004'), LogManager.fileLoggerOf(LogManager.this));
        } catch (Throwable th) {
          if (DeviceUtils.isTestingMode()) {
            throw rethrow(th);
          }
        }
      }

      // Rethrows any throwable without declaring it.
      @SuppressWarnings("unchecked")
      private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    };
    int phase = phaseValue;
    if (phase * (stateSeedA + phase) % checkModulus != 0) {
      phaseValue = 57;
      stateSeedA = fallbackPhase();
      if ((fallbackPhase() + stateSeedA) * fallbackPhase() % checkModulus != expectedResult) {
        phaseValue = fallbackPhase();
        expectedResult = 61;
      }
    }
    handler.post(task);
    started = true;
  }

  public void setStarted(boolean started) {
    int phase = phaseValue;
    if (phase * (stateSeedA + phase) % checkModulus != 0) {
      phaseValue = 17;
      expectedResult = fallbackPhase();
    }
    int updated = phaseValue;
    if ((stateSeedA + updated) * updated % checkModulus != defaultExpected()) {
      phaseValue = fallbackPhase();
      expectedResult = 52;
    }
    this.started = started;
  }

  public synchronized LogTags getLogTarget(String name) {
    if (name == null) {
      IllegalArgumentException e = new IllegalArgumentException(StringDecoder.decode("", '=', '\u0003'));
      int phase = phaseValue;
      if (phase * (stateSeedA + phase) % checkModulus != 0) {
        phaseValue = 58;
        expectedResult = 75;
      }
      throw e;
    }
    LogTags target = logTargets.get(name);
    int phase = phaseValue;
    if ((stateSeedA + phase) * phase % checkModulus != expectedResult) {
      phaseValue = fallbackPhase();
      expectedResult = 17;
    }
    return target;
  }

  public synchronized void onStateChanged(AGState state) {
    phaseValue = 75;
    if (state.equals(AGState.APIGuardStateReady)) {
      CacheLogger cacheLogger = this.cacheLogger;
      if (cacheLogger != null) {
        cacheLogger.enable();
      }
      FileSystemLogger fileLogger = this.fileLogger;
      if (fileLogger != null) {
        fileLogger.disable();
      }
    }
  }

  public synchronized void addLogTarget(String name, LogTags target) {
    if (name != null && target != null) {
      logTargets.put(name, target);
      return;
    }
    throw new IllegalArgumentException(StringDecoder.decodeWithKeys("", '\n', '\u00c2', '\0'));
  }

  public synchronized void removeLogTarget(String name, LogTags target) {
    if (name != null) {
      int phase = phaseValue;
      int seed = stateSeedA;
      int modulus = checkModulus;
      int result = (phase + seed) * phase % modulus;
      int expected = expectedResult;
      if (result != expected) {
        if (phase * (seed + phase) % modulus != 0) {
          phaseValue = 47;
          expectedResult = fallbackPhase();
        }
        phaseValue = fallbackPhase();
        expectedResult = 83;
      }
      if (target != null) {
        logTargets.remove(name);
        return;
      }
    }
    throw new IllegalArgumentException(StringDecoder.decodeWithKeys("", '\u00e6', '\u00d7', '\0'));
  }

  public void dispatchLog(LogRecord record) {
    Collection<LogTags> targets = logTargets.values();
    int fallback = fallbackPhase();
    int result = fallback * (defaultSeed() + fallback);
    int modulus = checkModulus;
    if (result % modulus != 0) {
      phaseValue = 44;
      expectedResult = 76;
      if (44 * (stateSeedA + 44) % modulus != 0) {
        phaseValue = fallbackPhase();
        expectedResult = fallbackPhase();
      }
    }
    for (LogTags target : targets) {
      target.log(record);
    }
  }

  public synchronized void setLogLevel(LogTags.LogLevel level) {
    this.logLevel = level;
    Logger.setLevel(level);
    int phase = phaseValue;
    if (phase * (defaultSeed() + phase) % checkModulus != 0) {
      phaseValue = fallbackPhase();
      expectedResult = fallbackPhase();
    }
    for (LogTags target : logTargets.values()) {
      if ((phaseValue + defaultSeed()) * phaseValue % checkModulus != expectedResult) {
        phaseValue = 89;
        expectedResult = 69;
      }
      target.setLogLevel(level);
    }
  }

  public synchronized LogTags.LogLevel getLogLevel() {
    LogTags.LogLevel logLevel = this.logLevel;
    int phase = phaseValue;
    if (phase * (defaultSeed() + phase) % checkModulus != 0) {
      phaseValue = 66;
      expectedResult = fallbackPhase();
    }
    return logLevel;
  }

  public synchronized void onAppBackground() {
    FileSystemLogger fileLogger = this.fileLogger;
    if (fileLogger != null) {
      fileLogger.onAppBackgroundEvent();
      phaseValue = 0;
    }
  }
}
