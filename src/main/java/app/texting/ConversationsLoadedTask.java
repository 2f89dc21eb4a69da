/*
 * Turns the first page of the conversations query into Conversation objects on the UI thread,
 * stores them, starts the next page and tells the listener. Only items whose isVisible is 1 are
 * kept. A non-blank next token starts fetchMoreConversations, whose pages go through
 * MoreConversationsLoadedTask with the same notify flag.
 */
package app.texting;

import app.conversations.query.GetConversationsQuery;
import app.data.DataAccess;

import com.amazonaws.util.StringUtils;
import com.apollographql.apollo.api.Response;

import com.dsi.v2.bll.texting.Conversation;

public class ConversationsLoadedTask implements Runnable {
    public final ConversationsCallback callback;
    public final Response result;

    public ConversationsLoadedTask(ConversationsCallback conversationsCallback, Response apiResult) {
        this.callback = conversationsCallback;
        this.result = apiResult;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Each level of the response can be null; with any of them missing, nothing is added and
        // an empty list is still saved. For items with isVisible 1, 0, 1, two conversations are
        // added.
        if (this.result.data() != null && ((GetConversationsQuery.Data) this.result.data()).getListConversations() != null && ((GetConversationsQuery.Data) this.result.data()).getListConversations().getItems() != null) {
            for (GetConversationsQuery.Item next : ((GetConversationsQuery.Data) this.result.data()).getListConversations().getItems()) {
                if (next.getIsVisible() == 1) {
                    this.callback.conversations.add(new Conversation(next));
                }
            }
            this.callback.manager.logEvent(this.callback.manager, "getConversations", ((GetConversationsQuery.Data) this.result.data()).toString());
        }
        // This first page saves with true; later pages save with false.
        DataAccess.saveConversations(this.callback.conversations, true);
        if (this.result.data() != null && ((GetConversationsQuery.Data) this.result.data()).getListConversations() != null
                && !StringUtils.isBlank(((GetConversationsQuery.Data) this.result.data()).getListConversations().getNextToken())) {
            this.callback.manager.fetchMoreConversations(((GetConversationsQuery.Data) this.result.data()).getListConversations().getNextToken(), this.callback.notifyListener);
        }
        if (this.callback.notifyListener && TextingManager.listener != null) {
            TextingManager.listener.onConversationsLoaded(this.callback.conversations);
        }
    }
}
