/*
 * Builds the POST that ends a live chat session: the session key, affinity token and sequence
 * number are sent as headers, while the Gson-serialized body carries only the reason field.
 * buildRequest drives the other two methods, taking the URL from buildUrl and the body from
 * serialize.
 */
package rendavan.chat.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import net.garrobex.HttpRequest;
import net.garrobex.HttpRequestBuilder;
import net.garrobex.okhttp.OkHttpRequest;
import request.LiveAgentRequest;
import app.util.Preconditions;

import okhttp3.RequestBody;

public class ChatEndRequest implements LiveAgentRequest {

    /**
     * Marked transient so Gson leaves both tokens out of the JSON body; they reach the server only
     * as headers.
     */
    public final transient String affinity;
    public final transient String sessionKey;

    /**
     * Defaults to "client", so the body is {"reason":"client"} unless a caller reassigns it before
     * building.
     */
    @SerializedName("reason")
    public String reason = "client";

    public ChatEndRequest(
            String sessionKey,
            String affinity
    ) {
        this.affinity = affinity;
        this.sessionKey = sessionKey;
    }

    @Override
    public HttpRequest buildRequest(String pod, Gson jsonParser, int seq) {
        HttpRequestBuilder requestBuilder = OkHttpRequest.newBuilder();
        requestBuilder.setUrlString(buildUrl(pod));
        requestBuilder.addHeader("Accept", "application/json; charset=utf-8");
        requestBuilder.addHeader("x-rendavan-api-version", "43");
        requestBuilder.addHeader("x-rendavan-session-key", sessionKey);
        requestBuilder.addHeader("x-rendavan-affinity", affinity);
        requestBuilder.addHeader("x-rendavan-sequence", Integer.toString(seq));
        requestBuilder.postRaw(RequestBody.create(LiveAgentRequest.JSON_MEDIA_TYPE, serialize(jsonParser)));
        return requestBuilder.build();
    }

    @Override
    public String serialize(Gson jsonParser) {
        return jsonParser.toJson(this);
    }

    @Override
    public String buildUrl(String pod) {
        // Without this check a null pod would be formatted into the host as the text "null".
        Preconditions.checkNotNull(pod, "RendaVan Pod must not be null");
        return String.format("https://%s/chat/rest/Chasitor/ChatEnd", pod);
    }
}
