package net.garrobex.okhttp;

import net.garrobex.HttpRequest;
import net.garrobex.HttpRequestBody;
import net.garrobex.HttpRequestBuilder;
import net.garrobex.RequestUrl;

import j.e0;
import j.f0;
import j.x;

/**
 * Thin wrapper: every accessor reads from the wrapped request each time it is called.
 */
public class OkHttpRequest implements HttpRequest {
    
    public e0 request;

    public OkHttpRequest(e0 request) {
        this.request = request;
    }

    public static HttpRequestBuilder newBuilder() {
        return new Builder();
    }

    public static HttpRequest wrap(e0 request) {
        return new OkHttpRequest(request);
    }

    @Override
    public HttpRequestBody body() {
        // Each call makes a new ProgressBody with its own byte count; a callback set on it reaches
        // the body only if request.a() is a ProgressRequestBody.
        return ProgressBody.wrap(request.a());
    }

    @Override
    public x headers() {
        return request.f();
    }

    @Override
    public e0 rawRequest() {
        return request;
    }

    @Override
    public String method() {
        return request.h();
    }

    @Override
    public String toString() {
        return request.toString();
    }

    @Override
    public RequestUrl url() {
        // A new OkHttpUrl on every call, so compare results with equals rather than ==.
        return OkHttpUrl.create(request.j());
    }

    /**
     * setBody and setRawBody both pass to builder.j; setBody first unwraps through rawBody.
     */
    public static class Builder implements HttpRequestBuilder {

        public final e0.a builder;
        
        public Builder() {
            this.builder = new e0.a();
        }

        @Override
        public HttpRequest build() {
            // Goes through the Builder constructor below, which calls builder.b() once per build.
            return new OkHttpRequest(this);
        }

        @Override
        public HttpRequestBuilder addHeader(String key, String value) {
            builder.a(key, value);
            return this;
        }

        @Override
        public HttpRequestBuilder setUrl(RequestUrl url) {
            builder.n(url.rawUrl());
            return this;
        }

        @Override
        public HttpRequestBuilder setRawBody(f0 payload) {
            builder.j(payload);
            return this;
        }

        @Override
        public HttpRequestBuilder delete() {
            builder.c();
            return this;
        }

        @Override
        public HttpRequestBuilder setBody(HttpRequestBody payload) {
            builder.j(payload.rawBody());
            return this;
        }

        @Override
        public HttpRequestBuilder setUrlString(String url) {
            builder.m(url);
            return this;
        }

        @Override
        public HttpRequestBuilder get() {
            builder.f();
            return this;
        }
        
    }

    /**
     * The field is set once here, so later changes to the Builder do not replace it.
     */
    public OkHttpRequest(Builder builder) {
        this.request = builder.builder.b();
    }

}
