/*
 * Builds each request straight from the Config. Reconnect requests get the session key and offset,
 * session and handler requests get the session key and affinity token, and new-session requests
 * take no state.
 */
package request;

import androidx.annotation.NonNull;

import com.sdk.android.service.core.liveagent.Config;

public class DefaultClientFactory implements ClientFactory {

    @Override
    public ReconnectRequest createReconnectRequest(@NonNull Config context, long reconnectOffset) {
        // No affinity token is passed here, because ReconnectRequest sends the literal "null"
        // instead.
        return new ReconnectRequest(context.getSessionKey(), reconnectOffset);
    }

    @Override
    public NewSessionRequest createNewSessionRequest() {
        return new NewSessionRequest();
    }

    @Override
    public SessionRequest createSession(@NonNull Config context) {
        return new SessionRequest(context.getSessionKey(), context.getAffinityToken());
    }

    @Override
    public SessionHandlerRequest createHandler(
            @NonNull Config context) {
        return new SessionHandlerRequest(context.getSessionKey(), context.getAffinityToken());
    }
}
