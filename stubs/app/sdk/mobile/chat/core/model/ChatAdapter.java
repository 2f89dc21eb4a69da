// Stand-in for the chat SDK's feed adapter type (app.sdk.mobile.chat.core.model): the SDK can't be
// had here. The chat screen's message list adapter.
package app.sdk.mobile.chat.core.model;

public interface ChatAdapter {
}
