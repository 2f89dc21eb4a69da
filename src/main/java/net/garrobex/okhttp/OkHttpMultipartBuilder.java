/*
 * Collects parts into an OkHttp MultipartBody.Builder and builds a body that can report upload
 * progress. The interface methods delegate to public methods with the same effect that return the
 * concrete type.
 */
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
        addFormDataPart(key, value);
        return this;
    }

    @Override
    public MultipartBuilder setType(HttpMediaType type) {
        // Without this call, MultipartBody.Builder keeps its default multipart/mixed type.
        setMultipartType(type);
        return this;
    }

    public OkHttpMultipartBuilder addFormDataPart(String key, String value) {
        requestBuilder.addFormDataPart(key, value);
        return this;
    }

    @Override
    public MultipartBuilder addPart(Headers headers, HttpRequestBody body) {
        addBodyPart(headers, body);
        return this;
    }

    public OkHttpMultipartBuilder addBodyPart(Headers headers, HttpRequestBody body) {
        // OkHttp rejects part headers that carry Content-Type or Content-Length, since the body
        // supplies those.
        requestBuilder.addPart(headers, body.rawBody());
        return this;
    }
    
    public OkHttpMultipartBuilder setMultipartType(HttpMediaType type) {
        requestBuilder.setType(type.rawMediaType());
        return this;
    }
    
    @Override
    public ProgressBody build() {
        // Wrapping in ProgressRequestBody before ProgressBody lets setProgressCallback on the
        // result count the multipart bytes as they are written. MultipartBody.Builder throws if no
        // part was added.
        return ProgressBody.wrap(ProgressRequestBody.wrap(requestBuilder.build()));
    }

}
