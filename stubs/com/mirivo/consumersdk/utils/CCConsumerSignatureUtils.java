// Stand-in for the card tokenizing SDK's signature helper (com.mirivo.consumersdk.utils): the real
// SDK can't be had here. A signature image travels as Base64 PNG text.
package com.mirivo.consumersdk.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public final class CCConsumerSignatureUtils {
    private CCConsumerSignatureUtils() {
    }

    public static String convertBitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
