package request;

import com.google.gson.Gson;
import net.garrobex.HttpRequest;
import net.garrobex.HttpRequestBuilder;
import net.garrobex.okhttp.OkHttpRequest;
import app.util.Preconditions;

/**
 * Polls the RendaVan pod for the session's messages (agent joined, agent messages, typing, chat
 * ended...). A GET; the session key and affinity token travel in headers.
 */
public class SessionRequest implements LiveAgentRequest {

    public final transient String sessionKey;
    public final transient String affinityToken;

    public SessionRequest(String sessionKey, String affinityToken) {
        this.sessionKey = sessionKey;
        this.affinityToken = affinityToken;
    }

    @Override
    public HttpRequest buildRequest(String pod, Gson gson, int rateLimitBps) {
        HttpRequestBuilder builder = OkHttpRequest.newBuilder();
        builder.setUrlString(buildUrl(pod));
        builder.addHeader("Accept", "application/json; charset=utf-8");
        builder.addHeader("x-rendavan-api-version", "43");
        builder.addHeader("x-rendavan-session-key", sessionKey);
        builder.addHeader("x-rendavan-affinity", affinityToken);
        builder.get();
        return builder.build();
    }

    @Override
    public String serialize(Gson gson) {
        return gson.toJson(this);
    }

    @Override
    public String buildUrl(String pod) {
        Preconditions.checkNotNull(pod, "RendaVan Pod must not be null");
        return String.format("https://%s/chat/rest/%s", pod, "System/Messages");
    }
}
