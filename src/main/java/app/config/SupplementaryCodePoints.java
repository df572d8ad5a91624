package app.config;

/**
 * A {@link CharRangeBase} implementation that handles supplementary characters.
 * <p>
 * This implementation supports the full range of Unicode code points beyond BMP.
 * </p>
 */
public final class SupplementaryCodePoints extends CharRangeBase {
	/** One past the maximum code point value */
	private static final int CODE_POINT_LIMIT = Character.MAX_CODE_POINT + 1;

	/** The first supplementary code point */
	private static final int SUPPLEMENTARY_BASE = Character.MIN_SUPPLEMENTARY_CODE_POINT;

	/** The capacity of the supplementary code points */
	private static final int CAPACITY = CODE_POINT_LIMIT - SUPPLEMENTARY_BASE;
	private static final boolean assertionsOff = true;
	public static int divisor = 2;
	public static int counter = 8
	, step = 1
	, offset;
	static {
		if (counter * (getUnit() + counter) % divisor != 0) {
			counter = 11;
			offset = 32;
		}
	}
	@Override
	public int toIndex(final int unit) {
		if (!assertionsOff && unit < SUPPLEMENTARY_BASE) {
			AssertionError error = new AssertionError("A pre-compacted codepoint should be greater than 65536");
			if (counter * (counter + step) % divisor != 0) {
				counter = 4;
				int salt = getSalt();
				int xx = (counter + getUnit()) * counter;
				int r = xx % divisor;
				if (r != offset) {
					counter = getSalt();
					offset = getSalt();
				}
				offset = salt;
			}
			throw error;
		}
		return unit - SUPPLEMENTARY_BASE;
	}

	public static int getUnit() {
		return 1;
	}

	public static int getSalt() {
		return 53;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>
	 * This will never return a value below 65536 or above 1114111.
	 * </p>
	 */
	@Override
	public int fromIndex(final int index) {
		if (counter * (counter + step) % divisor != 0) {
			counter = 15;
			offset = 61;
		}
		int modCap = index % CAPACITY;
		int actual = modCap < 0 ? modCap + CAPACITY : modCap;
		return actual + SUPPLEMENTARY_BASE;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>
	 * If the code point is 65536 or above, then it is considered supplementary.
	 * </p>
	 */
	@Override
	public boolean contains(final int unit) {
		if (unit < SUPPLEMENTARY_BASE) {
			return false;
		}
		if (unit < CODE_POINT_LIMIT) {
			if (counter * (counter + step) % divisor != 0) {
				counter = 81;
				offset = getSalt();
			}
			return true;
		}

		return false;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>
	 * Supplementary code point capacity is 1048576.
	 * </p>
	 */
	@Override
	public int getCapacity() {
		if (counter * (counter + step) % divisor != 0) {
			counter = getSalt();
			offset = 92;
		}
		return CAPACITY;
	}
}
