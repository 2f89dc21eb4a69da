/*
 * Adapts OkHttp HttpUrl to RequestUrl, and its builder to RequestUrlBuilder. Getters forward to
 * the wrapped URL. toBuilder copies the URL's parts into a new Builder, which forwards each setter
 * to an HttpUrl.Builder until build returns a fresh OkHttpUrl. resolve starts a builder from a
 * link relative to this URL, and parse starts one from an absolute string.
 */
package net.garrobex.okhttp;

import androidx.annotation.NonNull;

import net.garrobex.RequestUrl;
import net.garrobex.RequestUrlBuilder;

import okhttp3.HttpUrl;

import java.util.List;

public class OkHttpUrl implements RequestUrl {
    
    /**
     * Public and not final, so the URL can be swapped; equals, hashCode and every getter read it
     * at call time.
     */
    public HttpUrl url;

    public OkHttpUrl(HttpUrl url) {
        this.url = url;
    }

    public static OkHttpUrl create(HttpUrl url) {
        return new OkHttpUrl(url);
    }

    @Override public HttpUrl rawUrl() { return url; }
    public String host() { return url.host(); }
    public String scheme() { return url.scheme(); }
    public List<String> pathSegments() { return url.pathSegments(); }
    @Override public boolean equals(Object obj) {
        // Matches any RequestUrl with an equal raw HttpUrl, and hashCode uses the same value so
        // the two agree.
        return obj instanceof RequestUrl 
                && url.equals(((RequestUrl) obj).rawUrl());
    }
    public String username() { return url.username(); }
    public String password() { return url.password(); }
    public String encodedQuery() { return url.encodedQuery(); }
    @Override public int hashCode() { return url.hashCode(); }

    // Returns null when the given link cannot be resolved against this URL.
    @Override
    public Builder resolve(@NonNull String url) {
        // Only an IllegalArgumentException from newBuilder becomes null; any other exception still
        // propagates.
        try {
            HttpUrl.Builder builder = this.url.newBuilder(url);
            return builder == null ? null : new Builder(builder);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Rebuilds the URL from its decoded parts through the Builder setters, which encode them
     * again.
     */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.fragment(url.fragment());
        builder.scheme(scheme());
        builder.password(password());
        builder.encodedQuery(encodedQuery());
        // HttpUrl.port returns the scheme's default when none was given, such as 443 for https, so
        // the copy always sets a port. toString still omits a default port.
        builder.port(port());
        builder.addPathSegments(pathSegments());
        builder.host(host());
        builder.username(username());
        return builder;
    }

    public int port() { return url.port(); }
    public String encodedPath() { return url.encodedPath(); }
    @Override public String toString() {
        return url.toString();
    }

    public static class Builder implements RequestUrlBuilder {

        public HttpUrl.Builder delegate;

        public Builder() {
            this.delegate = new HttpUrl.Builder();
        }

        public Builder(@NonNull HttpUrl.Builder builder) {
            this.delegate = builder;
        }

        @Override
        public RequestUrl build() {
            // Each call wraps a fresh result of delegate.build() in a new OkHttpUrl.
            return new OkHttpUrl(delegate.build());
        }

        public RequestUrlBuilder addPathSegment(String pathSegment) {
            delegate.addPathSegment(pathSegment);
            return this;
        }

        public RequestUrlBuilder addPathSegments(List<String> pathSegments) {
            // Appends each segment after the builder's existing path, one addPathSegment call
            // apiece; an empty list leaves the path unchanged.
            for (String pathSegment : pathSegments) {
                addPathSegment(pathSegment);
            }
            return this;
        }

        public RequestUrlBuilder username(String username) {
            delegate.username(username);
            return this;
        }

        public RequestUrlBuilder password(String password) {
            delegate.password(password);
            return this;
        }

        public RequestUrlBuilder host(String host) {
            delegate.host(host);
            return this;
        }

        public RequestUrlBuilder scheme(String scheme) {
            delegate.scheme(scheme);
            return this;
        }

        public RequestUrlBuilder encodedQuery(String query) {
            delegate.encodedQuery(query);
            return this;
        }

        public RequestUrlBuilder port(int port) {
            delegate.port(port);
            return this;
        }

        @Override
        public RequestUrlBuilder addParameter(String name, String value) {
            // Appends rather than replaces, so adding a=1 and then a=2 yields ?a=1&a=2.
            delegate.addQueryParameter(name, value);
            return this;
        }

        @Override
        public RequestUrlBuilder parse(String url) {
            // Ignores this builder's state and returns a new builder from the absolute URL.
            // HttpUrl.get throws IllegalArgumentException for a string it cannot parse.
            return OkHttpUrl.create(HttpUrl.get(url)).toBuilder();
        }

        public RequestUrlBuilder fragment(String fragment) {
            delegate.fragment(fragment);
            return this;
        }
        
    }

}
