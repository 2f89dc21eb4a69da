/*
 * Describes a GET to the pod's ReconnectSession endpoint that carries the session key in a header
 * and the reconnect offset in the query. buildRequest calls buildUrl first, so a null pod fails
 * the precondition before any request is built.
 */
package request;

import com.google.gson.Gson;
import net.garrobex.HttpRequest;
import net.garrobex.HttpRequestBuilder;
import net.garrobex.okhttp.OkHttpRequest;
import app.util.Preconditions;

/**
 * Request used to reconnect a session with the RendaVan Pod.
 */
public class ReconnectRequest implements LiveAgentRequest {

    /**
     * Under Gson's default exclusions, transient keeps both fields out of the JSON, so serialize
     * produces an empty object for this request.
     */
    public final transient String sessionKey;
    public final transient long offset;

    /**
     * Create a new request for reconnecting to the pod.
     *
     * @param sessionKey key of the session to reconnect
     * @param offset     offset for reconnect.
     */
    public ReconnectRequest(String sessionKey, long offset) {
        this.sessionKey = sessionKey;
        this.offset = offset;
    }

    @Override
    public HttpRequest buildRequest(String pod, Gson gson, int rateLimitBps) {
        HttpRequestBuilder reconnectRequestBuilder = OkHttpRequest.newBuilder();
        reconnectRequestBuilder.setUrlString(buildUrl(pod));
        reconnectRequestBuilder.addHeader("Accept", "application/json; charset=utf-8");
        reconnectRequestBuilder.addHeader("x-rendavan-api-version", "43");
        reconnectRequestBuilder.addHeader("x-rendavan-session-key", getSessionKey());
        // AffinityInterceptor leaves the literal "null" untouched, so this value reaches the pod
        // unchanged.
        reconnectRequestBuilder.addHeader("x-rendavan-affinity", "null");
        reconnectRequestBuilder.get();
        return reconnectRequestBuilder.build();
    }

    @Override
    public String serialize(Gson gson) {
        return gson.toJson(this);
    }

    @Override
    public String buildUrl(String pod) {
        Preconditions.checkNotNull(pod, "RendaVan Pod must not be null");
        return String.format("https://%s/chat/rest/%s?ReconnectSession.offset=%s",
                pod,
                "System/ReconnectSession",
                offset);
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
