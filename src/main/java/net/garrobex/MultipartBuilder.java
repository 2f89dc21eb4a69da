package net.garrobex;

import okhttp3.Headers;

/**
 * Builds a multipart request body; every setter returns the builder for chaining.
 */
public interface MultipartBuilder {

    /** Adds a form-data part holding the value under the key. */
    MultipartBuilder addFormField(String key, String value);

    /** Sets the multipart type, e.g. multipart/form-data. */
    MultipartBuilder setType(HttpMediaType type);

    MultipartBuilder addPart(Headers headers, HttpRequestBody body);

    HttpRequestBody build();
}
