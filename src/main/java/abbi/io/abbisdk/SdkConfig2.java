/*
 * Holds process-wide SDK settings in static fields: credentials, debug and analytics flags, a
 * session timeout and two optional listeners, each with a plain getter and setter. It also caches
 * a Base64 form of the credentials, which setCredentials clears so that the next
 * getEncodedCredentials call rebuilds it.
 */
package abbi.io.abbisdk;

import android.util.Base64;

import androidx.annotation.Nullable;

public class SdkConfig2 {
    /**
     * Until setCredentials runs, both keys read "-1".
     */
    public static String apiKey = "-1";
    public static String userKey = "-1";
    public static boolean debugMode = false;
    public static boolean analyticsEnabled = true;
    public static long sessionTimeout = 1800L;

    public static String getApiKey() {
        return apiKey;
    }

    public static String getUserKey(){
        return userKey;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public static long getSessionTimeout() {
        return sessionTimeout;
    }

    @Nullable
    public static WMListeners.WMAnalyticsListener analyticsListener = null;

    @Nullable
    public static WMListeners.WMAnalyticsListener getAnalyticsListener() {
        return analyticsListener;
    }

    @Nullable
    public static ABBI.WMCampaignInfoListener campaignInfoListener = null;

    @Nullable
    public static ABBI.WMCampaignInfoListener getCampaignInfoListener(){
        return campaignInfoListener;
    }

    public static void setCredentials(String apiKey, String userKey) {
        SdkConfig2.apiKey = apiKey;
        SdkConfig2.userKey = userKey;
        SdkConfig2.encodedCredentials = null;
    }

    public static void setDebugMode(boolean debugMode) {
        SdkConfig2.debugMode = debugMode;
    }

    public static void setAnalyticsEnabled(boolean analyticsEnabled) {
        SdkConfig2.analyticsEnabled = analyticsEnabled;
    }

    public static void setSessionTimeout(long sessionTimeout) {
        SdkConfig2.sessionTimeout = sessionTimeout;
    }

    public static void setAnalyticsListener( WMListeners.WMAnalyticsListener analyticsListener) {
        SdkConfig2.analyticsListener = analyticsListener;
    }

    public static void setCampaignInfoListener(ABBI.WMCampaignInfoListener campaignInfoListener) {
        SdkConfig2.campaignInfoListener = campaignInfoListener;
    }

    /**
     * Only setCredentials clears this cache; assigning apiKey or userKey directly leaves the old
     * encoding in place.
     */
    @Nullable
    public static String encodedCredentials = null;

    @Nullable
    public static String getEncodedCredentials(){
        if (encodedCredentials == null) {
            try {
                // Joins the keys with ";" and Base64-encodes the UTF-8 bytes without line breaks,
                // so the defaults "-1;-1" become "LTE7LTE=". A failure is logged and leaves the
                // cache null, so the next call tries again.
                String appCredentials = getApiKey() + ";" + getUserKey();
                encodedCredentials = Base64.encodeToString(appCredentials.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (Exception ex) {
                Logger.error(ex.getMessage());
            }
        }
        return encodedCredentials;
    }
}
