package net.garrobex.okhttp;

import j.c0;
import j.z;

import java.util.concurrent.TimeUnit;

import net.garrobex.CommandBuilder;
import net.garrobex.HttpClientBuilder;
import net.garrobex.HttpRequest;
import net.garrobex.ResponseCallback;

/**
 * Wraps one configured client; newCall uses it, and buildUpon starts new builders from it.
 */
public class OkHttpClient implements ResponseCallback {

    public final c0 client;

    public OkHttpClient(c0 client) {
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
    public CommandBuilder newCall(HttpRequest request) {
        // Each call returns a new CommandBuilder built from the request's raw request.
        return OkHttpCall.create(client.b(request.rawRequest()));
    }
    
    public static class Builder implements HttpClientBuilder {

        public final c0.a builder;

        public Builder() {
            builder = new c0.a();
        }

        public Builder(OkHttpClient client) {
            this.builder = client.client.z();
        }

        @Override
        public ResponseCallback build() {
            // Each call wraps a fresh result of builder.c() in a new OkHttpClient.
            return new OkHttpClient(builder.c());
        }

        @Override
        public HttpClientBuilder addInterceptor(z interceptor) {
            builder.a(interceptor);
            return this;
        }

        @Override
        public HttpClientBuilder timeout(long timeout, TimeUnit unit) {
            builder.O(timeout, unit);
            return this;
        }

    }

}
