package request;

import com.google.gson.Gson;
import net.garrobex.HttpRequest;

import okhttp3.MediaType;

/**
 * A generic request for the RendaVan API
 */
public interface LiveAgentRequest {

    /**
     * A shared content type that implementations can use for JSON bodies.
     */
    MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Build a {@link HttpRequest} from the internal elements and provided arguments
     *
     * @param pod  the pod to connect to
     * @param gson the {@link Gson} to serialize any class data.
     * @return a {@link HttpRequest}
     */
    HttpRequest buildRequest(String pod, Gson gson, int rateLimitHeaderBytesPerSecond);

    /**
     * Serialized the request into a JSON string
     *
     * @param gson the {@link Gson} of which to serialize class data.
     * @return a serialized JSON.
     */
    String serialize(Gson gson);

    /**
     * Builds the url using the {@code pod}
     *
     * @param pod pod
     * @return a URL string
     */
    String buildUrl(String pod);
}
