// Stand-in for the in-app guide SDK's stored value coder (abbi.io.abbisdk.PrefsCache): the SDK
// can't be had here. Values are stored as Base64 of their UTF-8 text and read back from it.
package abbi.io.abbisdk;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

public class PrefsCache {
    public PrefsCache(@Nullable Context context) {
    }

    @Nullable
    public String encode(@Nullable String value) {
        return value == null ? null : Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Nullable
    public String decode(@Nullable String stored) {
        if (stored == null) {
            return null;
        }
        try {
            return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            Logger.error("Stored value is not encoded: %s", e.getMessage());
            return null;
        }
    }
}
