/*
 * Holds the fields of one key entry as strings and joins them into one string, whose bytes
 * ConfigParser passes to verifyCapk.
 */
package app.emv.config;

import app.device.ReaderProtocol;

public class Capk {

    public String name;
    public String exponent;
    public String hashAlgorithm;
    public String hashValue;
    public String encryptionAlgorithm;
    public String modulus;
    public String modulusLength;

    /**
     * The parameters take the encryption algorithm before the hash algorithm, the reverse of the
     * field order, so callers must follow this signature.
     */
    public Capk(
            String name,
            String exponent, String encryptionAlgorithm,
            String hashAlgorithm, String hashValue,
            String modulus, String modulusLength
    ) {
        this.name = name;
        this.exponent = exponent;
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = hashValue;
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.modulus = modulus;
        this.modulusLength = modulusLength;
    }

    public String getFullCapk() {
        // The join order is fixed and differs from the constructor's. Empty fields add nothing,
        // which shifts every later part forward.
        return name + hashAlgorithm + encryptionAlgorithm + hashValue + exponent + modulusLength + modulus;
    }

    public byte[] getFullCapkBytes() {
        return ReaderProtocol.hexToBytes(this.getFullCapk());
    }

    public String getEncryptionAlgorithm() {
        return this.encryptionAlgorithm;
    }

    public String getExponent() {
        return this.exponent;
    }

    public String getHashValue() {
        return this.hashValue;
    }

    public String getHashAlgorithm() {
        return this.hashAlgorithm;
    }

    public String getModulus() {
        return this.modulus;
    }

    public String getModulusLength() {
        return this.modulusLength;
    }

    public String getName() {
        return this.name;
    }
}
