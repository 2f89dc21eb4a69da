package app.texting;

import app.conversations.query.GetMessagesQuery;

import c.b.a.c_2;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import com.dsi.v2.bll.texting.Conversation;

import java.util.ArrayList;

/**
 * The given list is filled by MessagesLoadedTask. The listener may be null. Errors go through
 * handleError and then MessagesFailedTask.
 */
public class MessagesLoader extends c_2.a<GetMessagesQuery.GetMessagesData> {

    public final TextingManager manager;
    public final ArrayList messages;
    public final Conversation conversation;
    public final boolean unread;
    public final TextingManager.MessagesListener listener;

    public MessagesLoader(TextingManager manager, ArrayList messages, Conversation conversation, boolean unread, TextingManager.MessagesListener listener) {
        this.manager = manager;
        this.messages = messages;
        this.conversation = conversation;
        this.unread = unread;
        this.listener = listener;
    }

    @Override
    public void f(Response<GetMessagesQuery.GetMessagesData> a) {
        c.a.w.a.a.c.a.a.a(new MessagesLoadedTask(this, a));
    }

    @Override
    public void b(ApolloException e) {
        TextingManager.handleError(e);
        c.a.w.a.a.c.a.a.a(new MessagesFailedTask(this));
    }
}
