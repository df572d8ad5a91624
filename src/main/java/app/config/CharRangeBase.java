package app.config;

/** Maps the code points of one range to indexes from 0 and back. */
public abstract class CharRangeBase {

    /** The index of a code point of the range. */
    public abstract int toIndex(int codePoint);

    /** The code point at an index; indexes wrap around the range's capacity. */
    public abstract int fromIndex(int index);

    /** Whether the code point lies in the range. */
    public abstract boolean contains(int codePoint);

    /** The number of code points in the range. */
    public abstract int getCapacity();
}
