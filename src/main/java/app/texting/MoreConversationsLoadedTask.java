package app.texting;

import app.conversations.query.GetConversationsQuery;
import app.data.DataAccess;

import c.a.c0.q;
import c.b.a.f.i_2;

import com.dsi.v2.bll.texting.Conversation;

public class MoreConversationsLoadedTask implements Runnable {
    public final MoreConversationsCallback callback;
    public final i_2 result;

    public MoreConversationsLoadedTask(MoreConversationsCallback moreConversationsCallback, i_2 apiResult) {
        this.callback = moreConversationsCallback;
        this.result = apiResult;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Any missing level in the result leaves this page's list empty, but saving and notifying
        // still happen.
        if (this.result.b() != null && ((GetConversationsQuery.Data) this.result.b()).getListConversations() != null && ((GetConversationsQuery.Data) this.result.b()).getListConversations().getItems() != null) {
            for (GetConversationsQuery.ConversationItem next : ((GetConversationsQuery.Data) this.result.b()).getListConversations().getItems()) {
                // Only items whose getIsVisible() equals 1 are kept, as on the first page.
                if (next.getIsVisible() == 1) {
                    this.callback.conversations.add(new Conversation(next));
                }
            }
            this.callback.manager.logEvent(this.callback.manager, "getMoreConversations", ((GetConversationsQuery.Data) this.result.b()).toString());
        }
        // Passes false, unlike the first page, which passes true.
        DataAccess.saveConversations(this.callback.conversations, false);
        // Keeps chaining one request per page until q.c is true for the token. Each page notifies
        // the listener separately.
        if (this.result.b() != null && ((GetConversationsQuery.Data) this.result.b()).getListConversations() != null
                && !q.c(((GetConversationsQuery.Data) this.result.b()).getListConversations().getNextToken())) {
            this.callback.manager.fetchMoreConversations(((GetConversationsQuery.Data) this.result.b()).getListConversations().getNextToken(), this.callback.notifyListener);
        }
        if (this.callback.notifyListener && TextingManager.listener != null) {
            TextingManager.listener.onConversationsLoaded(this.callback.conversations);
        }
    }
}
