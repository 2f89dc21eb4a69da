package app.util;

import android.content.Context;

import app.data.results.ApiConfig;

/**
 * The session of the logged-in user as the JSON API expects it.
 */
public final class SessionUtils {

    private SessionUtils() {
    }

    /**
     * The session key of the current login (held by ApiConfig), or "" when nobody is logged in.
     */
    public static String getSessionToken(Context context) {
        String key = ApiConfig.getCurrentSessionKey();
        return key == null ? "" : key;
    }
}
