package app.settings2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.app_settings2_AppConfigRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import android.content.Context;

import app.util.AppPreferences;
import app.util.AppState;

import com.dsi.v2.bll.enumerations.CustomerDatabaseType;
import com.dsi.v2.bll.enumerations.CustomerEdition;
import com.dsi.v2.bll.tickets.DsiDateTime;


import java.util.Locale;

/**
 * The public getters and setters route through the app_settings2_AppConfigRealmProxyInterface methods, so an overriding subclass
 * sees every access. The exceptions are databaseType, edition and expiryDate: their setters write
 * the fields directly and no realmGet$ method reads them.
 */
public class AppConfig extends RealmObject implements app_settings2_AppConfigRealmProxyInterface {

    public String hostName;
    public String customerName;
    public String databaseName;
    public String userName;
    public String clientVersion;
    public String machineId;
    public String licenseKey;
    public double scaleFactor;
    public double defaultScale;
    public int pollInterval;
    public int userLevel;
    public int maxUsers;
    public int maxDays;
    // customer_id: the record's key.
    @PrimaryKey
    public int sessionCount;
    public int connectionTimeout;
    public boolean exclusive;
    public boolean printEnabled;
    public boolean activated;
    public boolean locked;
    public boolean trialMode;
    public boolean reportEnabled;
    public boolean showHelp;
    public boolean debugMode;
    public boolean readOnly;
    public boolean cacheEnabled;
    public boolean autoSave;
    public boolean autoLogin;
    public boolean showTips;
    public boolean remote;
    public boolean offline;
    public boolean changed;
    public boolean sendMail;
    public DsiDateTime expiryDate;
    public CustomerDatabaseType databaseType;
    public CustomerEdition edition;

    public AppConfig() {
        // Managed proxy subclasses set up their context here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isShowTips() {
        return z2();
    }

    public boolean isAutoSave() {
        return qc();
    }

    public boolean isAutoLogin() {
        return realmGet$autoLogin();
    }

    /**
     * True when syncing is disabled in preferences or the remote flag is set; either one alone is
     * enough.
     */
    public boolean isOnline(Context context) {
        return AppPreferences.isSyncingDisabled(context) || isRemote();
    }

    public boolean isRemote() {
        return realmGet$remote();
    }

    public boolean isSendMail() {
        return zb();
    }

    public int getPollInterval() {
        return y9();
    }

    public int getSessionCount() {
        return realmGet$sessionCount();
    }

    public boolean isCacheEnabled() {
        return ob();
    }

    public boolean isReadOnly() {
        return e9();
    }

    public boolean isActivated() {
        return realmGet$activated();
    }

    public String getCustomerName() {
        return realmGet$customerName();
    }

    public String getDatabaseName() {
        return realmGet$databaseName();
    }

    public int getUserLevel() {
        return realmGet$userLevel();
    }

