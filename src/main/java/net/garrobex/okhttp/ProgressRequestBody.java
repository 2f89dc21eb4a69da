package net.garrobex.okhttp;

import androidx.annotation.Nullable;

import j.a0;
import j.f0;

import java.io.IOException;

import k.q;

/**
 * Request body whose content writing can be watched through a listener; subclasses supply the
 * bytes in writeContent.
 */
public abstract class ProgressRequestBody extends f0 {
    
    @Nullable public ProgressSink.ProgressListener listener;

    /**
     * Adapts an existing body: the other overrides pass straight to it, so only writing gains
     * progress reporting.
     */
    public static ProgressRequestBody wrap(final f0 body) {
        return new ProgressRequestBody() {
            @Override public long a() throws IOException { return body.a(); }
            @Override public a0 b() { return body.b(); }
            @Override public void writeContent(k.g_2 sink) throws IOException {
                body.i(sink);
            }
        };
    }

    public abstract void writeContent(k.g_2 sink) throws IOException;

    // With a listener set, the content is written through a sink that reports each written chunk.
    @Override
    public void i(k.g_2 sink) throws IOException {
        if (listener == null) {
            writeContent(sink);
            return;
        }
        k.g_2 progressSink = q.c(new ProgressSink(sink, listener));
        writeContent(progressSink);
        // progressSink is local and never reaches the caller, so it is flushed here before
        // returning.
        progressSink.flush();
    }

    public void setListener(@Nullable ProgressSink.ProgressListener listener) {
        this.listener = listener;
    }
    
}
