/*
 * Downloads an image on a background thread, decodes it into a Bitmap (downsampling large
 * responses), optionally stores it as a private PNG file, and hands it to one target on the main
 * thread. doInBackground reads its arguments by position: args[0] is the URL, unless a non-null
 * args[2] exists, in which case args[2] is the URL and args[0] is sent as the WM-Origin-Url
 * header; args[1], when present, names the file to save. The constructor used decides the target,
 * and onPostExecute delivers to the first live one. With the no-argument constructor no target is
 * set and the result is not delivered anywhere.
 */
package abbi.io.abbisdk;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

/**
 * Asynctask to download a given image, in order to display it.
 */

public class ImageDownloadTask2 extends AsyncTask<Object, Void, Bitmap> {

    /**
     * The three targets are held through weak references so the running task does not keep them
     * alive; a reference that has been cleared is simply skipped on delivery.
     */
    @Nullable
    public WeakReference<ImageView> imageViewRef;

    @Nullable
    public WeakReference<ImageLoadCallback> iconHolderRef;

    @Nullable
    public WeakReference<ImageLoadListener> callbackRef;


    /**
     * Each constructor fills exactly one of the three references and leaves the other two null.
     */
    public ImageDownloadTask2(ImageLoadListener callback) {
        callbackRef = new WeakReference<>(callback);
    }

    public ImageDownloadTask2(ImageLoadCallback callback) {
        iconHolderRef = new WeakReference<>(callback);
    }

    public ImageDownloadTask2(ImageView target){
        imageViewRef = new WeakReference<>(target);
    }

    public ImageDownloadTask2() { }

    @Override
    @Nullable
    public Bitmap doInBackground(@NonNull Object... args) {
        InputStream stream = null;
        try {
            URL url = null;
            String originUri = null;
            // With three or more arguments and a non-null third one, the third is the download URL
            // and the first becomes the origin value; otherwise the first argument is the URL and
            // no origin is sent.
            if(args.length > 2 && args[2]!=null){
                url = new URL(args[2].toString());
                originUri = args[0].toString();
            } else {
                url = new URL(args[0].toString());
            }

            URLConnection connection = url.openConnection();
            if (!TextUtils.isEmpty(originUri)) {
                connection.setRequestProperty("WM-Origin-Url", originUri);
            }

            connection.connect();

            // getContentLength returns -1 when the size is unknown; available() then only counts
            // bytes readable without blocking, so the estimate can be far below the real size.
            int length = connection.getContentLength();

            stream = connection.getInputStream();

            if (length == -1) {
                length = stream.available();
            }

            // Downsampling example: a 5 MB body decodes with inSampleSize 2, a 10 MB body with 4,
            // and anything up to 2 MB keeps inSampleSize 0, which decodes at full size.
            BitmapFactory.Options op = new BitmapFactory.Options();

            //2 MB
            if(length > 2097152){
                //8 MB
                if(length < 8388608){
                    op.inSampleSize = 2;
                } else {
                    op.inSampleSize = 4;
                }
            }

            // The memory check divides the byte length by the sample size, treating 0 as 1; e.g.
            // 10 MB at sample 4 checks for 2.5 MB. When it fails, decoding is skipped and the
            // target receives null.
            if(!ViewUtils.hasEnoughMemory( length / (op.inSampleSize > 0 ? (double)op.inSampleSize : 1.0) )){
                return null;
            }

            BufferedInputStream input = new BufferedInputStream(stream);

            Bitmap bmp = BitmapFactory.decodeStream(input, null, op);

            input.close();

            stream.close();

            // Saving happens only for a successfully decoded bitmap and only when a filename
            // argument was passed.
            if(bmp!=null && args.length > 1){
                saveImage(bmp, args[1].toString());
            }

            return bmp;
        }  catch (Exception ex) {
            // Any failure, from a malformed URL through I/O to decoding, is logged here and falls
            // through to return null.
            Logger.error("Failed to retrieve image from S3");
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception ex) {
            }
        }

        return null;
    }

    /**
     * Writes the bitmap into app-private storage under the given name, replacing any existing
     * file; PNG is lossless, so the quality value has no effect. Nothing is written when the
     * application is unavailable.
     */
    public final void saveImage(@NonNull Bitmap bitmap, String filename) {
        try {
            Application application = SdkCore.getApplication();
            if (application != null) {
                FileOutputStream out = application.openFileOutput(filename, Context.MODE_PRIVATE);

                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

                out.close();
            }
        } catch (Exception e) {
            Logger.error("===ERR saveImage FAILED save image " + filename + " , err " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onPostExecute(Bitmap result) {
        super.onPostExecute(result);

        // Only the first live target, in the order image view, icon holder, listener, receives the
        // result, and it receives it even when it is null.
        if (imageViewRef != null && imageViewRef.get() != null) {
            imageViewRef.get().setImageBitmap(result);
        } else if (iconHolderRef != null && iconHolderRef.get() != null) {
            iconHolderRef.get().setIcon(result);
        } else if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onImageLoaded(result);
        }
    }

}
