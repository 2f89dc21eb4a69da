/*
 * Wraps an OkHttp client behind HttpClient and HttpClientBuilder. Each request is turned into an
 * OkHttpCall through the wrapped client. Builder forwards configuration to an OkHttp builder until
 * build produces a new wrapper.
 */
package net.garrobex.okhttp;

import okhttp3.Interceptor;

import java.util.concurrent.TimeUnit;

import net.garrobex.HttpCall;
import net.garrobex.HttpClientBuilder;
import net.garrobex.HttpRequest;
import net.garrobex.HttpClient;

public class OkHttpClient implements HttpClient {

    public final okhttp3.OkHttpClient client;

    public OkHttpClient(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    // Starts a builder from this client's current configuration.
    @Override
    public HttpClientBuilder buildUpon() {
        return new Builder(this);
    }

    public static HttpClientBuilder newBuilder() {
        return new Builder();
    }

    @Override
    public HttpCall newCall(HttpRequest request) {
        // Each call returns a new HttpCall built from the request's raw request.
        return OkHttpCall.create(client.newCall(request.rawRequest()));
    }
    
    /**
     * Setters forward to the wrapped OkHttp builder and return this, so calls can be chained
     * before build.
     */
    public static class Builder implements HttpClientBuilder {

        public final okhttp3.OkHttpClient.Builder builder;

        public Builder() {
            builder = new okhttp3.OkHttpClient.Builder();
        }

        public Builder(OkHttpClient client) {
            // newBuilder starts from the existing client's settings, including its interceptors.
            // Builders made this way share the original client's connection pool and dispatcher.
            this.builder = client.client.newBuilder();
        }

        @Override
        public HttpClient build() {
            // Each call wraps a fresh result of builder.build() in a new OkHttpClient.
            return new OkHttpClient(builder.build());
        }

        @Override
        public HttpClientBuilder addInterceptor(Interceptor interceptor) {
            // Interceptors run in the order they are added, after any inherited from the source
            // client.
            builder.addInterceptor(interceptor);
            return this;
        }

        @Override
        public HttpClientBuilder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

    }

}
