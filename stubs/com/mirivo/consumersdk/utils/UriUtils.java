// Stand-in for the card tokenizing SDK's URL helper (com.mirivo.consumersdk.utils): the real SDK
// can't be had here.
package com.mirivo.consumersdk.utils;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class UriUtils {
    private UriUtils() {
    }

    /** The url with each parameter added to its query string, encoded. */
    public static String addUrlParamsToUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(hasQuery ? '&' : '?');
            hasQuery = true;
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return sb.toString();
    }

    /** The object with each parameter put in it; returns the same object. */
    public static JSONObject addUrlParamsToJSON(JSONObject json, Map<String, String> params) {
        if (params == null) {
            return json;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // a null key is left out
            }
        }
        return json;
    }
}
