package net.garrobex.okhttp;

import net.garrobex.HttpRequest;
import net.garrobex.HttpResponse;
import net.garrobex.HttpResponseBody;

import okhttp3.Headers;
import okhttp3.Response;

public class OkHttpResponse implements HttpResponse {
    
    public final Response response;

    public OkHttpResponse(Response response) {
        this.response = response;
    }

    public static HttpResponse wrap(Response response) {
        return new OkHttpResponse(response);
    }

    @Override
    public HttpResponseBody body() {
        // A new wrapper on every call around response.body(); the wrappers share it, so closing one
        // closes it for all.
        return OkHttpResponseBody.wrap(response.body());
    }

    @Override
    public void close() {
        response.close();
    }

    @Override
    public HttpRequest request() {
        // Wraps response.request() in a new OkHttpRequest on every call.
        return OkHttpRequest.wrap(response.request());
    }

    @Override
    public Headers responseHeaders() {
        return response.headers();
    }

    @Override
    public int code() {
        return response.code();
    }

    @Override
    public String toString() {
        return response.toString();
    }

    @Override
    public boolean isSuccessful() {
        return response.isSuccessful();
    }

}
