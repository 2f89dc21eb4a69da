// Stand-in for the AppSync SDK's AppSyncMutationCall: the real SDK can't be had here.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.GraphQLCall;

public interface AppSyncMutationCall<T> extends GraphQLCall<T> {
}
