package chat.availability;

import androidx.annotation.NonNull;

import com.sdk.android.messaging.core.ChatConfiguration;
import chat.api.AvailabilityState;
import app.cache.log.Logger;
import app.cache.log.LoggerFactory;
import app.cache.promise.Promise;
import app.cache.promise.ResponseHandler;
import chat.availability.model.AvailabilityResponse;

/**
 * AvailabilityCallback to check the result of availability request.
 */
public class AvailabilityCallback implements
        Promise.FailureListener,
        Promise.CancelListener,
        Promise.SuccessListener<AvailabilityResponse> {

    public final Logger logger = LoggerFactory.getLogger(RetryAvailabilityCallback.class);
    public final ChatConfiguration chatConfig;
    public final ResponseHandler<AvailabilityState> subject;

    /**
     * Links one HTTP promise to the handler from checkAvailability; each outcome settles that
     * handler.
     */
    public AvailabilityCallback(ChatConfiguration chatConfig, ResponseHandler<AvailabilityState> subject) {
        this.chatConfig = chatConfig;
        this.subject = subject;
    }

    /**
     * The HTTP promise calls its complete listeners (addCompleteListener) through onCancel when it
     * finishes, so the handler is finished too: it keeps the answer for a success listener added
     * after the reply came in.
     */
    @Override
    public void onCancel(Promise<?> promise) {
        subject.complete();
    }

    @Override
    public void onSuccess(Promise<?> promise, @NonNull AvailabilityResponse response) {
        subject.setResult(response);
    }

    @Override
    public void onFailure(Promise<?> promise, @NonNull Throwable failure) {
        // A failure still yields an Unknown status for the pod, set before the exception is
        // attached, and is logged rather than rethrown.
        subject.setResult(new AvailabilityResponse(AvailabilityState.Status.Unknown, chatConfig.getPod(), null));
        subject.fail(failure);

        logger.log("Error encountered checking agent availability\n{}", failure.getLocalizedMessage());
    }
}
