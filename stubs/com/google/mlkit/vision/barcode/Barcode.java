// Stand-in for com.google.mlkit.vision.barcode.Barcode (Google ML Kit barcode scanning): the real
// library can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

/**
 * One barcode found in an image: its format, its value and where it is.
 */
public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    private final int format;
    private final String rawValue;
    private final byte[] rawBytes;
    private final Rect boundingBox;

    public Barcode(int format, String rawValue, byte[] rawBytes, Rect boundingBox) {
        this.format = format;
        this.rawValue = rawValue;
        this.rawBytes = rawBytes;
        this.boundingBox = boundingBox;
    }

    public int getFormat() {
        return format;
    }

    /** The value as encoded in the barcode. */
    public String getRawValue() {
        return rawValue;
    }

    /** The value in readable form; for the product codes read here, the same digits. */
    public String getDisplayValue() {
        return rawValue;
    }

    public byte[] getRawBytes() {
        return rawBytes == null ? null : rawBytes.clone();
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
