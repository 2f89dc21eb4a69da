package net.garrobex;

/**
 * Builds a {@link RequestUrl}; every setter returns the builder for chaining.
 */
public interface RequestUrlBuilder {

    RequestUrl build();

    /** Adds a query parameter, encoding name and value. */
    RequestUrlBuilder addParameter(String name, String value);

    /** Returns a new builder holding the given URL; this builder is left as it is. */
    RequestUrlBuilder parse(String url);
}
