/*
 * Forwards writes to another okio sink and reports each written byte count to a ProgressListener
 * once the delegate has accepted it.
 */
package net.garrobex.okhttp;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class ProgressSink extends ForwardingSink {

    public final ProgressListener listener;

    public ProgressSink(Sink delegate, ProgressListener listener) {
        super(delegate);
        this.listener = listener;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // Runs only after the delegate write returns, so a write that throws is not counted.
        listener.onWrite(byteCount);
    }

    public interface ProgressListener {
        void onWrite(long bytesWritten) throws IOException;
    }
}
