// Stand-in for the in-app guide SDK's view and value helpers (abbi.io.abbisdk.ImageFactory): the
// SDK can't be had here. Parses JSON text (also URL-encoded, as in links), resolves a dimension
// ("50%" of a base, "12px", "12"), decodes image bytes, tells whether the status bar shows, finds a
// campaign's view by its tag and builds image views loaded through AssetCache.
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public final class ImageFactory {
    private ImageFactory() {
    }

    /** The JSON object the text holds (plain or URL-encoded), or null. */
    @Nullable
    public static JSONObject toJson(@Nullable String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            try {
                return new JSONObject(Uri.decode(text));
            } catch (Exception e2) {
                return null;
            }
        }
    }

    /** "50%" gives half of base; "12px" and "12" give 12; anything else 0. */
    public static int resolveDimension(String name, @Nullable String value, int base) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        try {
            if (v.endsWith("%")) {
                return (int) Math.round(Double.parseDouble(v.substring(0, v.length() - 1)) * base / 100.0);
            }
            if (v.endsWith("px")) {
                v = v.substring(0, v.length() - 2);
            }
            return (int) Math.round(Double.parseDouble(v));
        } catch (NumberFormatException e) {
            Logger.error("Bad %s dimension: %s", name, value);
            return 0;
        }
    }

    @Nullable
    public static Bitmap fromBytes(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Whether the activity shows the status bar (not full screen). */
    public static boolean a(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /** The view of the campaign inside the promotion view (tagged with its id), or the view. */
    @Nullable
    public static View a(@Nullable View promotionView, String promotionId) {
        if (promotionView == null) {
            return null;
        }
        View tagged = promotionView.findViewWithTag(promotionId);
        return tagged != null ? tagged : promotionView;
    }

    public static ImageView createImageView(int id, String url, LinearLayout.LayoutParams params, Context context) {
        ImageView imageView = new ImageView(context);
        if (id != 0) {
            imageView.setId(id);
        }
        imageView.setLayoutParams(params);
        AssetCache.getInstance().loadImage(url, imageView);
        return imageView;
    }
}
