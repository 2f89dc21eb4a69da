// Stand-in for the in-app guide SDK's feature flags (abbi.io.abbisdk.FeatureFlags): the SDK can't be
// had here. The flags of the app definition ("fe_flags"); an absent flag is off.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class FeatureFlags {
    @Nullable
    private final JSONObject flags;

    public FeatureFlags(@Nullable JSONObject flags) {
        this.flags = flags;
    }

    public boolean isEnabled(String name) {
        return flags != null && flags.optBoolean(name, false);
    }

    /** Told about a web element a description watches. */
    public interface ElementListener {
        void onElementChanged(WebElementDesc element);
    }
}
