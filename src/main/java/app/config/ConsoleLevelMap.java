package app.config;

import android.webkit.ConsoleMessage;

// Maps console message levels to the case numbers used by ConsoleWebBridge.
public class ConsoleLevelMap {
    public static int switchStepA;
    public static int switchStepB;
    public static int switchStepC;
    public static int switchStepD;
    public static final int[] $SwitchMap$android$webkit$ConsoleMessage$MessageLevel;

    public static int getSixtySix() {
        return 66;
    }

    static {
        switchStepC = 61;
        switchStepA = 1;
        switchStepB = 2;
        $SwitchMap$android$webkit$ConsoleMessage$MessageLevel = new int[ConsoleMessage.MessageLevel.values().length];
        try {
            $SwitchMap$android$webkit$ConsoleMessage$MessageLevel[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$android$webkit$ConsoleMessage$MessageLevel[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 2;
            if ((switchStepA + switchStepC) * switchStepC % switchStepB != switchStepD) {
                switchStepC = getSixtySix();
                switchStepD = getSixtySix();
            }
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$android$webkit$ConsoleMessage$MessageLevel[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$android$webkit$ConsoleMessage$MessageLevel[ConsoleMessage.MessageLevel.TIP.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$android$webkit$ConsoleMessage$MessageLevel[ConsoleMessage.MessageLevel.LOG.ordinal()] = 5;
            if (switchStepC * (switchStepA + switchStepC) % switchStepB != 0) {
                switchStepC = getSixtySix();
                switchStepD = getSixtySix();
            }
        } catch (NoSuchFieldError ignored) {
        }
    }
}
