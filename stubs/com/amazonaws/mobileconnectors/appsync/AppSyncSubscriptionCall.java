// Stand-in for the AppSync SDK's AppSyncSubscriptionCall: the real SDK can't be had here. A
// subscription to events of the GraphQL service; each event comes to the Callback on a background
// thread until the call is cancelled.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

public interface AppSyncSubscriptionCall<T> {

    /**
     * Starts receiving events.
     */
    void execute(Callback<T> callback);

    void cancel();

    boolean isCanceled();

    interface Callback<T> {

        void onResponse(Response<T> response);

        /**
         * The subscription broke off (the service could not be reached or refused it); no
         * further events come.
         */
        void onFailure(ApolloException e);

        void onCompleted();
    }
}
