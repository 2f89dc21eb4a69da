package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Options used to start the SDK.
 */
public class WMStartOptions {

    /**
     * Each constructor fills only one of mActivity and mApp, so the other stays null and callers
     * must check both. These and the listeners are held weakly, so the options never keep them
     * alive. A getter returns null once its referent is collected, so owners must keep listeners
     * strongly referenced elsewhere.
     */
    @Nullable
    public WeakReference<Activity> mActivity;
    @Nullable
    public WeakReference<Application> mApp;
    public String mAppKey;
    public String mAppSecret;
    @Nullable
    public String mSelfHostedURL;
    @NonNull
    public WMProxyOptionMode mProxyGatewayMode = WMProxyOptionMode.WM_PROXY_OPTION_MODE_ALL; // default value
    @Nullable
    public String mProxyGatewayURL;
    @Nullable
    public List<String> mEventFilters;
    @Nullable
    public ABBIFlags mApplicationType;
    @Nullable
    public String mUserId;
    /**
     * Boxed so that null, meaning never set, can be told apart from an explicit false.
     * mIsPowerModeEnabled and mSessionTimeout follow the same rule.
     */
    @Nullable
    public Boolean mIsAutomationEnabled = null; // default value indicates nil (not set)
    @Nullable
    public String mLanguage;
    public boolean mAcceptSelfSignedCertificate = false; // default value false
    @Nullable
    public WeakReference<ABBI.WMCampaignInfoListener> mCampaignInfoListener;
    @Nullable
    public WeakReference<WMListeners.WMAnalyticsListener> mAnalyticsListener;
    @Nullable
    public Boolean mIsPowerModeEnabled = null; // default value indicates nil (not set)
    @Nullable
    public Long mSessionTimeout = null;

    /**
     * Creates a new WMStartOptions with mandatory and only needed arguments.
     *
     * @param APP_KEY       The Application Key.
     * @param APP_SECRET    The Application Secret.
     * @param activity      REQUIRED. An activity used for setup some UI elements.
     */
    public WMStartOptions(@NonNull String APP_KEY, @NonNull String APP_SECRET, @NonNull Activity activity) {
        mAppKey = APP_KEY;
        mAppSecret = APP_SECRET;
        mActivity = new WeakReference<>(activity);
    };

    /**
     * Creates a new WMStartOptions with mandatory and only needed arguments.
     *
     * @param APP_KEY       The Application Key.
     * @param APP_SECRET    The Application Secret.
     * @param app      REQUIRED. An app used for getting app context.
     */
    public WMStartOptions(@NonNull String APP_KEY, @NonNull String APP_SECRET, @NonNull Application app) {
        mAppKey = APP_KEY;
        mAppSecret = APP_SECRET;
        mApp = new WeakReference<>(app);
    };


    /**
     * @return Returns the activity, if any.
     */
    @Nullable
    public Activity getActivity() {
        // Null when built with an Application, or once the activity has been collected.
        return mActivity != null ? mActivity.get() : null;
    }

    /**
     * @return Returns the WMAnalyticsListener listener
     */
    @Nullable
    public WMListeners.WMAnalyticsListener getAnalyticsListener() {
        return mAnalyticsListener != null ? mAnalyticsListener.get() : null;
    }

    /**
     * Sets the WMAnalyticsListener analytics listener
     */
    public void setAnalyticsListener(WMListeners.WMAnalyticsListener analyticsListener) {
        // A fresh weak wrapper is made even for null. getAnalyticsListener then returns null.
        this.mAnalyticsListener = new WeakReference<>(analyticsListener);
    }
    
    /**
     * Disable or enable automation options
     * @param enabled indicates if should be allowed
     */
    public void setAutomationEnabled(boolean enabled) {
        // After this call getAutomationEnabled returns a non-null value until the field is
        // reassigned.
        this.mIsAutomationEnabled = enabled;
    }


    public String getAppKey() {
        return mAppKey;
    }


    public String getAppSecret() {
        return mAppSecret;
    }

    /**
     * @return Returns the Self-Hosted URL, if any.
     */
    @Nullable
    public String getSelfHostedURL() {
        return mSelfHostedURL;
    }

    /**
     * Set the Self-Hosted URL of the SDK server instance (data and API routes).
     * This is optional.
     *
     * @param selfHostedURL The Self-Hosted URL
     */
    public void setSelfHostedURL(@NonNull String selfHostedURL) {
        this.mSelfHostedURL = selfHostedURL;
    }

