// Stand-in for com.google.mlkit.vision.barcode.BarcodeScanning (Google ML Kit barcode scanning):
// the real library can't be had here, so this plain stand-in is compiled into the app instead.
// The scanners it makes read barcodes with the ZXing library (com.google.zxing:core).
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BarcodeScanning {

    private BarcodeScanning() {
    }

    /** A scanner for all formats. */
    public static BarcodeScanner getClient() {
        return new ZxingScanner(Barcode.FORMAT_ALL_FORMATS);
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new ZxingScanner(options.getBarcodeFormats());
    }

    private static final int[][] FORMATS = {
            {Barcode.FORMAT_CODE_128, BarcodeFormat.CODE_128.ordinal()},
            {Barcode.FORMAT_CODE_39, BarcodeFormat.CODE_39.ordinal()},
            {Barcode.FORMAT_CODE_93, BarcodeFormat.CODE_93.ordinal()},
            {Barcode.FORMAT_CODABAR, BarcodeFormat.CODABAR.ordinal()},
            {Barcode.FORMAT_DATA_MATRIX, BarcodeFormat.DATA_MATRIX.ordinal()},
            {Barcode.FORMAT_EAN_13, BarcodeFormat.EAN_13.ordinal()},
            {Barcode.FORMAT_EAN_8, BarcodeFormat.EAN_8.ordinal()},
            {Barcode.FORMAT_ITF, BarcodeFormat.ITF.ordinal()},
            {Barcode.FORMAT_QR_CODE, BarcodeFormat.QR_CODE.ordinal()},
            {Barcode.FORMAT_UPC_A, BarcodeFormat.UPC_A.ordinal()},
            {Barcode.FORMAT_UPC_E, BarcodeFormat.UPC_E.ordinal()},
            {Barcode.FORMAT_PDF417, BarcodeFormat.PDF_417.ordinal()},
            {Barcode.FORMAT_AZTEC, BarcodeFormat.AZTEC.ordinal()},
    };

    static int toMlKit(BarcodeFormat format) {
        for (int[] pair : FORMATS) {
            if (pair[1] == format.ordinal()) {
                return pair[0];
            }
        }
        return Barcode.FORMAT_UNKNOWN;
    }

    static Set<BarcodeFormat> toZxing(int formats) {
        Set<BarcodeFormat> set = EnumSet.noneOf(BarcodeFormat.class);
        for (int[] pair : FORMATS) {
            if (formats == Barcode.FORMAT_ALL_FORMATS || (formats & pair[0]) != 0) {
                set.add(BarcodeFormat.values()[pair[1]]);
            }
        }
        return set;
    }

    /** Reads the image's pixels with ZXing's MultiFormatReader, limited to the wanted formats. */
    private static final class ZxingScanner implements BarcodeScanner {
        private final int formats;
        private boolean closed;

        ZxingScanner(int formats) {
            this.formats = formats;
        }

        @Override
        public Task<List<Barcode>> process(InputImage image) {
            TaskCompletionSource<List<Barcode>> source = new TaskCompletionSource<>();
            if (closed) {
                source.setException(new IllegalStateException("This detector is already closed!"));
                return source.getTask();
            }
            try {
                source.setResult(scan(image.getBitmapInternal()));
            } catch (RuntimeException e) {
                source.setException(e);
            }
            return source.getTask();
        }

        private List<Barcode> scan(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, toZxing(formats));
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            List<Barcode> found = new ArrayList<>();
            try {
                Result result = new MultiFormatReader().decode(binary, hints);
                found.add(new Barcode(toMlKit(result.getBarcodeFormat()), result.getText(),
                        result.getRawBytes() != null ? result.getRawBytes() : result.getText().getBytes(StandardCharsets.UTF_8),
                        bounds(result.getResultPoints())));
            } catch (NotFoundException e) {
                // No barcode in the image: an empty list, as ML Kit gives.
            }
            return found;
        }

        private static Rect bounds(ResultPoint[] points) {
            if (points == null || points.length == 0) {
                return null;
            }
            float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
            for (ResultPoint p : points) {
                if (p == null) {
                    continue;
                }
                left = Math.min(left, p.getX());
                top = Math.min(top, p.getY());
                right = Math.max(right, p.getX());
                bottom = Math.max(bottom, p.getY());
            }
            return new Rect((int) left, (int) top, (int) Math.ceil(right), (int) Math.ceil(bottom));
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
