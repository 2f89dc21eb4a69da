/*
 * Subscription callback for conversation updates, set up by
 * TextingManager.subscribeUpdatedMessages. Each event is posted to the UI thread as an
 * UpdatedMessageTask, which passes it on to UpdatedConversationTask; failures go to handleError,
 * and completion posts an empty runnable.
 */
package app.texting;

import app.conversations.query.ConversationUpdatedSubscription;

import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;

public class UpdatedMessagesCallback implements AppSyncSubscriptionCall.Callback<ConversationUpdatedSubscription.Data> {

    public final TextingManager manager;

    public UpdatedMessagesCallback(TextingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(ApolloException e) {
        // handleError is static; calling it through manager makes the same call.
        manager.handleError(e);
    }

    @Override
    public void onCompleted() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onResponse(Response<ConversationUpdatedSubscription.Data> a) {
        ThreadUtils.runOnUiThread(new UpdatedMessageTask(this, a));
    }
}
