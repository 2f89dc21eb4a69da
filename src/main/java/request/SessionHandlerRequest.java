package request;

import com.google.gson.Gson;
import net.garrobex.HttpRequest;
import net.garrobex.HttpRequestBuilder;
import net.garrobex.okhttp.OkHttpRequest;
import app.util.Preconditions;

/**
 * Deletes the session on the RendaVan pod once the chat is over. The session key is part of the
 * path and also goes in the headers with the affinity token.
 */
public class SessionHandlerRequest implements LiveAgentRequest {

    public final transient String sessionKey;
    public final transient String affinityToken;

    public SessionHandlerRequest(String sessionKey, String affinityToken) {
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
        builder.delete();
        return builder.build();
    }

    @Override
    public String serialize(Gson gson) {
        return gson.toJson(this);
    }

    @Override
    public String buildUrl(String pod) {
        Preconditions.checkNotNull(pod, "RendaVan Pod must not be null");
        return String.format("https://%s/chat/rest/System/SessionId/%s", pod, sessionKey);
    }
}
