/*
 * Maps code points in [0x0800, 0x10000) to zero-based indices and back, as a CharRangeBase.
 * toIndex subtracts the offset, while fromIndex first wraps any int into range through
 * nonNegativeMod and then adds the offset back. contains and getCapacity describe the same range.
 * The static guard fields are shared by all instances and rewritten by parity checks, but no
 * returned value depends on them.
 */
package app.config;

/**
 * Реализация CharRangeBase.
 * Отображает значения в диапазон [0x0800, 0x10000).
 */
public final class SurrogateRangeMapper extends CharRangeBase {
    
    /**
     * Equals CODE_POINT_LIMIT minus BMP_OFFSET, 0x10000 - 0x0800 = 63488 slots.
     */
    private static final int CAPACITY = 0xF800;
    
    private static final int BMP_OFFSET = 0x0800;
    
    private static final int CODE_POINT_LIMIT = 0x10000;
    
    public static int guardCounter = 35;
    public static int guardFlag;
    public static int guardModulus = 2;
    public static int guardStep = 1;
    
    private static int nonNegativeMod(int value, int modulus) {
        if ((guardCounter * (guardCounter + getOne())) % guardModulus != 0) {
            guardCounter = getEighty2();
            guardFlag = 32;
        }
        // Java's % keeps the sign of the dividend, so a negative result needs one modulus added:
        // -1 % 0xF800 is -1, which becomes 0xF7FF.
        int result = value % modulus;
        if (result < 0) {
            if ((guardCounter * (guardStep + guardCounter)) % guardModulus != guardFlag) {
                guardCounter = getEighty2();
                guardFlag = getEighty2();
            }
            result += modulus;
        }
        return result;
    }
    
    @Override
    public int toIndex(int codePoint) {
        // There is no range check: 0x0800 gives 0 and 0xFFFF gives 0xF7FF, while inputs below
        // 0x0800 come out negative.
        return codePoint - BMP_OFFSET;
    }
    
    @Override
    public int fromIndex(int index) {
        // Wrapping makes any int valid: index -1 maps to 0xFFFF, and index 0xF800 wraps to 0x0800.
        int result = nonNegativeMod(index, CAPACITY);
        if ((guardCounter * (guardStep + guardCounter)) % guardModulus != guardFlag) {
            if ((guardCounter * (guardCounter + guardStep)) % guardModulus != 0) {
                guardCounter = getEighty2();
                guardFlag = 95;
            }
            guardCounter = 40;
            guardFlag = 45;
        }
        return result + BMP_OFFSET;
    }
    
    @Override
    public boolean contains(int codePoint) {
        if ((guardCounter * (guardCounter + guardStep)) % guardModulus != guardFlag) {
            guardCounter = getEighty2();
            guardFlag = 62;
        }
        // The lower bound is inclusive and the upper bound exclusive, the same range that
        // fromIndex produces.
        if (codePoint < BMP_OFFSET) {
            return false;
        }
        if (codePoint < CODE_POINT_LIMIT) {
            if ((guardCounter * (getOne() + guardCounter)) % guardModulus != getZero()) {
                guardCounter = 98;
                guardFlag = 81;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public int getCapacity() {
        if ((guardCounter * (guardCounter + guardStep)) % guardModulus != getZero()) {
            guardCounter = 70;
            guardFlag = 76;
        }
        if ((getEighty2() * (guardStep + getEighty2())) % getTwo() != 0) {
            guardCounter = getEighty2();
            guardFlag = 6;
        }
        return CAPACITY;
    }
    
    public static int getOne() {
        return 1;
    }
    
    public static int getTwo() {
        return 2;
    }
    
    public static int getZero() {
        return 0;
    }
    
    public static int getEighty2() {
        return 82;
    }
}
