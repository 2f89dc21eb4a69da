package net.garrobex;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * An HTTP request: method, address, headers and body.
 */
public interface HttpRequest {

    HttpRequestBody body();

    Headers headers();

    Request rawRequest();

    String method();

    RequestUrl url();
}
