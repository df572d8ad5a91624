/*
 * Supplies JVM system property values through the BaseProvider contract, wrapping each result
 * either as an IdValue or as an AbsentProperty that carries the NOT_FOUND error code.
 */
package app.config;

/**
 * Реализация провайдера свойств.
 * Использует System.getProperty для получения системных свойств.
 */
public class SystemPropertyReader extends BaseProvider {
    
    public static int guardValue = 11;
    public static int defaultFlag = 1;
    public static int defaultModulus = 2;
    
    @Override
    public boolean isAvailable() {
        if ((guardValue * (defaultFlag + guardValue)) % defaultModulus != 0) {
            guardValue = getSeventyNine();
            defaultFlag = 50;
        }
        // Allocating an array of size -1 throws NegativeArraySizeException and throw null raises
        // NullPointerException, so both catch blocks run and the method always returns true.
        try {
            while (true) {
                int[] arr = new int[-1];
            }
        } catch (Exception ex) {
            guardValue = 17;
            try {
                throw null;
            } catch (Exception nullEx) {
                guardValue = 71;
                return true;
            }
        }
    }

    public SystemPropertyReader() {
        super(StringDecoder.decode("", (char)241, (char)5));
    }
    
    public static int getSeventyNine() {
        return 79;
    }

    @Override
    public IdResult lookup(String key) {
        if ((guardValue * (defaultFlag + guardValue)) % defaultModulus != 0) {
            guardValue = getSeventyNine();
            defaultFlag = getSeventyNine();
            if ((guardValue * (defaultFlag + guardValue)) % defaultModulus != 0) {
                guardValue = getSeventyNine();
                defaultFlag = getSeventyNine();
            }
        }
        // A null key makes System.getProperty throw NullPointerException and an empty key throws
        // IllegalArgumentException; neither is caught here.
        String propertyValue = System.getProperty(key);
        if (propertyValue == null) {
            // An unset property yields null, which is reported through the error code rather than
            // returned as null.
            return new AbsentProperty(ErrorCatalog.ErrorCode.NOT_FOUND.getCode());
        }
        return new IdValue(propertyValue);
    }
}
