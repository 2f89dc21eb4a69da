/*
 * Receives a later page of the conversation list query, started by fetchMoreConversations with a
 * cursor, and moves it to the UI thread. Success runs MoreConversationsLoadedTask, which may fetch
 * the next page again; failure is printed and reported as onConversationsError on the static
 * listener.
 */
package app.texting;

import app.conversations.query.GetConversationsQuery;

import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import java.util.ArrayList;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;

public class MoreConversationsCallback extends GraphQLCall.Callback<GetConversationsQuery.Data> {

    public final TextingManager manager;
    public final ArrayList conversations;
    public final boolean notifyListener;

    /**
     * notifyListener is passed on unchanged to every further page, so the first call's choice
     * holds for the whole chain.
     */
    public MoreConversationsCallback(TextingManager manager, ArrayList conversations, boolean notifyListener) {
        this.manager = manager;
        this.conversations = conversations;
        this.notifyListener = notifyListener;
    }

    @Override
    public void onResponse(Response<GetConversationsQuery.Data> a) {
        ThreadUtils.runOnUiThread(new MoreConversationsLoadedTask(this, a));
    }

    @Override
    public void onFailure(ApolloException e) {
        TextingManager.handleError(e);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                e.printStackTrace();
                if (TextingManager.listener != null)
                    TextingManager.listener.onConversationsError();
            }
        });
    }
}
