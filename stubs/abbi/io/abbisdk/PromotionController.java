// Stand-in for the in-app guide SDK's campaign controller (abbi.io.abbisdk.PromotionController):
// the SDK can't be had here. Owns the network client, asks the promotions server for the app
// definition and for campaign content, holds the loader built from the definition, tells the app
// when every campaign is loaded (and has the first static one shown), and keeps the page or item
// the user last selected in a pager or list. getInstance() and d() are the same instance.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class PromotionController {
    public static final String DEFAULT_BASE_URL = "https://guide.example.com/api/";
    private static final PromotionController INSTANCE = new PromotionController();

    private NetworkClient networkClient = new NetworkClient(DEFAULT_BASE_URL);
    @Nullable
    private PromotionLoader loader;
    private boolean promotionsLoaded;
    private int selectedPage = -1;
    private int selectedItem = -1;

    public static PromotionController getInstance() {
        return INSTANCE;
    }

    public static PromotionController d() {
        return INSTANCE;
    }

    /** Talks to the self-hosted server when given, else the default one. */
    public synchronized void configure(@Nullable String selfHostedUrl) {
        networkClient = new NetworkClient(selfHostedUrl != null ? selfHostedUrl : DEFAULT_BASE_URL);
    }

    public synchronized NetworkClient getNetworkClient() {
        return networkClient;
    }

    /** Asks for the app definition (with the campaign list). */
    public void loadDefinition(HttpCallback callback) {
        NetworkClient client = getNetworkClient();
        client.postJson(ConfigManager.getInstance().getBaseRequestJson(), client.getApiBaseUrl() + "sdk/definition", true, callback);
    }

    /** Asks for a campaign's content at the revision ("-1" for the newest). */
    public void fetch(String promotionId, String revisionId, HttpCallback callback) {
        NetworkClient client = getNetworkClient();
        JSONObject body = ConfigManager.getInstance().getBaseRequestJson();
        try {
            body.put("revision_id", revisionId);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        client.postJson(body, client.getProtectedApiBaseUrl() + "protected/promotions/" + promotionId, true, callback);
    }

    public synchronized void setLoader(@Nullable PromotionLoader loader) {
        this.loader = loader;
        promotionsLoaded = false;
    }

    @Nullable
    public synchronized PromotionLoader getLoader() {
        return loader;
    }

    public void onPromotionsLoaded() {
        synchronized (this) {
            promotionsLoaded = true;
        }
        EventBroadcaster.getInstance().broadcast("walkme.sdk.PROMOTIONS_LOADED", null);
        SdkCore.presentStaticPromotion();
    }

    public synchronized boolean arePromotionsLoaded() {
        return promotionsLoaded;
    }

    /** Whether the campaign was shown in an earlier session. */
    public boolean wasSeenPreviousSession(String promotionId) {
        SdkConfig.PromotionRecord record = SdkConfig.getInstance().getPromotionRecord(promotionId);
        return record != null && record.lastShownSession < SdkConfig.getInstance().getSessionNumber();
    }

    /** The pager page the user moved to. */
    public synchronized void b(int page) {
        selectedPage = page;
    }

    /** The list item the user selected. */
    public synchronized void a(int position) {
        selectedItem = position;
    }

    public synchronized int getSelectedPage() {
        return selectedPage;
    }

    public synchronized int getSelectedItem() {
        return selectedItem;
    }

    /** Closes the campaign on screen, if any. */
    public void p() {
        SdkCore.dismissCampaign();
    }
}
