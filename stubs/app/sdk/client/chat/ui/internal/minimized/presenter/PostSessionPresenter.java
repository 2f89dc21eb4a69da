// Stand-in for the chat SDK's presenter of the minimized chat's PostSession view
// (app.sdk.client.chat.ui.internal.minimized.presenter): the SDK can't be had here.
package app.sdk.client.chat.ui.internal.minimized.presenter;

import app.sdk.client.chat.ui.internal.presenter.ComponentDependency;

public interface PostSessionPresenter extends ComponentDependency {
}
