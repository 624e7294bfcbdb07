package app.media;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Generates the vault's key: 128 random bits as a hex string.
 */
public final class KeyGenerator {

    private KeyGenerator() {
    }

    public static String generateKey() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        // Zero padding keeps the key at 32 hex characters even when leading bytes are zero.
        return String.format("%032x", new BigInteger(1, bytes));
    }
}
