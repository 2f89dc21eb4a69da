package net.garrobex.okhttp;

import net.garrobex.HttpMediaType;
import net.garrobex.HttpRequestBody;
import net.garrobex.MultipartBuilder;

import j.b0;
import j.x;

/**
 * Builds a body through b0.a; each setter forwards one call and returns this for chaining.
 */
public class OkHttpRequestBuilder implements MultipartBuilder {
    
    public b0.a requestBuilder;

    public OkHttpRequestBuilder() {
        this.requestBuilder = new b0.a();
    }

    @Override
    public MultipartBuilder addFormField(String key, String value) {
        header(key, value);
        return this;
    }

    @Override
    public MultipartBuilder setType(HttpMediaType url) {
        url(url);
        return this;
    }

    public OkHttpRequestBuilder header(String key, String value) {
        requestBuilder.a(key, value);
        return this;
    }

    @Override
    public MultipartBuilder addPart(x headers, HttpRequestBody body) {
        method(headers, body);
        return this;
    }

    public OkHttpRequestBuilder method(x headers, HttpRequestBody body) {
        requestBuilder.b(headers, body.rawBody());
        return this;
    }
    
    public OkHttpRequestBuilder url(HttpMediaType url) {
        requestBuilder.e(url.rawMediaType());
        return this;
    }
    
    @Override
    public ProgressBody build() {
        // Wrapped twice so the built body can report progress once a callback is set on the
        // returned ProgressBody.
        return ProgressBody.wrap(ProgressRequestBody.wrap(requestBuilder.d()));
    }

}
