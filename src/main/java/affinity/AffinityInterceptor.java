package affinity;

import androidx.annotation.Nullable;

import com.sdk.android.service.core.liveagent.Callback;
import com.sdk.android.service.core.liveagent.Config;
import state.SessionPhase;
import com.sdk.android.service.core.util.logging.Logger;
import com.sdk.android.service.core.util.logging.LoggerFactory;

import j.e0;
import j.g0;
import j.z;

import java.io.IOException;

public class AffinityInterceptor implements z, Callback {
    public static final Logger LOG = LoggerFactory.getLogger(AffinityInterceptor.class);

    @Nullable
    public Config mContext;

    @Override
    public void setSession(Config context) {
        // Until this is called, mContext stays null and no header is rewritten.
        mContext = context;
    }

    @Override
    public g0 intercept(z.a chain) throws IOException {
        String header = chain.d().d("x-rendavan-affinity");
        e0.a requestBuilder = chain.d().i();

        // Replace a stale affinity token with the one of the current session
        if (header != null
                && mContext != null
                && !header.equals(mContext.getAffinityToken())
                && !header.equals("null")) {
            LOG.warn("Affinity token {} is invalid. Sending {} instead to {}",
                    header,
                    mContext.getAffinityToken(),
                    chain.d().j());
            // The current session's token replaces the outgoing value.
            requestBuilder.a("x-rendavan-affinity", mContext.getAffinityToken());
        }

        return chain.a(requestBuilder.b());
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
