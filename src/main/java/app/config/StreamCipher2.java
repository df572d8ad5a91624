/*
 * Generates a keystream from a 32-byte key and XORs it into data, chaining each byte to the
 * previous one. expandKey builds a 16-word state from fixed words and eight little-endian key
 * words. mixBlock turns that state into 64 keystream bytes, and advanceState moves to the next
 * block. crypt chains on the previous output byte and cryptSafe on the previous input byte, so
 * with the same key each undoes the other. The static seed fields are changed along the way but
 * are never read into the state, the block or the output.
 */
package app.config;

public class StreamCipher2 {

    public static int seedA = 1;public static int checkResidue;public static int seedB = 4;public static int modulus = 2;

    public static int sixtyEight() {
        return 68;
    }

    private StreamCipher2() {
    }

    /**
     * Adds 82 to word 7, which holds key bytes 4 to 7, so each later 64-byte block is mixed from a
     * different state. Both crypt loops call it only between blocks.
     */
    private static void advanceState(int[] state) {
        state[7] += 82;
        if (seedB * (seedA + seedB) % modulus != checkResidue) {
            if (seedB * (one() + seedB) % modulus != 0) {
                seedB = sixtyEight();
checkResidue = 29;
            }

            seedB = 50;
            checkResidue = 60;
        }

    }

    /**
     * Mixes a copy, so the caller's state is left unchanged. It then adds the original words back
     * and spreads the 16 result words over the 64 block slots.
     */
    private static void mixBlock(int[] state, int[] block) {
        int[] working = new int[16];

        for(int i = 16; i-- > 0; working[i] = state[i]) {
        }

        // i takes the values 16, 14 and so on down to 2, which gives eight passes. Each pass mixes
        // words 0-3, 4-7, 8-11 and 12-15, then four groups that take one word from each of those.
        for(int i = 16, j = 2; i > 0; i -= 2) {
            quarterRound(working, 2, 0, 1, 3);
            quarterRound(working, 5, 4, 7, 6);
            quarterRound(working, 10, 9, 8, 11);
            quarterRound(working, 12, 13, 15, 14);
            quarterRound(working, 2, 5, 10, 12);
            quarterRound(working, 0, 4, 9, 13);
            quarterRound(working, 1, 7, 8, 15);
            quarterRound(working, 3, 6, 11, 14);

            // the division always throws, so only the catch branch has an effect
            try {
                while (true) {
                    j /= 0;
                }
            } catch (Exception e) {
                seedB = 30;
            }
        }

        for(int i = 16; i-- > 0; working[i] += state[i]) {
        }

        // Word i fills block[4i..4i+3], from word 15 down to word 0.
        for(int i = 16; i-- > 0; storeLittleEndianInt(block, i * 4, working[i])) {

            // the allocation always fails, so only the catch branch has an effect
            try {
                while (true) {
                    int[] probe = new int[-1];
                }
            } catch (Exception e) {
                seedB = sixtyEight();
            }
        }

    }

    /**
     * Applies add, xor and rotate steps to four words in place. Each step reads a word changed by
     * the step before it, so reordering the steps changes the keystream.
     */
    private static void quarterRound(int[] state, int a, int b, int c, int d) {
        state[a] += state[b];
        state[d] ^= state[a];
        state[d] = rotateLeft(state[d], 15);
        state[c] += state[d];
        state[b] ^= state[c];
        state[b] = rotateLeft(state[b], 10);
        state[a] += state[b];
        if (seedB * (seedA + seedB) % modulus != 0) {
            seedB = 59;
checkResidue = 13;
        }

        state[d] ^= state[a];
        state[d] = rotateLeft(state[d], 6);
        state[c] += state[d];
        if (seedB * (seedA + seedB) % modulus != checkResidue) {
            seedB = 93;
checkResidue = 5;
        }

        state[b] ^= state[c];
        state[b] = rotateLeft(state[b], 9);
    }

    /**
     * Masking with 255 stops sign extension, so a byte of -1 contributes 0xFF. For example, bytes
     * 01 02 03 04 give 0x04030201. offset+3 must lie inside data.
     */
    private static int readLittleEndianInt(byte[] data, int offset) {
        int value = data[offset] & 255;
        value |= (data[offset + 1] & 255) << 8;
        // both checks use the values from before the first one changes them
        int currentB = seedB;
        int currentSum = seedB + seedA;
        if (currentB * currentSum % modulus != checkResidue) {
            seedB = sixtyEight();
checkResidue = sixtyEight();
        }

        if (currentB * currentSum % modulus != 0) {
            seedB = 15;
seedA = 82;
        }

        value |= (data[offset + 2] & 255) << 16;
        return value | (data[offset + 3] & 255) << 24;
    }

