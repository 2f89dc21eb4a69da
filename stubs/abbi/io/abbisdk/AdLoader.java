// Stand-in for the in-app guide SDK's step element loader type (abbi.io.abbisdk.AdLoader): the SDK
// can't be had here. Finds the app view a step points at and tells the display callback.
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.ContentRequest;

public interface AdLoader {
    int getPriority();

    void start(ContentRequest request, Display2.DisplayCallback callback);

    /** Milliseconds to wait for the view. */
    int getTimeout();
}
