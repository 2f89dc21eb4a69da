package request;

import c.k.b.f_2;
import com.sdk.android.service.core.http.HttpRequest;

import j.a0;

/**
 * A generic request for the RendaVan API
 */
public interface ApiRequest2 {

    /**
     * A shared content type that implementations can use for JSON bodies.
     */
    a0 JSON_MEDIA_TYPE = a0.g("application/json; charset=utf-8");

    /**
     * Build a {@link HttpRequest} from the internal elements and provided arguments
     *
     * @param pod  the pod to connect to
     * @param gson the {@link f_2} to serialize any class data.
     * @return a {@link HttpRequest}
     */
    HttpRequest buildRequest(String pod, f_2 gson, int rateLimitHeaderBytesPerSecond);

    /**
     * Serialized the request into a JSON string
     *
     * @param gson the {@link f_2} of which to serialize class data.
     * @return a serialized JSON.
     */
    String serialize(f_2 gson);

    /**
     * Builds the url using the {@code pod}
     *
     * @param pod pod
     * @return a URL string
     */
    String buildUrl(String pod);
}
