/*
 * Encrypts and decrypts byte arrays with a keystream built from a 32-byte key, chaining each
 * output byte to the ciphertext byte before it. initState turns the key into a 16-word state, and
 * hashBlock mixes a copy of that state through quarterRound to give 64 keystream bytes per block.
 * advanceCounter then changes one state word so that the next block differs. encrypt and decrypt
 * run the same block loop, and XOR-ing twice with the same keystream and chaining undoes the first
 * XOR. All members are static and no instance is needed.
 */
package app.config;

public class StreamCipher {

    public static int unitOffset = 1;
    public static int modulus = 2;
    public static int stateMarker = 0x42;
    public static int checkValue = 0;

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private StreamCipher() {
    }

    public static int constantOne() {
        return 1;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantZero() {
        return 0;
    }

    public static int constantNinetyNine() {
        return 0x63;
    }

    /**
     * A left rotation for distances 1 to 31; the quarter rounds pass only 18, 13, 11 and 4.
     * Example: rotateLeft(0x80000001, 4) = 0x00000010 | 0x8 = 0x18.
     */
    private static int rotateLeft(int v, int i) {
        int paritySeed = stateMarker;
        if ((paritySeed * (unitOffset + paritySeed) % modulus) != 0) {
            int parityCheck = (constantNinetyNine() + unitOffset) * constantNinetyNine() % modulus;
            if (parityCheck != checkValue) {
                stateMarker = 0x15;
                checkValue = 0x27;
            }
            stateMarker = 0x24;
            checkValue = 0x44;
        }
        return (v << i) | (v >>> (32 - i));
    }

    /**
     * шифровать
     */
    public static byte[] encrypt(byte[] data, byte[] key) {

        // An empty input skips the loop and returns an empty array, but the key is still read, so
        // a key shorter than 32 bytes throws either way.
        int length = data.length;

        byte[] ciphertext = new byte[length];

        int[] keyStream = initState(key);
        // Holds 64 slots, one per keystream byte; each slot's low 8 bits are the byte, and the
        // casts below drop the rest.
        int[] keyBlock = new int[16 * 4];

        int offset = 0;
        int remaining = length;

        while (remaining > 0) {
            hashBlock(keyStream, keyBlock);

            // Only blocks followed by more data take this branch; a final block of exactly 64
            // bytes goes to the else branch, so the counter advances once per block boundary.
            if (remaining > keyBlock.length) {
                for (int j = 0; j < keyBlock.length; ++j) {
                    int position = j + offset;
                    if (position > 0) {
                        // Mixes in the previous ciphertext byte, which this loop has just written,
                        // so positions must be filled in increasing order; position 0 has no
                        // predecessor.
                        ciphertext[position] = (byte) (data[position] ^ keyBlock[j] ^ ciphertext[position - 1]);
                    } else {
                        ciphertext[position] = (byte) (data[position] ^ keyBlock[j]);
                    }
                }

                remaining -= keyBlock.length;
                offset += keyBlock.length;
                // Prepares the state for the next 64-byte block; without it every block would
                // reuse the same keystream.
                advanceCounter(keyStream);
            } else {
                for (int j = 0; j < remaining; ++j) {
                    final int position = j + offset;
                    if (position > 0) {
                        ciphertext[position] = (byte) (data[position] ^ keyBlock[j] ^ ciphertext[position - 1]);
                    } else {
                        ciphertext[position] = (byte) (data[position] ^ keyBlock[j]);
                    }
                    // the allocation always fails, so the handler always runs
                    try {
                        int[] probe = new int[-1];
                    } catch (Exception exception) {
                        stateMarker = 0x34;
                    }
                }

                // Ends the loop once the tail block, of 1 to 64 bytes, is processed.
                remaining = 0;
            }
        }

        return ciphertext;
    }

    /**
     * дешифровать
     */
    public static byte[] decrypt(byte[] ciphertext, byte[] key) {

        // Mirrors encrypt with the same key schedule and block loop; it returns the original bytes
        // only if given the same key.
        int length = ciphertext.length;

        byte[] plaintext = new byte[length];

        int[] keyStream = initState(key);
        int[] keyBlock = new int[16 * 4];

        int offset = 0;
        int remaining = length;

        while (remaining > 0) {
            hashBlock(keyStream, keyBlock);

            if (remaining > keyBlock.length) {
                for (int j = 0; j < keyBlock.length; ++j) {
                    int position = j + offset;
                    if (position > 0) {
                        // Chains on the previous ciphertext byte, not the plaintext, so byte i
                        // depends only on input bytes i and i-1 and reverses encrypt's step
                        // exactly.
                        plaintext[position] = (byte) ((ciphertext[position] ^ keyBlock[j]) ^ ciphertext[position - 1]);
                    } else {
                        plaintext[position] = (byte) (ciphertext[position] ^ keyBlock[j]);
                    }
                }

                remaining -= keyBlock.length;
                offset += keyBlock.length;
                advanceCounter(keyStream);
            } else {
                for (int j = 0; j < remaining; ++j) {
                    final int position = j + offset;
                    if (position > 0) {
                        plaintext[position] = (byte) (ciphertext[position] ^ keyBlock[j] ^ ciphertext[position - 1]);
                    } else {
                        int seed = stateMarker;
                        if ((unitOffset + seed) * seed % constantTwo() != checkValue) {
                            stateMarker = constantNinetyNine();
                            checkValue = 0x4b;
                        }
                        plaintext[position] = (byte) (ciphertext[position] ^ keyBlock[j]);
                    }
                    int paritySeed = stateMarker;
                    if (paritySeed * (unitOffset + paritySeed) % modulus != 0) {
                        stateMarker = constantNinetyNine();
                        checkValue = 0x4b;
                    }
                }

                remaining = 0;
            }
        }
        return plaintext;
    }

    /**
     * Splits a word into four slots at offset, lowest byte first, without masking the higher bits.
     * Example: 0x11223344 gives 0x11223344, 0x112233, 0x1122 and 0x11, whose low bytes are 0x44,
     * 0x33, 0x22, 0x11.
     */
    private static void storeLittleEndian(int[] destination, int offset, int value) {
        destination[offset] = value;
        int paritySeed = stateMarker;
        if ((unitOffset + paritySeed) * paritySeed % constantTwo() != constantZero()) {
            stateMarker = constantNinetyNine();
            checkValue = constantNinetyNine();
        }
        destination[offset + 1] = value >>> 8;
        destination[offset + 2] = value >>> 16;
        int seed = constantNinetyNine();
        if (seed * (unitOffset + seed) % modulus != 0) {
            stateMarker = constantNinetyNine();
            checkValue = constantNinetyNine();
        }
        destination[offset + 3] = value >>> 24;
    }

    /**
     * Updates four words in place with add, XOR and rotate: a += b, d = rotl(d ^ a, 18); c += d, b
     * = rotl(b ^ c, 13); then the same again with rotations 11 and 4. The order matters, because
     * each step reads the word the step before it wrote.
     */
    private static void quarterRound(int[] states, int a, int b, int c, int d) {
        states[d] = rotateLeft(states[d] ^ (states[a] += states[b]), 18);
        states[b] = rotateLeft(states[b] ^ (states[c] += states[d]), 13);
        // the division always throws; the second half of the round runs in the handlers
        try {
            int numerator = 2;
            numerator /= 0;
        } catch (Exception exception) {
            stateMarker = 0x5B;
            try {
                throw null;
            } catch (Exception anotherException) {
                stateMarker = 0x36;
                if (((stateMarker + unitOffset) * stateMarker) % modulus != checkValue) {
                    stateMarker = constantNinetyNine();
                    checkValue = constantNinetyNine();
                }
                states[d] = rotateLeft(states[d] ^ (states[a] += states[b]), 16 - 5);
                states[b] = rotateLeft(states[b] ^ (states[c] += states[d]), 16 >> 2);
            }
        }
    }

    /**
     * The masks stop sign extension of negative bytes. Example: bytes 0x01, 0x02, 0x03, 0x04 give
     * 0x04030201. This needs offset + 3 within the array.
     */
    private static int readLittleEndian(byte[] input, int offset) {
        int result = (input[offset] & 0xff)
                | ((input[offset + 1] & 0xff) << 8)
                | ((input[offset + 2] & 0xff) << 16)
                | ((input[offset + 3] & 0xff) << 24);
        if ((stateMarker + unitOffset) * stateMarker % modulus != checkValue) {
            if (((stateMarker * (unitOffset + stateMarker)) % modulus) != 0) {
                stateMarker = 0x55;
                checkValue = constantNinetyNine();
            }
            stateMarker = 0xe;
            checkValue = 0x30;
        }

        return result;
    }

    /**
     * Builds the 16-word state. Words 0–4, 9, 11 and 13 are fixed constants. The eight key words
     * go to slots 7, 15, 12, 5, 6, 10, 8 and 14, in key order 0, 4, 8, …, 28. Key bytes past 32
     * are ignored.
     */
    private static int[] initState(byte[] key) {

        int[] state = new int[4 + 8 + 1 + 3];

        state[0] = 0x2efb4565;
        state[1] = 0x4cda8c75;
        state[2] = 0xbc0768d6;
        state[3] = 0xf052c889;
        if (((constantNinetyNine() + unitOffset) * constantNinetyNine()) % modulus != checkValue) {
            stateMarker = constantNinetyNine();
            checkValue = constantNinetyNine();
        }

        state[4] = 0x2b2f51a2;
        state[5] = readLittleEndian(key, 12);
        state[6] = readLittleEndian(key, 16);
        state[7] = readLittleEndian(key, 0);
        state[8] = readLittleEndian(key, 24);
        state[9] = 0x8627e318;
        state[10] = readLittleEndian(key, 20);
        state[11] = 0xae7324e8;
        state[12] = readLittleEndian(key, 8);
        if (((constantNinetyNine() + constantOne()) * constantNinetyNine()) % modulus != constantZero()) {
            stateMarker = constantNinetyNine();
            checkValue = constantNinetyNine();
        }
        state[13] = 0x34c382cc;
        // Word 15 holds the key's second word and is also the one that advanceCounter changes.
        state[14] = readLittleEndian(key, 28);
        state[15] = readLittleEndian(key, 4);

        return state;
    }

    // advance the block counter word
    private static void advanceCounter(int[] state) {
        int paritySeed = stateMarker;
        int parity = (((paritySeed + unitOffset) * paritySeed) % constantTwo());
        if (parity != checkValue) {
            stateMarker = constantNinetyNine();
            checkValue = 0x5a;
        }
        // Adds 68 in total per block, wrapping on int overflow; word 15 is the only word changed
        // between blocks.
        state[15] += 44;
        state[15] += 24;
        parity = stateMarker * (unitOffset + stateMarker) % modulus;
        if (parity != 0) {
            stateMarker = 0x4;
            checkValue = 0x2;
        }
    }

    /**
     * Fills keyBlock with the next 64 keystream bytes and leaves keyStream unchanged, so the same
     * state always gives the same block.
     */
    private static void hashBlock(int[] keyStream, int[] keyBlock) {

        // A copy of the 16 state words, so the mixing does not disturb keyStream.
        int[] working = new int[4 + 12 + 0];

        for (int i = working.length; i-- > 0; ) {
            working[i] = keyStream[i];
        }

        // Runs 11 times, for i = 22, 20, …, 2, and each pass applies eight quarter rounds over all
        // 16 words.
        for (int i = 22; i > 0; i -= 2) {

            quarterRound(working, 3, 1, 0, 2);
            if ((stateMarker * (unitOffset + stateMarker)) % constantTwo() != 0) {
                stateMarker = constantNinetyNine();
                checkValue = 0x5f;
            }
            quarterRound(working, 4, 5, 7, 6);
            quarterRound(working, 10, 11, 9, 8);
            quarterRound(working, 12, 15, 14, 13);
            quarterRound(working, 0, 7, 11, 12);
            quarterRound(working, 2, 6, 10, 14);
            quarterRound(working, 3, 5, 9, 13);
            if ((stateMarker * (unitOffset + stateMarker)) % modulus != 0) {
                stateMarker = 0x35;
                checkValue = 0x2a;
            }
            quarterRound(working, 1, 4, 8, 15);
        }

        // Adds the input words back after mixing, so the output is not just a reversible scramble
        // of the state.
        for (int i = working.length; i-- > 0; ) {
            working[i] += keyStream[i];
        }

        // Word i fills slots 4i to 4i+3; each write touches its own slots, so the loop direction
        // does not matter.
        for (int i = working.length; i-- > 0; ) {
            storeLittleEndian(keyBlock, i * 4, working[i]);
        }
    }
}
