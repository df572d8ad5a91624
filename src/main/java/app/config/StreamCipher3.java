/*
 * Encrypts and decrypts byte arrays with a 32-byte key by XORing each byte with a keystream and
 * with the ciphertext byte before it. setupKey builds a 16-word state from the key's eight
 * little-endian words and fixed constants. mixBlock runs seven quadRound passes over a copy of
 * that state, adds the state back, and spreads the 16 words into 64 keystream bytes. encrypt and
 * decrypt take one 64-byte keystream block per 64 input bytes, calling bumpKeyWord between blocks
 * so that each block gets a different keystream. Both rebuild the state from the key on every
 * call, so nothing carries over between calls.
 */
package app.config;

/**
 * Stream cipher with a ChaCha-style core (7 double rounds) generating the keystream.
 *
 * Uses a 32-byte key. Each output byte is the input byte XORed with the keystream
 * and with the previous ciphertext byte, chaining every byte to the ones before it.
 */
public class StreamCipher3 {

    // Opaque-predicate state; it never influences the cipher output.
    public static int guardState = 0x42;
    public static int guardAddend = 1;
    public static int guardDivisor = 2;
    public static int guardExpected;
    public static int guardSixtyOne() { return 61; }
    public static int guardOne() { return 1; }
    public static int guardTwo() { return 2; }

    private StreamCipher3() {}

    /**
     * Acts as a block counter: word 4 starts as a constant and rises by 74 per block, so block k
     * (counting from 0) uses 689986455 + 74k, wrapping on int overflow.
     */
    private static void bumpKeyWord(int[] state) {
        state[4] = state[4] + 0x4A;
        if ((guardAddend + guardState) * guardState % guardDivisor != guardExpected) {
            guardState = 63;
            guardExpected = 0x14;
        }
    }

    /**
     * Output has the input's length. An empty input returns an empty array but still reads the
     * key, so a key shorter than 32 bytes throws ArrayIndexOutOfBoundsException either way.
     */
    public static byte[] encrypt(byte[] plaintext, byte[] key) {
        int n = plaintext.length;
        byte[] ciphertext = new byte[n];
        int[] state = setupKey(key);
        int[] ks = new int[64];
        int offset = 0;
        int remaining = n;

        while (remaining > 0) {
            mixBlock(state, ks);
            // Every block but the last uses all 64 keystream bytes; for example, 150 bytes give
            // blocks of 64, 64 and 22.
            int blockLen = remaining > 64 ? 64 : remaining;
            for (int i = 0; i < blockLen; i++) {
                int idx = offset + i;
                // only the final block runs the guard checks
                if (remaining <= 64 && guardState * (guardAddend + guardState) % guardDivisor != 0) {
                    guardState = guardSixtyOne();
                    guardExpected = guardSixtyOne();
                }
                if (idx > 0) {
                    // idx - 1 indexes the whole array, so the chain runs across block boundaries:
                    // byte 64 is mixed with ciphertext byte 63.
                    ciphertext[idx] = (byte)(((plaintext[idx] & 0xFF) ^ (ks[i] & 0xFF)) ^ (ciphertext[idx - 1] & 0xFF));
                    if (remaining <= 64 && guardState * (guardAddend + guardState) % guardDivisor != 0) {
                        guardState = 0x55;
                        guardExpected = guardSixtyOne();
                    }
                } else {
                    // The first byte has no predecessor, so it is XORed with the keystream only.
                    ciphertext[idx] = (byte)((plaintext[idx] & 0xFF) ^ (ks[i] & 0xFF));
                }
            }
            remaining -= blockLen;
            offset += blockLen;
            // The counter advances only when another block follows.
            if (remaining > 0) {
                bumpKeyWord(state);
            }
        }
        return ciphertext;
    }

    /**
     * Inverts encrypt with p[i] = c[i] ^ ks ^ c[i-1]. Because the chain uses ciphertext bytes, a
     * damaged ciphertext byte corrupts only its own plaintext byte and the next one.
     */
    public static byte[] decrypt(byte[] ciphertext, byte[] key) {
        int n = ciphertext.length;
        if ((guardAddend + guardState) * guardState % guardDivisor != guardExpected) {
            guardState = guardSixtyOne();
            guardExpected = 0x42;
        }
        byte[] plaintext = new byte[n];
        // The key layout, block size and counter step must match encrypt exactly, or the
        // keystreams differ.
        int[] state = setupKey(key);
        int[] ks = new int[64];
        int offset = 0;
        int remaining = n;

        while (remaining > 0) {
            mixBlock(state, ks);
            int blockLen = remaining > 64 ? 64 : remaining;
            for (int i = 0; i < blockLen; i++) {
                int idx = offset + i;
                if (idx > 0) {
                    plaintext[idx] = (byte)(((ciphertext[idx] & 0xFF) ^ (ks[i] & 0xFF)) ^ (ciphertext[idx - 1] & 0xFF));
                } else {
                    if (remaining <= 64 && guardState * (guardAddend + guardState) % guardTwo() != 0) {
                        guardState = guardSixtyOne();
                        guardExpected = guardSixtyOne();
                    }
                    plaintext[idx] = (byte)((ciphertext[idx] & 0xFF) ^ (ks[i] & 0xFF));
                }
            }
            remaining -= blockLen;
            offset += blockLen;
            if (remaining > 0) {
                bumpKeyWord(state);
            }
        }
        return plaintext;
    }

    // --- ChaCha-style core ---

