package net.garrobex;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

/**
 * Builds an HTTP client ({@link HttpClient}); every setter returns the builder for chaining.
 */
public interface HttpClientBuilder {

    HttpClient build();

    HttpClientBuilder addInterceptor(Interceptor interceptor);

    /** Sets the read timeout. */
    HttpClientBuilder readTimeout(long timeout, TimeUnit unit);
}
