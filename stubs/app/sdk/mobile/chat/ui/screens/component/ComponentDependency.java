// Stand-in for the chat SDK's screen view type (app.sdk.mobile.chat.ui.screens.component): the SDK
// can't be had here. A view driven by a presenter of type P.
package app.sdk.mobile.chat.ui.screens.component;

public interface ComponentDependency<P> {
}
