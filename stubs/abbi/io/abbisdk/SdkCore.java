// Stand-in for the in-app guide SDK's core (abbi.io.abbisdk.SdkCore), which the project's ABBI
// entry point forwards to: the SDK can't be had here. It keeps the SDK's state (app, keys, flags,
// user attributes, filters, listeners, through SdkConfig2 where the project keeps them). Start
// hooks the app's activity lifecycle (LifecycleCallbackDelegate: the activity on screen goes to
// AppContext and gets an ActivityEventBridge on its window), asks the promotions server for the
// app definition and builds the campaign loader (PromotionLoader) from it. A triggered event
// presents the first loaded campaign whose API key it names to the campaign listener; once
// loaded, the first static campaign shows on the current screen, or on the next resumed one when
// none is in view, it is finishing, or it finishes before the campaign is closed
// (presentStaticPromotion);
// dismissCampaign dismisses the presented one.
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import abbi.io.abbisdk.info.WMCampaignInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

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
    private static final Map<String, JSONObject> campaignMetas = new HashMap<>();
    private static WMCampaignInfo presentedCampaign;
    // The screen the presented static campaign shows on; null for none or a triggered one.
    private static java.lang.ref.WeakReference<Activity> presentedOn;
    // A static campaign loaded while no screen was in view (none, or one finishing), or whose screen
    // finished before it was closed: shown on the next resumed activity.
    private static boolean presentPending;
    private static LifecycleCallbackDelegate lifecycle;
    private static Application lifecycleApp;
    private static final Map<Activity, ActivityEventBridge> bridges = new WeakHashMap<>();

    private SdkCore() {
    }

    public static synchronized void start(String key, String secret, Application application) {
        start(key, secret, null, application);
    }

    public static synchronized void start(String key, String secret, Activity activity) {
        AppContext.getInstance().setCurrentActivity(activity);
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
        AppContext.getInstance().setApplication(application);
        if (lifecycle == null || lifecycleApp != application) {
            // One hook per application (a new application, as in a new process, gets its own).
            if (lifecycle != null) {
                lifecycle.setDelegate(null);
            }
            lifecycle = new LifecycleCallbackDelegate(application);
            lifecycleApp = application;
            // Nothing of a former process is on screen.
            presentedCampaign = null;
            presentedOn = null;
        }
        lifecycle.setDelegate(new ActivityTracker());
        SdkConfig.getInstance().startSession();
        started = true;
        presentPending = false;
        PromotionController.getInstance().configure(selfHostedURL);
        PromotionController.getInstance().loadDefinition(new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject response, @Nullable Error error) {
                Logger.error("The app definition could not be loaded: %s", error != null ? error.getMessage() : "");
                AppContext.getInstance().setRunning(false);
            }

            @Override
            public void onSuccess(JSONObject response, Map<String, List<String>> headers) {
                onDefinition(response);
            }
        });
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
        if (options.getActivity() != null) {
            start(options.mAppKey, options.mAppSecret, options.getActivity());
        } else {
            start(options.mAppKey, options.mAppSecret, options.mSelfHostedURL, options.getApp());
        }
    }

    /** The server's app definition: configure the SDK and load its campaigns. */
    private static void onDefinition(JSONObject definition) {
        synchronized (SdkCore.class) {
            if (!started) {
                return;
            }
        }
        AppConfig config = new AppConfig(definition);
        ConfigManager.getInstance().setAppConfig(config);
        AppContext.getInstance().setAppConfig(config);
        AppContext.getInstance().setRunning(config.isEnabled());
        PromotionLoader loader = new PromotionLoader(definition, false);
        PromotionController.getInstance().setLoader(loader);

        List<JSONObject> metas = new ArrayList<>();
        JSONArray list = definition.optJSONArray("*");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject meta = list.optJSONObject(i);
            if (meta != null) {
                metas.add(meta);
            }
        }
        List<JSONObject> allowed = loader.unionCampaigns(loader.filterCampaigns(metas), loader.filterKeyedCampaigns(metas));
        synchronized (SdkCore.class) {
            campaigns.clear();
            campaignMetas.clear();
            for (JSONObject meta : allowed) {
                campaignMetas.put(meta.optString("_id"), meta);
                String key = meta.optString("key");
                campaigns.add(new WMCampaignInfo(meta.optString("_id"), meta.optString("name"), key.isEmpty() ? null : key));
            }
        }
        Logger.debug("Loaded %s campaigns", allowed.size());
    }

    /** Follows the activity on screen and hooks each activity's window. */
    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            AppContext.getInstance().setCurrentActivity(activity);
            ActivityEventBridge bridge;
            synchronized (SdkCore.class) {
                bridge = bridges.get(activity);
                if (bridge == null) {
                    bridge = new ActivityEventBridge(AppContext.getInstance());
                    bridges.put(activity, bridge);
                    bridge.onActivityAttached(activity);
                }
            }
            bridge.onActivityResumed(activity);
            boolean pending;
            synchronized (SdkCore.class) {
                Activity shownOn = presentedOn == null ? null : presentedOn.get();
                if (presentedOn != null && shownOn != activity && (shownOn == null || shownOn.isFinishing())) {
                    presentedCampaign = null;
                    presentedOn = null;
                    presentPending = true;
                }
                pending = presentPending;
                presentPending = false;
            }
            if (pending) {
                presentStaticPromotion();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityEventBridge bridge;
            synchronized (SdkCore.class) {
                bridge = bridges.get(activity);
            }
            if (bridge != null) {
                bridge.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (SdkCore.class) {
                bridges.remove(activity);
            }
            if (AppContext.getInstance().getCurrentActivity() == activity) {
                AppContext.getInstance().setCurrentActivity(null);
            }
        }
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    /** The campaigns the loader allowed at start. */
    public static synchronized List<WMCampaignInfo> getCampaigns() {
        return Collections.unmodifiableList(new ArrayList<>(campaigns));
    }

    @Nullable
    public static synchronized WMCampaignInfo getPresentedCampaign() {
        return presentedCampaign;
    }

    @Nullable
    public static Activity getCurrentActivity() {
        return AppContext.getInstance().getCurrentActivity();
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
            if (!started || eventName == null || !AppContext.getInstance().v()) {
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
        if (toPresent != null) {
            SdkConfig.getInstance().recordImpression(toPresent.getId());
            if (SdkConfig2.getCampaignInfoListener() != null) {
                SdkConfig2.getCampaignInfoListener().onCampaignPresented(toPresent);
            }
        }
    }

    public static void sendGoal(String goalId, Map goalRevenue, String source) {
        synchronized (SdkCore.class) {
            if (!started) {
                return;
            }
        }
        JSONObject body = ConfigManager.getInstance().getBaseRequestJson();
        try {
            body.put("goal_id", goalId);
            body.put("source", source);
            if (goalRevenue != null) {
                body.put("values", new JSONObject(goalRevenue));
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        NetworkClient client = PromotionController.getInstance().getNetworkClient();
        client.postJson(body, client.getApiBaseUrl() + "goals", true, new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject response, @Nullable Error error) {
                Logger.error("Goal %s was not reported", goalId);
            }

            @Override
            public void onSuccess(JSONObject response, Map<String, List<String>> headers) {
                Logger.debug("Goal %s reported", goalId);
            }
        });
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

    /**
     * Once the campaigns are loaded, the first static one (PromotionLoader.getStaticIds, in
     * priority order; those an API key triggers wait for it) is shown on the current screen through
     * PromotionViewFactory, when none is presented yet; closing its view dismisses it.
     */
    static void presentStaticPromotion() {
        PromotionLoader loader = PromotionController.getInstance().getLoader();
        if (loader == null) {
            return;
        }
        List<String> ids = loader.getStaticIds();
        WMCampaignInfo toPresent = null;
        synchronized (SdkCore.class) {
            synchronized (ids) {
                for (String id : ids) {
                    for (WMCampaignInfo c : campaigns) {
                        if (toPresent == null && c.getId().equals(id) && c.getTriggerEvent() == null) {
                            toPresent = c;
                        }
                    }
                }
            }
            if (!started || presentedCampaign != null || toPresent == null) {
                return;
            }
        }
        final WMCampaignInfo campaign = toPresent;
        abbi.io.abbisdk.model.WMPromotionObject cached = loader.loadPromotion(campaign.getId());
        if (cached != null) {
            present(loader, campaign, cached);
            return;
        }
        // Not in the cache (it keeps no database here): its content is fetched again.
        final JSONObject meta;
        synchronized (SdkCore.class) {
            meta = campaignMetas.get(campaign.getId());
        }
        PromotionController.getInstance().fetch(campaign.getId(), "-1", new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject response, @Nullable Error error) {
                Logger.error("Campaign %s was not fetched", campaign.getId());
            }

            @Override
            public void onSuccess(JSONObject response, Map<String, List<String>> headers) {
                abbi.io.abbisdk.model.WMPromotionObject promotion = abbi.io.abbisdk.model.WMPromotionObject.promotionWithData(
                        meta == null ? response : PromotionLoader.mergePromotionMeta(meta, response));
                if (promotion != null) {
                    present(loader, campaign, promotion);
                }
            }
        });
    }

    private static void present(final PromotionLoader loader, final WMCampaignInfo campaign, final abbi.io.abbisdk.model.WMPromotionObject promotion) {
        promotion.setPromotionId(campaign.getId());
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity screen = AppContext.getInstance().getCurrentActivity();
                synchronized (SdkCore.class) {
                    if (presentedCampaign != null) {
                        return;
                    }
                    if (screen == null || screen.isFinishing()) {
                        presentPending = true;
                        return;
                    }
                }
                List<BaseView> views = PromotionViewFactory.createPromotionViews(promotion, null, null);
                if (views == null || views.isEmpty()) {
                    return;
                }
                synchronized (SdkCore.class) {
                    presentedCampaign = campaign;
                    presentedOn = new java.lang.ref.WeakReference<>(screen);
                }
                views.get(0).setListener(new PromotionListener() {
                    @Override
                    public void onPromotionViewClosed(BaseView view) {
                        dismissCampaign();
                    }
                });
                loader.markStaticPromotionSeen(campaign.getId());
                SdkConfig.getInstance().recordImpression(campaign.getId());
                if (SdkConfig2.getCampaignInfoListener() != null) {
                    SdkConfig2.getCampaignInfoListener().onCampaignPresented(campaign);
                }
            }
        });
    }

    public static void dismissCampaign() {
        WMCampaignInfo dismissed;
        synchronized (SdkCore.class) {
            dismissed = presentedCampaign;
            presentedCampaign = null;
            presentedOn = null;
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
     * Starts again with the same app and keys; with reloadCampaigns the definition and campaigns
     * are fetched anew.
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
            presentedOn = null;
        }
        if (key == null || application == null) {
            return;
        }
        if (reloadCampaigns) {
            start(key, secret, url, application);
        } else {
            synchronized (SdkCore.class) {
                started = true;
                lifecycle.setDelegate(new ActivityTracker());
            }
        }
    }

    public static void stop() {
        dismissCampaign();
        synchronized (SdkCore.class) {
            started = false;
            campaigns.clear();
            AppContext.getInstance().setRunning(false);
            if (lifecycle != null) {
                lifecycle.setDelegate(null);
            }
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
