package abbi.io.abbisdk;

import android.app.Application;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Enables to load the assets and then cache them in order to have the best user experiance.
 */

public class AssetCache {

    // singleton implementation
    public static final Object LOCK = new Object();
    /**
     * volatile is what makes the double-checked locking in getInstance work. Without it, another
     * thread could see a partly built instance.
     */
    @Nullable
    public static volatile AssetCache instance;

    // a caching key that used in the config container
    @NonNull
    public String cacheDir = SdkConfig.keyPrefix + ".assets.cache";

    @NonNull
    public static AssetCache getInstance() {
        // The volatile field is read once into a local, so the common path, where the instance
        // already exists, takes no lock.
        AssetCache result = instance;
        if (result == null) {
            synchronized (LOCK) {
                // Checked again under the lock, because another thread may have created the
                // instance between the first check and acquiring LOCK.
                result = instance;
                if (result == null) {
                    instance = result = new AssetCache();
                }
            }
        }
        return result;
    }

    public void init () {
        initAssetsCache();
    }

    // deleteImage - delete the asset file from the app's files, where the download saved it
    public final void deleteImage(@NonNull final String fileName) {
        try {
            Application app = ABBI.getApp();
            if (app == null) return;
            File fdelete = app.getFileStreamPath(fileName);
            // delete reports failure through its return value rather than an exception, so a
            // missing file is skipped without a log entry.
            fdelete.delete();
        } catch (Exception err) {
            Logger.error("===ERR deleteImage FAILED " + fileName + " , err " + err.getLocalizedMessage());
        }
    }

    // loadImage- laod the image from a remote url and return success or not in a callback
    public void loadImage(@NonNull final String url, @Nullable final ImageLoadListener imageLoadListener) {
        // Cached files are keyed only by the last URL path segment, so two URLs ending in the same
        // name share one file. While no application is available nothing is loaded and the
        // listener is never called.
        final String fileName = getFileName(url);
        Application app = ABBI.getApp();
        if (app != null) {
            new ImageDownloadTask(imageLoadListener, app, url, fileName).execute(fileName);
        }
    }

    public void loadImage(@NonNull final String url, final ImageLoadCallback imageLoadListener) {
        final String fileName = getFileName(url);
        Application app = ABBI.getApp();
        if (app != null) {
            new ImageDownloadTask(imageLoadListener, app, url, fileName).execute(fileName);
        }
    }


    // loadImage - load the image in a given image view
    public void loadImage(@NonNull final String url, @Nullable ImageView imView) {
        final String fileName = getFileName(url);
        Application app = ABBI.getApp();
        if (app != null) {
            new ImageDownloadTask(imView, app, url, fileName).execute(fileName);
        }
    }


    // loadResizedImage - load the image in a given image view and resize cofiguration
    public void loadResizedImage(@NonNull final String url, ImageView imView, int newW, int newH) {
        final String fileName = getFileName(url);
        Application app = ABBI.getApp();
        if (app != null) {
            // The target width and height travel as extra string parameters after the file name.
            new ImageDownloadTask(imView, app, url, fileName).execute(fileName, Integer.toString(newW), Integer.toString(newH));
        }
    }


    public final String getFileName(@NonNull final String url) {
        String fileName;
        try {
            // For example, "a/b/logo.png" gives "logo.png". split drops trailing empty pieces, so
            // "a/b/" gives "b". A string of only slashes yields an empty array, the index fails,
            // and the whole url is returned.
            String[] temp = url.split("/");
            fileName = temp[temp.length - 1];
        } catch (Exception ignored) {
            fileName = url;
        }
        return fileName;
    }

    // initAssetsCache- init the assets cache - goes over the list and remove all files older the two weeks
    public final void initAssetsCache() {
        try {
            Object ret = SdkConfig.getInstance().getValue(cacheDir, "assets.key");
            // Without a stored asset map there is nothing to expire.
            if (ret == null) return;
            JSONObject assets = new JSONObject(ret.toString());
            Logger.debug("initAssetsCache - assets found " + assets.toString());

            Iterator<String> keys = assets.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A failure on one entry is swallowed so that the sweep still covers the remaining
                // entries.
                try {
                    String fileName = getFileName(key);
                    // check the expiry date
                    long imagesExpiryTime = assets.optLong(key, 0L); //default 0
                    // 14 days in milliseconds: 14 × 24 × 3600 × 1000 = 1,209,600,000.
                    long twoWeeks = 1209600000L;
                    if (imagesExpiryTime + twoWeeks < System.currentTimeMillis()) {
                        // delete
                        deleteImage(fileName);
                    }

                } catch (Exception err) {
                }

            }
        } catch (Exception err) {
            Logger.error("===== ERR initAssetsCache  , err " + err.getLocalizedMessage());
        }
    }


}
