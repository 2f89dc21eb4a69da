/*
 * OkHttp interceptor that rewrites the x-rendavan-affinity header of outgoing requests to the
 * token of the Config most recently passed to setSession, and otherwise forwards requests
 * unchanged. The message and error callbacks do nothing.
 */
package affinity;

import androidx.annotation.Nullable;

import com.sdk.android.service.core.liveagent.Callback;
import com.sdk.android.service.core.liveagent.Config;
import state.SessionPhase;
import app.cache.log.Logger;
import app.cache.log.LoggerFactory;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class AffinityInterceptor implements Interceptor, Callback {
    public static final Logger LOG = LoggerFactory.getLogger(AffinityInterceptor.class);

    @Nullable
    public Config mContext;

    @Override
    public void setSession(Config context) {
        mContext = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // A request is forwarded as is if it has no affinity header, if the header holds the
        // literal string "null" (as ReconnectRequest sends it), or if setSession has not yet run
        // and mContext is null.
        String header = chain.request().header("x-rendavan-affinity");
        Request.Builder requestBuilder = chain.request().newBuilder();

        // Replace a stale affinity token with the one of the current session
        if (header != null
                && mContext != null
                && !header.equals(mContext.getAffinityToken())
                && !header.equals("null")) {
            LOG.warn("Affinity token {} is invalid. Sending {} instead to {}",
                    header,
                    mContext.getAffinityToken(),
                    chain.request().url());
            // header() replaces the existing value rather than adding a second header of the same
            // name.
            requestBuilder.header("x-rendavan-affinity", mContext.getAffinityToken());
        }

        return chain.proceed(requestBuilder.build());
    }

    @Override
    public void onMessageReceived(SessionPhase fromState, SessionPhase toState) {
        // Don't care
    }

    @Override
    public void onError(Throwable exception) {
        // Don't care
    }
}
