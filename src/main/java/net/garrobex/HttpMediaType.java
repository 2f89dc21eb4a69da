package net.garrobex;

import okhttp3.MediaType;

/**
 * A content type, as the HTTP layer sees it; implementations wrap the client library's own type.
 */
public interface HttpMediaType {

    MediaType rawMediaType();

    /** The content type as text, e.g. "text/plain; charset=utf-8". */
    String value();
}
