package net.garrobex;

import java.io.IOException;

/**
 * One prepared call of an {@link HttpRequest}.
 */
public interface HttpCall {

    /** Sends the request and blocks until the response arrives. */
    HttpResponse execute() throws IOException;
}
