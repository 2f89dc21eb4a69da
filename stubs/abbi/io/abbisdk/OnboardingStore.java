// Stand-in for the in-app guide SDK's onboarding progress (abbi.io.abbisdk.OnboardingStore): the
// SDK can't be had here. Keeps, per onboarding campaign, the keys of the items the user completed;
// the value stored as a user attribute is that list as JSON text ("[]" when none).
package abbi.io.abbisdk;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class OnboardingStore {
    private static final OnboardingStore INSTANCE = new OnboardingStore();

    private final Map<String, Set<String>> completed = new HashMap<>();

    public static OnboardingStore getInstance() {
        return INSTANCE;
    }

    public synchronized void markCompleted(String promotionId, String itemKey) {
        Set<String> items = completed.get(promotionId);
        if (items == null) {
            items = new LinkedHashSet<>();
            completed.put(promotionId, items);
        }
        items.add(itemKey);
    }

    public synchronized String getOnboardingValue(String promotionId) {
        Set<String> items = completed.get(promotionId);
        JSONArray array = new JSONArray();
        if (items != null) {
            for (String item : items) {
                array.put(item);
            }
        }
        return array.toString();
    }
}
