/*
 * Callback for one messages query, started by TextingManager.fetchMessages. It keeps the list to
 * fill, the conversation, the unread flag and the per-call listener, and moves both outcomes onto
 * the UI thread: MessagesLoadedTask on success, MessagesFailedTask after handleError on failure.
 */
package app.texting;

import app.conversations.query.GetMessagesQuery;

import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import com.dsi.v2.bll.texting.Conversation;

import java.util.ArrayList;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;

public class MessagesLoader extends GraphQLCall.Callback<GetMessagesQuery.GetMessagesData> {

    public final TextingManager manager;
    public final ArrayList messages;
    public final Conversation conversation;
    public final boolean unread;
    /**
     * The listener given to fetchMessages, not the static ConversationListener; null is allowed
     * and then no result is reported.
     */
    public final TextingManager.MessagesListener listener;

    public MessagesLoader(TextingManager manager, ArrayList messages, Conversation conversation, boolean unread, TextingManager.MessagesListener listener) {
        this.manager = manager;
        this.messages = messages;
        this.conversation = conversation;
        this.unread = unread;
        this.listener = listener;
    }

    @Override
    public void onResponse(Response<GetMessagesQuery.GetMessagesData> a) {
        ThreadUtils.runOnUiThread(new MessagesLoadedTask(this, a));
    }

    @Override
    public void onFailure(ApolloException e) {
        TextingManager.handleError(e);
        ThreadUtils.runOnUiThread(new MessagesFailedTask(this));
    }
}
