/*
 * Builds the POST reporting that the visitor started typing, with the session key, affinity token
 * and sequence number in headers and a Gson body that holds no fields, since both fields are
 * transient.
 */
package rendavan.chat.request;

import com.google.gson.Gson;
import net.garrobex.HttpRequest;
import net.garrobex.HttpRequestBuilder;
import net.garrobex.okhttp.OkHttpRequest;
import request.LiveAgentRequest;
import app.util.Preconditions;

import okhttp3.RequestBody;

public class TypingRequest implements LiveAgentRequest {

    public final transient String affinity;
    public final transient String sessionKey;

    /**
     * Parameters come as session key then affinity, the reverse of the field order above.
     */
    public TypingRequest(String sessionKey, String affinity) {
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
        return String.format("https://%s/chat/rest/Chasitor/ChasitorTyping", pod);
    }
}
