package net.garrobex.okhttp;

import net.garrobex.HttpRequest;
import net.garrobex.HttpResponse;
import net.garrobex.HttpResponseBody;

import j.g0;
import j.x;

public class OkHttpResponse implements HttpResponse {
    
    public final g0 response;

    public OkHttpResponse(g0 response) {
        this.response = response;
    }

    public static HttpResponse wrap(g0 response) {
        return new OkHttpResponse(response);
    }

    @Override
    public HttpResponseBody body() {
        // A new wrapper on every call around response.a(); the wrappers share it, so closing one
        // closes it for all.
        return OkHttpResponseBody.wrap(response.a());
    }

    @Override
    public void close() {
        response.close();
    }

    @Override
    public HttpRequest request() {
        // Wraps response.l0() in a new OkHttpRequest on every call.
        return OkHttpRequest.wrap(response.l0());
    }

    @Override
    public x responseHeaders() {
        return response.e();
    }

    @Override
    public int code() {
        return response.h();
    }

    @Override
    public String toString() {
        return response.toString();
    }

    @Override
    public boolean isSuccessful() {
        return response.y();
    }

}
