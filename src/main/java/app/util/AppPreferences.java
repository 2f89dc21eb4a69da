package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.help.HelpDialog;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.bll.texting.AmazonAuthenticationResponse;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.io.File;
import java.util.ArrayList;

public class AppPreferences {

    /**
     * Stores the version name, not the version code, so checkAndUpdateInstallBuild compares name
     * strings while hasBuildChanged and saveLastBuild use the separate integer "last_build" key.
     */
    public static void saveInstallBuild(Context context) {
        savePreferenceString(context, "CMJPreferences", "last_install_build_number", AppUtils.getVersionName(context));
    }

    /**
     * @return Returns true if it thinks this build is a new installation, updates proper variables
     */
    public static boolean checkAndUpdateInstallBuild(Context context) {
        // Stays true when the key has never been written, so a first run counts as a new install;
        // the else branch then records the current name for the next check.
        boolean wasNewInstall = true;
        final String currentBuildNumber = AppUtils.getVersionName(context);
        // Checks contains() rather than reading with a default, so an absent key can be told apart
        // from a stored value.
        if (context.getApplicationContext().getSharedPreferences("CMJPreferences", Context.MODE_PRIVATE).contains("last_install_build_number")) {
            String lastBuildNumber = getStringPreference(context, "CMJPreferences", "last_install_build_number", "");
            // The comparison ignores case, so "2.1.0" and "2.1.0" match. "2.1.0" against "2.1.1"
            // gives true, and the new name is saved, so a second call in the same run returns
            // false.
            wasNewInstall = lastBuildNumber.equalsIgnoreCase(currentBuildNumber) == false;
            if (wasNewInstall) {
                saveInstallBuild(context);
            }
        } else {
            saveInstallBuild(context);
        }
        return wasNewInstall;
    }

    /**
     * Compares the stored integer version code with the current one. A stored 0 means
     * saveLastBuild was never called, and that case reports no change. For example, stored 41 and
     * current 42 returns true; stored 0 and current 42 returns false.
     */
    public static boolean hasBuildChanged(Context context) {
        boolean buildChanged = false;
        int savedBuild = getIntPreference(context, "CMJPreferences", "last_build", 0);
        int currentBuild = AppUtils.getVersionCode(context);
        if (savedBuild != 0) {
            buildChanged = savedBuild != currentBuild;
        }
        return buildChanged;
    }

    /**
     * Call this after acting on hasBuildChanged; until it is called, hasBuildChanged keeps
     * reporting the same change.
     */
    public static void saveLastBuild(Context context) {
        savePreferenceInt(context, "CMJPreferences", "last_build", AppUtils.getVersionCode(context));
    }

