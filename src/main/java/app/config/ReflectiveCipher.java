package app.config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Random;

public class ReflectiveCipher implements Cipher {
    private static Random random = new SecureRandom();
    private final byte[] key;

    public ReflectiveCipher() {
        key = new byte[32];
        random.nextBytes(key);
    }

    // The static transform is looked up by its encoded name and called with this instance's key.
    @Override
    public byte[] encrypt(byte[] data) {
        try {
            Method method = StreamCipher.class.getMethod(StringDecoder.decode("uBECT\u04cb=@>O9<:K586G\u04be", ')', '\u00bb', '\u0002'), byte[].class, byte[].class);
            try {
                return (byte[]) method.invoke(null, data, key);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public byte[] decrypt(byte[] data) {
        try {
            Method method = StreamCipher.class.getMethod(StringDecoder.decode("\u007f\u045aKNL]GJHYCFDU?B@Q\u0449", '\u00a5', '\u00c2', '\u0002'), byte[].class, byte[].class);
            try {
                return (byte[]) method.invoke(null, data, key);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
