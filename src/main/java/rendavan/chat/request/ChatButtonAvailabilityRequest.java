package rendavan.chat.request;

import com.google.gson.Gson;
import net.garrobex.HttpRequest;
import net.garrobex.HttpRequestBuilder;
import net.garrobex.okhttp.OkHttpRequest;
import request.LiveAgentRequest;
import app.util.Preconditions;

import java.util.Locale;

/**
 * Asks the RendaVan pod whether an agent behind the chat button can take a chat. A GET with no
 * body and no session: the ids travel in the query string.
 */
public class ChatButtonAvailabilityRequest implements LiveAgentRequest {

    public final transient String organizationId;
    public final transient String buttonId;
    public final transient String deploymentId;
    /**
     * Asks the pod to tell tablets and phones apart when it picks the button's routing.
     */
    public final transient boolean filterTabletFromHandset;

    public ChatButtonAvailabilityRequest(String organizationId, String buttonId, String deploymentId, boolean filterTabletFromHandset) {
        this.organizationId = organizationId;
        this.buttonId = buttonId;
        this.deploymentId = deploymentId;
        this.filterTabletFromHandset = filterTabletFromHandset;
    }

    @Override
    public HttpRequest buildRequest(String pod, Gson jsonParser, int seq) {
        HttpRequestBuilder requestBuilder = OkHttpRequest.newBuilder();
        requestBuilder.setUrlString(buildUrl(pod));
        requestBuilder.addHeader("Accept", "application/json; charset=utf-8");
        requestBuilder.addHeader("x-rendavan-api-version", "43");
        requestBuilder.get();
        return requestBuilder.build();
    }

    @Override
    public String serialize(Gson jsonParser) {
        return jsonParser.toJson(this);
    }

    @Override
    public String buildUrl(String pod) {
        Preconditions.checkNotNull(pod, "RendaVan Pod must not be null");
        return String.format(Locale.US,
                "https://%s/chat/rest/Visitor/Availability?org_id=%s&deployment_id=%s&Availability.ids=%s&Availability.filterTabletFromHandset=%s",
                pod, organizationId, deploymentId, buttonId, filterTabletFromHandset);
    }

    public String getButtonId() {
        return buttonId;
    }
}
