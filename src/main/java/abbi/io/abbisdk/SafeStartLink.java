/*
 * Parses a link containing "safestart/" into a target URL, promotion id, step id and optional
 * package name, read once in the constructor and exposed through getters.
 */
package abbi.io.abbisdk;

import android.app.Application;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class SafeStartLink {
    @Nullable public String url;
    @Nullable public String promotionId;
    public int stepId;
    @Nullable public String ctaPackage;

    public SafeStartLink(String safeStartUrl) {
        try {
            // Only the text after the first "safestart/", up to any second one, is parsed; without
            // the marker or valid JSON, the string fields stay null and stepId stays 0.
            String[] parts = safeStartUrl.split("safestart/");
            if (parts.length > 1) {
                JSONObject params = ImageFactory.toJson(parts[1]);
                if (params != null) {
                    url = params.optString("url");
                    promotionId = params.optString("promotion_id");
                    stepId = params.optInt("step_id", -1);
                    ctaPackage = "";
                    Application app = ABBI.getApp();
                    // ctaPackage stays empty unless this flag is true and an app is set; it then
                    // defaults to the app's package name.
                    if (params.optBoolean("ctaInternalPackageEnabled", false) && app != null) {
                        ctaPackage = params.optString("ctaInternalPackage", app.getPackageName());
                    }

                }
            }
        } catch (Exception e) {
            Logger.error("Error: %s", e.getMessage());
        }
    }

    @Nullable public String getUrl() {
        return url;
    }

    @Nullable public String getPromotionId() {
        return promotionId;
    }

    public int getStepId() {
        return stepId;
    }

    @Nullable public String getCtaPackage() {
        return ctaPackage;
    }
}
