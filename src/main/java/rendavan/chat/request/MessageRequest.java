package rendavan.chat.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import net.garrobex.HttpRequest;
import net.garrobex.HttpRequestBuilder;
import net.garrobex.okhttp.OkHttpRequest;
import request.LiveAgentRequest;
import app.util.Preconditions;

import okhttp3.RequestBody;

/**
 * Posts a chat message from the visitor. The body is {"text": message}; the session key and
 * affinity are transient, so they travel only in headers.
 */
public class MessageRequest implements LiveAgentRequest {

    public final transient String sessionKey;
    public final transient String affinity;

    @SerializedName("text")
    public final String text;

    public MessageRequest(String text, String sessionKey, String affinity) {
        this.text = text;
        this.sessionKey = sessionKey;
        this.affinity = affinity;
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
        Preconditions.checkNotNull(pod, "RendaVan Pod must not be null");
        return String.format("https://%s/chat/rest/Chasitor/ChatMessage", pod);
    }
}
