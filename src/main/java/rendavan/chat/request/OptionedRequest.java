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
 * Posts the options the visitor picked (for example the entries of a chat menu). The body is
 * {"options":[{"name":..., "value":...}, ...]}, in the order given.
 */
public class OptionedRequest implements LiveAgentRequest {

    public final transient String sessionKey;
    public final transient String affinity;

    @SerializedName("options")
    public final Option[] options;

    public OptionedRequest(String sessionKey, String affinity, Option... options) {
        this.sessionKey = sessionKey;
        this.affinity = affinity;
        this.options = options;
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
        return String.format("https://%s/chat/rest/Chasitor/ChatOptions", pod);
    }

    /**
     * One picked option.
     */
    public static class Option {
        @SerializedName("name")
        public final String name;
        @SerializedName("value")
        public final String value;

        public Option(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
