package net.garrobex;

import androidx.annotation.NonNull;

import okhttp3.HttpUrl;

/**
 * An http or https address.
 */
public interface RequestUrl {

    HttpUrl rawUrl();

    /**
     * Resolves a link against this address and returns a builder for the result, or null when the
     * link is not a well-formed URL.
     */
    RequestUrlBuilder resolve(@NonNull String url);
}
