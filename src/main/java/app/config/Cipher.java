package app.config;

/** Encrypts and decrypts with a key of its own. */
public interface Cipher {
    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