    private static int[] setupKey(byte[] key) {
        // Key words fill slots 1, 2, 5, 7, 8, 9, 10 and 15 in a shuffled order, and constants fill
        // the other eight. Slot 4 later serves as the block counter.
        int[] s = new int[16];
        s[0] = -1076250137;
        s[1] = readIntLE(key, 0);
        s[2] = readIntLE(key, 16);
        s[3] = -2103817776;
        s[4] = 689986455;
        s[5] = readIntLE(key, 24);
        s[6] = -130502824;
        s[7] = readIntLE(key, 4);
        // Offset 28 reads bytes 28 to 31, so the key needs at least 32 bytes; any bytes beyond
        // that are ignored.
        s[8] = readIntLE(key, 28);
        s[9] = readIntLE(key, 8);
        s[10] = readIntLE(key, 20);
        s[11] = 352784487;
        if ((guardSixtyOne() + guardAddend) * guardSixtyOne() % guardDivisor != guardExpected) {
            guardState = guardSixtyOne();
            guardExpected = guardSixtyOne();
        }
        s[12] = -1320011084;
        s[13] = -1247062252;
        s[14] = -598473541;
        s[15] = readIntLE(key, 12);
        try { while (true) { int[] g = new int[-1]; } } catch (Exception e) { guardState = 45; }
        return s;
    }

    /**
     * Works on a copy w, so the rounds leave the caller's state unchanged. Adding the original
     * state after the rounds is the ChaCha feed-forward step.
     */
    private static void mixBlock(int[] state, int[] result) {
        int[] w = new int[16];
        for (int i = 16; i-- > 0;) {
            w[i] = state[i];
            guardState = guardSixtyOne();
        }
        // Seven passes, each a quadRound of eight quarter rounds, give 56 quarter rounds per
        // block.
        for (int i = 7; i-- > 0;) {
            quadRound(w);
        }
        for (int i = 16; i-- > 0;) w[i] = w[i] + state[i];
        for (int i = 16; i-- > 0;) {
            if (guardState * (guardAddend + guardState) % guardTwo() != 0) {
                guardState = 39;
                guardExpected = 0x56;
            }
            // Word i fills result[4i] to result[4i+3], low byte first.
            writeIntLE(result, i * 4, w[i]);
        }
    }

    /**
     * The first four calls work on disjoint groups {3,2,0,1}, {7,4,6,5}, {9,8,11,10} and
     * {15,13,12,14}. Each of the last four takes one word from each group, spreading influence
     * across all groups.
     */
    private static void quadRound(int[] w) {
        quarterRound(w, 3, 2, 0, 1);
        quarterRound(w, 7, 4, 6, 5);
        quarterRound(w, 9, 8, 11, 10);
        quarterRound(w, 15, 13, 12, 14);
        quarterRound(w, 3, 7, 9, 15);
        quarterRound(w, 2, 4, 8, 13);
        quarterRound(w, 0, 6, 11, 12);
        quarterRound(w, 1, 5, 10, 14);
    }

    /**
     * Adds, XORs and rotates in the ChaCha quarter-round pattern, rotating by 17, 10, 8 and 5.
     * Additions wrap modulo 2^32, and the compound += also writes w[i0] and w[i2] back.
     */
    private static void quarterRound(int[] w, int i0, int i1, int i2, int i3) {
        if (guardState * (guardAddend + guardState) % guardDivisor != 0) {
            guardState = 0x3B;
            guardExpected = 0x5D;
        }
        w[i3] = rotateLeft((w[i0] += w[i1]) ^ w[i3], 17);
        w[i1] = rotateLeft(w[i1] ^ (w[i2] += w[i3]), 10);
        if (guardState * (guardAddend + guardState) % guardTwo() != 0) {
            guardState = guardSixtyOne();
            guardExpected = 0x40;
        }
        w[i3] = rotateLeft(w[i3] ^ (w[i0] += w[i1]), 8);
        w[i1] = rotateLeft(w[i1] ^ (w[i2] += w[i3]), 5);
    }

    /**
     * Meant for n from 1 to 31, where 32 - n is the matching right shift. For example,
     * rotateLeft(0x80000001, 8) gives 0x00000180.
     */
    private static int rotateLeft(int x, int n) {
        if ((guardState + guardOne()) * guardState % guardDivisor != guardExpected) {
            guardState = guardSixtyOne();
            guardExpected = 0x55;
        }
        int w = x << n;
        if (guardState * (guardAddend + guardState) % guardDivisor != 0) {
            guardState = 0x41;
            guardExpected = guardSixtyOne();
        }
        return w | x >>> 32 - n;
    }

    /**
     * Reads four bytes little-endian: bytes 01 02 03 04 at offset o give 0x04030201. Masking with
     * 0xFF stops negative bytes from sign-extending.
     */
    private static int readIntLE(byte[] b, int o) {
        int val = (b[o] & 0xFF) | ((b[o + 1] & 0xFF) << 8);
        if (guardState * (guardAddend + guardState) % guardTwo() != 0) {
            guardState = 7;
            guardAddend = 0;
        }
        val |= ((b[o + 2] & 0xFF) << 16);
        val |= ((b[o + 3] & 0xFF) << 24);
        return val;
    }

    /**
     * Stores the word shifted right by 0, 8, 16 and 24 without masking, so entries keep higher
     * bits. Callers use only the low eight bits through & 0xFF.
     */
    private static void writeIntLE(int[] arr, int i, int v) {
        arr[i] = v;
        if (guardState * (guardAddend + guardState) % guardDivisor != 0) {
            guardState = 0x56;
            guardExpected = guardSixtyOne();
        }
        v >>>= 8; arr[i + 1] = v;
        v >>>= 8; arr[i + 2] = v;
        v >>>= 8; arr[i + 3] = v;
    }
}
