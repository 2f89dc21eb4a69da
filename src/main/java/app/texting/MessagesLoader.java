package app.texting;

import app.conversations.query.GetMessagesQuery;

import c.b.a.c_2;
import c.b.a.f.i_2;
import c.b.a.h.b_2;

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
    public void f(i_2<GetMessagesQuery.GetMessagesData> a) {
        c.a.w.a.a.c.a.a.a(new MessagesLoadedTask(this, a));
    }

    @Override
    public void b(b_2 e) {
        TextingManager.handleError(e);
        c.a.w.a.a.c.a.a.a(new MessagesFailedTask(this));
    }
}
