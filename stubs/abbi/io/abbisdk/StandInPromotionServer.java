// Stand-in for the in-app guide SDK's promotions (campaigns) server: that server can't be had
// here. It answers, per app key, the campaigns published for the app; nothing is published unless
// a test or a demo publishes it, so the SDK starts with an empty campaign list.
package abbi.io.abbisdk;

import abbi.io.abbisdk.info.WMCampaignInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInPromotionServer {
    private static final StandInPromotionServer INSTANCE = new StandInPromotionServer();

    private final Map<String, List<WMCampaignInfo>> campaigns = new ConcurrentHashMap<>();
    private final List<String> goals = new ArrayList<>();

    public static StandInPromotionServer getInstance() {
        return INSTANCE;
    }

    public synchronized void publish(String appKey, WMCampaignInfo campaign) {
        List<WMCampaignInfo> list = campaigns.get(appKey);
        if (list == null) {
            list = new ArrayList<>();
            campaigns.put(appKey, list);
        }
        list.add(campaign);
    }

    /** The campaigns published for the app key (a copy); an unknown key gets none. */
    public synchronized List<WMCampaignInfo> fetchCampaigns(String appKey) {
        List<WMCampaignInfo> list = appKey == null ? null : campaigns.get(appKey);
        return list == null ? new ArrayList<WMCampaignInfo>() : new ArrayList<>(list);
    }

    /** Records a goal report ("appKey:goalId:source"). */
    public synchronized void reportGoal(String appKey, String goalId, String source) {
        goals.add(appKey + ":" + goalId + ":" + source);
    }

    public synchronized List<String> getReportedGoals() {
        return new ArrayList<>(goals);
    }

    public synchronized void reset() {
        campaigns.clear();
        goals.clear();
    }
}
