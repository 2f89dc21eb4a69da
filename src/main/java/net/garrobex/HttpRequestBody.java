package net.garrobex;

import androidx.annotation.Nullable;

import okhttp3.RequestBody;

/**
 * A request body whose upload progress can be watched.
 */
public interface HttpRequestBody {

    RequestBody rawBody();

    /** Sets (or clears, with null) the callback told about each written chunk. */
    void setProgressCallback(@Nullable ProgressCallback callback);

    interface ProgressCallback {
        /**
         * @param bytesWritten  bytes written so far
         * @param contentLength the body's full length, or -1 when unknown
         */
        void onProgress(long bytesWritten, long contentLength);
    }
}
