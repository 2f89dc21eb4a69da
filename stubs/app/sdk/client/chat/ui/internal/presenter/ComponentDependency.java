// Stand-in for the chat SDK's presenter type (app.sdk.client.chat.ui.internal.presenter): the SDK
// can't be had here. What a view component hands itself to once its view exists and before it
// goes.
package app.sdk.client.chat.ui.internal.presenter;

import app.sdk.client.chat.ui.internal.component.ViewComponent;

public interface ComponentDependency {
    void onViewCreated(ViewComponent view);

    void onViewDestroyed(ViewComponent view);
}
