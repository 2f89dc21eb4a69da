// Stand-in for the chat SDK's live-agent HTTP client (client.HttpClient): the SDK can't be had
// here. It sends a request (LiveAgentRequest) through the project's OkHttp wrapper
// (net.garrobex.okhttp.OkHttpClient) on the calling thread, reads the JSON answer with the
// registered converters into the asked type, and settles the returned promise before handing it
// back (the promise gives its answer to listeners added afterwards; it is not safe to settle on one
// thread while another adds listeners). The chat server itself can't be had either: by default the client is wired to StandInChatServer, which answers
// the chat paths in process.
package client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.garrobex.HttpRequest;
import net.garrobex.HttpResponse;
import net.garrobex.okhttp.OkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.cache.promise.Promise;
import app.cache.promise.ResponseHandler;
import okhttp3.Interceptor;
import request.LiveAgentRequest;

public class HttpClient {
    private final net.garrobex.HttpClient client;
    private final Gson gson;
    private final AtomicInteger sequence = new AtomicInteger(0);
    /** The pod requests go to; the affinity (another pod) replaces it once set. */
    private volatile String pod;

    public HttpClient(net.garrobex.HttpClient client, Gson gson, String pod) {
        this.client = client;
        this.gson = gson;
        this.pod = pod;
    }

    /** Sends the following requests to the given pod. */
    public void setAffinity(String affinity) {
        if (affinity != null && !affinity.isEmpty()) {
            this.pod = affinity;
        }
    }

    public String getPod() {
        return pod;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Sends the request; the promise gets the answer read as the given type, or fails with the
     * error (a non-2xx answer, an empty body, an unreadable body, no connection).
     */
    public <T> Promise<T> call(final LiveAgentRequest request, final Class<T> responseType) {
        final ResponseHandler<T> handler = ResponseHandler.create();
        try {
            HttpRequest httpRequest = request.buildRequest(pod, gson, sequence.incrementAndGet());
            HttpResponse response = client.newCall(httpRequest).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + httpRequest.url());
                }
                String body = response.body() != null ? response.body().string() : null;
                T value = body == null || body.isEmpty() ? null : gson.fromJson(body, responseType);
                if (value == null) {
                    throw new IOException("Empty answer from " + httpRequest.url());
                }
                handler.setValue(value).finish();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            handler.failWith(e);
        }
        return handler;
    }

    public static class HttpClientBuilder {
        private GsonBuilder gsonBuilder;
        private String baseUrl;
        private Interceptor server;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private static final long TIMEOUT_SECONDS = 30;

        public HttpClientBuilder() {
        }

        /** The Gson setup (type adapters) used to read and write request and answer bodies. */
        public HttpClientBuilder addConverter(GsonBuilder gsonBuilder) {
            this.gsonBuilder = gsonBuilder;
            return this;
        }

        /** The pod (host) requests go to. */
        public HttpClientBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** An interceptor each request passes before it reaches the server. */
        public HttpClientBuilder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /** The server the client talks to; StandInChatServer.getInstance() unless set. */
        public HttpClientBuilder setServer(Interceptor server) {
            this.server = server;
            return this;
        }

        public HttpClient build() {
            if (baseUrl == null) {
                throw new IllegalStateException("A base URL (pod) is required");
            }
            Gson gson = (gsonBuilder != null ? gsonBuilder : new GsonBuilder()).create();
            net.garrobex.HttpClientBuilder okHttpBuilder = OkHttpClient.newBuilder();
            for (Interceptor interceptor : interceptors) {
                okHttpBuilder.addInterceptor(interceptor);
            }
            net.garrobex.HttpClient okHttp = okHttpBuilder
                    .addInterceptor(server != null ? server : StandInChatServer.getInstance())
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            return new HttpClient(okHttp, gson, baseUrl);
        }
    }
}
