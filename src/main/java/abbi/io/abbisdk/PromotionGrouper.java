/*
 * Picks one promotion per group and returns the rest, so callers can filter them out.
 * groupPromotions buckets promotions under each id in their "groups" array. selectPromotions takes
 * each bucket's winner from stored selections, then from the first promotion with an existing
 * record, then at random, and only random picks are saved back through SdkConfig.
 */
package abbi.io.abbisdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionGrouper {
    public static Map<String, List<JSONObject>> groupPromotions(@NonNull List<JSONObject> promos){
        Map<String, List<JSONObject>> groupedPromotions = new HashMap<>();
        for (JSONObject promotion : promos) {

            // Disabled promotions are dropped unless BackButtonGuard reports that disabled ones
            // are shown; a missing "enabled" counts as disabled.
            if ((!BackButtonGuard.getInstance().showsDisabledPromotions()) && (!promotion.optBoolean("enabled", false))) {
                continue;
            }
            try {
                JSONArray groupIds = promotion.optJSONArray("groups");

                // A promotion without "groups" lands in no bucket, and one listed in two groups
                // lands in both.
                if (groupIds != null) {
                    for (int i = 0; i < groupIds.length(); i++) {

                        List<JSONObject> currentList = groupedPromotions.get(groupIds.getString(i));

                        List<JSONObject> newList = currentList == null ? new ArrayList<JSONObject>() : currentList;
                        newList.add(promotion);
                        groupedPromotions.put(groupIds.getString(i), newList);
                    }

                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

        return groupedPromotions;
    }

    public static List<JSONObject> selectPromotions(@NonNull List<JSONObject> promos){
        Map<String, List<JSONObject>> groupedPromotions = groupPromotions(promos);
        Map<String, String> selections = SdkConfig.getInstance().getGroupSelections();

        List<JSONObject> outOfGroupPromotions = new ArrayList<>();
        try {
            // Ungrouped promotions never appear in the result, and a promotion can be returned for
            // one group while winning another.
            for (String key : groupedPromotions.keySet()) {
                List<JSONObject> groupPromotions = groupedPromotions.get(key);
                if (groupPromotions != null) {
                    String selectedPromotionId = selections.get(key);
                    if (TextUtils.isEmpty(selectedPromotionId)) {

                        for (JSONObject promotion : groupPromotions) {
                            // A prior record keeps the choice stable without writing it into the
                            // selections map.
                            if (SdkConfig.getInstance().getPromotionRecord(promotion.optString("_id")) != null) {
                                selectedPromotionId = promotion.optString("_id");
                                break;
                            }
                        }

                        if (TextUtils.isEmpty(selectedPromotionId)) {
                            // For group "g" holding A, B and C with no record, index 1 picks B,
                            // which is stored under "g"; later calls keep B and return A and C.
                            int selectedIndex = new Random().nextInt(groupPromotions.size());
                            selectedPromotionId = groupPromotions.get(selectedIndex).optString("_id");
                            selections.put(key, selectedPromotionId);
                        }
                    }

                    StringBuilder log = new StringBuilder();
                    for (JSONObject grouppedPromotion : groupPromotions) {
                        if (grouppedPromotion.optString("_id").equals(selectedPromotionId)) {
                            continue;
                        }

                        log.append(String.format("%s, ", grouppedPromotion.optString("_id")));
                        outOfGroupPromotions.add(grouppedPromotion);
                    }
                    Logger.debug(String.format("Selected promotion: %s for group: %s. Filtering out promotions: %s", selectedPromotionId, key, log.toString()));
                }

            }
            // Saved once after the loop; an exception part way through skips the save and returns
            // what was collected so far.
            SdkConfig.getInstance().saveGroupSelections(selections);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        return outOfGroupPromotions;
    }
}
