// Stand-in for com.google.mlkit.vision.barcode.BarcodeScanner (Google ML Kit barcode scanning):
// the real library can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

/**
 * Finds barcodes in images.
 */
public interface BarcodeScanner extends Closeable {

    /** A task that completes with the barcodes found (empty when there is none). */
    Task<List<Barcode>> process(InputImage image);

    @Override
    void close();
}
