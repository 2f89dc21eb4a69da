// Stand-in for the in-app guide SDK's campaign model (abbi.io.abbisdk.model.WMPromotionObject): the
// SDK can't be had here. Read from a campaign's JSON (list entry merged with content): id, name,
// kind ("type"), trigger, priority, caps, actions and event data. promotionWithData builds a
// walkthrough for the walkthrough kinds and a content campaign for the others.
package abbi.io.abbisdk.model;

import androidx.annotation.Nullable;

import abbi.io.abbisdk.ActionItem;
import abbi.io.abbisdk.SdkConfig;
import abbi.io.abbisdk.WalkthroughPromotion;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class WMPromotionObject {
    protected final JSONObject json;
    private String promotionId;
    private final String name;
    @Nullable
    private final PromotionType cls;
    @Nullable
    private final TriggerType trigger;
    private final int priority;
    private final int cap;
    private final int inSessionCap;
    private final List<ActionItem> actions = new ArrayList<>();
    private final PromotionEventsData eventsData;

    protected WMPromotionObject(JSONObject json) {
        this.json = json;
        promotionId = json.optString("promotion_id", json.optString("_id"));
        name = json.optString("name");
        cls = PromotionType.fromCode(json.optInt("type"));
        trigger = TriggerType.fromCode(json.optInt("trigger"));
        priority = json.optInt("priority");
        cap = json.optInt("cap", 1);
        inSessionCap = json.optInt("in_session_cap", cap);
        JSONArray list = json.optJSONArray("actions");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject action = list.optJSONObject(i);
            if (action != null) {
                actions.add(new ActionItem(action));
            }
        }
        eventsData = new PromotionEventsData(json.optString("linked_promotion_id", null), json.optInt("last_step_index"));
    }

    /** The campaign the JSON describes, or null when it is no JSON object. */
    @Nullable
    public static WMPromotionObject promotionWithData(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }
        PromotionType type = PromotionType.fromCode(json.optInt("type"));
        if (type == PromotionType.WALKTHROUGH || type == PromotionType.SWT) {
            return new WalkthroughPromotion(json);
        }
        return new ContentRequest(json);
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public PromotionType getCls() {
        return cls;
    }

    @Nullable
    public TriggerType getTrigger() {
        return trigger;
    }

    public int getPriority() {
        return priority;
    }

    public int getInSessionCap() {
        return inSessionCap;
    }

    public List<ActionItem> getActions() {
        return actions;
    }

    public PromotionEventsData getPromotionEventsData() {
        return eventsData;
    }

    public boolean isWalkthrough() {
        return cls == PromotionType.WALKTHROUGH || cls == PromotionType.SWT;
    }

    public boolean isSWT() {
        return cls == PromotionType.SWT;
    }

    /** Whether it was shown as often as its cap allows (-1: no cap). */
    public boolean didReachCappingLimit() {
        return cap != -1 && SdkConfig.getInstance().getImpressionCount(promotionId) >= cap;
    }

    /** Whether the step on screen points at an element of the app. */
    public abstract boolean isCurrentStepWT();
}
