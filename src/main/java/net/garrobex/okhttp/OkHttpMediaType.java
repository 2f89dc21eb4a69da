package net.garrobex.okhttp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.garrobex.HttpMediaType;

import j.a0;

public class OkHttpMediaType implements HttpMediaType {
    
    public final a0 mediaType;

    public OkHttpMediaType(a0 mediaType) {
        this.mediaType = mediaType;
    }

    public static OkHttpMediaType parse(@NonNull String contentType) {
        return wrap(a0.g(contentType));
    }

    /**
     * Maps null to null, so parse returns null, not a wrapper holding null, when a0.g returns
     * null.
     */
    public static OkHttpMediaType wrap(@Nullable a0 mediaType) {
        if (mediaType == null) {
            return null;
        }

        return new OkHttpMediaType(mediaType);
    }

    @Override
    public a0 rawMediaType() {
        return mediaType;
    }

    @Override
    public String value() {
        return mediaType.h();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares raw media types, so equals and hashCode agree across HttpMediaType wrappers.
        return obj instanceof HttpMediaType
                && mediaType.equals(((HttpMediaType) obj).rawMediaType());
    }

    @Override
    public int hashCode() {
        return mediaType.hashCode();
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }

}
