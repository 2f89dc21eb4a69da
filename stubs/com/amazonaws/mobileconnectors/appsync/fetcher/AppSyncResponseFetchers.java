// Stand-in for the AppSync SDK's AppSyncResponseFetchers: the real SDK can't be had here.
package com.amazonaws.mobileconnectors.appsync.fetcher;

public final class AppSyncResponseFetchers {

    private AppSyncResponseFetchers() {
    }

    /**
     * Every answer comes from the service.
     */
    public static final ResponseFetcher NETWORK_ONLY = new ResponseFetcher() {
        @Override
        public boolean usesNetwork() {
            return true;
        }
    };
}
