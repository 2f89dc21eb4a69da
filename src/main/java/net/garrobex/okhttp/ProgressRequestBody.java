/*
 * A RequestBody whose subclasses supply writeContent, while writeTo decides whether the bytes pass
 * through a counting sink. wrap adapts an existing body by forwarding its length, type and
 * content. setListener picks who receives the write counts.
 */
package net.garrobex.okhttp;

import androidx.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

public abstract class ProgressRequestBody extends RequestBody {
    
    @Nullable public ProgressSink.ProgressListener listener;

    public static ProgressRequestBody wrap(final RequestBody body) {
        return new ProgressRequestBody() {
            @Override public long contentLength() throws IOException { return body.contentLength(); }
            @Override public MediaType contentType() { return body.contentType(); }
            @Override public void writeContent(BufferedSink sink) throws IOException {
                body.writeTo(sink);
            }
        };
    }

    public abstract void writeContent(BufferedSink sink) throws IOException;

    // With a listener set, the content is written through a sink that reports each written chunk.
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (listener == null) {
            writeContent(sink);
            return;
        }
        // Because the buffer sits in front of ProgressSink, reports arrive per emitted segment
        // rather than per writeContent call.
        BufferedSink progressSink = Okio.buffer(new ProgressSink(sink, listener));
        writeContent(progressSink);
        // Pushes the bytes still held in the buffer through ProgressSink to sink; without this
        // they would be neither sent nor counted.
        progressSink.flush();
    }

    public void setListener(@Nullable ProgressSink.ProgressListener listener) {
        this.listener = listener;
    }
    
}
