package app.texting;

import android.content.Context;

import app.conversations.query.ConversationUpdatedSubscription;
import app.conversations.query.GetConversationsQuery;
import app.conversations.query.GetMessagesQuery;
import app.conversations.query.GetMessagingSyncServiceUrlQuery;
import app.conversations.query.MessageAddedSubscription;
import app.conversations.query.OnCreateConversationSubscription;
import app.conversations.query.UpdateConversationMutation;
import app.data.DataAccess;
import app.util.AppPreferences;
import app.util.AppState;

import c.a.c0.q;
import c.a.x.a.p;
import c.b.a.c_2;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import com.dsi.v2.bll.texting.Conversation;
import com.dsi.v2.bll.texting.TextConversationBundle;
import com.dsi.v2.bll.texting.TextMessage;

import java.util.ArrayList;

@SuppressWarnings("SpellCheckingInspection")
public class TextingManager {

    /**
     * Created on the first getInstance call and then reused.
     */
    public static TextingManager instance;

    public static TextingManager getInstance() {
        if (instance == null)
            instance = new TextingManager();
        return instance;
    }

    /**
     * Static, so it is shared across instances and read directly by the callback and task classes;
     * cancelAll clears it.
     */
    public static ConversationListener listener;

    public p.a<MessageAddedSubscription.Data> newMessageCallback;
    public p<MessageAddedSubscription.Data> newMessagesSubscription;

    public p.a<ConversationUpdatedSubscription.Data> updatedMessagesCallback;
    public p<ConversationUpdatedSubscription.Data> updatedMessagesSubscription;

    public p.a<OnCreateConversationSubscription.Data> newConversationsCallback;
    public p<OnCreateConversationSubscription.Data> newConversationsSubscription;

    /**
     * Holds only the latest messages loader; each fetchMessages call replaces it.
     */
    public c_2.a<GetMessagesQuery.GetMessagesData> getMessagesCallback;

    public interface ConversationListener {
        void onConversationChanged(Conversation conversation);

        void onConversationsLoaded(ArrayList<Conversation> conversations);

        void onConversationsError();

        void onSyncFailed2();

        void onSettingsSynced();

        void onNewMessage(TextMessage message);

        void onNewConversation(Conversation message);

        void onUpdatedMessages(Conversation message);

        void onConversationSynced(Conversation conversation);
    }

    public interface MessagesListener {
        void onMessagesLoaded(TextConversationBundle bundle);

        void onMessagesFailed();
    }

    public void notifyConversationChanged(Conversation conversation) {
        if (null != listener)
            listener.onConversationChanged(conversation);
    }

    /**
     * The stack trace is printed inside a Runnable handed to c.a.w.a.a.c.a.a.a, not on the calling
     * thread's path.
     */
    public static void reportError(final ApolloException e) {
        c.a.w.a.a.c.a.a.a(new Runnable() {
            @Override
            public void run() {
                e.printStackTrace();
            }
        });
    }

    public static void handleError(ApolloException e) {
        reportError(e);
    }

    /**
     * Static route the task classes use to reach recordEvent on a given manager.
     */
    public static void logEvent(TextingManager manager, String name, String value) {
        manager.recordEvent(name, value);
    }

    /**
     * Starts with a null cursor, so the first page is requested. The loaded task then chains
     * fetchMoreConversations while a next token comes back. notify decides whether
     * onConversationsLoaded is called.
     */
    public void fetchConversations(boolean notify) {
        GetConversationsQuery query = new GetConversationsQuery(null);
        ArrayList<Conversation> conversations = new ArrayList<>();
        ConversationsCallback callback = new ConversationsCallback(this, conversations, notify);
        AmplifyHelper.getClient().f(query).e(c.a.x.a.i0.a.b).b(callback);
    }

    /**
     * Messages are queried by the conversation's client email address. The loader fills the
     * conversation through setMessages before the listener is called.
     */
    public void fetchMessages(Conversation conversation, boolean unread, MessagesListener listener) {
        GetMessagesQuery query = new GetMessagesQuery(conversation.getClientEmailAddress());
        ArrayList<TextMessage> messages = new ArrayList<>();
        getMessagesCallback = new MessagesLoader(this, messages, conversation, unread, listener);
        AmplifyHelper.getClient().f(query).e(c.a.x.a.i0.a.b).b(getMessagesCallback);
    }

