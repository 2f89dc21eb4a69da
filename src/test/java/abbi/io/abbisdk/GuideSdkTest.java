package abbi.io.abbisdk;

import app.appointment.LoggedInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import abbi.io.abbisdk.info.WMCampaignInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppApplication;

/**
 * The in-app guide SDK as the app starts it, with the stand-in promotions server.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideSdkTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @After
    public void forgetPublishedCampaigns() {
        StandInPromotionServer.getInstance().reset();
    }

    @Test
    public void theAppStartsTheGuideWhichLoadsItsDefinitionAndFollowsTheScreens() {
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SdkCore.isStarted());
        assertEquals(AppApplication.GUIDE_APP_KEY, SdkConfig2.getApiKey());
        assertTrue(StandInPromotionServer.getInstance().getRequests().contains("POST api/sdk/definition"));
        assertNotNull(PromotionController.getInstance().getLoader());
        assertTrue(AppContext.g().v());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, AppContext.getInstance().getCurrentActivity());
        assertTrue(activity.getWindow().getCallback() instanceof ActivityEventBridge);
    }

    private static void publish(String id, boolean enabled, int cap, String key) throws Exception {
        JSONObject meta = new JSONObject().put("_id", id).put("name", "Campaign " + id)
                .put("enabled", enabled).put("cap", cap).put("trigger", 1).put("type", 1);
        if (key != null) {
            meta.put("key", key);
        }
        StandInPromotionServer.getInstance().publish(AppApplication.GUIDE_APP_KEY, meta,
                new JSONObject().put("elements", new JSONArray()));
    }

    /**
     * A popup campaign published before the app starts is loaded while the start screen (which
     * finishes at once) is up, and shown over the screen the user sees: the home screen.
     */
    @Test
    @org.robolectric.annotation.Config(application = PublishedBeforeStart.class)
    public void aPublishedCampaignShowsOnTheCurrentScreen() throws Exception {
        com.dsi.v2.ui.home.MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Welcome to the book");
        assertEquals("906", SdkCore.getPresentedCampaign().getId());
        SdkCore.dismissCampaign();
    }

    /** The app with a campaign published on the promotions server before it starts. */
    public static class PublishedBeforeStart extends AppApplication {
        @Override
        public void onCreate() {
            try {
                StandInPromotionServer.getInstance().publish(GUIDE_APP_KEY,
                        new JSONObject().put("_id", "906").put("name", "Welcome").put("enabled", true).put("cap", 3).put("trigger", 1).put("type", 1),
                        new JSONObject().put("elements", new JSONArray().put(new JSONObject().put("type", "text")
                                .put("properties", new JSONObject().put("text", "Welcome to the book")))));
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void onlyCampaignsTheRulesAllowAreLoadedAndAnApiKeyPresentsOne() throws Exception {
        publish("901", true, 3, null);
        publish("902", false, 3, null);
        publish("903", true, 3, null);
        SdkConfig.getInstance().setCtaAction("903", "abbi://never");
        publish("904", true, 1, null);
        SdkConfig.getInstance().recordImpression("904");
        publish("905", false, 1, "open-help");
        List<WMCampaignInfo> presented = new ArrayList<>();
        ABBI.setCampaignInfoListener(new ABBI.WMCampaignInfoListener() {
            @Override
            public void onCampaignPresented(WMCampaignInfo campaignInfo) {
                presented.add(campaignInfo);
            }

            @Override
            public void onCampaignDismissed(WMCampaignInfo campaignInfo) {
            }

            @Override
            public void onCampaignAction(WMCampaignInfo campaignInfo, String actionId, String[] args, ABBI.WMCampaignActionListener actionListener) {
            }
        });

        // no screen on which the static campaigns would show
        AppContext.getInstance().setCurrentActivity(null);
        ABBI.restart();
        shadowOf(Looper.getMainLooper()).idle();

        Set<String> loaded = new HashSet<>();
        for (WMCampaignInfo campaign : SdkCore.getCampaigns()) {
            loaded.add(campaign.getId());
        }
        assertEquals(new HashSet<>(Arrays.asList("901", "905")), loaded);
        assertTrue(PromotionController.getInstance().arePromotionsLoaded());

        ABBI.trigger("open-help");
        assertEquals(1, presented.size());
        assertEquals("905", presented.get(0).getId());
    }

    /** The cache sweep removes from the app's files an image downloaded more than two weeks ago. */
    @Test
    public void theCacheSweepRemovesAnExpiredImage() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        java.io.File image = RuntimeEnvironment.getApplication().getFileStreamPath("old-logo.png");
        RuntimeEnvironment.getApplication().openFileOutput("old-logo.png", 0).close();
        AssetCache cache = AssetCache.getInstance();
        SdkConfig.getInstance().putValue(cache.cacheDir, "assets.key", new JSONObject().put("http://127.0.0.1/img/old-logo.png", 1L));
        try {
            cache.init();
            assertFalse(image.exists());
        } finally {
            SdkConfig.getInstance().putValue(cache.cacheDir, "assets.key", null);
        }
    }
}
