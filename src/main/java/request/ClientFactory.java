/*
 * Creates the reconnect, new-session, session and handler requests; three of the four take a
 * Config as their source.
 */
package request;

import androidx.annotation.NonNull;

import com.sdk.android.service.core.liveagent.Config;

public interface ClientFactory {
    ReconnectRequest createReconnectRequest(
            @NonNull Config context,
            long reconnectOffset);

    NewSessionRequest createNewSessionRequest();

    SessionRequest createSession(
            @NonNull Config context);

    SessionHandlerRequest createHandler(
            @NonNull Config context);
}
