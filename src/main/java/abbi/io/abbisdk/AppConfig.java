/*
 * Holds an app definition received as JSON and turns it into typed settings as it is constructed.
 * The constructor stores the object and runs parseAppDefinition. That method reads the top-level
 * '__ctx__' object and its 'app' child, fills caps, actions and elements directly, and calls one
 * parse method per section. Each parse method overwrites only the fields its section provides, so
 * a missing section keeps the field initializers. The top-level 'enabled' flag, the language data
 * and the debug switch are applied last, after the account settings that gate languages. The get
 * and is methods return the parsed fields.
 */
package abbi.io.abbisdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig extends JSONObject {

    /// get actions (activity callback) from definition
    public JSONArray actions = new JSONArray();
    /// 'caps' capping object from definition
    public JSONObject caps = new JSONObject();
    /// definition context object (top-level '__ctx__' object)
    @Nullable
    public JSONObject context;
    /**
     * Replaced as a whole by parseAttributes only when every entry parses; otherwise it keeps its
     * previous contents, which start empty.
     */
    @NonNull
    public ArrayList<CaptureAttribute> attributes = new ArrayList<>();
    // disabled views
    public ArrayList<ElementDescription> ignoredViews = new ArrayList<>();
    public JSONObject elements = new JSONObject();
    /// app's definition enabled status
    public boolean enabled;
    @Nullable
    public final JSONObject definition;
    /**
     * Holds the value parsePowerMode computes, the definition's interval times 1000; 5000 is also
     * its fallback there.
     */
    public int powerModeInterval = 5000;
    public int powerModeTaps = 5;
    /**
     * The three offline limits stay 0 unless parseOfflineMode runs, and it runs only when the
     * context has an 'app' object.
     */
    public int offlineRecords;
    public int offlineDays;
    public int offlineFiles;
    public String passwordVersion = "1";
    public boolean accessibilityEnabled = false;
    public boolean accessibilityFocusRequested = false;
    public boolean customBalloonEnabled = false;
    public boolean promoCachingDisabled = false;
    public String screenshotMode = "off";
    public boolean accountApprovalEnabled = false;
    // enable multi language features
    public boolean multiLanguageEnabled = false;
    // extracted flags
    @Nullable
    public FeatureFlags featureFlags = null;
    /**
     * Null while there is no 'maybe_frequency' object; an empty string when that object has no
     * 'type'.
     */
    @Nullable
    public String maybeFrequencyType;
    public int maybeFrequencyInterval;
    // runtime config parsed
    public long fetchInterval = 1800;
    public boolean updateSwtFootprintOnFirstUiStep = true;
    public boolean ctaManagerStorageEnabled = true;
    // disabled by default
    public boolean eventsEnabled = false;
    //languages data
    @Nullable
    public JSONObject langNames;
    @Nullable
    public JSONObject locales;

    /**
     * Parsing runs inside the constructor, so the instance is fully populated when it returns. A
     * null argument leaves the default caps in place and enabled false.
     */
    public AppConfig(@Nullable JSONObject data) {
        super();
        this.definition = data;
        parseAppDefinition();
    }

    public boolean isEventsEnabled() {
        return eventsEnabled;
    }

    public boolean isMultiLanguageEnabled() {
        return multiLanguageEnabled;
    }

    public boolean isPromoCachingDisabled() {
        return promoCachingDisabled;
    }

    /**
     * Does nothing unless multiLanguageEnabled is already true, so it must run after
     * parseAccountSettings. When 'languages' exists, a missing 'lang_name' or 'locales' key sets
     * that field to null.
     */
    public final void parseLanguages() {
        try {
            if ((definition != null) && multiLanguageEnabled) {
                JSONObject jsonObject = definition.optJSONObject("languages");

                if (jsonObject != null) {
                    langNames = jsonObject.optJSONObject("lang_name");
                    locales = jsonObject.optJSONObject("locales");
                }
            }
        } catch (Exception e) {
            Logger.b("failed to parse MultiLangData" + e.getMessage());
        }
    }

    /**
     * Scans actions in order and returns true at the first entry named 'track_activity_callback'.
     * A null or empty array gives false. An entry that is not a JSON object throws, which ends the
     * scan with false even if a later entry matches.
     */
    public boolean hasTrackActivityCallback() {
        try {
            if (actions != null && actions.length() > 0) {
                for (int i = 0; i < actions.length(); i++) {
                    final JSONObject action = actions.getJSONObject(i);
                    String name = action.optString("name");
                    if (!TextUtils.isEmpty(name) && name.equals("track_activity_callback")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.b(e.getMessage());
        }
        return false;
    }

    public final void applyConfigFlags(int configFlags) {
        // Only the exact value 11 changes anything; the default 10 and every other value leave
        // SdkConfig2's debug mode as it was.
        if (configFlags == 11) {
            SdkConfig2.setDebugMode(true);
        }
    }

    /**
     * Inside the 'accessibility' object a missing flag reads as false; without the object both
     * flags keep their current values.
     */
    public final void parseAccessibility(@NonNull JSONObject app) {
        try {
            JSONObject customBalloon = app.optJSONObject("accessibility");
            if (customBalloon != null) {
                accessibilityEnabled = customBalloon.optBoolean("enabled", false);
                accessibilityFocusRequested = customBalloon.optBoolean("requestAccessibilityFocus", false);
            }
        } catch (Exception e) {
            Logger.b("parseAccessibility failed");
        }
    }

    /**
     * Returns true if SDK runtime config enabled about updating swt footprint on first step flag is enabled
     *
     * @return boolean true if update footprint on first swt flow step is enabled from runtime config
     */
    public boolean shouldUpdateSwtFootprint() {
        return updateSwtFootprintOnFirstUiStep;
    }

    /**
     * Returns {@link #actions} to let controller get actions settings.
     *
     * @return JSONArray list of actions configuration
     */
    public JSONArray getActions() {
        return actions;
    }

    /**
     * optBoolean without a fallback gives false for a missing key. An 'account_settings' object
     * without 'multi_language_enabled' therefore turns multi-language off, and parseLanguages with
     * it.
     */
    public final void parseAccountSettings(@NonNull JSONObject app) {
        try {
            JSONObject accountApprovalEnabledSetting = app.optJSONObject("account_settings");
            if (accountApprovalEnabledSetting != null) {
                accountApprovalEnabled = accountApprovalEnabledSetting.optBoolean("account_approval_enabled");
                multiLanguageEnabled = accountApprovalEnabledSetting.optBoolean("multi_language_enabled");
            }
        } catch (Exception e) {
            Logger.b("parseMaybeFrequency failed " + e.getMessage());
        }
    }

    /**
     * Returns attributes parsed from the app definition.
     *
     * @return array list of attributes
     */
    @NonNull
    public ArrayList<CaptureAttribute> getAttributes() {
        return attributes;
    }

    /**
     * optJSONArray gives null for a missing key, and the resulting exception is swallowed, as is
     * any failing entry. Because the new list is assigned only after the loop, attributes then
     * keeps its previous contents.
     */
    public final void parseAttributes(@NonNull JSONObject application) {
        try {
            ArrayList<CaptureAttribute> parsedIgnoredViews = new ArrayList<>();
            JSONArray ignoredViewsArray = application.optJSONArray("attributes");
            JSONObject viewJSONObject;
            for (int j = 0; j < ignoredViewsArray.length(); j++) {
                viewJSONObject = ignoredViewsArray.getJSONObject(j);
                parsedIgnoredViews.add(new CaptureAttribute(viewJSONObject));
            }
            this.attributes = parsedIgnoredViews;
        } catch (Exception ignored) {
        }
    }

    public JSONObject getCaps() {
        return caps;
    }

    /**
     * Returns views to ignore in all screens.
     *
     * @return array list of views to ignore
     */
    @NonNull
    public ArrayList<ElementDescription> getIgnoredViews() {
        return ignoredViews;
    }

    public final void parseIgnoredViews(JSONObject application) {
        try {

            JSONObject captureConfig = application.optJSONObject("capture_config");

            if (captureConfig != null) {
                JSONArray ignoredViewsArray = captureConfig.optJSONArray("ignored_views");
                if (ignoredViewsArray != null) {
                    JSONObject viewJSONObject;
                    for (int j = 0; j < ignoredViewsArray.length(); j++) {
                        // Each entry is a string holding JSON, parsed again into an object, and
                        // empty strings are skipped. Entries are appended to the existing list,
                        // and if one fails to parse, those added before it stay.
                        String ignoredView = ignoredViewsArray.getString(j);
                        if(!TextUtils.isEmpty(ignoredView)) {
                            viewJSONObject = new JSONObject(ignoredView);
                            ignoredViews.add(new ElementDescription(viewJSONObject));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public JSONObject getElements() {
        return elements;
    }

    public final void parseCustomBalloon(@NonNull JSONObject appDefinition) {
        try {
            JSONObject customBalloon = appDefinition.optJSONObject("custom_balloon");
            if (customBalloon != null) {
                customBalloonEnabled = customBalloon.optBoolean("enabled", false);
            }
        } catch (Exception e) {
            Logger.b("parseCustomBalloon failed");
        }
    }

    @Nullable
    public FeatureFlags getFeatureFlags() {
        return featureFlags;
    }

    /**
     * The list reaches AppContext.g().a only when the array has at least one entry and every entry
     * was read. An absent or empty array, or a failure midway, hands nothing over.
     */
    public final void parseFilteredEvents(@NonNull JSONObject runtimeConfig) {
        List<String> eventsToIgnore = new ArrayList<>();
        try {
            final JSONArray eventsToIgnoreArray = runtimeConfig.optJSONArray("filtered_sdk_events");
            if (eventsToIgnoreArray != null && eventsToIgnoreArray.length() > 0) {
                for (int i = 0; i < eventsToIgnoreArray.length(); i++) {
                    final String eventToIgnore = eventsToIgnoreArray.getString(i);
                    eventsToIgnore.add(eventToIgnore);
                }
                AppContext.g().a(eventsToIgnore);
            }
        } catch (Exception e) {
            Logger.b("parseEventsToIgnore failed " + e.getMessage());
        }
    }

    /**
     * Returns fetch interval.
     *
     * @return time interval to fetch account for new promotions.
     */
    public long getFetchInterval() {
        return fetchInterval;
    }

    public final void parseFeatureFlags(@NonNull JSONObject app) {
        try {
            // When 'fe_flags' is absent, FeatureFlags is still constructed, with null.
            JSONObject flagsModel = app.optJSONObject("fe_flags");
            this.featureFlags = new FeatureFlags(flagsModel);
        } catch (Exception ignored) {
        }
    }

    public int getMaybeFrequencyInterval() {
        return maybeFrequencyInterval;
    }

    @Nullable
    public String getMaybeFrequencyType() {
        return maybeFrequencyType;
    }

    /**
     * A missing 'type' reads as an empty string, which is not 'random', so the interval is read,
     * and a missing 'interval' reads as 0. A 'random' type leaves maybeFrequencyInterval at its
     * previous value, 0 at first.
     */
    public final void parseMaybeFrequency(@NonNull JSONObject app) {
        try {
            JSONObject maybePopupFrequency = app.optJSONObject("maybe_frequency");
            if (maybePopupFrequency != null) {
                maybeFrequencyType = maybePopupFrequency.optString("type");
                if (!maybeFrequencyType.equals("random")) {
                    maybeFrequencyInterval = maybePopupFrequency.optInt("interval");
                }
            }
        } catch (Exception e) {
            Logger.b("parseMaybeFrequency failed " + e.getMessage());
        }
    }

    public final void parseOfflineMode(@NonNull JSONObject definition) {
        JSONObject offlineMode = definition.optJSONObject("offline_mode");
        // The defaults apply only when the whole object is missing. A present object with a
        // missing key sets that limit to 0, since optInt falls back to 0.
        if (offlineMode == null) {
            offlineDays = 5;
            offlineFiles = 1000;
            offlineRecords = 10;
        } else {
            offlineDays = offlineMode.optInt("num_of_days");
            offlineFiles = offlineMode.optInt("num_of_files");
            offlineRecords = offlineMode.optInt("num_of_records");
        }
    }

    public boolean isAccountApprovalEnabled() {
        return accountApprovalEnabled;
    }

    public boolean isCustomBalloonEnabled() {
        return customBalloonEnabled;
    }

    public int getOfflineDays() {
        return offlineDays;
    }

    public int getOfflineFiles() {
        return offlineFiles;
    }

    public int getOfflineRecords() {
        return offlineRecords;
    }

    public int getPowerModeInterval() {
        return powerModeInterval;
    }

    public int getPowerModeTaps() {
        return powerModeTaps;
    }

    public String getPasswordVersion() {
        return passwordVersion;
    }

    public String getScreenshotMode() {
        return screenshotMode;
    }

    public final void parsePowerMode(@NonNull JSONObject app) {
        JSONObject powerMode = app.optJSONObject("power_mode");
        if (powerMode != null) {
            int interval = powerMode.optInt("interval", -1);
            // A missing, zero or negative interval gives 5000; otherwise the value is multiplied
            // by 1000, so interval 3 gives 3000.
            powerModeInterval = interval > 0 ? interval * 1000 : 5000;
            powerModeTaps = powerMode.optInt("num_of_taps", 5);
            passwordVersion = powerMode.optString("password_version", "1");
        }
    }

    /**
     * Without 'runtime_config' none of these fields change, filtered events are not read and
     * AppContext.g().r() is not called.
     */
    public final void parseRuntimeConfig(@NonNull JSONObject application) {
        try {
            JSONObject runtimeConfig = application.optJSONObject("runtime_config");
            if (runtimeConfig != null) {
                fetchInterval = runtimeConfig.optLong("fetch_interval", 1800);
                ctaManagerStorageEnabled = runtimeConfig.optBoolean("cta_manager_storage_enabled", true);
                updateSwtFootprintOnFirstUiStep = runtimeConfig.optBoolean("update_swt_footprint_on_first_ui_step", true);

                JSONObject eventsRuntimeConfig = runtimeConfig.optJSONObject("events");
                if (eventsRuntimeConfig != null) {
                    // eventsEnabled stays false unless an 'events' object exists; inside that
                    // object a missing 'enabled' counts as true.
                    eventsEnabled = eventsRuntimeConfig.optBoolean("enabled", true);
                }

                JSONObject jsonObjectErrorHandling = runtimeConfig.optJSONObject("error_handling");
                // AppContext.g().r() runs when 'error_handling' is absent or its 'enabled' is
                // anything but false; only an explicit false skips it.
                if ((jsonObjectErrorHandling == null) || jsonObjectErrorHandling.optBoolean("enabled", true)) {
                    AppContext.g().r();
                }

                parseFilteredEvents(runtimeConfig);
            }
        } catch (Exception e) {
            Logger.b(e.getMessage());
        }
    }

    public boolean isCtaManagerStorageEnabled() {
        return ctaManagerStorageEnabled;
    }

    /**
     * Returns true if app's definition enabled.
     *
     * @return boolean indicating definition enabled status
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAccessibilityEnabled() {
        return accessibilityEnabled;
    }

    public boolean isAccessibilityFocusRequested() {
        return accessibilityFocusRequested;
    }

    /**
     * Parse app's definition data.
     */
    public final void parseAppDefinition() {
        try {
            // A null definition or a missing '__ctx__' leaves context null and takes the
            // default-caps branch.
            context = (definition != null) ? definition.optJSONObject("__ctx__") : null;
            int configFlags = 10;
            // With a context, caps is replaced by its 'caps' object, which is null when that key
            // is missing. With no context, the field's initial empty object gets imps_delta 30000
            // and max_session_imps 10.
            if (context != null) {
                caps = context.optJSONObject("caps");
                JSONObject application = this.context.optJSONObject("app");
                if (application != null) {
                    // actions and elements become null when the app lacks those keys, and
                    // hasTrackActivityCallback checks actions for that. The app's 'type' feeds
                    // applyConfigFlags at the end and stays 10 when there is no context or app
                    // object.
                    actions = application.optJSONArray("actions");
                    elements = application.optJSONObject("elements");
                    configFlags = application.optInt("type", 10);

                    // parseAccountSettings must run before parseLanguages below, because it is the
                    // method that sets multiLanguageEnabled.
                    parseAttributes(application);
                    parseIgnoredViews(application);
                    parsePowerMode(application);
                    parseRuntimeConfig(application);
                    parseOfflineMode(application);
                    parseAccessibility(application);
                    parseCustomBalloon(application);
                    parseMaybeFrequency(application);
                    parseAccountSettings(application);
                    parseFeatureFlags(application);

                    application.optJSONObject("monitoring");

                    application.optBoolean("capture_swt");
                    screenshotMode = application.optString("screenshotMode", "off");
                    promoCachingDisabled = application.optBoolean("disable_promo_caching", false);
                }
            } else {
                // set default caps
                caps.put("imps_delta", 30000).put("max_session_imps", 10);
            }
            // enabled comes from the top level of the definition, not from '__ctx__', and is false
            // for a null definition or a missing key. If anything above throws, the catch skips
            // this line, so enabled stays false and neither languages nor config flags are
            // applied.
            this.enabled = ((definition != null) && definition.optBoolean("enabled", false));
            parseLanguages();
            applyConfigFlags(configFlags);

        } catch (Exception e) {
            Logger.b("=== ERR Failed parse app def model");
        }
    }

    @Nullable
    public JSONObject getLocales() {
        return locales;
    }

    @Nullable
    public JSONObject getLangNames() {
        return langNames;
    }

}
