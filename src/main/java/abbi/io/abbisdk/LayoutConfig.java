/*
 * Reads layout settings from JSON: a direction that defaults to "left", a url, a size, left and
 * right padding, and an accessibility label. Missing keys give optString's empty string or
 * optInt's 0, so only direction has a real default.
 */
package abbi.io.abbisdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class LayoutConfig {

    public String direction = "left";

    @Nullable
    public String url;

    public int size;

    public int paddingLeft;

    public int paddingRight;

    @Nullable
    public String accessibilityLabel;

    public LayoutConfig(@NonNull JSONObject jsonObject) {
        try {
            // The "left" fallback applies when the key is absent; the field initializer gives the
            // same value if parsing stops early.
            direction = jsonObject.optString("direction", "left");
            url = jsonObject.optString("url");
            size = jsonObject.optInt("size");
            paddingLeft = jsonObject.optInt("padding-left");
            paddingRight = jsonObject.optInt("padding-right");
            accessibilityLabel = jsonObject.optString("accessibilityLabel");

        } catch (Exception e) {
            Logger.error("" + e.getMessage());
        }
    }

    @Nullable
    public String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    public String getDirection() {
        return direction;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getSize() {
        return size;
    }

    @Nullable
    public String getUrl() {
        return url;
    }
}
