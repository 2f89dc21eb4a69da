// Stand-in for the in-app guide SDK's campaign description (abbi.io.abbisdk.info.WMCampaignInfo):
// the SDK can't be had here. A campaign (guide, survey, announcement) the promotions server lists.
package abbi.io.abbisdk.info;

public class WMCampaignInfo {
    private final String id;
    private final String name;
    /** The event name that presents the campaign; null for one shown at start. */
    private final String triggerEvent;

    public WMCampaignInfo(String id, String name, String triggerEvent) {
        this.id = id;
        this.name = name;
        this.triggerEvent = triggerEvent;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTriggerEvent() {
        return triggerEvent;
    }

    @Override
    public String toString() {
        return "WMCampaignInfo{id=" + id + ", name=" + name + "}";
    }
}
