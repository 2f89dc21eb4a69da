/*
 * Adapts an OkHttp call to HttpCall; execute runs it synchronously and wraps the returned Response
 * in an OkHttpResponse.
 */
package net.garrobex.okhttp;

import java.io.IOException;

import net.garrobex.HttpCall;
import net.garrobex.HttpResponse;

public class OkHttpCall implements HttpCall {

    public final okhttp3.Call call;

    public OkHttpCall(okhttp3.Call call) {
        this.call = call;
    }

    public static HttpCall create(okhttp3.Call call) {
        return new OkHttpCall(call);
    }

    @Override
    public HttpResponse execute() throws IOException {
        // Blocks until the response arrives, and an OkHttp call can be executed only once.
        return OkHttpResponse.wrap(call.execute());
    }
}
