// Stand-in for the AppSync SDK's AWSAppSyncClient: the real SDK can't be had here. A plain GraphQL
// client: each query or mutation is posted (the operation's own request body, the user pool token
// in the Authorization header) to the server URL it was built with, and the answer is parsed by the
// operation. Subscriptions ask the same URL for the events after the last one seen, every
// POLL_MILLIS, in place of the SDK's socket.
package com.amazonaws.mobileconnectors.appsync;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher;
import com.amazonaws.mobileconnectors.appsync.sigv4.CognitoUserPoolsAuthProvider;
import com.amazonaws.regions.Regions;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.Subscription;
import com.apollographql.apollo.exception.ApolloException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.ByteString;

public class AWSAppSyncClient {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The header a subscription's poll names the last event it has seen in (absent on the first
     * poll, which only learns where the events stand).
     */
    public static final String AFTER_HEADER = "X-Subscription-After";

    public static final long POLL_MILLIS = 250;

    public final Context context;
    public final Regions region;
    public final String serverUrl;
    public final CognitoUserPoolsAuthProvider authProvider;
    public final OkHttpClient http;
    public final ExecutorService executor;

    public AWSAppSyncClient(Builder builder) {
        this.context = builder.context;
        this.region = builder.region;
        String url = builder.serverUrl;
        if (url == null && builder.configuration != null) {
            JSONObject appSync = builder.configuration.optJsonObject("AppSync");
            url = appSync == null ? null : appSync.optString("ApiUrl", null);
        }
        this.serverUrl = url;
        this.authProvider = builder.authProvider;
        this.http = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "appsync");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Context context;
        public Regions region;
        public String serverUrl;
        public AWSConfiguration configuration;
        public CognitoUserPoolsAuthProvider authProvider;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder region(Regions region) {
            this.region = region;
            return this;
        }

        public Builder serverUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder cognitoUserPoolsAuthProvider(CognitoUserPoolsAuthProvider authProvider) {
            this.authProvider = authProvider;
            return this;
        }

        public AWSAppSyncClient build() {
            return new AWSAppSyncClient(this);
        }
    }

    public <D extends Operation.Data, T, V extends Operation.Variables> AppSyncQueryCall<T> query(Query<D, T, V> query) {
        return new OperationCall<T>(query);
    }

    public <D extends Operation.Data, T, V extends Operation.Variables> AppSyncMutationCall<T> mutate(Mutation<D, T, V> mutation) {
        return new OperationCall<T>(mutation);
    }

    public <D extends Operation.Data, T, V extends Operation.Variables> AppSyncSubscriptionCall<T> subscribe(Subscription<D, T, V> subscription) {
        return new SubscriptionCall<T>(subscription);
    }

    // ************************************************************
    //
    // 	Sending
    //
    // ************************************************************

    /**
     * Posts the operation and returns the answer's body; a refused or failed request throws.
     */
    public byte[] post(Operation<?, ?, ?> operation, String after) throws IOException {
        if (serverUrl == null || serverUrl.trim().length() == 0) {
            throw new IOException("no GraphQL server URL");
        }
        Request.Builder request = new Request.Builder()
                .url(serverUrl)
                .post(RequestBody.create(JSON, operation.composeRequestBody().toByteArray()));
        String token = authProvider == null ? null : authProvider.getLatestAuthToken();
        if (token != null && token.length() > 0) {
            request.header("Authorization", token);
        }
        if (after != null) {
            request.header(AFTER_HEADER, after);
        }
        try (okhttp3.Response reply = http.newCall(request.build()).execute()) {
            byte[] body = reply.body() == null ? new byte[0] : reply.body().bytes();
            if (!reply.isSuccessful()) {
                throw new IOException("HTTP " + reply.code() + " " + new String(body, StandardCharsets.UTF_8));
            }
            return body;
        }
    }

    /**
     * The operation's own parser reads the answer; an answer that carries errors and no data is a
     * refusal.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Response<T> parse(Operation operation, byte[] body) throws IOException {
        Response<T> response = operation.parse(ByteString.of(body));
        if (response.data() == null && response.hasErrors()) {
            throw new ApolloException(response.errors().get(0).getMessage());
        }
        return response;
    }

    public static ApolloException failure(Exception e) {
        return e instanceof ApolloException ? (ApolloException) e : new ApolloException(String.valueOf(e.getMessage()), e);
    }

    public class OperationCall<T> implements AppSyncQueryCall<T>, AppSyncMutationCall<T> {
        public final Operation<?, ?, ?> operation;
        public ResponseFetcher fetcher;
        public volatile boolean canceled;

        public OperationCall(Operation<?, ?, ?> operation) {
            this.operation = operation;
        }

        @Override
        public AppSyncQueryCall<T> responseFetcher(ResponseFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            executor.execute(() -> {
                Response<T> response;
                try {
                    response = parse(operation, post(operation, null));
                } catch (Exception e) {
                    if (!canceled && callback != null) {
                        callback.onFailure(failure(e));
                    }
                    return;
                }
                if (!canceled && callback != null) {
                    callback.onResponse(response);
                }
            });
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }

    public class SubscriptionCall<T> implements AppSyncSubscriptionCall<T> {
        public final Operation<?, ?, ?> operation;
        public volatile boolean canceled;

        public SubscriptionCall(Operation<?, ?, ?> operation) {
            this.operation = operation;
        }

        @Override
        public void execute(final Callback<T> callback) {
            executor.execute(() -> poll(callback));
        }

        /**
         * The first answer gives the position of the latest event; each later one the events
         * after the position sent, in order.
         */
        public void poll(Callback<T> callback) {
            String after = null;
            while (!canceled) {
                try {
                    JsonObject reply = JsonParser.parseString(new String(post(operation, after), StandardCharsets.UTF_8)).getAsJsonObject();
                    if (reply.has("errors") && !reply.has("cursor")) {
                        throw new ApolloException(reply.getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString());
                    }
                    if (after != null && reply.has("events")) {
                        for (JsonElement event : reply.getAsJsonArray("events")) {
                            JsonObject data = new JsonObject();
                            data.add("data", event);
                            Response<T> response = parse(operation, data.toString().getBytes(StandardCharsets.UTF_8));
                            if (canceled) {
                                return;
                            }
                            if (callback != null) {
                                callback.onResponse(response);
                            }
                        }
                    }
                    after = reply.get("cursor").getAsString();
                    Thread.sleep(POLL_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                } catch (Exception e) {
                    if (!canceled && callback != null) {
                        callback.onFailure(failure(e));
                    }
                    return;
                }
            }
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }
}
