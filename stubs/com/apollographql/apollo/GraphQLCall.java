// Stand-in for the AppSync SDK's GraphQLCall (its fork of the Apollo runtime, package
// com.apollographql.apollo): the real SDK can't be had here. One query or mutation sent to the
// GraphQL service; the answer comes to a Callback on a background thread.
package com.apollographql.apollo;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

public interface GraphQLCall<T> {

    /**
     * Sends the operation in the background; exactly one of the callback's methods is called.
     */
    void enqueue(Callback<T> callback);

    /**
     * The callback is not called after this.
     */
    void cancel();

    boolean isCanceled();

    abstract class Callback<T> {

        /**
         * The service's answer, parsed by the operation.
         */
        public abstract void onResponse(Response<T> response);

        /**
         * The call could not be made, the answer could not be read, or the service refused it.
         */
        public abstract void onFailure(ApolloException e);
    }
}
