// Stand-in for the in-app guide SDK's style reader (abbi.io.abbisdk.StyleParser): the SDK can't be
// had here. Fills an ElementStyle from a style JSON object, key by key (CSS-like names). The
// background colour and opacity go where ElementStyle keeps them (its background-image and
// foreground-image fields).
package abbi.io.abbisdk;

import org.json.JSONObject;

public final class StyleParser {
    private StyleParser() {
    }

    public static ElementStyle parse(JSONObject json) {
        ElementStyle style = new ElementStyle();
        try {
            if (json.has("width")) {
                style.setWidth(json.optString("width"));
            }
            if (json.has("height")) {
                style.setHeight(json.optString("height"));
            }
            if (json.has("color")) {
                style.setColor(json.optString("color"));
            }
            if (json.has("text-color")) {
                style.setTextColor(json.optString("text-color"));
            }
            if (json.has("background-color")) {
                style.setBackgroundImage(json.optString("background-color"));
            }
            if (json.has("background-opacity")) {
                style.setForegroundImage(json.optString("background-opacity"));
            }
            if (json.has("opacity")) {
                style.setOpacity(json.optDouble("opacity"));
            }
            if (json.has("bold")) {
                style.setBold(json.optString("bold"));
            }
            if (json.has("font-size")) {
                style.setFontSize(json.optString("font-size"), json.optString("font-size").endsWith("%"));
            }
            if (json.has("font-family")) {
                style.setFontFamily(json.optString("font-family"));
            }
            if (json.has("padding")) {
                style.setPadding(json.optString("padding"));
            }
            if (json.has("margin")) {
                style.setMargin(json.optString("margin"));
                style.setMarginEnabled(true);
            }
            if (json.has("gravity")) {
                style.setGravity(json.optString("gravity"));
            }
            if (json.has("border-color")) {
                style.setBorderColor(json.optString("border-color"));
            }
            if (json.has("corner-radius")) {
                style.setCornerRadii(json.optJSONObject("corner-radius"));
            }
            if (json.has("animation") && json.optJSONObject("animation") != null) {
                style.setAnimation(new AnimationConfig(json.optJSONObject("animation")));
            }
            if (json.has("spotlight-shape")) {
                style.setSpotlightShape(json.optString("spotlight-shape"));
            }
            if (json.has("spotlight-padding")) {
                style.setSpotlightPadding(ViewUtils.dpToPx(json.optInt("spotlight-padding")));
            }
            style.setHidden(json.optBoolean("hidden", false));
            style.setClickable(json.optBoolean("clickable", false));
        } catch (RuntimeException e) {
            Logger.error("Bad style %s: %s", json, e.getMessage());
        }
        return style;
    }
}
