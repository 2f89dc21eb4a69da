/*
 * Applies a loaded message page on the UI thread: every returned item becomes a TextMessage tied
 * to the loader's conversation, the list is set on the conversation and stored, the conversation
 * list is fetched again without notifying, and the loader's listener gets a bundle of the
 * conversation with the unread flag.
 */
package app.texting;

import app.conversations.query.GetMessagesQuery;
import app.data.DataAccess;

import com.apollographql.apollo.api.Response;

import com.dsi.v2.bll.texting.TextConversationBundle;
import com.dsi.v2.bll.texting.TextMessage;

public class MessagesLoadedTask implements Runnable {
    public final MessagesLoader loader;
    public final Response result;

    public MessagesLoadedTask(MessagesLoader messagesLoader, Response apiResult) {
        this.loader = messagesLoader;
        this.result = apiResult;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.result.data() != null && ((GetMessagesQuery.GetMessagesData) this.result.data()).getListMessages() != null && ((GetMessagesQuery.GetMessagesData) this.result.data()).getListMessages().getItems() != null) {
            for (GetMessagesQuery.GetMessagesItem item : ((GetMessagesQuery.GetMessagesData) this.result.data()).getListMessages().getItems()) {
                this.loader.messages.add(new TextMessage(item, this.loader.conversation));
            }
            this.loader.manager.logEvent(this.loader.manager, "getMessages", ((GetMessagesQuery.GetMessagesData) this.result.data()).toString());
        }
        // Runs even when the response held no items, so the conversation then gets the loader's
        // list as it came in, which fetchMessages creates empty.
        this.loader.conversation.setMessages(this.loader.messages);
        DataAccess.saveTextMessages(this.loader.messages);
        this.loader.manager.fetchConversations(false);
        TextConversationBundle textConversationBundle = new TextConversationBundle(this.loader.conversation, this.loader.unread);
        if (this.loader.listener != null) {
            this.loader.listener.onMessagesLoaded(textConversationBundle);
        }
    }
}
