package rendavan.chat.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.messaging.core.ChatConfiguration;
import net.garrobex.HttpRequest;
import net.garrobex.HttpRequestBuilder;
import net.garrobex.okhttp.OkHttpRequest;
import request.LiveAgentRequest;
import app.util.Preconditions;

import okhttp3.RequestBody;

/**
 * Starts the chat for a session the pod has handed out: posts the visitor and the chat button
 * the chat is for. The session key and affinity travel only in headers.
 */
public class SessionRequest implements LiveAgentRequest {

    public final transient String sessionKey;
    public final transient String affinity;

    @SerializedName("organizationId")
    public final String organizationId;
    @SerializedName("deploymentId")
    public final String deploymentId;
    @SerializedName("buttonId")
    public final String buttonId;
    @SerializedName("sessionId")
    public final String sessionId;
    @SerializedName("visitorName")
    public final String visitorName;

    public SessionRequest(ChatConfiguration chatConfiguration, String sessionId, String sessionKey, String affinity) {
        this.organizationId = chatConfiguration.getOrganizationId();
        this.deploymentId = chatConfiguration.getDeploymentId();
        this.buttonId = chatConfiguration.getButtonId();
        this.visitorName = chatConfiguration.getVisitorName();
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
        this.affinity = affinity;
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
        return String.format("https://%s/chat/rest/Chasitor/ChasitorInit", pod);
    }
}
