package net.garrobex;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * A response body; it can be read once, as bytes, characters or one string.
 */
public interface HttpResponseBody {

    InputStream byteStream();

    Reader charStream();

    String string() throws IOException;

    void close();
}
