/*
 * Wraps an OkHttp MediaType as HttpMediaType. parse and wrap create the instances, and equality
 * and hashing follow the wrapped MediaType, so wrappers of equal types compare equal.
 */
package net.garrobex.okhttp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.garrobex.HttpMediaType;

import okhttp3.MediaType;

public class OkHttpMediaType implements HttpMediaType {
    
    public final MediaType mediaType;

    public OkHttpMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static OkHttpMediaType parse(@NonNull String contentType) {
        // MediaType.parse yields null for a string it cannot parse, so this method can return
        // null.
        return wrap(MediaType.parse(contentType));
    }

    /**
     * Maps null to null, so parse returns null, not a wrapper holding null, when MediaType.parse returns
     * null.
     */
    public static OkHttpMediaType wrap(@Nullable MediaType mediaType) {
        if (mediaType == null) {
            return null;
        }

        return new OkHttpMediaType(mediaType);
    }

    @Override
    public MediaType rawMediaType() {
        return mediaType;
    }

    @Override
    public String value() {
        return mediaType.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Any HttpMediaType whose raw type is equal matches, not only OkHttpMediaType instances.
        return obj instanceof HttpMediaType
                && mediaType.equals(((HttpMediaType) obj).rawMediaType());
    }

    @Override
    public int hashCode() {
        // Agrees with equals, which also compares the raw MediaType.
        return mediaType.hashCode();
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }

}
