// Stand-in for the in-app guide SDK's network client (the client PromotionController hands out):
// the SDK can't be had here, nor can its promotions server. Requests go to StandInPromotionServer
// in process; each answer reaches the callback on the main thread, as the SDK's client delivers
// them.
package abbi.io.abbisdk;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NetworkClient {
    private final String baseUrl;

    public NetworkClient(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public String getApiBaseUrl() {
        return baseUrl;
    }

    public String getProtectedApiBaseUrl() {
        return baseUrl;
    }

    public void postJson(@Nullable JSONObject body, String url, HttpCallback callback) {
        postJson(body, url, true, callback);
    }

    /** Posts the body; with auth the app's encoded credentials go with it. */
    public void postJson(@Nullable JSONObject body, String url, boolean auth, HttpCallback callback) {
        JSONObject sent = body != null ? body : new JSONObject();
        if (auth) {
            try {
                sent.put("authorization", SdkConfig2.getEncodedCredentials());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        deliver(StandInPromotionServer.getInstance().handle("POST", url, sent), callback);
    }

    public void request(String url, HttpCallback callback) {
        deliver(StandInPromotionServer.getInstance().handle("GET", url, null), callback);
    }

    /** Uploads the image (as PNG); nobody is told the outcome. */
    public void uploadData(String url, @Nullable Bitmap image, @Nullable String token, @Nullable String authUser, @Nullable String authPassword) {
        if (image == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        StandInPromotionServer.getInstance().upload(url, out.toByteArray());
    }

    public void uploadFile(String url, File file, @Nullable String token, @Nullable String referer) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            StandInPromotionServer.getInstance().upload(url, out.toByteArray());
        } catch (IOException e) {
            Logger.error("upload of %s failed: %s", file, e.getMessage());
        }
    }

    private static void deliver(final StandInPromotionServer.Answer answer, final HttpCallback callback) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (answer.status >= 200 && answer.status < 300) {
                    Map<String, List<String>> headers = Collections.emptyMap();
                    callback.onSuccess(answer.body, headers);
                } else {
                    callback.onFailure(answer.body, new Error("HTTP " + answer.status));
                }
            }
        });
    }
}
