/*
 * Describes a footer menu choice as a POST to the same rich message endpoint that the button and
 * menu requests use. Gson writes the menu index and dialog id into the JSON body, while the
 * session key, affinity and sequence go only in headers. buildRequest puts these together through
 * buildUrl and serialize.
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
 * FooterMenuRequest represents a chat window footer menu action.
 */
public class FooterMenuRequest implements LiveAgentRequest {

    @SerializedName("actions")
    public FooterMenuItem[] actions;

    /**
     * Transient fields are skipped by Gson, so the session key and affinity never appear in the
     * body.
     */
    public final transient String sessionKey;

    public final transient String affinity;

    public FooterMenuRequest(int menuNumber, String dialogId, String sessionKey, String affinity) {
        // With menu 2 and dialog "d1", the body is
        // {"actions":[{"type":"ChatWindowFooterMenu","index":2,"dialogId":"d1"}]}.
        actions = new FooterMenuItem[]{new FooterMenuItem(menuNumber, dialogId)};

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
        Preconditions.checkNotNull(pod, "RendaVan Pod must not be null");
        // Every rich message action uses this same path; the type field inside the body is what
        // tells them apart.
        return String.format("https://%s/chat/rest/%s", pod, "Chasitor/RichMessage");
    }

    public static class FooterMenuItem {

        @SerializedName("type")
        public final String type;

        @SerializedName("index")
        public int index;

        @SerializedName("dialogId")
        public String dialogId;

        public FooterMenuItem(int menuNumber, String dialogId) {
            this.type = "ChatWindowFooterMenu";
            this.index = menuNumber;

            // Unless the Gson passed to serialize is set to write nulls, a null dialogId is left
            // out of the body entirely.
            this.dialogId = dialogId;
        }
    }
}
