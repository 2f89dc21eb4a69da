package net.garrobex;

import okhttp3.RequestBody;

/**
 * Builds an {@link HttpRequest}; every setter returns the builder for chaining.
 */
public interface HttpRequestBuilder {

    HttpRequest build();

    HttpRequestBuilder addHeader(String key, String value);

    HttpRequestBuilder setUrl(RequestUrl url);

    HttpRequestBuilder setUrlString(String url);

    /** Makes the request a POST of the given body. */
    HttpRequestBuilder post(HttpRequestBody payload);

    /** Makes the request a POST of the given library body. */
    HttpRequestBuilder postRaw(RequestBody payload);

    HttpRequestBuilder get();

    HttpRequestBuilder delete();
}
