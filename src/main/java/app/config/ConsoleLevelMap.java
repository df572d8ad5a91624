package app.config;

import android.webkit.ConsoleMessage;

// Maps console message levels to the case numbers used by ConsoleWebBridge.
public class ConsoleLevelMap {
    public static int switchStepA;
    public static int switchStepB;
    public static int switchStepC;
    public static int switchStepD;
    public static final int[] MESSAGE_LEVEL_CASES;

    public static int getSixtySix() {
        return 66;
    }

    static {
        switchStepC = 61;
        switchStepA = 1;
        switchStepB = 2;
        MESSAGE_LEVEL_CASES = new int[ConsoleMessage.MessageLevel.values().length];
        try {
            MESSAGE_LEVEL_CASES[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            MESSAGE_LEVEL_CASES[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 2;
            if ((switchStepA + switchStepC) * switchStepC % switchStepB != switchStepD) {
                switchStepC = getSixtySix();
                switchStepD = getSixtySix();
            }
        } catch (NoSuchFieldError ignored) {
        }
        try {
            MESSAGE_LEVEL_CASES[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            MESSAGE_LEVEL_CASES[ConsoleMessage.MessageLevel.TIP.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            MESSAGE_LEVEL_CASES[ConsoleMessage.MessageLevel.LOG.ordinal()] = 5;
            if (switchStepC * (switchStepA + switchStepC) % switchStepB != 0) {
                switchStepC = getSixtySix();
                switchStepD = getSixtySix();
            }
        } catch (NoSuchFieldError ignored) {
        }
    }
}
