package abbi.io.abbisdk;

import abbi.io.abbisdk.info.WMCampaignInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * Static entry point with no state of its own. Every call is forwarded to SdkCore.
 */
public class ABBI {

    //start - this function will start the sdk
    public static void start(String appKey, String appSecret, Application application) {
        SdkCore.start(appKey, appSecret, application);
    }
    public static void start(String appKey, String appSecret, Activity activity) {
        SdkCore.start(appKey, appSecret, activity);
    }
    public static void start(String appKey, String appSecret, String selfHostedURL, Application application) {
        SdkCore.start(appKey, appSecret, selfHostedURL, application);
    }

    //this function will start the sdk with options
    public static void start(WMStartOptions options) {
        SdkCore.start(options);
    }

    /**
     * Order matters here. The flag is set before SdkCore.start runs, so the start sequence already
     * sees it.
     */
    public static void start(String appKey, String appSecret, ABBIFlags abbiFlag, Application application) {
        SdkCore.setFlag(abbiFlag.getValue());
        SdkCore.start(appKey, appSecret, application);
    }

    //trigger - triggers an event by its name and event
    public static void trigger (String analyticsName, String analyticsEvent) {
        SdkCore.trigger(analyticsName, analyticsEvent);
    }

    public static void trigger (String analyticsEventName) {
        SdkCore.trigger(analyticsEventName);
    }

    //sendGoal - reports a goal with its values
    public static void sendGoal(String goalId, Map goalRevenue) {
        SdkCore.sendGoal(goalId, goalRevenue, "API");
    }

    //setCampaignInfoListener - sets the listener for campaign events
    public static void setCampaignInfoListener(WMCampaignInfoListener listener) {
        SdkCore.setCampaignInfoListener(listener);
    }

    //dismissCampaign - this function dismiss a campaign
    public static void dismissCampaign() {
        SdkCore.dismissCampaign();
    }

    //setEventsFilter - this function set a list of filters
    public static void setEventsFilter(List<String> filters) {
        SdkCore.setEventsFilter(filters);
    }

    //restart - restart the sdk
    public static void restart () {
        SdkCore.restart(true);
    }

    //stop - stop the sdk
    public static void stop() {
        SdkCore.stop();
    }

    //setWMAnalyticsListener - sets the analytics listener
    public static void setWMAnalyticsListener (WMListeners.WMAnalyticsListener wmAnalyticsListener) {
        SdkCore.setWMAnalyticsListener(wmAnalyticsListener);
    }

    //getApp - returns the application, if set
    @Nullable
    public static android.app.Application getApp() {
        // May return null. AssetCache and SafeStartLink then skip the work that needs the
        // application.
        return SdkCore.getApp();
    }

    //setUserAttribute - sets a value in the user attributes
    public static void setUserAttribute(String key, @Nullable Object value) {
        SdkCore.setUserAttribute(key, value);
    }

    public static void setUserAttributes(Map<String, Object> keyValues) {
        SdkCore.setUserAttributes(keyValues);
    }

    public static void setPrivateUserAttribute(String key, Object value) {
        SdkCore.setPrivateUserAttribute(key, value);
    }

    public static void setPrivateUserAttributes(Map<String, Object> keyValues) {
        SdkCore.setPrivateUserAttributes(keyValues);
    }

    public static void clearPrivateUserAttributes() {
        SdkCore.clearPrivateUserAttributes();
    }

    public static void setUserId(String userId) {
        SdkCore.setUserId(userId);
    }

    public static void setScreenID(String screenID) {
        SdkCore.setScreenID(screenID);
    }

    public static void setLanguage(String language) {
        SdkCore.setLanguage(language);
    }

    public static void setFlag(int flag) {
        SdkCore.setFlag(flag);
    }

    /**
     * Synchronized so that two concurrent callers cannot both see no application and both set one.
     * The first context given wins, and later calls are ignored while an application is set.
     */
    public static synchronized void setApp(Context context) {
        if (getApp() == null) {
            SdkCore.setApp(context);
        }
    }

    /**
     * Handed to onCampaignAction. The receiver reports the outcome of the action through
     * onActionCompleted.
     */
    public interface WMCampaignActionListener {
        void onActionCompleted(Object actionValue);
    }

    //WMCampaignInfoListener - an interface that holds the listener calls
    public interface WMCampaignInfoListener {
        void onCampaignPresented(WMCampaignInfo campaignInfo);
        void onCampaignDismissed(WMCampaignInfo WMCampaignInfo);
        void onCampaignAction(WMCampaignInfo WMCampaignInfo, String actionId, String[] args, ABBI.WMCampaignActionListener actionListener);
    }
}
