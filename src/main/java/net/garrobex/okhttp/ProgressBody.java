/*
 * Adapts an OkHttp RequestBody to HttpRequestBody. When the wrapped body is a ProgressRequestBody,
 * setProgressCallback registers this object as its listener. Each chunk written then reaches
 * onWrite, which passes the running total and the content length to the callback.
 */
package net.garrobex.okhttp;

import androidx.annotation.Nullable;

import net.garrobex.HttpMediaType;
import net.garrobex.HttpRequestBody;

import okhttp3.RequestBody;

import java.io.IOException;

/**
 * Adapts a RequestBody to HttpRequestBody and, as a ProgressListener, keeps a running count of
 * written bytes.
 */
public class ProgressBody implements HttpRequestBody, ProgressSink.ProgressListener {

    public final RequestBody body;
    /**
     * Never reset, so it sums every write made through this wrapper.
     */
    public long bytesWritten;
    @Nullable public HttpRequestBody.ProgressCallback listener;
    
    public ProgressBody(RequestBody body) {
        this.body = body;
    }

    public static ProgressBody create(HttpMediaType contentType, byte[] content, int offset, int byteCount) {
        // Routing through ProgressRequestBody is what makes progress reporting work for bodies
        // made here. The bytes from offset to offset+byteCount become the content.
        return wrap(ProgressRequestBody.wrap(RequestBody.create(contentType.rawMediaType(), content, offset, byteCount)));
    }

    public static ProgressBody wrap(RequestBody body) {
        return new ProgressBody(body);
    }
    
    // Progress is only reported when the wrapped body can observe its writes.
    @Override
    public void setProgressCallback(@Nullable HttpRequestBody.ProgressCallback listener) {
        this.listener = listener;
        RequestBody body = this.body;
        if (body instanceof ProgressRequestBody) {
            ((ProgressRequestBody) body).setListener(this);
        }
    }

    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public RequestBody rawBody() {
        return body;
    }

    @Override
    public void onWrite(long bytesWritten) throws IOException {
        this.bytesWritten += bytesWritten;
        HttpRequestBody.ProgressCallback listener = this.listener;
        if (listener != null) {
            // Example: for an 8292-byte body written in chunks of 8192 and 100 bytes, the callback
            // gets (8192, 8292) and then (8292, 8292).
            listener.onProgress(this.bytesWritten, contentLength());
        }
    }
    
}
