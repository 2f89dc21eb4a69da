/*
 * Applies one conversation update event on the UI thread: the stored copy is deleted, the list is
 * fetched again without notifying, the event is logged and the static listener gets
 * onUpdatedMessages with the conversation built from the event. A response with null data does
 * nothing.
 */
package app.texting;

import app.conversations.query.ConversationUpdatedSubscription;
import app.data.DataAccess;

import com.dsi.v2.bll.texting.Conversation;

public class UpdatedConversationTask implements Runnable {
    public final UpdatedMessageTask task;

    public UpdatedConversationTask(UpdatedMessageTask updatedMessageTask) {
        this.task = updatedMessageTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.task.result.data() != null) {
            Conversation conversation = new Conversation(((ConversationUpdatedSubscription.Data) this.task.result.data()).getOnUpdateConversation());
            DataAccess.deleteConversation(conversation);
            this.task.callback.manager.fetchConversations(false);
            this.task.callback.manager.logEvent(this.task.callback.manager, "subscribeUpdatedMessages", ((ConversationUpdatedSubscription.Data) this.task.result.data()).toString());
            if (TextingManager.listener != null) {
                TextingManager.listener.onUpdatedMessages(conversation);
            }
        }
    }
}
