// Stand-in for the live-agent SDK's chat session client (com.sdk.android.service.core.liveagent):
// the SDK can't be had here. It runs one chat session with the chat server (pod) through the
// project's requests: asks for a session (NewSessionRequest), starts the chat for the visitor and
// button (ChasitorInit), polls the session's messages and hands them to its listeners, sends the
// visitor's messages, typing and sneak peeks, reconnects when a poll fails (ReconnectRequest, new
// affinity token to the AffinityInterceptor), and ends the chat (ChatEnd, then the session is
// deleted). Requests other than the poll are retried (RequestAttempt) up to three attempts. The
// session phases (SessionPhase) and chat states (ChatState) are reported as they change; a phase
// or state that stays longer than its timeout fails the session. A listener added late is handed
// the messages received so far.
package com.sdk.android.service.core.liveagent;

import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.sdk.android.messaging.core.ChatConfiguration;
import com.sdk.android.service.core.liveagent.response.ReconnectResponse;
import com.sdk.android.service.core.liveagent.response.StringResponse;
import com.sdk.android.service.core.liveagent.response.message.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import affinity.AffinityInterceptor;
import app.cache.promise.Promise;
import chat.error.ChatSessionMissingException;
import client.HttpClient;
import json.GsonFactory;
import okhttp3.Interceptor;
import rendavan.chat.request.RequestFactory;
import rendavan.chat.state.ChatState;
import request.LiveAgentRequest;
import request.ClientFactory;
import request.DefaultClientFactory;
import retry.AttemptFactory;
import retry.RequestAttempt;
import state.SessionPhase;
import state.SessionStage;

public class LiveAgentClient {
    private static final int MAX_ATTEMPTS = 3;
    private static final long POLL_INTERVAL_MS = 300;

    private static volatile LiveAgentClient active;

