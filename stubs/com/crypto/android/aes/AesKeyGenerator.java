/*
 * Derives a 256-bit AES key by PBKDF2 with HMAC-SHA256, clearing the password characters even if
 * derivation throws.
 */
package com.crypto.android.aes;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the AES key derivation library (not served here): deriveKey turns a password,
 * salt and iteration count into an AES key with PBKDF2 (javax.crypto).
 */
public final class AesKeyGenerator {
    private static final int KEY_BITS = 256;

    private AesKeyGenerator() {
    }

    /** Keys derived from one password and salt. */
    public static final class DerivedKeys {
        private final SecretKey aesKey;

        DerivedKeys(SecretKey aesKey) {
            this.aesKey = aesKey;
        }

        /** The AES key for encrypting values. */
        public SecretKey getAesKey() {
            return aesKey;
        }
    }

    public static DerivedKeys deriveKey(String password, byte[] salt, int iterations) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, KEY_BITS);
        try {
            byte[] bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return new DerivedKeys(new SecretKeySpec(bytes, "AES"));
        } finally {
            spec.clearPassword();
        }
    }
}