    /**
     * No request is made when q.c(cursor) is true. Each page gets its own list, so
     * onConversationsLoaded receives only that page's visible items.
     */
    public void fetchMoreConversations(String cursor, boolean notify) {
        if (q.c(cursor)) {
            return;
        }
        GetConversationsQuery query = new GetConversationsQuery(cursor);
        ArrayList<Conversation> conversations = new ArrayList<>();
        MoreConversationsCallback callback = new MoreConversationsCallback(this, conversations, notify);
        AmplifyHelper.getClient().f(query).e(c.a.x.a.i0.a.b).b(callback);
    }

    /**
     * On success, the returned sync URL is stored before the listener runs. AmplifyHelper reads
     * the stored URL only in initialize and buildConfig, so the client picks it up on the next
     * initialize.
     */
    public void syncSettings() {
        GetMessagingSyncServiceUrlQuery query = new GetMessagingSyncServiceUrlQuery();

        c_2.a<GetMessagingSyncServiceUrlQuery.GetMessagingSyncServiceUrlData> callback = new c_2.a<GetMessagingSyncServiceUrlQuery.GetMessagingSyncServiceUrlData>() {
            @Override
            public void b(ApolloException e) {
                handleError(e);
                c.a.w.a.a.c.a.a.a(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onSettingsSynced();
                    }
                });
            }

