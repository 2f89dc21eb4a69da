// Stand-in for the AppSync SDK's ResponseFetcher: the real SDK can't be had here. Where a query's
// answer is taken from.
package com.amazonaws.mobileconnectors.appsync.fetcher;

public interface ResponseFetcher {

    /**
     * Whether the answer is fetched from the service (the stand-in keeps no cache).
     */
    boolean usesNetwork();
}
