/*
 * Adapts OkHttp Request and Request.Builder to HttpRequest and HttpRequestBuilder. Builder
 * forwards each setter to a Request.Builder, and build hands it to the constructor that builds the
 * Request. Accessors read from that Request and wrap bodies and URLs in ProgressBody and OkHttpUrl
 * on demand.
 */
package net.garrobex.okhttp;

import net.garrobex.HttpRequest;
import net.garrobex.HttpRequestBody;
import net.garrobex.HttpRequestBuilder;
import net.garrobex.RequestUrl;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequest implements HttpRequest {
    
    /**
     * Not final, so the wrapped request can be replaced, and every accessor reads it at call time.
     */
    public Request request;

    public OkHttpRequest(Request request) {
        this.request = request;
    }

    public static HttpRequestBuilder newBuilder() {
        return new Builder();
    }

    public static HttpRequest wrap(Request request) {
        return new OkHttpRequest(request);
    }

    @Override
    public HttpRequestBody body() {
        // Each call makes a new ProgressBody with its own byte count; a callback set on it reaches
        // the body only if request.body() is a ProgressRequestBody.
        return ProgressBody.wrap(request.body());
    }

    @Override
    public Headers headers() {
        return request.headers();
    }

    @Override
    public Request rawRequest() {
        return request;
    }

    @Override
    public String method() {
        return request.method();
    }

    @Override
    public String toString() {
        return request.toString();
    }

    @Override
    public RequestUrl url() {
        // Creates a new OkHttpUrl around request.url() on each call.
        return OkHttpUrl.create(request.url());
    }

    /**
     * post and postRaw both pass to builder.post; post first unwraps through rawBody.
     */
    public static class Builder implements HttpRequestBuilder {

        /**
         * Holds everything set so far; the method stays GET unless post, delete or get changes it.
         */
        public final Request.Builder builder;
        
        public Builder() {
            this.builder = new Request.Builder();
        }

        @Override
        public HttpRequest build() {
            // Goes through the Builder constructor below, which calls builder.build() once per build.
            return new OkHttpRequest(this);
        }

        @Override
        public HttpRequestBuilder addHeader(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        @Override
        public HttpRequestBuilder setUrl(RequestUrl url) {
            // Takes the HttpUrl from the RequestUrl, so any implementation works as long as rawUrl
            // returns one.
            builder.url(url.rawUrl());
            return this;
        }

        @Override
        public HttpRequestBuilder postRaw(RequestBody payload) {
            // A null payload makes OkHttp throw, because POST requires a body.
            builder.post(payload);
            return this;
        }

        @Override
        public HttpRequestBuilder delete() {
            builder.delete();
            return this;
        }

        @Override
        public HttpRequestBuilder post(HttpRequestBody payload) {
            // A ProgressBody from create keeps its ProgressRequestBody here, so progress callbacks
            // set on it still fire when this request is sent.
            builder.post(payload.rawBody());
            return this;
        }

        @Override
        public HttpRequestBuilder setUrlString(String url) {
            // OkHttp rewrites ws and wss to http and https, and throws for other strings it cannot
            // parse as a URL.
            builder.url(url);
            return this;
        }

        @Override
        public HttpRequestBuilder get() {
            builder.get();
            return this;
        }
        
    }

    public OkHttpRequest(Builder builder) {
        // Request.Builder.build throws if no URL was set.
        this.request = builder.builder.build();
    }

}
