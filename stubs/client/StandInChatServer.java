// Stand-in for the live-agent chat server (the RendaVan pods): that server can't be had here. It
// answers the chat REST paths in process, as an OkHttp interceptor, so no request leaves the
// machine. It keeps each session (its id, key, affinity token and pending messages), takes the
// visitor's messages (the feed shows them itself, so none is handed back), and reports agent
// availability as set with setAgentsAvailable (agents are available until told otherwise).
package client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class StandInChatServer implements Interceptor {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final StandInChatServer INSTANCE = new StandInChatServer();

    private volatile boolean agentsAvailable = true;
    private final Map<String, ChatSession> sessions = new ConcurrentHashMap<>();

    public static StandInChatServer getInstance() {
        return INSTANCE;
    }

    public void setAgentsAvailable(boolean available) {
        agentsAvailable = available;
    }

    public boolean isAgentsAvailable() {
        return agentsAvailable;
    }

    /** The session with the given key, or null. */
    public ChatSession getSession(String sessionKey) {
        return sessionKey == null ? null : sessions.get(sessionKey);
    }

    /** Forgets every session (as a restarted server would). */
    public void reset() {
        sessions.clear();
        agentsAvailable = true;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String path = request.url().encodedPath();
        int at = path.indexOf("/chat/rest/");
        if (at < 0) {
            return answer(request, 404, "Not Found", null);
        }
        String resource = path.substring(at + "/chat/rest/".length());
        String sessionKey = request.header("x-rendavan-session-key");
        switch (resource) {
            case "Visitor/Availability":
                return availability(request);
            case "System/SessionId":
                if ("GET".equals(request.method())) {
                    return newSession(request);
                }
                break;
            case "System/Messages":
                return messages(request, sessionKey);
            case "System/ReconnectSession":
                return reconnect(request, sessionKey);
            default:
                break;
        }
        if (resource.startsWith("System/SessionId/") && "DELETE".equals(request.method())) {
            ChatSession removed = sessions.remove(resource.substring("System/SessionId/".length()));
            return removed == null ? answer(request, 404, "Not Found", null) : answer(request, 200, "OK", "\"OK\"");
        }
        if (resource.startsWith("Chasitor/")) {
            ChatSession session = getSession(sessionKey);
            if (session == null) {
                return answer(request, 403, "Forbidden", null);
            }
            return chasitor(request, session, resource.substring("Chasitor/".length()));
        }
        return answer(request, 404, "Not Found", null);
    }

    private Response availability(Request request) {
        String ids = request.url().queryParameter("Availability.ids");
        JsonObject result = new JsonObject();
        result.addProperty("id", ids);
        result.addProperty("isAvailable", agentsAvailable);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject content = new JsonObject();
        content.add("results", results);
        return answer(request, 200, "OK", envelope(message("Availability", content)).toString());
    }

    private Response newSession(Request request) {
        ChatSession session = new ChatSession(UUID.randomUUID().toString(),
                UUID.randomUUID().toString(), UUID.randomUUID().toString());
        sessions.put(session.key, session);
        JsonObject body = new JsonObject();
        body.addProperty("id", session.id);
        body.addProperty("key", session.key);
        body.addProperty("affinityToken", session.affinityToken);
        body.addProperty("clientPollTimeout", 40);
        return answer(request, 200, "OK", body.toString());
    }

    private Response messages(Request request, String sessionKey) {
        ChatSession session = getSession(sessionKey);
        if (session == null) {
            return answer(request, 403, "Forbidden", null);
        }
        JsonObject body = new JsonObject();
        JsonArray list = new JsonArray();
        synchronized (session) {
            for (JsonObject m : session.pending) {
                list.add(m);
            }
            session.pending.clear();
            body.addProperty("sequence", session.sequence);
        }
        body.add("messages", list);
        return answer(request, 200, "OK", body.toString());
    }

    private Response reconnect(Request request, String sessionKey) {
        ChatSession session = getSession(sessionKey);
        if (session == null) {
            return answer(request, 403, "Forbidden", null);
        }
        JsonObject content = new JsonObject();
        content.addProperty("resetSequence", true);
        content.addProperty("affinityToken", session.affinityToken);
        return answer(request, 200, "OK", envelope(message("ReconnectSession", content)).toString());
    }

    private Response chasitor(Request request, ChatSession session, String action) throws IOException {
        JsonObject body = readBody(request);
        synchronized (session) {
            session.sequence++;
            switch (action) {
                case "ChasitorInit":
                    session.started = true;
                    session.visitorName = body.has("visitorName") && !body.get("visitorName").isJsonNull()
                            ? body.get("visitorName").getAsString() : null;
                    if (agentsAvailable) {
                        JsonObject joined = new JsonObject();
                        joined.addProperty("name", "Agent");
                        joined.addProperty("userId", "agent-1");
                        session.pending.add(message("ChatEstablished", joined));
                    } else {
                        JsonObject failed = new JsonObject();
                        failed.addProperty("reason", "Unavailable");
                        session.pending.add(message("ChatRequestFail", failed));
                    }
                    break;
                case "ChatMessage": {
                    String text = body.has("text") ? body.get("text").getAsString() : "";
                    session.visitorMessages.add(text);
                    break;
                }
                case "ChatEnd":
                    session.ended = true;
                    JsonObject ended = new JsonObject();
                    ended.addProperty("reason", body.has("reason") ? body.get("reason").getAsString() : "client");
                    session.pending.add(message("ChatEnded", ended));
                    break;
                case "ChasitorTyping":
                    session.visitorTyping = true;
                    break;
                case "ChasitorNotTyping":
                    session.visitorTyping = false;
                    break;
                case "ChasitorSneakPeek":
                    session.sneakPeek = body.has("text") && !body.get("text").isJsonNull() ? body.get("text").getAsString() : "";
                    break;
                case "RichMessage":
                case "ChatOptions":
                    session.choices.add(body.toString());
                    break;
                default:
                    return answer(request, 404, "Not Found", null);
            }
        }
        return answer(request, 200, "OK", "\"OK\"");
    }

    private static JsonObject readBody(Request request) throws IOException {
        if (request.body() == null) {
            return new JsonObject();
        }
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        String text = buffer.readUtf8();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Body is not a JSON object: " + text);
        }
    }

    private static JsonObject message(String type, JsonObject content) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.add("message", content);
        return m;
    }

    private static JsonObject envelope(JsonObject message) {
        JsonArray list = new JsonArray();
        list.add(message);
        JsonObject body = new JsonObject();
        body.add("messages", list);
        return body;
    }

    private static Response answer(Request request, int code, String message, String json) {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message(message)
                .body(ResponseBody.create(JSON, json == null ? "" : json))
                .build();
    }

    /** One chat session on the stand-in server. */
    public static class ChatSession {
        public final String id;
        public final String key;
        public final String affinityToken;
        public final List<JsonObject> pending = new ArrayList<>();
        public final List<String> visitorMessages = new ArrayList<>();
        public final List<String> choices = new ArrayList<>();
        public int sequence;
        public boolean started;
        public boolean ended;
        public boolean visitorTyping;
        public String sneakPeek;
        public String visitorName;

        ChatSession(String id, String key, String affinityToken) {
            this.id = id;
            this.key = key;
            this.affinityToken = affinityToken;
        }
    }
}
