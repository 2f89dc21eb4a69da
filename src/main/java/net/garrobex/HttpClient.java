package net.garrobex;

/**
 * An HTTP client: it prepares calls and can be copied into a new builder.
 */
public interface HttpClient {

    /** Starts a builder holding this client's configuration. */
    HttpClientBuilder buildUpon();

    HttpCall newCall(HttpRequest request);
}
