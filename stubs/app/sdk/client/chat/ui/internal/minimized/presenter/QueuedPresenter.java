// Stand-in for the chat SDK's presenter of the minimized chat's queued view
// (app.sdk.client.chat.ui.internal.minimized.presenter): the SDK can't be had here. Also tells the
// shortest and longest expected wait, in minutes.
package app.sdk.client.chat.ui.internal.minimized.presenter;

import app.sdk.client.chat.ui.internal.presenter.ComponentDependency;

public interface QueuedPresenter extends ComponentDependency {
    int getMinimumWaitTime();

    int getMaximumWaitTime();
}
