// Stand-in for the chat SDK's conversation listener type (app.sdk.mobile.chat.core.model): the SDK
// can't be had here. Only the type is named by the project's chat screen.
package app.sdk.mobile.chat.core.model;

public interface CommandBuilder {
}
