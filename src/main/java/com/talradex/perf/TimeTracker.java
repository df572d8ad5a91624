package com.talradex.perf;

import app.config.StringDecoder;

public class TimeTracker {

  private TimeTracker() {}

  public static class Holder {

    private static long decoratedTime  = 0;
    private static long undecoratedCount = 0;
    private static long undecoratedTotalTime = 0;
    private static long initializationStartTime = 0;
    private static long initializationEndTime = 0;
    private static boolean initializationTimeCollectionRequired = true;

    private static String PATTERN_TRANSFORM_REQUEST_MEASUREMENT_WITH_UNDECORATED_COUNT =
            StringDecoder.decode("", 'D', '\u0002');

    private static String PATTERN_INITIALIZATION_MEASUREMENT =
            StringDecoder.decode("", '(', '\u0001');

    private static String PATTERN_TRANSFORM_REQUEST_MEASUREMENT_WITH_DECORATED_REQUESTS =
            StringDecoder.decodeExtended("", '^', '\u0002', '\u0001');

    private Holder() {
    }

    public static synchronized String getMetrics() {
      if (Config.isEnabled()) {
        StringBuilder b = new StringBuilder();

        // Request timing
        if (undecoratedCount == 0) {
          b.append(String.format(StringDecoder.decodeExtended("", 'B', '\u00c7', '\0'), decoratedTime));
        } else {
          b.append(String.format(StringDecoder.decode("", '\t', '\u0001'), decoratedTime,
                  undecoratedTotalTime / undecoratedCount, undecoratedCount));
          undecoratedTotalTime = 0;
          undecoratedCount = 0;
        }
        decoratedTime = 0;

        // Initialization time
        if (initializationStartTime != 0 && initializationEndTime != 0) {
          b.append(String.format(StringDecoder.decodeExtended("", '3', '\u00e2', '\0'),
                  initializationEndTime - initializationStartTime,
                  initializationEndTime));
          initializationStartTime = 0;
          initializationEndTime = 0;
        }

        return b.toString();
      } else {
        return null;
      }
    }

    public static synchronized void updateUndecoratedRequestMetrics(long duration) {
      if (Config.isEnabled()) {
        undecoratedTotalTime += duration;
        undecoratedCount++;
      }
    }

    public static synchronized void saveInitializationEndTime() {
      if (initializationTimeCollectionRequired) {
        initializationEndTime = System.currentTimeMillis();
      }
      initializationTimeCollectionRequired = false;
    }

    public static synchronized void saveInitializationStartTime() {
      initializationStartTime = System.currentTimeMillis();
    }

    public static synchronized void setTransformRequestTime(long decoratedTime) {
      if (Config.isEnabled()) {
        Holder.decoratedTime = decoratedTime;
      }
    }
  }

  public static class Config {

    private static boolean enabled;

    private Config() {}

    public static boolean isEnabled() {
      return enabled;
    }

    public static void setEnabled(boolean enabled) {
      Config.enabled = enabled;
    }

  }

}