    /**
     * Sets the session timeout.
     *
     * @param timeout A custom timeout - this the time where session is active.
     * */
    public void setSessionTimeout(long timeout) {
        // Any value, even 0, is stored as set and is distinct from null, which means not set.
        this.mSessionTimeout = timeout;
    }

    /**
     * @return Returns the Proxy Gateway URL, if any.
     */
    @Nullable
    public String getProxyGatewayURL() {
        return mProxyGatewayURL;
    }

    /**
     * Set the Proxy Gateway URL for all or some requests to the server.
     * This is optional.
     *
     * @param proxyGatewayURL The Proxy Gateway URL
     */
    public void setProxyGatewayURL(@NonNull String proxyGatewayURL) {
        this.mProxyGatewayURL = proxyGatewayURL;
    }

    /**
     * Set the list of events that you want to monitor only.
     *
     * @param filters an array with the plain text UI event names
     */
    public void setEventFilters(@NonNull List<String> filters) {
        // Copied, so later changes to the caller's list do not reach the options. getEventFilters
        // returns this copy itself, not a further copy.
        mEventFilters = new ArrayList<>(filters);
    }

    /**
     * Sets the mode by which the requests will be proxied through Proxy Gateway.
     * By default, the mode is Proxy Gateway ALL requests.
     *
     * @param proxyGatewayMode A valid Proxy Gateway Mode
     */
    public void setProxyGatewayMode(@NonNull WMProxyOptionMode proxyGatewayMode) {
        this.mProxyGatewayMode = proxyGatewayMode;
    }


    @NonNull
    public WMProxyOptionMode getProxyGatewayMode() {
        return mProxyGatewayMode;
    }

    @Nullable
    public List<String> getEventFilters() {
        return mEventFilters;
    }

    /**
     * Indicates which app is integrating the SDK - native or hybrid.
     *
     * @param applicationType An ABBIFlags of type hybrid or native, depends on the integrated app.
     */
    public void setApplicationType(@NonNull ABBIFlags applicationType) {
        this.mApplicationType = applicationType;
    }

    /**
     * @return Returns the application type, if needed.
     */
    @Nullable
    public ABBIFlags getApplicationType() {
        return mApplicationType;
    }

    /**
     * Sets the User Id that will be used as default one for the whole application. This is optional.
     * There is no validation for the identifier.
     *
     * @param uid Default user identifier
     */
    public void setUserId(@NonNull String uid) {
        this.mUserId = uid;
    }

    @Nullable
    public String getUserId() {
        return mUserId;
    }

    @Nullable
    public Boolean getAutomationEnabled() {
        return mIsAutomationEnabled;
    }

    /**
     * Set the preferred language.
     *
     * @param language the language code
     */
    public void setLanguage(@NonNull String language) {
        this.mLanguage = language;
    }

    @Nullable
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Sets whether a self signed server certificate is accepted.
     *
     * @param accept a flag indicates if a self signed certificate is accepted.
     */
    public void setAcceptSelfSignedCertificate(boolean accept) {
        this.mAcceptSelfSignedCertificate = accept;
    }

    public boolean shouldAcceptSelfSignedCertificate() {
        return this.mAcceptSelfSignedCertificate;
    }

    @Nullable
    public Application getApp() {
        // Null when built with an Activity, or once the application has been collected.
        return mApp != null ? mApp.get() : null;
    }

    /**
     * @return Returns the WMCampaignInfoListener listener
     */
    @Nullable
    public ABBI.WMCampaignInfoListener getCampaignInfoListener() {
        return mCampaignInfoListener != null ? mCampaignInfoListener.get() : null;
    }

    /**
     * Sets the WMCampaignInfoListener
     */
    public void setCampaignInfoListener(ABBI.WMCampaignInfoListener gpmiListener) {
        // As with setAnalyticsListener, a null listener leaves a wrapper whose get() returns null.
        this.mCampaignInfoListener = new WeakReference<>(gpmiListener);
    }

    /**
     * Indicates if SDK will be init in Power Mode state
     *
     * @param isPowerModeEnabled a flag to set the SDK Power Mode to enabled or disabled state
     */
    public void setPowerModeEnabled (boolean isPowerModeEnabled) {
        this.mIsPowerModeEnabled = isPowerModeEnabled;
    }

    @Nullable
    public Boolean isPowerModeEnabled () {
        return mIsPowerModeEnabled;
    }

    public @Nullable Long getSessionTimeout() {
        return mSessionTimeout;
    }
}
