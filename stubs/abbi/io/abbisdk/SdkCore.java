// Stand-in for the in-app guide SDK's core (abbi.io.abbisdk.SdkCore), which the project's ABBI
// entry point forwards to: the SDK can't be had here. It keeps the SDK's state (app, keys, flags,
// user attributes, filters, listeners, through SdkConfig2 where the project keeps them), follows
// the app's activities through lifecycle callbacks, and on start fetches the app's campaigns from
// the stand-in promotions server (StandInPromotionServer, empty unless something was published).
// A triggered event presents the first loaded campaign with that trigger to the campaign
// listener; dismissCampaign dismisses the presented one.
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import abbi.io.abbisdk.info.WMCampaignInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SdkCore {
    private static Application app;
    private static String appKey;
    private static String appSecret;
    private static String selfHostedUrl;
    private static int flags = 0;
    private static boolean started = false;
    private static String userId;
    private static String screenId;
    private static String language;
    private static final Map<String, Object> userAttributes = new HashMap<>();
    private static final Map<String, Object> privateUserAttributes = new HashMap<>();
    private static final List<String> eventFilters = new ArrayList<>();
    private static final List<WMCampaignInfo> campaigns = new ArrayList<>();
    private static WMCampaignInfo presentedCampaign;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private SdkCore() {
    }

    public static synchronized void start(String key, String secret, Application application) {
        start(key, secret, null, application);
    }

    public static synchronized void start(String key, String secret, Activity activity) {
        currentActivity = new WeakReference<>(activity);
        start(key, secret, null, activity.getApplication());
    }

    public static synchronized void start(String key, String secret, String selfHostedURL, Application application) {
        if (key == null || secret == null || application == null) {
            throw new IllegalArgumentException("An app key, an app secret and the application are required");
        }
        appKey = key;
        appSecret = secret;
        selfHostedUrl = selfHostedURL;
        app = application;
        SdkConfig2.setCredentials(key, secret);
        registerLifecycle(application);
        started = true;
        loadCampaigns();
    }

    public static synchronized void start(WMStartOptions options) {
        if (options.getUserId() != null) {
            userId = options.getUserId();
        }
        if (options.getLanguage() != null) {
            language = options.getLanguage();
        }
        if (options.getEventFilters() != null) {
            setEventsFilter(options.getEventFilters());
        }
        if (options.getApplicationType() != null) {
            setFlag(options.getApplicationType().getValue());
        }
        if (options.getCampaignInfoListener() != null) {
            SdkConfig2.setCampaignInfoListener(options.getCampaignInfoListener());
        }
        if (options.getAnalyticsListener() != null) {
            SdkConfig2.setAnalyticsListener(options.getAnalyticsListener());
        }
        if (options.getSessionTimeout() != null) {
            SdkConfig2.setSessionTimeout(options.getSessionTimeout());
        }
        Application application = options.getApp();
        if (options.getActivity() != null) {
            start(options.mAppKey, options.mAppSecret, options.getActivity());
        } else {
            start(options.mAppKey, options.mAppSecret, options.mSelfHostedURL, application);
        }
    }

    private static void registerLifecycle(Application application) {
        if (lifecycleCallbacks != null) {
            return;
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private static void loadCampaigns() {
        List<WMCampaignInfo> loaded = StandInPromotionServer.getInstance().fetchCampaigns(appKey);
        synchronized (SdkCore.class) {
            campaigns.clear();
            campaigns.addAll(loaded);
        }
        Logger.debug("Loaded %s campaigns", loaded.size());
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    /** The campaigns loaded at start. */
    public static synchronized List<WMCampaignInfo> getCampaigns() {
        return Collections.unmodifiableList(new ArrayList<>(campaigns));
    }

    @androidx.annotation.Nullable
    public static synchronized WMCampaignInfo getPresentedCampaign() {
        return presentedCampaign;
    }

    @androidx.annotation.Nullable
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static synchronized void setFlag(int flag) {
        flags |= flag;
    }

    public static synchronized int getFlags() {
        return flags;
    }

    public static void trigger(String analyticsName, String analyticsEvent) {
        trigger(analyticsName + ":" + analyticsEvent);
    }

    /**
     * Records the event (unless a filter excludes it) and presents the first campaign it
     * triggers, when none is presented yet.
     */
    public static void trigger(String eventName) {
        WMCampaignInfo toPresent = null;
        synchronized (SdkCore.class) {
            if (!started || eventName == null) {
                return;
            }
            if (!eventFilters.isEmpty() && !eventFilters.contains(eventName)) {
                return;
            }
            if (presentedCampaign == null) {
                for (WMCampaignInfo c : campaigns) {
                    if (eventName.equals(c.getTriggerEvent())) {
                        toPresent = c;
                        presentedCampaign = c;
                        break;
                    }
                }
            }
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("event", eventName);
        analytics("trigger", properties);
        if (toPresent != null && SdkConfig2.getCampaignInfoListener() != null) {
            SdkConfig2.getCampaignInfoListener().onCampaignPresented(toPresent);
        }
    }

    public static void sendGoal(String goalId, Map goalRevenue, String source) {
        synchronized (SdkCore.class) {
            if (!started) {
                return;
            }
        }
        StandInPromotionServer.getInstance().reportGoal(appKey, goalId, source);
        Map<String, Object> properties = new HashMap<>();
        properties.put("goal", goalId);
        properties.put("source", source);
        if (goalRevenue != null) {
            properties.put("values", goalRevenue);
        }
        analytics("goal", properties);
    }

    private static void analytics(String name, Map<String, Object> properties) {
        if (SdkConfig2.isAnalyticsEnabled() && SdkConfig2.getAnalyticsListener() != null) {
            SdkConfig2.getAnalyticsListener().onAnalyticsEvent(name, properties);
        }
    }

    public static void setCampaignInfoListener(ABBI.WMCampaignInfoListener listener) {
        SdkConfig2.setCampaignInfoListener(listener);
    }

    public static void dismissCampaign() {
        WMCampaignInfo dismissed;
        synchronized (SdkCore.class) {
            dismissed = presentedCampaign;
            presentedCampaign = null;
        }
        if (dismissed != null && SdkConfig2.getCampaignInfoListener() != null) {
            SdkConfig2.getCampaignInfoListener().onCampaignDismissed(dismissed);
        }
    }

    public static synchronized void setEventsFilter(List<String> filters) {
        eventFilters.clear();
        if (filters != null) {
            eventFilters.addAll(filters);
        }
    }

    /**
     * Starts again with the same app and keys; with reloadCampaigns the campaign list is fetched
     * anew.
     */
    public static void restart(boolean reloadCampaigns) {
        String key;
        String secret;
        String url;
        Application application;
        synchronized (SdkCore.class) {
            key = appKey;
            secret = appSecret;
            url = selfHostedUrl;
            application = app;
            presentedCampaign = null;
        }
        if (key == null || application == null) {
            return;
        }
        if (reloadCampaigns) {
            start(key, secret, url, application);
        } else {
            synchronized (SdkCore.class) {
                started = true;
            }
        }
    }

    public static void stop() {
        dismissCampaign();
        synchronized (SdkCore.class) {
            started = false;
            campaigns.clear();
            if (app != null && lifecycleCallbacks != null) {
                app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            lifecycleCallbacks = null;
        }
    }

    public static void setWMAnalyticsListener(WMListeners.WMAnalyticsListener listener) {
        SdkConfig2.setAnalyticsListener(listener);
    }

    public static synchronized Application getApp() {
        return app;
    }

    public static synchronized Application getApplication() {
        return app;
    }

    public static synchronized void setApp(Context context) {
        if (context != null) {
            app = (Application) context.getApplicationContext();
        }
    }

    public static synchronized void setUserAttribute(String key, Object value) {
        if (value == null) {
            userAttributes.remove(key);
        } else {
            userAttributes.put(key, value);
        }
    }

    public static synchronized void setUserAttributes(Map<String, Object> keyValues) {
        for (Map.Entry<String, Object> e : keyValues.entrySet()) {
            setUserAttribute(e.getKey(), e.getValue());
        }
    }

    public static synchronized void setPrivateUserAttribute(String key, Object value) {
        if (value == null) {
            privateUserAttributes.remove(key);
        } else {
            privateUserAttributes.put(key, value);
        }
    }

    public static synchronized void setPrivateUserAttributes(Map<String, Object> keyValues) {
        for (Map.Entry<String, Object> e : keyValues.entrySet()) {
            setPrivateUserAttribute(e.getKey(), e.getValue());
        }
    }

    public static synchronized void clearPrivateUserAttributes() {
        privateUserAttributes.clear();
    }

    public static synchronized Map<String, Object> getUserAttributes() {
        return new HashMap<>(userAttributes);
    }

    public static synchronized Map<String, Object> getPrivateUserAttributes() {
        return new HashMap<>(privateUserAttributes);
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized void setScreenID(String id) {
        screenId = id;
    }

    public static synchronized String getScreenID() {
        return screenId;
    }

    public static synchronized void setLanguage(String lang) {
        language = lang;
    }

    public static synchronized String getLanguage() {
        return language;
    }
}
