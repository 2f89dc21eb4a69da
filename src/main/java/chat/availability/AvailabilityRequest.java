/*
 * Builds a live agent availability check and runs it asynchronously. Builder.build fills in a
 * Gson-backed HTTP client builder aimed at the configured pod and a chat button availability
 * request made from the organization, button and deployment ids, then hands both to the
 * constructor. checkAvailability builds a client, sends the request and returns a ResponseHandler
 * that AvailabilityCallback completes or fails when the reply arrives. If building or sending
 * throws at once, the caller instead gets a handler that has already succeeded with Unknown
 * status.
 */
package chat.availability;

import com.google.gson.GsonBuilder;
import com.sdk.android.messaging.core.ChatConfiguration;
import chat.api.AvailabilityState;
import client.HttpClient;
import client.HttpClient.HttpClientBuilder;
import app.util.Preconditions;
import app.cache.promise.Promise;
import app.cache.promise.ResponseHandler;
import chat.availability.model.AvailabilityResponse;
import com.salesforce.android.chat.core.internal.availability.response.AvailabilityResponseDeserializer;
import rendavan.chat.request.ChatButtonAvailabilityRequest;
import rendavan.chat.request.RequestFactory;

/**
 * An api request to asynchronously check for live agent availability.
 */
public class AvailabilityRequest {
    /**
     * Held as a builder rather than a client; checkAvailability builds a client from it on every
     * call.
     */
    public final HttpClientBuilder httpClient;
    public final ChatConfiguration chatConfig;
    public final ChatButtonAvailabilityRequest availabilityRequest;

    /**
     * Takes whatever the builder holds; go through Builder.build() so the default client and
     * availability request are filled in first.
     */
    public AvailabilityRequest(AvailabilityRequest.Builder builder) {
        httpClient = Builder.getHttpClient(builder);
        chatConfig = Builder.getChatConfig(builder);
        availabilityRequest = Builder.getAvailabilityRequest(builder);
    }

    /**
     * Checks the availability of the client to a live agent.
     *
     * @return promise with response.
     */
    public Promise<AvailabilityState> checkAvailability() {
        // Returned to the caller as the promise; the callback writes the result or failure into it
        // later from the HTTP listeners.
        ResponseHandler<AvailabilityState> subject = ResponseHandler.create();

        try {
            HttpClient client = httpClient.build();
            AvailabilityCallback callback = new AvailabilityCallback(chatConfig, subject);
            sendRequest(client, callback);
        } catch (Exception e) {
            // Replaces the handler outright, so the caller never sees the first one, even if the
            // failed call had already attached listeners to it.
            subject = unknownAvailability();
        }

        return subject;
    }

    /**
     * Reports success rather than failure, with the pod standing in for the agent name and no
     * retry delay.
     */
    public final ResponseHandler<AvailabilityState> unknownAvailability() {
        return ResponseHandler.<AvailabilityState>success(new AvailabilityResponse(AvailabilityState.Status.Unknown, chatConfig.getPod(), null));
    }

    public final void sendRequest(HttpClient client, AvailabilityCallback callback) {
        // One callback object is registered for success, failure and cancel together, since it
        // implements all three listener types.
        client.call(availabilityRequest, AvailabilityResponse.class).addListeners(callback);
    }

    /**
     * AvailabilityRequest builder
     */
    public static class Builder {
        public ChatConfiguration chatConfig;
        public HttpClientBuilder httpClient;
        public ChatButtonAvailabilityRequest availabilityRequest;
        public RequestFactory requestFactory;
        public boolean debugMode = false;

        public static HttpClientBuilder getHttpClient(Builder builder) {
            return builder.httpClient;
        }

        public static ChatConfiguration getChatConfig(Builder builder) {
            return builder.chatConfig;
        }

        public static ChatButtonAvailabilityRequest getAvailabilityRequest(Builder builder) {
            return builder.availabilityRequest;
        }

        public AvailabilityRequest build() {
            // Required because the default client and the default request below both read from the
            // configuration.
            Preconditions.checkNotNull(chatConfig);

            // A client builder set by the caller is used as is, so the default deserializer and
            // base URL apply only when none was set.
            if (httpClient == null) {
                AvailabilityResponseDeserializer deserializer = new AvailabilityResponseDeserializer(chatConfig.getPod());
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(AvailabilityResponse.class, deserializer);
                HttpClientBuilder httpClientBuilder = new HttpClientBuilder();
                httpClientBuilder.addConverter(gsonBuilder);
                httpClientBuilder.setBaseUrl(chatConfig.getPod());
                httpClient = httpClientBuilder;
            }
            // A caller-set factory is used only when no availability request was given.
            if (requestFactory == null) {
                requestFactory = new RequestFactory();
            }
            if (availabilityRequest == null) {
                // debugMode reaches the request only here, so it has no effect when a request is
                // supplied.
                availabilityRequest = requestFactory.createChatButtonAvailabilityRequest(chatConfig.getOrganizationId(),
                        chatConfig.getButtonId(), chatConfig.getDeploymentId(), debugMode);
            }

            return new AvailabilityRequest(this);
        }

        public Builder setChatConfig(ChatConfiguration chatConfig) {
            this.chatConfig = chatConfig;
            return this;
        }
    }
}
