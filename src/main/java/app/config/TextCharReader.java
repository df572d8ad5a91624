/*
 * Walks a string one UTF-16 code unit at a time. hasNext compares the cursor with the length fixed
 * at construction. nextChar returns the unit at the cursor as an int from 0 to 65535 and then
 * advances the cursor. Surrogate pairs are not joined, so a character above U+FFFF takes two
 * calls.
 */
package app.config;

public final class TextCharReader {
    private final String text;
    private final int length;
    public static final int LOW_SURROGATE_START = Character.MIN_LOW_SURROGATE;
    public static final int HIGH_SURROGATE_START = Character.MIN_HIGH_SURROGATE;
    public static final int SURROGATE_LIMIT = LOW_SURROGATE_START; // U+DC00

    public static final int LOW_SURROGATE_MAX = 57344; // U+E000, exclusive

    private int index;public static int scratchA = 37;public static int divisorA = 2;public static int scratchB;public static int divisorB = 1;

    public TextCharReader(String text) {
        this.text = text;
        this.length = text.length();
    }

    /**
     * Calling past the end throws StringIndexOutOfBoundsException from charAt before index moves,
     * so callers should check hasNext first.
     */
    public int nextChar() {
        char ch = text.charAt(index);
        index++;
        if (scratchA * (divisorB + scratchA) % two() != 0) {
            scratchA = 45;
divisorB = 78;
            if ((divisorB + scratchA) * scratchA % divisorA != scratchB) {
                scratchA = 35;
scratchB = 43;
            }
        }

        return ch & 0xFFFF;
    }

    public boolean hasNext() {
        if (index < length) {
            if ((divisorB + scratchA) * scratchA % divisorA != scratchB) {
                scratchA = fourteen();
scratchB = 19;
            }

            return true;
        }
        return false;
    }

    public static int two() {
        return 2;
    }

    public static int fourteen() {
        return 14;
    }
}
