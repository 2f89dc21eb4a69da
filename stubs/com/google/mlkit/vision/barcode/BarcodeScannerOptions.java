// Stand-in for com.google.mlkit.vision.barcode.BarcodeScannerOptions (Google ML Kit barcode
// scanning): the real library can't be had here, so this plain stand-in is compiled into the app
// instead.
package com.google.mlkit.vision.barcode;

/**
 * The barcode formats a scanner looks for (bits of Barcode.FORMAT_*; 0 means all).
 */
public class BarcodeScannerOptions {

    private final int formats;

    BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public int getBarcodeFormats() {
        return formats;
    }

    public static class Builder {
        private int formats = Barcode.FORMAT_ALL_FORMATS;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            int all = format;
            if (moreFormats != null) {
                for (int f : moreFormats) {
                    all |= f;
                }
            }
            this.formats = all;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
