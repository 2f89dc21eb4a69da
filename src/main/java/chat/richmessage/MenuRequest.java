/*
 * Describes one chat window menu choice as a POST to the pod's rich message endpoint. Only the
 * menu index and a fixed type string go into the Gson-built JSON body, while the session key,
 * affinity and sequence are sent as headers. buildRequest combines buildUrl and serialize into the
 * request.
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
 * MenuRequest represents a chat window menu action.
 */
public class MenuRequest implements LiveAgentRequest {

    @SerializedName("actions")
    public MenuItem2[] actions;

    /**
     * Transient, so it is kept out of the serialized body and used only for a header.
     */
    public final transient String sessionKey;

    public final transient String affinity;

    public MenuRequest(int menuNumber, String sessionKey, String affinity) {
        // A single entry, so menu 1 serializes as
        // {"actions":[{"type":"ChatWindowMenu","index":1}]}.
        actions = new MenuItem2[]{new MenuItem2(menuNumber)};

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
        // The call sequence is turned into decimal text for the header, so 12 becomes "12".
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
        // Fails on a null pod before the URL is formatted.
        Preconditions.checkNotNull(pod, "RendaVan Pod must not be null");
        return String.format("https://%s/chat/rest/%s", pod, "Chasitor/RichMessage");
    }

    public static class MenuItem2 {

        @SerializedName("type")
        public final String type;

        @SerializedName("index")
        public int index;

        public MenuItem2(int number) {
            this.type = "ChatWindowMenu";
            this.index = number;
        }
    }
}
