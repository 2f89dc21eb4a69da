/*
 * Describes one chat window button press as a POST to the pod's rich message endpoint. Gson writes
 * the button index into the JSON body, while the session key, affinity and call sequence travel
 * only in headers. buildRequest assembles the request from buildUrl and serialize.
 */
package chat.richmessage;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import net.garrobex.HttpRequest;
import net.garrobex.HttpRequestBuilder;
import net.garrobex.okhttp.OkHttpRequest;
import app.util.Preconditions;
import okhttp3.RequestBody;
import request.LiveAgentRequest;

/**
 * ButtonRequest represents a chat window button action.
 */
public class ButtonRequest implements LiveAgentRequest {

    @SerializedName("actions")
    public ButtonItem[] actions;

    /**
     * Transient, so Gson leaves it out of the JSON body; it reaches the server only as a header.
     */
    public final transient String sessionKey;

    public final transient String affinity;

    public ButtonRequest(int buttonNumber, String sessionKey, String affinity) {
        // Always a one-element array, so button 3 serializes as
        // {"actions":[{"type":"ChatWindowButton","index":3}]}.
        actions = new ButtonItem[]{new ButtonItem(buttonNumber)};

        this.sessionKey = sessionKey;
        this.affinity = affinity;
    }

    @Override
    public HttpRequest buildRequest(String pod, Gson parser, int sequence) {
        HttpRequestBuilder builder = OkHttpRequest.newBuilder();
        builder.setUrlString(buildUrl(pod));
        builder.addHeader("Accept", "application/json; charset=utf-8");
        builder.addHeader("x-rendavan-api-version", "43");
        builder.addHeader("x-rendavan-session-key", sessionKey);
        builder.addHeader("x-rendavan-affinity", affinity);
        // The sequence is sent as decimal text, so 7 becomes "7".
        builder.addHeader("x-rendavan-sequence", Integer.toString(sequence));
        builder.postRaw(RequestBody.create(JSON_MEDIA_TYPE, serialize(parser)));

        return builder.build();
    }

    @Override
    public String serialize(Gson parser) {
        return parser.toJson(this);
    }

    @Override
    public String buildUrl(String pod) {
        // A null pod is rejected here before it could be formatted into the URL as the text
        // "null".
        Preconditions.checkNotNull(pod, "RendaVan Pod must not be null");
        return String.format("https://%s/chat/rest/%s", pod, "Chasitor/RichMessage");
    }

    public static class ButtonItem {

        @SerializedName("type")
        public final String type;

        @SerializedName("index")
        public int index;

        public ButtonItem(int number) {
            this.type = "ChatWindowButton";
            this.index = number;
        }
    }
}
