package chat.richmessage;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import http.HttpRequest;
import http.HttpRequestBuilder;
import http.HttpRequests;
import util.Preconditions;
import okhttp3.RequestBody;
import request.ApiRequest;

/**
 * MenuRequest represents a chat window menu action.
 */
public class MenuRequest implements ApiRequest {

    @SerializedName("actions")
    public MenuItem2[] actions;

    /**
     * transient so these go only into headers, not into the JSON body.
     */
    public final transient String sessionKey;

    public final transient String affinity;

    public MenuRequest(int menuNumber, String sessionKey, String affinity) {
        // Always one action. For menu 3 the body is
        // {"actions":[{"type":"ChatWindowMenu","index":3}]}.
        actions = new MenuItem2[]{new MenuItem2(menuNumber)};

        this.sessionKey = sessionKey;
        this.affinity = affinity;
    }

    @Override
    public HttpRequest buildRequest(String pod, Gson parser, int sequence) {
        HttpRequestBuilder builder = HttpRequests.newBuilder();
        builder.url(buildUrl(pod));
        builder.header("Accept", "application/json; charset=utf-8");
        builder.header("x-rendavan-api-version", "43");
        builder.header("x-rendavan-session-key", sessionKey);
        builder.header("x-rendavan-affinity", affinity);
        // Written as decimal text, e.g. sequence 12 becomes "12".
        builder.header("x-rendavan-sequence", Integer.toString(sequence));
        builder.body(RequestBody.create(JSON_MEDIA_TYPE, serialize(parser)));

        return builder.build();
    }

    @Override
    public String serialize(Gson parser) {
        return parser.toJson(this);
    }

    @Override
    public String buildUrl(String pod) {
        // Only a null pod fails here; any other value becomes the HTTPS host as given.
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
