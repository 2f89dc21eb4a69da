/*
 * Handles each page after the first of the conversation list on the UI thread, in the same steps
 * as the first page: keep the visible items, store them, follow a non-blank next token and notify
 * when asked. Pages chain until a response has a blank or missing token, and they are saved with
 * false rather than true.
 */
package app.texting;

import app.conversations.query.GetConversationsQuery;
import app.data.DataAccess;

import com.amazonaws.util.StringUtils;
import com.apollographql.apollo.api.Response;

import com.dsi.v2.bll.texting.Conversation;

public class MoreConversationsLoadedTask implements Runnable {
    public final MoreConversationsCallback callback;
    public final Response result;

    public MoreConversationsLoadedTask(MoreConversationsCallback moreConversationsCallback, Response apiResult) {
        this.callback = moreConversationsCallback;
        this.result = apiResult;
    }

    @Override // java.lang.Runnable
    public void run() {
        // With data, listConversations or items null, no item is added but the empty list is still
        // saved and the listener still called when notify is set.
        if (this.result.data() != null && ((GetConversationsQuery.Data) this.result.data()).getListConversations() != null && ((GetConversationsQuery.Data) this.result.data()).getListConversations().getItems() != null) {
            for (GetConversationsQuery.Item next : ((GetConversationsQuery.Data) this.result.data()).getListConversations().getItems()) {
                if (next.getIsVisible() == 1) {
                    this.callback.conversations.add(new Conversation(next));
                }
            }
            this.callback.manager.logEvent(this.callback.manager, "getMoreConversations", ((GetConversationsQuery.Data) this.result.data()).toString());
        }
        DataAccess.saveConversations(this.callback.conversations, false);
        if (this.result.data() != null && ((GetConversationsQuery.Data) this.result.data()).getListConversations() != null
                && !StringUtils.isBlank(((GetConversationsQuery.Data) this.result.data()).getListConversations().getNextToken())) {
            this.callback.manager.fetchMoreConversations(((GetConversationsQuery.Data) this.result.data()).getListConversations().getNextToken(), this.callback.notifyListener);
        }
        if (this.callback.notifyListener && TextingManager.listener != null) {
            TextingManager.listener.onConversationsLoaded(this.callback.conversations);
        }
    }
}
