package net.garrobex.okhttp;

import java.io.IOException;

import k.a0;

public class ProgressSink extends k.k_2 {

    public final ProgressListener listener;

    public ProgressSink(a0 delegate, ProgressListener listener) {
        super(delegate);
        this.listener = listener;
    }

    @Override
    public void t(k.f_2 source, long byteCount) throws IOException {
        // byteCount is reported only after the delegate write returns, so a failed write is never
        // counted.
        super.t(source, byteCount);
        listener.onWrite(byteCount);
    }

    public interface ProgressListener {
        void onWrite(long bytesWritten) throws IOException;
    }
}
