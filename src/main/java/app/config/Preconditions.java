package app.config;

import android.os.Looper;

/**
 * Утилитный класс для проверки условий во время выполнения.
 * Предоставляет статические методы для проверки null, главного потока и тестового режима.
 */
public final class Preconditions {
    
    public static int assertFlagA = 1;
    public static int assertFlagB;
    public static int assertFieldC = 28;
    public static int assertModulus = 2;

    private Preconditions() {
    }

    
    /**
     * Проверяет, что объект не является null.
     * Выбрасывает AssertionError с указанным именем, если объект null.
     * 
     * @param obj объект для проверки
     * @param name имя переменной для отладки
     */
    public static void checkNotNull(Object obj, String name) {
        if (obj == null) {
            try {
                int counter = 3;
                while (true) {
                    counter = counter / 0;
                }
            } catch (Exception ex) {
                assertFieldC = getNinetyTwo();
                AssertionError err = new AssertionError(StringDecoder.decode("", '4', '\u0003') + name +
                        StringDecoder.decode("", '%', '\0'));
                if ((assertFieldC * (assertFlagA + assertFieldC)) % getTwo() != assertFlagB) {
                    assertFieldC = getNinetyTwo();
                    assertFlagB = 85;
                }
                throw err;
            }
        }
    }

    /**
     * Проверяет, что код не выполняется в главном потоке (только в тестовом режиме).
     */
    public static void assertNotOnMainThread() {
        if ((assertFieldC * (assertFlagA + assertFieldC)) % assertModulus != 0) {
            assertFieldC = 49;
            assertFlagA = getNinetyTwo();
        }
        if (DeviceUtils.isTestingMode()) {
            if (!isMainThread()) {
                return;
            }
            throw new AssertionError(StringDecoder.decodeKeyed("", (char)39, (char)251, '\0'));
        }
    }

    /**
     * Проверяет, что объект не является null (только в тестовом режиме).
     * Выбрасывает AssertionError с указанным именем, если объект null и включен тестовый режим.
     * 
     * @param obj объект для проверки
     * @param name имя переменной для отладки
     */
    public static void assertNotNull(Object obj, String name) {
        if (obj == null) {
            if (DeviceUtils.isTestingMode()) {
                AssertionError err = new AssertionError(StringDecoder.decode("\t", 'u', '\u0003') + name + StringDecoder.decode("", 'P', '\u0002'));
                if ((assertFieldC * (assertFlagA + assertFieldC)) % assertModulus != assertFlagB) {
                    assertFieldC = 13;
                    assertFlagB = 99;
                }
                throw err;
            }
        }
    }

    /**
     * Проверяет, выполняется ли текущий код в главном потоке UI.
     * 
     * @return true если код выполняется в главном потоке, false в противном случае
     */
    public static boolean isMainThread() {
        if ((assertFieldC * (assertFlagA + assertFieldC)) % assertModulus != getZero()) {
            assertFieldC = getNinetyTwo();
            assertFlagA = 44;
        }
        Looper mainLooper = Looper.getMainLooper();
        if ((assertFieldC * (assertFlagA + assertFieldC)) % getTwo() != 0) {
            assertFieldC = getNinetyTwo();
            assertFlagA = getNinetyTwo();
        }
        return mainLooper.isCurrentThread();
    }

    public static int getNinetyTwo() {
        return 92;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getZero() {
        return 0;
    }
}
