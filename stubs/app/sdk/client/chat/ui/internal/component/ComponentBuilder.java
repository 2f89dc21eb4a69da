// Stand-in for the chat SDK's component builder (app.sdk.client.chat.ui.internal.component): the
// SDK can't be had here. Builds a ViewComponent for the presenter it is given; getKey tells the
// components apart.
package app.sdk.client.chat.ui.internal.component;

import app.sdk.client.chat.ui.internal.presenter.ComponentDependency;
import app.support.chat.sdk.ui.internal.base.ResponseCallback;

public interface ComponentBuilder extends ResponseCallback {
    ComponentBuilder withComponent(ComponentDependency componentDependency);

    ViewComponent build();
}
