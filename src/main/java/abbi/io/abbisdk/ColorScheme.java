/*
 * Holds the on and off color strings read from the "on-color" and "off-color" keys; a null object
 * leaves both null, and a missing key gives optString's empty string.
 */
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ColorScheme {
    @Nullable
    public String onColor;
    @Nullable
    public String offColor;

    public ColorScheme(JSONObject jsonObject) {
        if(jsonObject != null){
            onColor = jsonObject.optString("on-color");
            offColor = jsonObject.optString("off-color");
        }

    }

    @Nullable
    public String getOffColor() {
        return offColor;
    }

    @Nullable
    public String getOnColor() {
        return onColor;
    }
}
