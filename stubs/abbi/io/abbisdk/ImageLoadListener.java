// Stand-in for the in-app guide SDK's image load listener (abbi.io.abbisdk.ImageLoadListener): the
// SDK can't be had here. Told the loaded image, or null when it failed.
package abbi.io.abbisdk;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface ImageLoadListener {
    void onImageLoaded(@Nullable Bitmap bitmap);
}