    private final ChatConfiguration chatConfiguration;
    private final Session session = new Session();
    private final AffinityInterceptor affinity = new AffinityInterceptor();
    private final RequestFactory requestFactory = new RequestFactory();
    private final ClientFactory clientFactory = new DefaultClientFactory();
    private final HttpClient http;
    private final AttemptFactory attempts = new RetryingAttemptFactory();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "live-agent-session");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<Message> history = new CopyOnWriteArrayList<>();
    private final Object messageLock = new Object();
    private final AtomicLong messagesReceived = new AtomicLong();
    private volatile SessionPhase phase = SessionPhase.Initializing;
    @Nullable
    private volatile ChatState chatState;
    private volatile boolean visitorTyping;

    /** The chat session the chat screen shows, or null. */
    @Nullable
    public static LiveAgentClient getActive() {
        return active;
    }

    public static void setActive(@Nullable LiveAgentClient client) {
        active = client;
    }

    public LiveAgentClient(ChatConfiguration chatConfiguration) {
        this(chatConfiguration, null);
    }

    /** With a server, requests go to it instead of the default chat server. */
    public LiveAgentClient(ChatConfiguration chatConfiguration, @Nullable Interceptor server) {
        this.chatConfiguration = chatConfiguration;
        callbacks.add(affinity);
        GsonBuilder gson = new GsonBuilder();
        GsonFactory.buildGson(gson, session, true);
        HttpClient.HttpClientBuilder builder = new HttpClient.HttpClientBuilder()
                .addConverter(gson)
                .setBaseUrl(chatConfiguration.getPod())
                .addInterceptor(affinity);
        if (server != null) {
            builder.setServer(server);
        }
        http = builder.build();
    }

    /** Adds the listener and hands it the session's messages so far. */
    public void addListener(Listener listener) {
        synchronized (messageLock) {
            listeners.add(listener);
            for (Message message : history) {
                listener.onMessage(message);
            }
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
        if (session.getConfig() != null) {
            callback.setSession(session.getConfig());
        }
    }

    public Session getSession() {
        return session;
    }

    public SessionPhase getPhase() {
        return phase;
    }

    @Nullable
    public ChatState getChatState() {
        return chatState;
    }

    public ChatConfiguration getChatConfiguration() {
        return chatConfiguration;
    }

    /** Asks the pod for a session and starts the chat in it. */
    public void start() {
        setChatState(ChatState.ServerSwitchChecked);
        setPhase(SessionPhase.Connecting);
        attempts.create(clientFactory.createNewSessionRequest(), SessionInfo.class)
                .addSuccessListener((promise, info) -> onSessionInfo(info))
                .addFailureListener((promise, error) -> fail(error));
    }

    private void onSessionInfo(SessionInfo info) {
        Config config = new Config(info.id, info.key, info.affinityToken, info.clientPollTimeout);
        session.setConfig(config);
        for (Callback callback : callbacks) {
            callback.setSession(config);
        }
        setChatState(ChatState.SessionInitialized);
        setPhase(SessionPhase.LongPolling);
        attempts.create(requestFactory.createSessionRequest(chatConfiguration, config), StringResponse.class)
                .addSuccessListener((promise, answer) -> {
                    setChatState(ChatState.SessionCreated);
                    if (chatState == ChatState.SessionCreated) {
                        setChatState(ChatState.EnteredChatQueue);
                    }
                    schedulePoll(0);
                })
                .addFailureListener((promise, error) -> fail(error));
    }

    private void schedulePoll(long delayMs) {
        if (phase != SessionPhase.LongPolling || scheduler.isShutdown()) {
            return;
        }
        scheduler.schedule(this::poll, delayMs, TimeUnit.MILLISECONDS);
    }

    private void poll() {
        Config config = session.getConfig();
        if (phase != SessionPhase.LongPolling || config == null) {
            return;
        }
        http.call(clientFactory.createSession(config), MessagesAnswer.class)
                .addSuccessListener((promise, answer) -> {
                    if (answer.messages != null) {
                        for (Message message : answer.messages) {
                            onMessage(message);
                        }
                    }
                    schedulePoll(POLL_INTERVAL_MS);
                })
                .addFailureListener((promise, error) -> reconnect());
    }

    private void onMessage(Message message) {
        messagesReceived.incrementAndGet();
        synchronized (messageLock) {
            history.add(message);
            for (Listener listener : listeners) {
                listener.onMessage(message);
            }
        }
        switch (message.getType()) {
            case "ChatEstablished":
                setChatState(ChatState.AgentJoined);
                break;
            case "ChatRequestFail":
            case "ChatEnded":
                // The server ended the chat: nothing more to poll; the session is deleted.
                setChatState(ChatState.ChatEnding);
                deleteSession();
                break;
            default:
                break;
        }
    }

    /** A poll failed: asks the pod to resume the session from the messages already received. */
    private void reconnect() {
        Config config = session.getConfig();
        if (phase != SessionPhase.LongPolling || config == null) {
            return;
        }
        attempts.create(clientFactory.createReconnectRequest(config, messagesReceived.get()), ReconnectResponse.class)
                .addSuccessListener((promise, answer) -> {
                    String token = answer.getAffinityToken();
                    if (token != null && !token.equals(config.getAffinityToken())) {
                        Config renewed = new Config(config.getSessionId(), config.getSessionKey(), token, config.getClientPollTimeoutSeconds());
                        session.setConfig(renewed);
                        for (Callback callback : callbacks) {
                            callback.setSession(renewed);
                        }
                    }
                    if (answer.isResetSequence()) {
                        messagesReceived.set(0);
                    }
                    schedulePoll(0);
                })
                .addFailureListener((promise, error) -> fail(error));
    }

    private Config requireConfig() {
        Config config = session.getConfig();
        if (config == null || phase != SessionPhase.LongPolling) {
            throw new ChatSessionMissingException();
        }
        return config;
    }

    /** Sends the visitor's message; throws ChatSessionMissingException without a session. */
    public Promise<StringResponse> sendMessage(String text) {
        return attempts.create(requestFactory.createMessageRequest(text, requireConfig()), StringResponse.class);
    }

    /** Tells the agent whether the visitor is typing (only when that changes). */
    public void setTyping(boolean typing) {
        Config config = session.getConfig();
        if (typing == visitorTyping || config == null || phase != SessionPhase.LongPolling) {
            return;
        }
        visitorTyping = typing;
        LiveAgentRequest request = typing ? requestFactory.createTypingRequest(config) : requestFactory.createNotTypingRequest(config);
        attempts.create(request, StringResponse.class);
    }

    /** Shows the agent what the visitor is typing. */
    public void sneakPeek(CharSequence text) {
        Config config = session.getConfig();
        if (config == null || phase != SessionPhase.LongPolling) {
            return;
        }
        attempts.create(requestFactory.createSneakPeekRequest(text.toString(), config), StringResponse.class);
    }

    /** The visitor ends the chat: the pod is told, then the session is deleted. */
    public void endChat() {
        Config config = session.getConfig();
        if (phase == SessionPhase.Deleting || phase == SessionPhase.Ended) {
            return;
        }
        setChatState(ChatState.ChatEnding);
        if (config == null || phase != SessionPhase.LongPolling) {
            finish();
            return;
        }
        setPhase(SessionPhase.Deleting);
        attempts.create(requestFactory.createChatEndRequest(config), StringResponse.class)
                .addSuccessListener((promise, answer) -> deleteSession())
                .addFailureListener((promise, error) -> deleteSession());
    }

    private void deleteSession() {
        Config config = session.getConfig();
        if (phase == SessionPhase.Ended) {
            return;
        }
        if (phase != SessionPhase.Deleting) {
            setPhase(SessionPhase.Deleting);
        }
        if (config == null) {
            finish();
            return;
        }
        attempts.create(clientFactory.createHandler(config), StringResponse.class)
                .addSuccessListener((promise, answer) -> finish())
                .addFailureListener((promise, error) -> finish());
    }

    private synchronized void finish() {
        if (phase == SessionPhase.Ended) {
            return;
        }
        setPhase(SessionPhase.Ended);
        setChatState(ChatState.SessionDeleted);
        scheduler.shutdown();
    }

    private void fail(Throwable error) {
        if (phase == SessionPhase.Ended) {
            return;
        }
        for (Callback callback : callbacks) {
            callback.onError(error);
        }
        for (Listener listener : listeners) {
            listener.onError(error);
        }
        if (session.getConfig() != null && phase == SessionPhase.LongPolling) {
            deleteSession();
        } else {
            finish();
        }
    }

    private void setPhase(SessionPhase to) {
        SessionPhase from = phase;
        phase = to;
        for (Callback callback : callbacks) {
            callback.onMessageReceived(from, to);
        }
        for (SessionStage stage : to.getMetrics()) {
            Integer timeout = stage.getTimeoutMs();
            if (timeout != null && timeout > 0 && !scheduler.isShutdown()) {
                scheduler.schedule(() -> {
                    if (phase == to) {
                        fail(new TimeoutException(stage + " took over " + timeout + " ms"));
                    }
                }, timeout, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void setChatState(ChatState state) {
        chatState = state;
        for (Listener listener : listeners) {
            listener.onStateChanged(state);
        }
        Integer timeout = state.getTimeoutMs();
        if (timeout != null && !scheduler.isShutdown()) {
            scheduler.schedule(() -> {
                if (chatState == state) {
                    fail(new TimeoutException(state + " took over " + timeout + " ms"));
                }
            }, timeout, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs each request as RequestAttempts: a failed attempt is repeated until the last. */
    private class RetryingAttemptFactory implements AttemptFactory {
        @Override
        public <T> Promise<T> create(LiveAgentRequest request, Class<T> response) {
            RequestAttempt<T> attempt = new RequestAttempt.Factory().create(request, response);
            run(attempt);
            return attempt.getHandler();
        }

        private <T> void run(RequestAttempt<T> attempt) {
            http.call(attempt.getRequest(), attempt.getResponseType())
                    .addSuccessListener((promise, value) -> attempt.getHandler().setValue(value).finish())
                    .addFailureListener((promise, error) -> {
                        if (attempt.getAttempt() < MAX_ATTEMPTS) {
                            attempt.incrementAttempt();
                            run(attempt);
                        } else {
                            attempt.reportError();
                        }
                    });
        }
    }

    /** The pod's answer to a session request. */
    static class SessionInfo {
        @SerializedName("id")
        String id;
        @SerializedName("key")
        String key;
        @SerializedName("affinityToken")
        String affinityToken;
        @SerializedName("clientPollTimeout")
        long clientPollTimeout;
    }

    /** The pod's answer to a message poll. */
    static class MessagesAnswer {
        @SerializedName("sequence")
        int sequence;
        @SerializedName("messages")
        List<Message> messages;
    }

    /** Told the session's messages, chat states and errors (on the session's thread). */
    public interface Listener {
        void onMessage(Message message);

        void onStateChanged(ChatState state);

        void onError(Throwable error);
    }
}
