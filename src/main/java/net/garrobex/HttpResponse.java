package net.garrobex;

import okhttp3.Headers;

/**
 * The answer to an {@link HttpRequest}. Close it (or its body) when done.
 */
public interface HttpResponse {

    HttpResponseBody body();

    void close();

    /** The request that produced this response. */
    HttpRequest request();

    Headers responseHeaders();

    int code();

    /** True for codes 200 to 299. */
    boolean isSuccessful();
}
