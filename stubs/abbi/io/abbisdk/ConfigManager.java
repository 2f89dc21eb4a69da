// Stand-in for the in-app guide SDK's configuration manager (abbi.io.abbisdk.ConfigManager): the
// SDK can't be had here. Holds the app definition given by the promotions server, the SDK version,
// the accessibility mode, the base JSON of every request (keys, user, session), and the store of
// the user attributes. getInstance() and k() are the same instance.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.Map;

public class ConfigManager {
    public static final String SDK_VERSION = "1.0.0-standin";
    private static final ConfigManager INSTANCE = new ConfigManager();

    @Nullable
    private AppConfig appConfig;
    private String accessibilityMode = "disabled";
    private final Storage storage = new Storage();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static ConfigManager k() {
        return INSTANCE;
    }

    @Nullable
    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(@Nullable AppConfig appConfig) {
        this.appConfig = appConfig;
        // The definition's accessibility section decides the mode.
        accessibilityMode = appConfig != null && appConfig.isAccessibilityEnabled() ? "enabled" : "disabled";
    }

    /** The accessibility mode: "enabled" or "disabled". */
    public String a() {
        return accessibilityMode;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public Storage getStorage() {
        return storage;
    }

    /** The fields every request to the promotions server carries. */
    public JSONObject getBaseRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_key", SdkConfig2.getApiKey());
            json.put("credentials", SdkConfig2.getEncodedCredentials());
            json.put("sdk_ver", SDK_VERSION);
            json.put("user_id", SdkCore.getUserId());
            json.put("session", SdkConfig.getInstance().getSessionNumber());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return json;
    }

    /** The user attributes the app set (ABBI.setUserAttribute), read by key. */
    public static class Storage {
        @Nullable
        public Object getValue(String key) {
            return SdkCore.getUserAttributes().get(key);
        }

        public Map<String, Object> getAllValues() {
            return SdkCore.getUserAttributes();
        }
    }
}
