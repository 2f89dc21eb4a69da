package app.texting;

import app.conversations.query.GetConversationsQuery;

import c.b.a.c_2;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import java.util.ArrayList;

/**
 * Handles the first page only. Success is processed in a ConversationsLoadedTask. On error,
 * onConversationsError is called whatever notifyListener is.
 */
public class ConversationsCallback extends c_2.a<GetConversationsQuery.Data> {

    public final TextingManager manager;
    public final ArrayList conversations;
    public final boolean notifyListener;

    public ConversationsCallback(TextingManager manager, ArrayList conversations, boolean notifyListener) {
        this.manager = manager;
        this.conversations = conversations;
        this.notifyListener = notifyListener;
    }

    @Override
    public void f(Response<GetConversationsQuery.Data> a) {
        c.a.w.a.a.c.a.a.a(new ConversationsLoadedTask(this, a));
    }


    @Override
    public void b(ApolloException e) {
        TextingManager.handleError(e);
        c.a.w.a.a.c.a.a.a(new Runnable() {
            @Override
            public void run() {
                e.printStackTrace();
                if (TextingManager.listener != null)
                    TextingManager.listener.onConversationsError();
            }
        });
    }
}
