/*
 * Coordinates the texting data over the shared AppSync client: paged fetches of conversations,
 * fetches of one conversation's messages, the update mutation and three live subscriptions.
 * Results arrive on callback objects and reach the UI thread through ThreadUtils.runOnUiThread
 * before they touch the static listener, local storage or another request. syncSettings comes
 * first in a session: it stores the sync URL, rebuilds the client and starts the customer-wide
 * subscriptions, while openConversation switches the per-conversation message subscription.
 * Subscriptions and the update mutation do nothing while AppState.ticketFlag() is 0.
 */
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
import app.util.AppApplication;
import app.util.AppPreferences;
import app.util.AppState;

import com.amazonaws.util.StringUtils;
import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall;
import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

import com.dsi.v2.bll.texting.Conversation;
import com.dsi.v2.bll.texting.TextConversationBundle;
import com.dsi.v2.bll.texting.TextMessage;

import java.util.ArrayList;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers;

@SuppressWarnings("SpellCheckingInspection")
public class TextingManager {

    /**
     * getInstance creates it on the first call and returns the same object after that.
     */
    public static TextingManager instance;

    public static TextingManager getInstance() {
        if (instance == null)
            instance = new TextingManager();
        return instance;
    }

    /**
     * Shared by every instance and by the callback and task classes, which read it when results
     * arrive; null means results are still stored but nobody is told. setListener fills it and
     * cancelAll clears it.
     */
    public static ConversationListener listener;

    /**
     * Each subscription field pairs with its callback; the call fields are what cancelAll,
     * subscribeAll and cancelNewMessagesSubscription cancel.
     */
    public AppSyncSubscriptionCall.Callback<MessageAddedSubscription.Data> newMessageCallback;
    public AppSyncSubscriptionCall<MessageAddedSubscription.Data> newMessagesSubscription;

    public AppSyncSubscriptionCall.Callback<ConversationUpdatedSubscription.Data> updatedMessagesCallback;
    public AppSyncSubscriptionCall<ConversationUpdatedSubscription.Data> updatedMessagesSubscription;

    public AppSyncSubscriptionCall.Callback<OnCreateConversationSubscription.Data> newConversationsCallback;
    public AppSyncSubscriptionCall<OnCreateConversationSubscription.Data> newConversationsSubscription;

    /**
     * Holds the loader of the latest fetchMessages call; each call replaces it.
     */
    public GraphQLCall.Callback<GetMessagesQuery.GetMessagesData> getMessagesCallback;

