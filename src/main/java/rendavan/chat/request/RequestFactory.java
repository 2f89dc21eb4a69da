/*
 * Turns a Config, plus any call-specific input, into the matching chat request object. Every
 * method except the button-availability one reads the session key and affinity token from the
 * given Config at call time and passes them as strings, so each request holds the values read at
 * that moment.
 */
package rendavan.chat.request;

import androidx.annotation.NonNull;
import com.sdk.android.messaging.core.ChatConfiguration;
import com.sdk.android.service.core.liveagent.Config;

public class RequestFactory {

    /**
     * Needs no session tokens; the four arguments go to the constructor unchanged and in the same
     * order.
     */
    public ChatButtonAvailabilityRequest createChatButtonAvailabilityRequest(
            String organizationId,
            String buttonId,
            String deploymentId,
            boolean filterTabletFromHandset
    ) {
        return new ChatButtonAvailabilityRequest(
                organizationId,
                buttonId,
                deploymentId,
                filterTabletFromHandset
        );
    }

    /**
     * The constructor takes the session key before the affinity token, matching the order of the
     * getters read here.
     */
    public ChatEndRequest createChatEndRequest(
            @NonNull Config config
    ) {
        return new ChatEndRequest(
                config.getSessionKey(),
                config.getAffinityToken()
        );
    }

    /**
     * Unlike the other session-bound requests, this also passes the session id, read from the same
     * Config.
     */
    public SessionRequest createSessionRequest(
            @NonNull ChatConfiguration chatConfiguration,
            @NonNull Config config
    ) {
        return new SessionRequest(
                chatConfiguration,
                config.getSessionId(),
                config.getSessionKey(),
                config.getAffinityToken()
        );
    }

    public MessageRequest createMessageRequest(
            @NonNull String message,
            @NonNull Config config
    ) {
        return new MessageRequest(
                message,
                config.getSessionKey(),
                config.getAffinityToken()
        );
    }

    public NotTypingRequest createNotTypingRequest(
            @NonNull Config config
    ) {
        return new NotTypingRequest(
                config.getSessionKey(),
                config.getAffinityToken()
        );

    }

    /**
     * The varargs array is handed to the request as is; a call with no options passes an empty
     * array.
     */
    public OptionedRequest createOptionedRequest(
            @NonNull Config config,
            OptionedRequest.Option... options
    ) {
        return new OptionedRequest(
                config.getSessionKey(),
                config.getAffinityToken(),
                options
        );
    }

    public SneakPeekRequest createSneakPeekRequest(
            @NonNull CharSequence input,
            @NonNull Config config
    ) {
        // The input is copied to a String here, so later edits to it do not reach the request.
        return new SneakPeekRequest(
                input.toString(),
                config.getSessionKey(),
                config.getAffinityToken()
        );
    }

    public TypingRequest createTypingRequest(
            @NonNull Config config
    ) {
        return new TypingRequest(
                config.getSessionKey(),
                config.getAffinityToken()
        );
    }
}
