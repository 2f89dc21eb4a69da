package app.bridge;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede, CBC with a zero IV, no padding) as the reader's session set-up and the EMV
 * message handler use it. Keys are 8, 16 or 24 bytes: 8 bytes act as single DES (K1 = K2 = K3),
 * 16 bytes as a two-key triple DES (K3 = K1).
 */
public class CryptoUtil {
    private static final String ALGORITHM = "DESede/CBC/NoPadding";

    /** A hex key expanded to the 24 bytes DESede takes. */
    public static byte[] toKey(String hexKey) {
        return toKey(HexUtil.hexToBytes(hexKey));
    }

    public static byte[] toKey(byte[] key) {
        if (key == null || (key.length != 8 && key.length != 16 && key.length != 24)) {
            throw new IllegalArgumentException("key must be 8, 16 or 24 bytes");
        }
        byte[] full = new byte[24];
        if (key.length == 8) {
            System.arraycopy(key, 0, full, 0, 8);
            System.arraycopy(key, 0, full, 8, 8);
            System.arraycopy(key, 0, full, 16, 8);
        } else if (key.length == 16) {
            System.arraycopy(key, 0, full, 0, 16);
            System.arraycopy(key, 0, full, 16, 8);
        } else {
            System.arraycopy(key, 0, full, 0, 24);
        }
        return full;
    }

    /** Encrypts hex data (a whole number of 8-byte blocks) and returns the cipher text as hex. */
    public static String encrypt(String hexData, byte[] key) {
        return HexUtil.toHex(run(Cipher.ENCRYPT_MODE, HexUtil.hexToBytes(hexData), key));
    }

    /** Decrypts hex cipher text (a whole number of 8-byte blocks) and returns the plain text as hex. */
    public static String decrypt(String hexData, byte[] key) {
        return HexUtil.toHex(run(Cipher.DECRYPT_MODE, HexUtil.hexToBytes(hexData), key));
    }

    /** Decrypts the reader's encrypted data block with a 24-byte key. */
    public static byte[] transform(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(mode, new SecretKeySpec(toKey(key), "DESede"), new IvParameterSpec(new byte[8]));
            return cipher.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException("DESede failed: " + e.getMessage(), e);
        }
    }
}