    /**
     * The callback and task classes in this package call these methods from runnables posted with
     * runOnUiThread.
     */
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
     * Only prints the stack trace, from a runnable posted to the UI thread; every onFailure in the
     * package goes through handleError to here.
     */
    public static void reportError(final ApolloException e) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                e.printStackTrace();
            }
        });
    }

    public static void handleError(ApolloException e) {
        reportError(e);
    }

    public static void logEvent(TextingManager manager, String name, String value) {
        manager.recordEvent(name, value);
    }

    /**
     * Starts from the first page with a null cursor and always goes to the network. A new list is
     * made per call, so two overlapping calls fill separate lists; notify false updates storage
     * only, which is how the message and subscription handlers use it.
     */
    public void fetchConversations(boolean notify) {
        GetConversationsQuery query = new GetConversationsQuery(null);
        ArrayList<Conversation> conversations = new ArrayList<>();
        ConversationsCallback callback = new ConversationsCallback(this, conversations, notify);
        AmplifyHelper.getClient().query(query).responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY).enqueue(callback);
    }

    /**
     * The query is keyed by the conversation's client email address. The listener parameter goes
     * to MessagesLoader and shadows the static field; unread is only carried through to the
     * TextConversationBundle.
     */
    public void fetchMessages(Conversation conversation, boolean unread, MessagesListener listener) {
        GetMessagesQuery query = new GetMessagesQuery(conversation.getClientEmailAddress());
        ArrayList<TextMessage> messages = new ArrayList<>();
        getMessagesCallback = new MessagesLoader(this, messages, conversation, unread, listener);
        AmplifyHelper.getClient().query(query).responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY).enqueue(getMessagesCallback);
    }

    /**
     * No request is made when StringUtils.isBlank(cursor) is true. Each page gets its own list, so
     * onConversationsLoaded receives only that page's visible items.
     */
    public void fetchMoreConversations(String cursor, boolean notify) {
        if (StringUtils.isBlank(cursor)) {
            return;
        }
        GetConversationsQuery query = new GetConversationsQuery(cursor);
        ArrayList<Conversation> conversations = new ArrayList<>();
        MoreConversationsCallback callback = new MoreConversationsCallback(this, conversations, notify);
        AmplifyHelper.getClient().query(query).responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY).enqueue(callback);
    }

    /**
     * On success, the returned sync URL is stored, the client built anew on it and the
     * conversation subscriptions started on it before the listener runs.
     */
    public void syncSettings() {
        GetMessagingSyncServiceUrlQuery query = new GetMessagingSyncServiceUrlQuery();

        GraphQLCall.Callback<GetMessagingSyncServiceUrlQuery.GetMessagingSyncServiceUrlData> callback = new GraphQLCall.Callback<GetMessagingSyncServiceUrlQuery.GetMessagingSyncServiceUrlData>() {
            @Override
            public void onFailure(ApolloException e) {
                // A failed sync leaves the URL and client as they were and reports onSyncFailed2.
                handleError(e);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onSyncFailed2();
                    }
                });
            }

            @Override
            public void onResponse(Response<GetMessagingSyncServiceUrlQuery.GetMessagingSyncServiceUrlData> aData) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: initialize takes the URL from AppPreferences, not from
                        // this response.
                        AppPreferences.setAppSyncUrl(aData.data().getMessagingSyncServiceUrl());
                        AmplifyHelper.initialize(AppApplication.getInstance());
                        // Threads read, changed or started elsewhere reach the device (and the
                        // badge) as they happen, whatever screen shows.
                        subscribeAll();
                        if (listener != null)
                            listener.onSettingsSynced();
                    }
                });
            }
        };

        // Runs on the client as it stands before the sync, so initialize must already have run
        // once.
        AmplifyHelper.getClient().query(query).responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY).enqueue(callback);

    }

    /**
     * The context must implement ConversationListener or the cast throws ClassCastException; the
     * static field then serves every instance until cancelAll or another call replaces it.
     */
    public void setListener(Context context) {
        listener = (ConversationListener) context;
    }

    /**
     * Each cancel has its own try, so a throw from one still lets the others run. Clearing the
     * listener first means results still in flight are handled and stored but no longer reported.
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

    /**
     * Prints any exception from subscribeNewMessages, so a failure to subscribe does not reach the
     * caller.
     */
    public void subscribeNewMessagesSafely(Conversation conversation) {
        try {
            subscribeNewMessages(conversation);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * If subscribeUpdatedMessages throws, subscribeNewConversations does not run. Those started
     * before (a renewed sign-in syncs the settings again, on a new client) are cancelled first.
     */
    public void subscribeAll() {
        // The new-message subscription is left alone here; it belongs to the open conversation and
        // is switched by openConversation.
        try {
            if (null != updatedMessagesSubscription)
                updatedMessagesSubscription.cancel();
            if (null != newConversationsSubscription)
                newConversationsSubscription.cancel();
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
     * The conversation screen shows this conversation: new messages of the one shown before stop
     * coming, and those of this one start.
     */
    public void openConversation(Conversation conversation) {
        // Cancel runs first because newMessagesSubscription holds only one call; subscribing first
        // would drop the reference to the old one, which could then not be cancelled.
        cancelNewMessagesSubscription();
        subscribeNewMessagesSafely(conversation);
    }

    public void subscribeNewMessages(final Conversation conversation) {
        // A ticketFlag() of 0 skips the subscription and leaves newMessagesSubscription as it was.
        if (AppState.ticketFlag() == 0) {
            return;
        }

        newMessageCallback = new AppSyncSubscriptionCall.Callback<MessageAddedSubscription.Data>() {
            @Override
            public void onFailure(ApolloException e) {
                handleError(e);
            }

            @Override
            public void onCompleted() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(Response<MessageAddedSubscription.Data> aData) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null data responses are dropped. Otherwise the message is tied to the
                        // conversation captured at subscribe time, the conversation list is
                        // fetched again without notifying, and the listener gets the message.
                        if (null == aData.data())
                            return;
                        TextMessage item = new TextMessage(aData.data().getOnCreateMessage(), conversation);
                        fetchConversations(false);
                        if (null != listener)
                            listener.onNewMessage(item);
                    }
                });
            }
        };
        new MessageAddedSubscription(conversation.getClientEmailAddress(), AppState.ticketFlag());

        // The subscription is keyed by ticketFlag() as customer id and by the conversation's
        // client email address as conversation id, the same address fetchMessages queries with.
        MessageAddedSubscription.Builder builder = MessageAddedSubscription.builder();
        builder.setCustomerId(AppState.ticketFlag());
        builder.setConversationId(conversation.getClientEmailAddress());

        // Stored so cancelNewMessagesSubscription and cancelAll can stop it later.
        newMessagesSubscription = AmplifyHelper.getClient().subscribe(builder.build());
        newMessagesSubscription.execute(newMessageCallback);
    }

    public void subscribeNewConversations() {
        if (AppState.ticketFlag() == 0) {
            return;
        }
        newConversationsCallback = new AppSyncSubscriptionCall.Callback<OnCreateConversationSubscription.Data>() {
            @Override
            public void onFailure(ApolloException e) {
                handleError(e);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onResponse(Response<OnCreateConversationSubscription.Data> aData) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The stored copy of the new conversation is deleted and the list fetched
                        // again without notifying; the listener then gets the item built from the
                        // event.
                        if (null != aData.data()) {
                            Conversation item = new Conversation(aData.data().getOnCreateConversation());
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
        // Only the customer id keys this subscription, so it is not tied to one conversation.
        builder.customerId(AppState.ticketFlag());


        newConversationsSubscription = AmplifyHelper.getClient().subscribe(builder.build());
        newConversationsSubscription.execute(newConversationsCallback);
    }

    public void subscribeUpdatedMessages() {
        if (AppState.ticketFlag() == 0) {
            return;
        }

        // Events go through UpdatedMessagesCallback, UpdatedMessageTask and
        // UpdatedConversationTask rather than an inline class.
        updatedMessagesCallback = new UpdatedMessagesCallback(this);
        new ConversationUpdatedSubscription(AppState.ticketFlag());

        ConversationUpdatedSubscription.Builder builder = ConversationUpdatedSubscription.builder();
        builder.setCustomerId(AppState.ticketFlag());

        updatedMessagesSubscription = AmplifyHelper.getClient().subscribe(builder.build());
        updatedMessagesSubscription.execute(updatedMessagesCallback);
    }

    /**
     * Writes the local state of a conversation to the server; nothing is sent while ticketFlag()
     * is 0. On a response with data, the server's version reaches the listener through
     * notifyConversationChanged; a failure is handled and reported as onConversationSynced with
     * the conversation as sent.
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

        GraphQLCall.Callback<UpdateConversationMutation.Data> callback = new GraphQLCall.Callback<UpdateConversationMutation.Data>() {
            @Override
            public void onFailure(ApolloException e) {
                handleError(e);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onConversationSynced(conversation);
                    }
                });
            }

            @Override
            public void onResponse(Response<UpdateConversationMutation.Data> aData) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The messages are copied over from the conversation that was sent, so the
                        // listener gets the server's fields with the local message list.
                        if (aData != null && aData.data() != null) {
                            Conversation newConversation = new Conversation(aData.data().getUpdateConversation());
                            newConversation.setMessages(conversation.getMessages());

                            notifyConversationChanged(newConversation);

                            recordEvent("updateConversation", aData.data().toString());
                        }
                    }
                });
            }
        };

        AmplifyHelper.getClient().mutate(mutation).enqueue(callback);
    }

    public final void recordEvent(String name, String value) {
    }

}
