// Stand-in for the in-app guide SDK's icon holder (abbi.io.abbisdk.ImageLoadCallback): the SDK can't
// be had here. Given the loaded icon, or null when it failed.
package abbi.io.abbisdk;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface ImageLoadCallback {
    void setIcon(@Nullable Bitmap icon);
}