            @Override
            public void f(Response<GetMessagingSyncServiceUrlQuery.GetMessagingSyncServiceUrlData> aData) {
                c.a.w.a.a.c.a.a.a(new Runnable() {
                    @Override
                    public void run() {
                        AppPreferences.setAppSyncUrl(aData.data().getMessagingSyncServiceUrl());
                        if (listener != null)
                            listener.onSyncFailed2();
                    }
                });
            }
        };

        AmplifyHelper.getClient().f(query).e(c.a.x.a.i0.a.b).b(callback);

    }

    /**
     * The context must implement ConversationListener, or the cast throws ClassCastException. The
     * field is static, so the last caller replaces any earlier listener.
     */
    public void setListener(Context context) {
        listener = (ConversationListener) context;
    }

    /**
     * The listener is cleared first, so queued callbacks that check it skip the call. Each cancel
     * is wrapped on its own so that one failure does not stop the others. The fields keep their
     * cancelled subscriptions.
     */
    public void cancelAll() {
        listener = null;

        try {
            if (null != updatedMessagesSubscription)
                updatedMessagesSubscription.cancel();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            if (null != newMessagesSubscription)
                newMessagesSubscription.cancel();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            if (null != newConversationsSubscription)
                newConversationsSubscription.cancel();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void subscribeNewMessagesSafely(Conversation conversation) {
        try {
            subscribeNewMessages(conversation);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * If subscribeUpdatedMessages throws, subscribeNewConversations does not run.
     */
    public void subscribeAll() {
        try {
            subscribeUpdatedMessages();
            subscribeNewConversations();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void cancelNewMessagesSubscription() {
        try {
            if (null != newMessagesSubscription)
                newMessagesSubscription.cancel();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Does nothing when AppState.ticketFlag() is 0. The field is overwritten without cancelling
     * the earlier subscription, so call cancelNewMessagesSubscription before switching
     * conversations.
     */
    public void subscribeNewMessages(final Conversation conversation) {
        if (AppState.ticketFlag() == 0) {
            return;
        }

        newMessageCallback = new p.a<MessageAddedSubscription.Data>() {
            @Override
            public void a(ApolloException e) {
                handleError(e);
            }

            @Override
            public void b() {
                c.a.w.a.a.c.a.a.a(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void c(Response<MessageAddedSubscription.Data> aData) {
                c.a.w.a.a.c.a.a.a(new Runnable() {
                    @Override
                    public void run() {
                        TextMessage item = new TextMessage(aData.data().getOnCreateMessage(), conversation);
                        // Each new message triggers a full conversation refetch with no listener
                        // notification, and then onNewMessage.
                        fetchConversations(false);
                        if (null != listener)
                            listener.onNewMessage(item);
                    }
                });
            }
        };
        new MessageAddedSubscription(conversation.getClientEmailAddress(), AppState.ticketFlag());

        MessageAddedSubscription.Builder builder = MessageAddedSubscription.builder();
        builder.setCustomerId(AppState.ticketFlag());
        builder.setConversationId(conversation.getClientEmailAddress());

        // The subscription is created first and the callback is attached afterwards.
        newMessagesSubscription = AmplifyHelper.getClient().g(builder.build());
        newMessagesSubscription.c(newMessageCallback);
    }

    public void subscribeNewConversations() {
        if (AppState.ticketFlag() == 0) {
            return;
        }
        newConversationsCallback = new p.a<OnCreateConversationSubscription.Data>() {
            @Override
            public void a(ApolloException e) {
                handleError(e);
            }

            @Override
            public void b() {
            }

            @Override
            public void c(Response<OnCreateConversationSubscription.Data> aData) {
                c.a.w.a.a.c.a.a.a(new Runnable() {
                    @Override
                    public void run() {
                        // Events with no data are dropped.
                        if (null != aData.data()) {
                            Conversation item = new Conversation(aData.data().getOnCreateConversation());
                            // The local record is deleted and the list is then refetched, so
                            // storage is rebuilt from the server copy.
                            DataAccess.deleteConversation(item);
                            fetchConversations(false);
                            recordEvent("subscribeNewConversations", aData.data().toString());
                            if (null != listener)
                                listener.onNewConversation(item);
                        }
                    }
                });
            }
        };
        new OnCreateConversationSubscription(AppState.ticketFlag());

        OnCreateConversationSubscription.Builder builder = OnCreateConversationSubscription.builder();
        builder.customerId(AppState.ticketFlag());


        newConversationsSubscription = AmplifyHelper.getClient().g(builder.build());
        newConversationsSubscription.c(newConversationsCallback);
    }

    public void subscribeUpdatedMessages() {
        if (AppState.ticketFlag() == 0) {
            return;
        }

        updatedMessagesCallback = new UpdatedMessagesCallback(this);
        new ConversationUpdatedSubscription(AppState.ticketFlag());

        ConversationUpdatedSubscription.Builder builder = ConversationUpdatedSubscription.builder();
        builder.setCustomerId(AppState.ticketFlag());

        updatedMessagesSubscription = AmplifyHelper.getClient().g(builder.build());
        updatedMessagesSubscription.c(updatedMessagesCallback);
    }

    /**
     * Skipped when AppState.ticketFlag() is 0. Every field of the conversation is sent along with
     * that customer id. On error, onConversationSynced gets the original object; on success,
     * onConversationChanged gets the copy built from the result.
     */
    public void updateConversation(final Conversation conversation) {
        if (AppState.ticketFlag() == 0) {
            return;
        }

        UpdateConversationMutation mutation = new UpdateConversationMutation(
                conversation.getClientEmailAddress(),
                conversation.getLastMessage(),
                conversation.getPhone(),
                conversation.getKind(),
                conversation.getMessageCount(),
                conversation.getType(),
                AppState.ticketFlag(),
                conversation.getState(),
                conversation.getId(),
                conversation.getTimestamp(),
                conversation.getFlags()
        );

        c_2.a<UpdateConversationMutation.Data> callback = new c_2.a<UpdateConversationMutation.Data>() {
            @Override
            public void b(ApolloException e) {
                handleError(e);
                c.a.w.a.a.c.a.a.a(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onConversationSynced(conversation);
                    }
                });
            }

            @Override
            public void f(Response<UpdateConversationMutation.Data> aData) {
                c.a.w.a.a.c.a.a.a(new Runnable() {
                    @Override
                    public void run() {
                        if (aData != null && aData.data() != null) {
                            Conversation newConversation = new Conversation(aData.data().getUpdateConversation());
                            // The new object is built only from the mutation result, so the
                            // messages are carried over from the original.
                            newConversation.setMessages(conversation.getMessages());

                            notifyConversationChanged(newConversation);

                            recordEvent("updateConversation", aData.data().toString());
                        }
                    }
                });
            }
        };

        AmplifyHelper.getClient().d(mutation).b(callback);
    }

    public final void recordEvent(String name, String value) {
    }

}
