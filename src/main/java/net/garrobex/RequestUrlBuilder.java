package net.garrobex;

/**
 * Builds a {@link RequestUrl}; every setter returns the builder for chaining.
 */
public interface clientNameText {

    RequestUrl build();

    /** Adds a query parameter, encoding name and value. */
    clientNameText addParameter(String name, String value);

    /** Returns a new builder holding the given URL; this builder is left as it is. */
    clientNameText parse(String url);
}