    public int getMaxUsers() {
        return realmGet$maxUsers();
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public String getClientVersion() {
        return T2();
    }

    public String getHostName() {
        return realmGet$hostName();
    }

    public String getLicenseKey() {
        return K0();
    }

    /**
     * Level 1 counts only once activated. An inactive config is neither a standard nor a super
     * user, whatever its level.
     */
    public boolean isStandardUser() {
        return isActivated() && getUserLevel() == 1;
    }

    /**
     * Level 2 with activation. Any level other than 1 or 2 matches neither this check nor
     * isStandardUser.
     */
    public boolean isSuperUser() {
        return isActivated() && getUserLevel() == 2;
    }

    public boolean isLiteEdition() {
        // A null version means not lite. The match is case-insensitive and anywhere in the string,
        // so "Pro LITE" gives true. The ENGLISH locale keeps lowercasing independent of the device
        // language.
        if (getClientVersion() != null) {
            return getClientVersion().toLowerCase(Locale.ENGLISH).contains("lite");
        }
        return false;
    }

    public boolean isTrialMode() {
        return l9();
    }

    /**
     * The account is on the free cloud trial (customer_is_cloud_trial).
     */
    public boolean isTrial() {
        return isReadOnly();
    }

    /**
     * Days left in the cloud trial (customer_cloud_trial_days_remaining).
     */
    public int getTrialDaysLeft() {
        return getPollInterval();
    }

    /**
     * The cloud trial has expired (customer_is_cloud_trial_expired) and no subscription is active
     * (customer_is_subscription_active): screens that need the subscription stay closed.
     */
    public boolean isLocked() {
        return q6() && !z4();
    }

    /**
     * Adding records beyond the basic set needs a full edition with an open subscription: lite
     * editions and locked accounts are restricted.
     */
    public boolean isRestricted() {
        return isLiteEdition() || isLocked();
    }

    /**
     * A premium screen stays closed (the premium-feature dialog shows instead) while the account
     * is restricted.
     */
    public boolean isFeatureLocked() {
        return isRestricted();
    }

    /**
     * Client and pet photos belong to the full editions.
     */
    public boolean isPhotosEnabled() {
        return !isLiteEdition();
    }

    /**
     * The per-client email and text reminder settings belong to the full editions.
     */
    public boolean isRemindersEnabled() {
        return !isLiteEdition();
    }

    /**
     * Pet photos and vaccination records belong to the full editions.
     */
    public boolean isPetExtrasEnabled() {
        return !isLiteEdition();
    }

    /**
     * The appointment book, and with it a service's book colour and per-employee customization,
     * belongs to the full editions.
     */
    public boolean isAppointmentBookEnabled() {
        return !isLiteEdition();
    }

    /**
     * A demo database: its database type reads "demo" in its code or name.
     */
    public boolean isDemoAccount() {
        if (databaseType == null) {
            return false;
        }
        String code = databaseType.getCode();
        String name = databaseType.getName();
        return (code != null && code.toLowerCase(Locale.ENGLISH).contains("demo"))
                || (name != null && name.toLowerCase(Locale.ENGLISH).contains("demo"));
    }

    /**
     * The messaging subscription is active (customer_is_messaging_subscription_active).
     */
    public boolean hasMessaging() {
        return isCacheEnabled();
    }

    public boolean isMessagingEnabled() {
        return isCacheEnabled();
    }

    public boolean isCloudMessagingSetUp() {
        return isCacheEnabled();
    }

    /**
     * Recorded when messaging setup finishes on this device.
     */
    public void setCloudMessagingEnabled(boolean enabled) {
        setCacheEnabled(enabled);
    }

    /**
     * The online booking subscription is active (customer_is_online_booking_subscription_active).
     */
    public boolean isOnlineBookingEnabled() {
        return isAutoSave();
    }

    /**
     * Card processing is enabled for the account (customer_credit_card_processing_enabled).
     */
    public boolean hasBralaVanAccount() {
        return isActivated();
    }

    /**
     * The server turned local caching off (disable_caching_override).
     */
    public boolean isLocalSaveDisabled() {
        return isRemote();
    }

    /**
     * Same as isOnline: lists are kept in memory rather than in the local database.
     */
    public boolean isEnabled(Context context) {
        return isOnline(context);
    }

    /**
     * While lists come from the server rather than the local database (isOnline), a search is sent
     * only when asked for, not on every pause in typing.
     */
    public boolean isLiveSearchRestricted(Context context) {
        return isOnline(context);
    }

    /**
     * The customer id (customer_id), the key the account is stored under.
     */
    public int getCustomerId() {
        return getSessionCount();
    }

    /**
     * The card processing method (customer_credit_card_processing_method_value): 1 is EdgeLink,
     * 2 is BralaVan.
     */
    public int getCardProcessingType() {
        return getUserLevel();
    }

    /**
     * Which employee card-processing section the employee screens show: the processing method.
     */
    public int getAppointmentsBookType() {
        return getCardProcessingType();
    }

    /**
     * BralaVan processing is on: processing enabled with method 2 (isSuperUser).
     */
    public boolean isBralaVanEnabled() {
        return isSuperUser();
    }

    public boolean getBralaVanEnabled() {
        return isBralaVanEnabled();
    }

    /**
     * The employee price-level row: the same account check as the edit screen's
     * (getBralaVanEnabled); the feature tag and the pricing setting are checked by the callers.
     */
    public boolean isEmployeePricingEnabled() {
        return getBralaVanEnabled();
    }

    /**
     * The client reviews subscription is active (customer_is_client_reviews_subscription_active).
     */
    public boolean hasReputationManagement() {
        return isShowTips();
    }

    /**
     * International accounts (customer_international) get their support from the help website:
     * no chat, no support dialog, no reputation row.
     */
    public boolean isLimitedSupport() {
        return isTrialMode();
    }

    /**
     * UK accounts (customer_is_uk_account) have no card-processing sign-up.
     */
    public boolean hidesCreditCards() {
        return isAutoLogin();
    }

    public boolean canManageCreditCards() {
        return !hidesCreditCards();
    }

    /**
     * Card readers and other payment devices are managed once card processing is enabled
     * (customer_credit_card_processing_enabled).
     */
    public boolean canManageDevices() {
        return hasBralaVanAccount();
    }

    /**
     * The account's subscription is active (customer_is_subscription_active): marketing and the
     * paid extras need it.
     */
    public boolean allowsPayments() {
        return z4();
    }

    /**
     * The point-of-sale subscription is set up (customer_is_posonline_subscription_setup): the
     * services list is kept in the app; online-booking-only accounts see online requests instead.
     */
    public boolean isServiceBased() {
        return H4();
    }

    /**
     * The database type's display name (database_type_display_name), e.g. "Premium Plus".
     */
    public String getAccountTypeName() {
        return getClientVersion();
    }

    /**
     * The edition's name, else the database type's (customer_edition, customer_database_type).
     */
    public String getAccountType() {
        if (edition != null && edition.getName() != null) {
            return edition.getName();
        }
        return databaseType != null ? databaseType.getName() : null;
    }

    /**
     * Client-facing features (contact import, loyalty, messaging) come with online booking.
     */
    public boolean hasClientFeatures() {
        return isOnlineBookingEnabled();
    }

    public boolean isMessagingConfigured() {
        return isCloudMessagingSetUp();
    }

    /**
     * Employees are added in the app during the trial. A paying account adds them on the website,
     * where the per-employee price (customer_price_per_employee) is billed.
     */
    public boolean toRecord() {
        return isTrial();
    }

    /**
     * Adding employees needs a full edition with an open subscription (see isRestricted).
     */
    public boolean canAddRecords() {
        return !isRestricted();
    }

    public boolean canViewPhotos() {
        return isPhotosEnabled();
    }

    /**
     * Online booking is active: the schedule lists the employees with online accounts and offers
     * the business hours.
     */
    public boolean getNotes() {
        return isOnlineBookingEnabled();
    }

    /**
     * The online booking subscription is set up (customer_is_online_booking_subscription_setup).
     */
    public boolean isSchedulingEnabled() {
        return ja();
    }

    public boolean isBusinessHoursEnabled() {
        return isOnlineBookingEnabled();
    }

    public boolean isOnlineBookingHidden() {
        return !isSchedulingEnabled();
    }

    /**
     * The text marketing subscription is active (customer_is_text_marketing_subscription_active).
     */
    public boolean isMarketingEnabled() {
        return isSendMail();
    }

    /**
     * Employee email/text notifications are about online bookings.
     */
    public boolean isNotificationsEnabled() {
        return isOnlineBookingEnabled();
    }

    /**
     * Clients check in through online booking.
     */
    public boolean isClientCheckInEnabled() {
        return isOnlineBookingEnabled();
    }

    /**
     * The pick-up text goes out through the messaging subscription.
     */
    public boolean isPickupTextEnabled() {
        return hasMessaging();
    }

    /**
     * Same lock as isFeatureLocked: the premium-feature dialog shows instead.
     */
    public boolean isLimitedAccess() {
        return isFeatureLocked();
    }

    /**
     * The server turned syncing off (disable_caching_override).
     */
    public boolean isSyncUnavailable() {
        return isRemote();
    }

    /**
     * The date the account's next bill falls on (customer_next_bill_date).
     */
    public DsiDateTime getLastWorkDate() {
        return expiryDate;
    }

    /**
     * The customer id (customer_id); a login to another customer wipes the stored data.
     */
    public int getCategory() {
        return getSessionCount();
    }

    public boolean isLocal() {
        // Decided only by the customer name, compared case-insensitively with "Remote". It does
        // not look at the flag set by setRemote.
        return !getCustomerName().equalsIgnoreCase("Remote");
    }

    public boolean needsUpgrade() {
        // Local configs always need it. Otherwise only when maxDays exceeds 11: 12 gives true, 11
        // gives false.
        return isLocal() || realmGet$maxDays() > 11;
    }

    @Override
    public void realmSet$databaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    @Override
    public void fd(boolean sendMail) {
        this.sendMail = sendMail;
    }

    @Override
    public void realmSet$userLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    @Override
    public void realmSet$changed(boolean changed) {
        this.changed = changed;
    }

    @Override
    public void realmSet$maxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    @Override
    public void realmSet$sessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    @Override
    public boolean realmGet$remote() {
        return remote;
    }

    @Override
    public void realmSet$activated(boolean activated) {
        this.activated = activated;
    }

    @Override
    public double realmGet$scaleFactor() {
        return scaleFactor;
    }

    @Override
    public boolean realmGet$locked() {
        return locked;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean realmGet$changed() {
        return changed;
    }

    @Override
    public boolean realmGet$activated() {
        return activated;
    }

    @Override
    public void realmSet$autoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public boolean H4() {
        return offline;
    }

    @Override
    public String K0() {
        return licenseKey;
    }

    @Override
    public void N6(boolean showTips) {
        this.showTips = showTips;
    }

    @Override
    public void realmSet$hostName(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public String realmGet$hostName() {
        return hostName;
    }

    @Override
    public void Q4(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public void realmSet$scaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void realmSet$locked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void R1(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    @Override
    public void realmSet$machineId(String machineId) {
        this.machineId = machineId;
    }

    @Override
    public String realmGet$machineId() {
        return machineId;
    }

    @Override
    public String realmGet$customerName() {
        return customerName;
    }

    @Override
    public String T2() {
        return clientVersion;
    }

    @Override
    public void realmSet$customerName(String customerName) {
        this.customerName = customerName;
    }

    @Override
    public void realmSet$remote(boolean remote) {
        this.remote = remote;
    }

    @Override
    public boolean z4() {
        return printEnabled;
    }

    @Override
    public int realmGet$maxDays() {
        return maxDays;
    }

    @Override
    public void ac(boolean showHelp) {
        this.showHelp = showHelp;
    }

    @Override
    public String realmGet$databaseName() {
        return databaseName;
    }

    @Override
    public void d2(boolean autoSave) {
        this.autoSave = autoSave;
    }

    @Override
    public void x7(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    @Override
    public int realmGet$sessionCount() {
        return sessionCount;
    }

    @Override
    public boolean e9() {
        return readOnly;
    }

    @Override
    public int realmGet$userLevel() {
        return userLevel;
    }

    @Override
    public boolean zb() {
        return sendMail;
    }

    @Override
    public void w9(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    @Override
    public void realmSet$debugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    @Override
    public void realmSet$defaultScale(double defaultScale) {
        this.defaultScale = defaultScale;
    }

    @Override
    public boolean ja() {
        return showHelp;
    }

    @Override
    public boolean z2() {
        return showTips;
    }

    @Override
    public void l3(boolean printEnabled) {
        this.printEnabled = printEnabled;
    }

    @Override
    public void realmSet$maxDays(int maxDays) {
        this.maxDays = maxDays;
    }

    @Override
    public boolean ob() {
        return cacheEnabled;
    }

    @Override
    public int realmGet$maxUsers() {
        return maxUsers;
    }

    @Override
    public void hb(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void oa(boolean offline) {
        this.offline = offline;
    }

    @Override
    public int y9() {
        return pollInterval;
    }

    @Override
    public void p7(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    @Override
    public void u5(boolean trialMode) {
        this.trialMode = trialMode;
    }

    @Override
    public boolean sc() {
        return reportEnabled;
    }

    @Override
    public void realmSet$connectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    @Override
    public int realmGet$connectionTimeout() {
        return connectionTimeout;
    }

    @Override
    public double realmGet$defaultScale() {
        return defaultScale;
    }

    @Override
    public boolean qc() {
        return autoSave;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public boolean realmGet$debugMode() {
        return debugMode;
    }

    @Override
    public boolean q6() {
        return exclusive;
    }

    @Override
    public boolean realmGet$autoLogin() {
        return autoLogin;
    }

    @Override
    public void da(boolean exclusive) {
        this.exclusive = exclusive;
    }

    @Override
    public boolean l9() {
        return trialMode;
    }

    /**
     * Stored straight in the field; there is no proxy-interface accessor for it.
     */
    public void setDatabaseType(CustomerDatabaseType databaseType) {
        this.databaseType = databaseType;
    }

    public void setDatabaseName(String databaseName) {
        realmSet$databaseName(databaseName);
    }

    public void setEdition(CustomerEdition edition) {
        this.edition = edition;
    }

    public void setDefaultScale(double scale) {
        realmSet$defaultScale(scale);
    }

    public void setSendMail(boolean sendMail) {
        fd(sendMail);
    }

    public void setLocked(boolean locked) {
        realmSet$locked(locked);
    }

    public void setTrialMode(boolean trialMode) {
        u5(trialMode);
    }

    public void setOffline(boolean offline) {
        oa(offline);
    }

    public void setMaxDays(int maxDays) {
        realmSet$maxDays(maxDays);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        hb(cacheEnabled);
    }

    /**
     * Stored straight in the field, like databaseType and edition.
     */
    public void setExpiryDate(DsiDateTime expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setAutoSave(boolean autoSave) {
        d2(autoSave);
    }

    public void setShowHelp(boolean showHelp) {
        ac(showHelp);
    }

    public void setMaxUsers(int maxUsers) {
        realmSet$maxUsers(maxUsers);
    }

    public void setScaleFactor(double scaleFactor) {
        realmSet$scaleFactor(scaleFactor);
    }

    public void setUserLevel(int userLevel) {
        realmSet$userLevel(userLevel);
    }

    public void setLicenseKey(String licenseKey) {
        R1(licenseKey);
    }

    public void setMachineId(String machineId) {
        realmSet$machineId(machineId);
    }

    public void setShowTips(boolean showTips) {
        N6(showTips);
    }

    public void setUserName(String name) {
        realmSet$userName(name);
    }

    public void setAutoLogin(boolean autoLogin) {
        realmSet$autoLogin(autoLogin);
    }

    public void setDebugMode(boolean on) {
        realmSet$debugMode(on);
    }

    public void setPrintEnabled(boolean on) {
        l3(on);
    }

    public void setReportEnabled(boolean on) {
        x7(on);
    }

    /**
     * There is no public getter; the value is read back through realmGet$connectionTimeout().
     */
    public void setConnectionTimeout(int connectionTimeout) {
        realmSet$connectionTimeout(connectionTimeout);
    }

    public void setSessionCount(int count) {
        realmSet$sessionCount(count);
        // Also pushes the same value into AppState as its selected index. The two match only while
        // the count is changed through this method.
        AppState.setSelectedIndex(count);
    }

    public void setClientVersion(String clientVersion) {
        w9(clientVersion);
    }

    public void setCustomerName(String name) {
        realmSet$customerName(name);
    }

    public void setHostName(String hostName) {
        realmSet$hostName(hostName);
    }

    public void setActivated(boolean activated) {
        realmSet$activated(activated);
    }

    public void setReadOnly(boolean readOnly) {
        Q4(readOnly);
    }

    public void setPollInterval(int pollInterval) {
        p7(pollInterval);
    }

    public void setExclusive(boolean exclusive) {
        da(exclusive);
    }

    /**
     * This flag feeds isRemote and isOnline. It does not affect isLocal, which reads the customer
     * name.
     */
    public void setRemote(boolean remote) {
        realmSet$remote(remote);
    }
}
