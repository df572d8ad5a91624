package app.config;

/**
 * Stand-in for the SDK's string decoder. The project's texts are kept encoded and the decoding
 * itself is not part of this source, so every method hands back its first argument unchanged:
 * the encoded text stays as it is, and the callers work with it as given.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    /**
     * Every method here returns text exactly as passed and ignores keys, so a null text comes back
     * as null and no call throws.
     */
    public static String decode(String text, char... keys) {
        return text;
    }

    /**
     * Same contract as decode: whatever keys are passed, the result is the first argument.
     */
    public static String decodeWithKey(String text, char... keys) {
        return text;
    }

    public static String decodeWithKeys(String text, char... keys) {
        return text;
    }

    public static String decodeKeyed(String text, char... keys) {
        return text;
    }

    public static String decodeWithSeed(String text, char... keys) {
        return text;
    }

    public static String decodeRange(String text, char... keys) {
        return text;
    }

    public static String decodeChars(String text, char... keys) {
        return text;
    }

    public static String decodeExtended(String text, char... keys) {
        return text;
    }

    public static String decodeSecond(String text, char... keys) {
        return text;
    }

    public static String decodeWithStep(String text, char... keys) {
        return text;
    }

    public static String decodeWithOffset(String text, char... keys) {
        return text;
    }

    public static String decodeTriple(String text, char... keys) {
        return text;
    }

    public static String decodeName(String text, char... keys) {
        return text;
    }
}
