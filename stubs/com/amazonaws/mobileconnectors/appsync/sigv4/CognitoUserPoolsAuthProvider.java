// Stand-in for the AppSync SDK's CognitoUserPoolsAuthProvider: the real SDK can't be had here. The
// app hands the client the token of its texting sign-in through it.
package com.amazonaws.mobileconnectors.appsync.sigv4;

public interface CognitoUserPoolsAuthProvider {

    /**
     * The user pool token sent with each request; read again for every request.
     */
    String getLatestAuthToken();
}