    /**
     * Every getter opens the named file through the application context, so the same file is read
     * whichever Activity or Service context is passed in.
     */
    public static String getStringPreference(Context context, String fileName, String key, String defaultString) {
        return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultString);
    }

    /**
     * The generic writer that the typed string setters below funnel into.
     */
    public static void savePreferenceString(Context context, String fileName, String key, String value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after this sees the new value even before the file is written.
        editor.apply();
    }

    public static int getIntPreference(Context context, String fileName, String key, int defaultInt) {
        return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defaultInt);
    }

    public static void savePreferenceInt(Context context, String fileName, String key, int value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static boolean getBooleanPreference(Context context, String fileName, String key, boolean defaultBool) {
        return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defaultBool);
    }

    public static void savePreferenceBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setTheme(Context context, int theme) {
        savePreferenceInt(context, "CMJPreferences", "theme", theme);
    }

    /**
     * Returns 0 when no theme has been saved, the same value the default read would give.
     */
    public static int getTheme(Context context) {
        int theme = 0;
        if (context.getApplicationContext().getSharedPreferences("CMJPreferences", Context.MODE_PRIVATE).contains("theme")) {
            theme = getIntPreference(context, "CMJPreferences", "theme", 0);
        }
        return theme;
    }

    /**
     * Kept in "sync_file" rather than "CMJPreferences"; it is false until setFirstTimeSyncInstall
     * runs, and it can only be set back to false by clearing that file.
     */
    public static boolean isFirstTimeSyncInstall() {
        return getBooleanPreference(AppApplication.getInstance(), "sync_file", "first_time_sync_install", false);
    }

    public static void setFirstTimeSyncInstall() {
        savePreferenceBoolean(AppApplication.getInstance(), "sync_file", "first_time_sync_install", true);
    }

    public static String getLastConnectBluetoothDeviceName(Context context) {
        return getStringPreference(context, "CMJPreferences", "last_connect_bluetooth_device_name", "");
    }

    public static void setLastConnectBluetoothDeviceName(Context context, String deviceName) {
        savePreferenceString(context, "CMJPreferences", "last_connect_bluetooth_device_name", deviceName);
    }

    public static String getLastConnectBluetoothDeviceMac(Context context) {
        return getStringPreference(context, "CMJPreferences", "last_connect_bluetooth_device_mac", "");
    }

    public static void setLastConnectBluetoothDeviceMac(Context context, String deviceMac) {
        savePreferenceString(context, "CMJPreferences", "last_connect_bluetooth_device_mac", deviceMac);
    }

    public static String getFirebaseMessagingToken(Context context) {
        return getStringPreference(context, "CMJPreferences", "firebase_messaging_token", "");
    }

    public static void setFirebaseMessagingToken(Context context, String value) {
        savePreferenceString(context, "CMJPreferences", "firebase_messaging_token", value);
    }

    public static boolean hasImportedContacts(Context context) {
        return getBooleanPreference(context, "CMJPreferences", "has_imported_contacts", false);
    }

    public static void setHasImportedContacts(Context context) {
        savePreferenceBoolean(context, "CMJPreferences", "has_imported_contacts", true);
    }

    /**
     * Defaults to true, so the prompt shows until setShowRebookingPrompt(false) is stored;
     * shouldShowReceiptPrompt follows the same pattern.
     */
    public static boolean shouldShowRebookingPrompt() {
        return getBooleanPreference(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "show_rebooking_prompt", true);
    }

    public static void setShowRebookingPrompt(boolean showRebookingPrompt) {
        savePreferenceBoolean(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "show_rebooking_prompt", showRebookingPrompt);
    }

    public static boolean shouldShowReceiptPrompt() {
        return getBooleanPreference(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "show_receipt_prompt", true);
    }

    public static void setShowReceiptPrompt(boolean showReceiptPrompt) {
        savePreferenceBoolean(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "show_receipt_prompt", showReceiptPrompt);
    }

    public static boolean isUseMapView() {
        return getBooleanPreference(AppApplication.getInstance(), "CMJPreferences", "use_map_view", false);
    }

    public static void setUseMapView(boolean value) {
        savePreferenceBoolean(AppApplication.getInstance(), "CMJPreferences", "use_map_view", value);
    }

    /**
     * A null argument is stored as an empty string rather than removing the key.
     */
    public static void setFailedSyncDateTime(DsiDateTime failedSyncDateTime) {
        String isoString = failedSyncDateTime == null ? "" : failedSyncDateTime.toIsoString();
        savePreferenceString(AppApplication.getInstance(), "sync_file", "failed_sync_date_time", isoString);
    }

    public static DsiDateTime getFailedSyncDateTime() {
        DsiDateTime failedSyncDateTime = null;
        // Returns null only when the DsiDateTime constructor throws on the stored string; the
        // exception is printed and not rethrown, so callers must handle a null result.
        try {
            failedSyncDateTime = new DsiDateTime(getStringPreference(AppApplication.getInstance(), "sync_file", "failed_sync_date_time", ""));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return failedSyncDateTime;
    }

    public static void setLastFailedFullSyncDateTime(DsiDateTime lastFailedFullSyncDateTime) {
        String isoString = lastFailedFullSyncDateTime == null ? "" : lastFailedFullSyncDateTime.toIsoString();
        savePreferenceString(AppApplication.getInstance(), "sync_file", "last_failed_full_sync_date_time", isoString);
    }

    public static DsiDateTime getLastFailedFullSyncDateTime() {
        DsiDateTime lastFailedFullSyncDateTime = null;
        try {
            lastFailedFullSyncDateTime = new DsiDateTime(getStringPreference(AppApplication.getInstance(), "sync_file", "last_failed_full_sync_date_time", ""));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return lastFailedFullSyncDateTime;
    }

    /**
     * A plain counter stored in "sync_file"; it defaults to 0 and changes only through the setter
     * below.
     */
    public static int getSyncUniqueDaysFailed() {
        return getIntPreference(AppApplication.getInstance(), "sync_file", "sync_unique_days_failed", 0);
    }

    public static void setSyncUniqueDaysFailed(int syncUniqueDaysFailed) {
        savePreferenceInt(AppApplication.getInstance(), "sync_file", "sync_unique_days_failed", syncUniqueDaysFailed);
    }

    public static void setImportInProgress(boolean importInProgress) {
        savePreferenceBoolean(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "import_in_progress", importInProgress);
    }

    public static boolean isImportInProgress() {
        return getBooleanPreference(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "import_in_progress", false);
    }

    public static void setAutomaticallyStartScanner(boolean automaticallyStartScanner) {
        savePreferenceBoolean(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "automatically_start_scanner", automaticallyStartScanner);
    }

    /**
     * When the value has never been set, the default comes from AppState.isElo(), so the result
     * can differ by device until the user stores a choice.
     */
    public static boolean isAutomaticallyStartScanner() {
        return getBooleanPreference(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "automatically_start_scanner", AppState.isElo());
    }

    /**
     * Reads the XML string that saveDsiListItems stored under the same list name and parses it. On
     * any parse exception the initial empty list is returned, so the result is never null unless
     * parseXml itself returns null.
     */
    public static ArrayList<DsiListItem> getDsiListItems(String listName) {
        ArrayList<DsiListItem> items = new ArrayList<DsiListItem>();
        String xml = AppApplication.getInstance().getSharedPreferences("CMJPreferences", Context.MODE_PRIVATE).getString(listName, "");
        try {
            items = DsiListItem.parseXml(xml, listName);
        } catch (Exception ignored) {

        }
        return items;
    }

    /**
     * Builds an "object_list_container" element that wraps one "<listName>_option_list" element
     * holding each item's toOptions(listName) node, and stores it as XML under the key listName in
     * "CMJPreferences".
     */
    public static void saveDsiListItems(Context context, ArrayList<DsiListItem> items, String listName) {
        if (AppUtils.isEmptyArrayList(items) == false) {
            XmlElement xmlItems = new XmlElement("object_list_container");
            XmlElement xmlOptions = new XmlElement(listName + "_option_list");
            for (int i = 0; i < items.size(); i++) {
                XmlNode xmlNode = items.get(i).toOptions(listName);
                // Each item's node is added under the same "<listName>_option_list" name, so the
                // order of the input list is the order written to XML.
                xmlOptions.addElement(listName + "_option_list", xmlNode);
            }
            xmlItems.addElement(listName + "_option_list", xmlOptions);
            savePreferenceString(context, "CMJPreferences", listName, xmlItems.toXml());
        } else {
            // An empty list is stored as an empty string rather than an empty container, and
            // getDsiListItems then depends on parseXml's handling of empty input.
            savePreferenceString(context, "CMJPreferences", listName, "");
        }
    }

    /**
     * Defaults to an empty string when no session key has been saved; callers can test the length
     * to tell whether one exists.
     */
    public static String getSessionKey() {
        return AppPreferences.getStringPreference(AppApplication.getInstance(), "CMJPreferences", "session_key", "");
    }

    public static void setSessionKey(String sessionKey) {
        AppPreferences.savePreferenceString(AppApplication.getInstance(), "CMJPreferences", "session_key", sessionKey);
    }

    public static void setCustomApiIpAddress(String ipAddress) {
        savePreferenceString(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "customApiIpAddress", ipAddress);
    }

    public static String getCustomApiIpAddress() {
        return getStringPreference(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "customApiIpAddress", "");
    }

    /**
     * The argument must be non-null, because toIsoString() is called on it directly with no
     * empty-string fallback.
     */
    public static void setLastDatabaseCompactDateTime(DsiDateTime lastDatabaseCompactDateTime) {
        savePreferenceString(AppApplication.getInstance(), "sync_file", "last_database_compact_date_time", lastDatabaseCompactDateTime.toIsoString());
    }

    public static DsiDateTime getLastDatabaseCompactDateTime(Context context) {
        DsiDateTime lastDatabaseCompactDateTime = null;
        try {
            lastDatabaseCompactDateTime = new DsiDateTime(getStringPreference(context, "sync_file", "last_database_compact_date_time", ""));
        } catch (Exception ignored) {ignored.printStackTrace();}
        return lastDatabaseCompactDateTime;
    }

    /**
     * Has a side effect as well as a result: a stored sign-up date that is 30 or more days old is
     * cleared, so later calls return false without parsing a date.
     */
    public static boolean isBralaVanSignUpRecent(Context context) {
        boolean isRecent = false;
        DsiDateTime signUpDate = null;
        try {
            signUpDate = new DsiDateTime(getStringPreference(context, "CMJPreferences", "card_connect_sign_up_date", ""));
        } catch (Exception e) {e.printStackTrace();}
        if (signUpDate != null) {
            // The cutoff is the current time minus 30 days. For a sign-up 10 days ago,
            // after(cutoff) is true; for one 45 days ago it is false and the key is cleared.
            DsiDateTime thirtyDaysAgo = new DsiDateTime();
            thirtyDaysAgo.addDays(-30);
            if (signUpDate.getCalendar().after(thirtyDaysAgo.getCalendar())) {
                isRecent = true;
            } else {
                // Passing null stores an empty string, so later calls depend on how DsiDateTime
                // handles that string.
                setBralaVanSignUpDate(null);
            }
        }
        return isRecent;
    }

    /**
     * Any non-null argument records the current time; the argument's own value is not stored.
     */
    public static void setBralaVanSignUpDate(DsiDateTime bralaVanSignUpDate) {
        if (bralaVanSignUpDate == null) {
            savePreferenceString(AppApplication.getInstance(), "CMJPreferences", "card_connect_sign_up_date", "");
        } else {
            savePreferenceString(AppApplication.getInstance(), "CMJPreferences", "card_connect_sign_up_date", new DsiDateTime().toIsoString());
        }
    }

    /**
     * "First launch" means the "autoLogin" key has never been written. saveLoginCommand and
     * disableAutoLogin both write it, and clearAllPreferences removes it, so after a clear this
     * returns true again.
     */
    public static boolean isFirstLaunch(Context context) {
        return context.getApplicationContext().getSharedPreferences("CMJPreferences", Context.MODE_PRIVATE).contains("autoLogin") == false;
    }

    public static String getPosApiUrl() {
        return getStringPreference(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "posApiUrl", "");
    }

    public static void setPosApiUrl(String posApiUrl) {
        savePreferenceString(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "posApiUrl", posApiUrl);
    }

    public static String getEncryptedPassword(Context context) {
        return getStringPreference(context, "CMJPreferences", "encryptedPassword", "");
    }

    /**
     * Both main files are cleared with apply(), which wipes login data, tokens, the installation
     * ID and the sync state.
     */
    public static void clearAllPreferences(Context context, String encryptedPasswordFile) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CMJPreferences" , Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
        SharedPreferences syncFilePreferences = context.getSharedPreferences("sync_file" , Context.MODE_PRIVATE);
        syncFilePreferences.edit().clear().apply();
        // The third file is cleared only when its name is not blank.
        if (AppUtils.isBlank(encryptedPasswordFile) == false) {
            SharedPreferences pendingSyncFilePreferences = context.getSharedPreferences(encryptedPasswordFile, Context.MODE_PRIVATE);
            if (pendingSyncFilePreferences != null) {
                pendingSyncFilePreferences.edit().clear().apply();
            }
        }
    }

    public static void setStoreCardOnFile(boolean storeCardOnFile) {
        savePreferenceBoolean(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "store_card_on_file", storeCardOnFile);
    }

    /**
     * Writes the same "remoteAccessMode" key that getLoginCommand reads as the project type and
     * saveLoginCommand overwrites.
     */
    public static void setRemoteAccessMode(int mode, Context context) {
        SharedPreferences settings = context.getSharedPreferences("CMJPreferences", Context.MODE_PRIVATE);
        settings.edit().putInt("remoteAccessMode", mode).apply();
    }

    public static String getRemoteAccessUrl() {
        return getStringPreference(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "remoteAccessUrl", "");
    }

    public static void setRemoteAccessUrl(String remoteAccessUrl) {
        savePreferenceString(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "remoteAccessUrl", remoteAccessUrl);
    }

    public static String getCustomApiLiveAccessPort() {
        return getStringPreference(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "customApiLiveAccessPort", "");
    }

    public static void setCustomApiLiveAccessPort(String customApiLiveAccessPort) {
        savePreferenceString(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "customApiLiveAccessPort", customApiLiveAccessPort);
    }

    public static String getCustomApiPosApiPort() {
        return getStringPreference(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "customApiPosApiPort", "");
    }

    public static void setCustomApiPosApiPort(String customApiPosApiPort) {
        savePreferenceString(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "customApiPosApiPort", customApiPosApiPort);
    }

    /**
     * Rebuilds a LoginCommand from the keys written by saveLoginCommand. A missing key gives an
     * empty string, 0 or false, except the project type, which defaults to 1.
     */
    public static LoginCommand getLoginCommand() {
        LoginCommand loginCommand = new LoginCommand();
        SharedPreferences settings = AppApplication.getInstance().getSharedPreferences("CMJPreferences", Context.MODE_PRIVATE);
        loginCommand.setUserName(settings.getString("email", ""));
        loginCommand.setPassword(settings.getString("encryptedPassword", ""));
        loginCommand.setPasswordLength(settings.getInt("passwordLength", 0));
        loginCommand.setProjectType(settings.getInt("remoteAccessMode", 1));
        // The "autoLogin" flag is mapped to the command's from-new-account field, and
        // saveLoginCommand maps it back the same way.
        loginCommand.setFromNewAccount(settings.getBoolean("autoLogin", false));
        return loginCommand;
    }

    /**
     * All five keys go into one editor and one apply(), so they are committed to memory together.
     */
    public static void saveLoginCommand(LoginCommand loginCommand) {
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences("CMJPreferences", Context.MODE_PRIVATE).edit();
        editor.putString("email", loginCommand.getUserName());
        editor.putString("encryptedPassword", loginCommand.getPassword());
        editor.putInt("remoteAccessMode", loginCommand.getProjectType());
        editor.putInt("passwordLength", loginCommand.getPasswordLength());
        editor.putBoolean("autoLogin", loginCommand.isFromNewAccount());
        editor.apply();
    }

    /**
     * Sets "autoLogin" to false instead of removing it, so isFirstLaunch stays false afterwards.
     */
    public static void disableAutoLogin() {
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences("CMJPreferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("autoLogin", false);
        editor.apply();
    }

    /**
     * Falls back to a built-in default URL until setAppSyncUrl stores another one.
     */
    public static String getAppSyncUrl() {
        return getStringPreference(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "app_sync_url", "https://messagingsync.example/graphql");
    }

    public static void setAppSyncUrl(String appSyncUrl) {
        savePreferenceString(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "app_sync_url", appSyncUrl);
    }

    public static String getAppSyncIdToken(Context context) {
        return getStringPreference(context, "CMJPreferences", "app_sync_id_token", "");
    }

    public static void setAppWasInBackground(boolean wasInBackground) {
        savePreferenceBoolean(AppApplication.getInstance(), "CMJPreferences", "app_was_in_background", wasInBackground);
    }

    public static boolean wasAppInBackground() {
        return getBooleanPreference(AppApplication.getInstance(), "CMJPreferences", "app_was_in_background", false);
    }

    public static void setAppointmentTabIndex(int tabIndex) {
        savePreferenceInt(AppApplication.getInstance(), "CMJPreferences", "appointment_tab_index", tabIndex);
    }

    public static int getAppointmentTabIndex() {
        return getIntPreference(AppApplication.getInstance(), "CMJPreferences", "appointment_tab_index", 0);
    }

    /**
     * Does nothing when the response or its authentication result is null. Otherwise it writes the
     * id, access and refresh tokens as three separate applies.
     */
    public static void saveAmazonTokens(Context context, AmazonAuthenticationResponse response) {
        if (response != null && response.getAuthenticationResult() != null) {
            savePreferenceString(context, "CMJPreferences", "app_sync_id_token", response.getAuthenticationResult().getIdToken());
            savePreferenceString(context, "CMJPreferences", "app_sync_access_token", response.getAuthenticationResult().getAccessToken());
            savePreferenceString(context, "CMJPreferences", "app_sync_refresh_token", response.getAuthenticationResult().getRefreshToken());
        }
    }

    /**
     * Overwrites the three tokens with empty strings rather than removing the keys, so
     * getAppSyncIdToken returns "" afterwards.
     */
    public static void clearSyncTokens(Context context) {
        savePreferenceString(context, "CMJPreferences", "app_sync_id_token", "");
        savePreferenceString(context, "CMJPreferences", "app_sync_access_token", "");
        savePreferenceString(context, "CMJPreferences", "app_sync_refresh_token", "");
    }

    /** Falls back to the current time when nothing is stored or the stored value can't be parsed */
    public static DsiDateTime getAppSyncAuthenticationDateTime() {
        // The current time is built first so its ISO string can be the default for the read; when
        // nothing is stored, the parse gives back the current time.
        DsiDateTime authenticationDateTime = new DsiDateTime();
        try {
            authenticationDateTime = new DsiDateTime(getStringPreference(AppApplication.getInstance(), "CMJPreferences", "app_sync_authentication_date_time", authenticationDateTime.toIsoString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return authenticationDateTime;
    }

    public static void setAppSyncAuthenticationDateTime(DsiDateTime authenticationDateTime) {
        savePreferenceString(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "app_sync_authentication_date_time", authenticationDateTime.toIsoString());
    }

    public static boolean isTextMarketingPromoViewed() {
        return getBooleanPreference(AppApplication.getInstance(), "CMJPreferences", "text_marketing_promo_viewed", false);
    }

    public static void setTextMarketingPromoViewed(boolean viewed) {
        savePreferenceBoolean(AppApplication.getInstance().getApplicationContext(), "CMJPreferences", "text_marketing_promo_viewed", viewed);
    }

    public static boolean isLiveSearchEnabled() {
        return getBooleanPreference(AppApplication.getInstance(), "sync_file", "live_search_enabled", true);
    }

    public static void setLiveSearchEnabled(boolean liveSearchEnabled) {
        savePreferenceBoolean(AppApplication.getInstance(), "sync_file", "live_search_enabled", liveSearchEnabled);
    }

    public static boolean isLoginRequiredAfterInactivity() {
        return getBooleanPreference(AppApplication.getInstance(), "CMJPreferences", "require_login_after_inactivity", false);
    }

    public static void setRequireLoginAfterInactivity(boolean requireLoginAfterInactivity) {
        savePreferenceBoolean(AppApplication.getInstance(), "CMJPreferences", "require_login_after_inactivity", requireLoginAfterInactivity);
    }

    public static boolean isLoginRequiredAfterTicketCheckout() {
        return getBooleanPreference(AppApplication.getInstance(), "CMJPreferences", "require_login_after_ticket_checkout", false);
    }

    public static void setRequireLoginAfterTicketCheckout(boolean requireLoginAfterTicketCheckout) {
        savePreferenceBoolean(AppApplication.getInstance(), "CMJPreferences", "require_login_after_ticket_checkout", requireLoginAfterTicketCheckout);
    }

    /**
     * Returns null when parsing the stored string throws, as with the other date getters in this
     * class.
     */
    public static DsiDateTime getLastActivityDateTime() {
        DsiDateTime lastActivityDateTime = null;
        try {
            lastActivityDateTime = new DsiDateTime(getStringPreference(AppApplication.getInstance(), "CMJPreferences", "last_activity_date_time", ""));
        } catch (Exception ignored) {ignored.printStackTrace();}
        return lastActivityDateTime;
    }

    public static void setLastActivityDateTime(DsiDateTime lastActivityDateTime) {
        String isoString = lastActivityDateTime == null ? "" : lastActivityDateTime.toIsoString();
        savePreferenceString(AppApplication.getInstance(), "CMJPreferences", "last_activity_date_time", isoString);
    }

    public static boolean wasRequiredToLoginToSelectUser() {
        return getBooleanPreference(AppApplication.getInstance(), "CMJPreferences", "was_required_to_login_to_select_user", false);
    }

    public static void setWasRequiredToLoginToSelectUser(boolean wasRequiredToLoginToSelectUser) {
        savePreferenceBoolean(AppApplication.getInstance(), "CMJPreferences", "was_required_to_login_to_select_user", wasRequiredToLoginToSelectUser);
    }

    /**
     * A one-shot flag: it reads as true by default, so the first call returns true and stores
     * false, and later calls return false until the key is cleared.
     */
    public static boolean consumeTwoWayTextOverride() {
        boolean consumed = false;
        boolean enabled = getBooleanPreference(AppApplication.getInstance(), "CMJPreferences", "two_way_text_override_on", true);
        if (enabled) {
            savePreferenceBoolean(AppApplication.getInstance(), "CMJPreferences", "two_way_text_override_on", false);
            consumed = true;
        }
        return consumed;
    }

    /** Initialize all help dialogs if necessary. Defaults to showing dialogs for new installations. */
    public static void initHelpDialogPrefs(Context context, String file) {
        // Checks whether the preferences file already exists on disk, which is how this method
        // tells an existing install from a new one.
        File prefs = new File(AppPreferences.getPreferenceFilePath(context, file));
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
        // The file exists but the master flag has never been written, so this install used the app
        // before help dialogs were added; every dialog is turned off.
        if (prefs.exists()) {
            if (sharedPreferences.contains("show_help_dialogs") == false) {
                for (HelpDialog helpDialog: HelpDialog.values()) {
                    savePreferenceBoolean(context, file, helpDialog.getDataKey(), false);
                }
                savePreferenceBoolean(context, file, "show_help_dialogs",  false);
            }
        } else {
            // No file yet means a new install; every dialog key and the master flag are set to
            // true so each dialog can be shown once.
            for (HelpDialog helpDialog: HelpDialog.values()) {
                savePreferenceBoolean(context, file, helpDialog.getDataKey(), true);
            }
            savePreferenceBoolean(context, file, "show_help_dialogs", true);
        }
    }

    /**
     * @return Whether or not the dialog hasn't been shown
     */
    public static boolean consumeHelpDialogFlag(Context context, String preferencesFile, String preferenceKey) {
        File prefs = new File(AppPreferences.getPreferenceFilePath(context, preferencesFile));
        boolean consumed = false;
        // Nothing is consumed unless the file exists and the master "show_help_dialogs" flag is
        // true; otherwise the result is false.
        if (prefs.exists() && getBooleanPreference(context, preferencesFile, "show_help_dialogs", false)) {
            // True means this dialog's key was still set, so the caller should show it now; the
            // key is then cleared below so the dialog shows only once.
            consumed = getBooleanPreference(context, preferencesFile, preferenceKey, false);
            if (consumed == false) {
                // Save preference off to help dialog never to show again
                boolean isActive = false;
                // Checks whether any dialog key is still true. Only when none remain is the master
                // flag turned off, which skips all these reads on later calls.
                for (HelpDialog helpDialog: HelpDialog.values()) {
                    if (getBooleanPreference(context, preferencesFile, helpDialog.getDataKey(), false)) {
                        isActive = true;
                    }
                }
                if (isActive == false) {
                    savePreferenceBoolean(context, preferencesFile, "show_help_dialogs",  false);
                }
            } else {
                // Clearing the key here makes the next call for the same dialog return false.
                savePreferenceBoolean(context, preferencesFile, preferenceKey, false);
            }
        }
        return consumed;
    }

    /**
     * initHelpDialogPrefs and consumeHelpDialogFlag use this path to test whether a preferences
     * file has been written to disk.
     */
    public static String getPreferenceFilePath(Context context, String fileName) {
        // The app's data directory. Example: package "com.example.app" and file "sync_file" give
        // "/data/data/com.example.app/shared_prefs/sync_file.xml" on a device.
        return context.getApplicationInfo().dataDir + "/shared_prefs/" + fileName + ".xml";
    }

    /**
     * Counts distinct calendar days on which this runs, using the time-cleared ISO date of today.
     */
    public static void updateLastRunDate(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("CMJPreferences", Context.MODE_PRIVATE);
        DsiDateTime today = new DsiDateTime();
        today.clearTime();
        String lastRunDate = "";
        // The && short-circuits, so checkAndUpdateInstallBuild, and the version save it does, runs
        // only when no run date is stored. On a new install the date is saved and the counter
        // reset, but lastRunDate stays "", so the block below still counts today as day 1.
        if (sharedPreferences.contains("last_run_date") == false && checkAndUpdateInstallBuild(context)) {
            // Save date to disk
            savePreferenceString(context, "CMJPreferences", "last_run_date", today.toIsoString());
            // Reset unique days of use
            resetUniqueDaysOfUse(context);
        } else {
            lastRunDate = getStringPreference(context, "CMJPreferences", "last_run_date", "");
        }
        // A later call on the same day finds the stored date equal to today and adds nothing. The
        // first call on a new day stores the date and adds one; for example, a count of 2 becomes
        // 3.
        if (today.toIsoString().equals(lastRunDate) == false) {
            lastRunDate = today.toIsoString();
            savePreferenceString(context, "CMJPreferences", "last_run_date", lastRunDate);
            incrementUniqueDaysOfUse(context);
        }
    }

    /**
     * Read, add one, then write; this is not atomic across concurrent callers.
     */
    public static void incrementUniqueDaysOfUse(Context context) {
        savePreferenceInt(context, "CMJPreferences", "unique_days_of_use", getIntPreference(context, "CMJPreferences", "unique_days_of_use", 0) + 1);
    }

    public static void setTrialDaysRemaining(int daysRemaining) {
        savePreferenceInt(AppApplication.getInstance(), "CMJPreferences", "trial_days_remaining", daysRemaining);
    }

    public static int getTrialDaysRemaining() {
        return getIntPreference(AppApplication.getInstance(), "CMJPreferences", "trial_days_remaining", 0);
    }

    /**
     * With a threshold of 3, counts 0 to 2 return false and 3 or more return true.
     */
    public static boolean hasEnoughUniqueDaysOfUse(Context context) {
        int UNIQUE_DAYS_OF_USE_THRESHOLD = 3;
        return getIntPreference(context, "CMJPreferences", "unique_days_of_use", 0) >= UNIQUE_DAYS_OF_USE_THRESHOLD;
    }

    public static void resetUniqueDaysOfUse(Context context) {
        savePreferenceInt(context, "CMJPreferences", "unique_days_of_use", 0);
    }

    /**
     * Creates a UUID on the first call and keeps returning it afterwards. clearAllPreferences
     * removes it, so the next call creates a new ID.
     */
    public static String getOrCreateInstallationId(Context context) {
        String installationId = getStringPreference(context, "CMJPreferences", "dsi_installation_id", "");
        if (installationId.length() == 0) {
            installationId = AppUtils.generateUuid();
            savePreferenceString(context, "CMJPreferences", "dsi_installation_id", installationId);
        }
        return installationId;
    }

    /**
     * A null context falls back to the application instance, so this can be called where no
     * context is at hand.
     */
    public static boolean isSyncingDisabled(Context context) {
        return context == null ? getBooleanPreference(AppApplication.getInstance(), "sync_file", "syncing_disabled", false) : getBooleanPreference(context, "sync_file", "syncing_disabled", false);
    }

    public static void setSyncingDisabled(Context context, boolean syncingDisabled) {
        savePreferenceBoolean(context, "sync_file", "syncing_disabled", syncingDisabled);
    }
}
