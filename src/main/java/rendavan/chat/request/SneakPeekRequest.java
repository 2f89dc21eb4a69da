/*
 * Builds the POST that previews the text the visitor is still typing, sending the session key,
 * affinity token and sequence number as headers. Gson serializes only position and text into the
 * body, since the two token fields are transient.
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

public class SneakPeekRequest implements LiveAgentRequest {

    public final transient String sessionKey;
    public final transient String affinity;

    /**
     * Never set by the constructor, so it stays 0 unless a caller assigns it before building.
     */
    @SerializedName("position")
    public int position = 0;

    @SerializedName("text")
    public CharSequence text = null;

    /**
     * The argument order is text, session key, affinity; swapping the two string tokens still
     * compiles but sends each in the wrong header.
     */
    public SneakPeekRequest(CharSequence text, String sessionKey, String affinity) {
        this.text = text;
        this.sessionKey = sessionKey;
        this.affinity = affinity;
    }

    @Override
    public HttpRequest buildRequest(String pod, Gson jsonParser, int seq) {
        HttpRequestBuilder requestBuilder = OkHttpRequest.newBuilder();

        // buildUrl is called before any header is set, so a null pod stops the build early.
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
        return String.format("https://%s/chat/rest/Chasitor/ChasitorSneakPeek", pod);
    }
}