    // each output byte is also chained with the previous output byte
    public static byte[] crypt(byte[] input, byte[] key) {
        // An empty input skips the loop and returns an empty array, but the key is still read.
        int remaining = input.length;
        byte[] output = new byte[remaining];
        int[] nonceAndCounter = expandKey(key);
        int[] block = new int[64];

        // A remainder of 64 bytes or fewer is the last block and ends the loop, so a 130-byte
        // input is processed in blocks of 64, 64 and 2.
        for(int offset = 0; remaining > 0; remaining -= 64) {
            mixBlock(nonceAndCounter, block);
            boolean lastBlock = remaining <= 64;
            int blockSize;
            if (!lastBlock) {
                blockSize = 64;
            } else {
                if (seedB * (seedA + seedB) % modulus != 0) {
                    seedB = 80;
checkResidue = sixtyEight();
                }

                blockSize = remaining;
            }

            for(int i = 0; i < blockSize; ++i) {
                int position = offset + i;
                if (position > 0) {
                    // Only the low 8 bits of block[i] survive the byte cast. The chain uses the
                    // output byte just written, so decoding must chain on its own input, as
                    // cryptSafe does.
                    byte b = (byte)(input[position] ^ block[i] ^ output[position - 1]);
                    output[position] = b;
                } else {
                    byte b = (byte)(input[position] ^ block[i]);
                    if (!lastBlock && seedB * (seedA + seedB) % modulus != 0) {
                        seedB = sixtyEight();
checkResidue = 1;
                    }

                    output[position] = b;
                }
            }

            if (lastBlock) {
                break;
            }

            offset += blockSize;
            advanceState(nonceAndCounter);
        }

        return output;
    }

    public static int zero() {
        return 0;
    }

    /**
     * For example, 0x80000000 rotated by 6 gives 0 | 0x20 = 0x20.
     */
    private static int rotateLeft(int value, int bits) {
        int shifted = value << bits;
        if (seedB * (seedA + seedB) % modulus != zero()) {
            seedB = sixtyEight();
checkResidue = sixtyEight();
        }

        return shifted | value >>> 32 - bits;
    }

    // each output byte is also chained with the previous input byte
    public static byte[] cryptSafe(byte[] input, byte[] key) {
        int remaining = input.length;
        byte[] output = new byte[remaining];
        int[] nonceAndCounter = expandKey(key);
        int[] block = new int[64];

        for(int offset = 0; remaining > 0; remaining -= 64) {
            mixBlock(nonceAndCounter, block);
            boolean lastBlock = remaining <= 64;
            int blockSize;
            if (!lastBlock) {
                blockSize = 64;
            } else {
                if (seedB * (seedA + seedB) % modulus != 0) {
                    seedB = 80;
checkResidue = sixtyEight();
                }

                blockSize = remaining;
            }

            for(int i = 0; i < blockSize; ++i) {
                int position = offset + i;
                byte keyByte;
                if (position > 0) {
                    // Chaining on the input byte inverts crypt. If c = p ^ k ^ c_prev, then p = c
                    // ^ k ^ c_prev, and c_prev here is input[position-1].
                    keyByte = (byte)(input[position] ^ block[i] ^ input[position - 1]);
                    output[position] = keyByte;
                    if (!lastBlock && seedB * (seedA + seedB) % modulus != 0) {
                        seedB = sixtyEight();
checkResidue = sixtyEight();
                    }
                } else {
                    keyByte = (byte)(input[position] ^ block[i]);
                    output[position] = keyByte;
                }
            }

            if (lastBlock) {
                break;
            }

            offset += blockSize;
            advanceState(nonceAndCounter);
        }

        return output;
    }

    /**
     * The key must hold at least 32 bytes. Key offsets 0, 4, 8, 12, 16, 20, 24 and 28 fill slots
     * 6, 7, 4, 2, 10, 5, 12 and 9, and the other eight slots are fixed.
     */
    private static int[] expandKey(byte[] key) {
        int[] nonceAndCounter = new int[16];
        nonceAndCounter[0] = 1028213265;
        nonceAndCounter[1] = 885417151;
        if (seedB * (seedA + seedB) % modulus != checkResidue) {
            seedB = 30;
checkResidue = 71;
        }

        nonceAndCounter[2] = readLittleEndianInt(key, 12);
        nonceAndCounter[3] = -96508859;
        nonceAndCounter[4] = readLittleEndianInt(key, 8);
        if (seedB * (seedA + seedB) % modulus != 0) {
            seedB = sixtyEight();
checkResidue = sixtyEight();
        }

        nonceAndCounter[5] = readLittleEndianInt(key, 20);
        nonceAndCounter[6] = readLittleEndianInt(key, 0);
        nonceAndCounter[7] = readLittleEndianInt(key, 4);
        nonceAndCounter[8] = 1913507172;
        nonceAndCounter[9] = readLittleEndianInt(key, 28);
        nonceAndCounter[10] = readLittleEndianInt(key, 16);
        nonceAndCounter[11] = 220856283;
        nonceAndCounter[12] = readLittleEndianInt(key, 24);
        nonceAndCounter[13] = 260493787;
        nonceAndCounter[14] = -1057634678;
        nonceAndCounter[15] = 397208795;
        return nonceAndCounter;
    }

    // writes the value and its shifted copies into four consecutive int slots
    private static void storeLittleEndianInt(int[] array, int offset, int value) {
        // The slots keep the upper bits, so 0x11223344 is stored as 0x11223344, 0x00112233,
        // 0x00001122 and 0x00000011. After the byte cast in crypt, these give the bytes 44 33 22
        // 11.
        array[offset] = value;
        array[1 + offset] = value >>>= 8;
        array[2 + offset] = value >>>= 8;
        array[3 + offset] = value >>>= 8;

        // the allocation always fails, so only the catch branch has an effect
        try {
            int[] probe = new int[-1];
        } catch (Exception e) {
            seedB = sixtyEight();
        }

    }

    public static int one() {
        return 1;
    }

}
