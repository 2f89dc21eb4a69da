// Stand-in for the in-app guide SDK's cached image download (abbi.io.abbisdk.ImageDownloadTask):
// the SDK can't be had here. Built on the project's ImageDownloadTask2: an image already in the
// app's files (under its file name) is read from there, else it is downloaded and saved; given a
// width and height it is scaled to them; each download is recorded with its time in the asset map
// AssetCache sweeps.
package abbi.io.abbisdk;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.io.File;

public class ImageDownloadTask extends ImageDownloadTask2 {
    private final Application app;
    private final String url;
    private final String fileName;

    public ImageDownloadTask(@Nullable ImageLoadListener listener, Application app, String url, String fileName) {
        super(listener);
        this.app = app;
        this.url = url;
        this.fileName = fileName;
    }

    public ImageDownloadTask(ImageLoadCallback callback, Application app, String url, String fileName) {
        super(callback);
        this.app = app;
        this.url = url;
        this.fileName = fileName;
    }

    public ImageDownloadTask(@Nullable ImageView imageView, Application app, String url, String fileName) {
        super(imageView);
        this.app = app;
        this.url = url;
        this.fileName = fileName;
    }

    @Nullable
    @Override
    public Bitmap doInBackground(Object... args) {
        Bitmap bitmap = null;
        File cached = app.getFileStreamPath(fileName);
        if (cached.exists()) {
            bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
        }
        if (bitmap == null) {
            bitmap = super.doInBackground(url, fileName, null);
            if (bitmap != null) {
                recordDownload();
            }
        }
        if (bitmap != null && args.length > 2) {
            try {
                int width = Integer.parseInt(args[1].toString());
                int height = Integer.parseInt(args[2].toString());
                if (width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            } catch (NumberFormatException e) {
                Logger.error("Bad image size: %s", e.getMessage());
            }
        }
        return bitmap;
    }

    private void recordDownload() {
        synchronized (ImageDownloadTask.class) {
            SdkConfig config = SdkConfig.getInstance();
            String container = AssetCache.getInstance().cacheDir;
            try {
                Object stored = config.getValue(container, "assets.key");
                JSONObject assets = stored != null ? new JSONObject(stored.toString()) : new JSONObject();
                assets.put(url, System.currentTimeMillis());
                config.putValue(container, "assets.key", assets.toString());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }
}
