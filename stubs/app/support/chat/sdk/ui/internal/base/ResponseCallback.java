// Stand-in for the chat SDK's keyed builder type (app.support.chat.sdk.ui.internal.base): the SDK
// can't be had here. A builder (of a view holder or a view component) with the key that tells the
// kinds apart.
package app.support.chat.sdk.ui.internal.base;

public interface ResponseCallback {
    int getKey();
}
