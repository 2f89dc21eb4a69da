package request;

import com.google.gson.Gson;
import net.garrobex.HttpRequest;
import net.garrobex.HttpRequestBuilder;
import net.garrobex.okhttp.OkHttpRequest;
import app.util.Preconditions;

/**
 * Asks the RendaVan pod for a new session (its id, key and affinity token). A GET with no session
 * headers yet: the affinity header is the literal "null", as in ReconnectRequest.
 */
public class NewSessionRequest implements LiveAgentRequest {

    @Override
    public HttpRequest buildRequest(String pod, Gson gson, int rateLimitBps) {
        HttpRequestBuilder builder = OkHttpRequest.newBuilder();
        builder.setUrlString(buildUrl(pod));
        builder.addHeader("Accept", "application/json; charset=utf-8");
        builder.addHeader("x-rendavan-api-version", "43");
        builder.addHeader("x-rendavan-affinity", "null");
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
        return String.format("https://%s/chat/rest/%s", pod, "System/SessionId");
    }
}
