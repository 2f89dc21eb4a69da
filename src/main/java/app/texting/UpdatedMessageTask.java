/*
 * Step between UpdatedMessagesCallback and UpdatedConversationTask: it only posts
 * UpdatedConversationTask with runOnUiThread, keeping the callback and response so that task can
 * reach the manager and the event.
 */
package app.texting;

import com.apollographql.apollo.api.Response;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;

public class UpdatedMessageTask implements Runnable {
    public final UpdatedMessagesCallback callback;
    public final Response result;

    public UpdatedMessageTask(UpdatedMessagesCallback updatedMessagesCallback, Response apiResult) {
        this.callback = updatedMessagesCallback;
        this.result = apiResult;
    }

    @Override // java.lang.Runnable
    public void run() {
        ThreadUtils.runOnUiThread(new UpdatedConversationTask(this));
    }
}
