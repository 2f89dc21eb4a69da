package app.photos.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.util.AppApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Reads picked images and writes bitmaps to files that other apps can be given (share intents,
 * uploads). Files go to the app's cache under "images" and are handed out through the app's
 * FileProvider (authority: package name + ".provider").
 */
public final class BitmapSaver {

    /**
     * Longest side of a bitmap decoded for display.
     */
    public static final int MAX_DECODE_SIZE = 2048;

    private BitmapSaver() {
    }

    /**
     * The image at the Uri, scaled down by powers of two until its longer side is at most
     * MAX_DECODE_SIZE.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(context, uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }

        int sampleSize = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        while (longest / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = open(context, uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    /**
     * The image at the Uri at full size; null when the content is not an image.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) throws IOException {
        InputStream in = open(context, uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Writes the bitmap as a JPEG file and returns the Uri to give to other apps.
     */
    public static Uri saveBitmap(Bitmap bitmap, Context context) throws IOException {
        File directory = new File(context.getCacheDir(), "images");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        File file = new File(directory, UUID.randomUUID().toString() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            out.close();
        }
        try {
            String authority = AppApplication.getInstance().settings.getPackageName() + ".provider";
            return FileProvider.getUriForFile(context, authority, file);
        } catch (IllegalArgumentException e) {
            // No provider covers the cache directory: the file Uri still works inside the app.
            return Uri.fromFile(file);
        }
    }

    public static Uri save(Bitmap bitmap, Context context) throws IOException {
        return saveBitmap(bitmap, context);
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        return in;
    }
}
