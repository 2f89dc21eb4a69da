package net.garrobex.okhttp;

import net.garrobex.HttpMediaType;
import net.garrobex.HttpRequestBody;
import net.garrobex.MultipartBuilder;

import okhttp3.Headers;
import okhttp3.MultipartBody;

/**
 * Builds a body through MultipartBody.Builder; each setter forwards one call and returns this for chaining.
 */
public class OkHttpMultipartBuilder implements MultipartBuilder {
    
    public MultipartBody.Builder requestBuilder;

    public OkHttpMultipartBuilder() {
        this.requestBuilder = new MultipartBody.Builder();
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

    public OkHttpMultipartBuilder header(String key, String value) {
        requestBuilder.addFormDataPart(key, value);
        return this;
    }

    @Override
    public MultipartBuilder addPart(Headers headers, HttpRequestBody body) {
        method(headers, body);
        return this;
    }

    public OkHttpMultipartBuilder method(Headers headers, HttpRequestBody body) {
        requestBuilder.addPart(headers, body.rawBody());
        return this;
    }
    
    public OkHttpMultipartBuilder url(HttpMediaType url) {
        requestBuilder.setType(url.rawMediaType());
        return this;
    }
    
    @Override
    public ProgressBody build() {
        // Wrapped twice so the built body can report progress once a callback is set on the
        // returned ProgressBody.
        return ProgressBody.wrap(ProgressRequestBody.wrap(requestBuilder.build()));
    }

}
