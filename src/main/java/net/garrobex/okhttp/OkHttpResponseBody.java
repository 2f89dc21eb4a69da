/*
 * Exposes an OkHttp ResponseBody through HttpResponseBody by forwarding every read and close to
 * it. The body can be consumed only once, by any one of the three read methods.
 */
package net.garrobex.okhttp;

import net.garrobex.HttpResponseBody;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class OkHttpResponseBody implements HttpResponseBody {

    public final ResponseBody body;

    public OkHttpResponseBody(ResponseBody body) {
        this.body = body;
    }

    public static HttpResponseBody wrap(ResponseBody body) {
        return new OkHttpResponseBody(body);
    }

    @Override
    public InputStream byteStream() {
        return body.byteStream();
    }

    @Override
    public Reader charStream() {
        return body.charStream();
    }

    @Override
    public void close() {
        body.close();
    }

    @Override
    public String string() throws IOException {
        // Reads the whole body into memory and closes it.
        return body.string();
    }

}
