// Stand-in for the AppSync SDK's AppSyncQueryCall: the real SDK can't be had here.
package com.amazonaws.mobileconnectors.appsync;

import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher;
import com.apollographql.apollo.GraphQLCall;

public interface AppSyncQueryCall<T> extends GraphQLCall<T> {

    /**
     * Where the answer is taken from; returns this call.
     */
    AppSyncQueryCall<T> responseFetcher(ResponseFetcher fetcher);
}
