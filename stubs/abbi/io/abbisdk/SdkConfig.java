// Stand-in for the in-app guide SDK's stored settings (abbi.io.abbisdk.SdkConfig): the SDK can't be
// had here. Keeps, for the process, values by container and key, the session count, each
// campaign's display record (impressions, last display time and session), the last CTA tapped per
// campaign and the chosen campaign of each group.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {
    public static final String keyPrefix = "abbi.io.abbisdk";
    private static final SdkConfig INSTANCE = new SdkConfig();

    private final Map<String, Map<String, Object>> containers = new HashMap<>();
    private final Map<String, PromotionRecord> records = new HashMap<>();
    private final Map<String, String> ctaActions = new HashMap<>();
    private final Map<String, String> groupSelections = new HashMap<>();
    private int sessionNumber;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    @Nullable
    public synchronized Object getValue(String container, String key) {
        Map<String, Object> values = containers.get(container);
        return values == null ? null : values.get(key);
    }

    public synchronized void putValue(String container, String key, @Nullable Object value) {
        Map<String, Object> values = containers.get(container);
        if (values == null) {
            values = new HashMap<>();
            containers.put(container, values);
        }
        // Sets are kept as their text, as the stored form the readers parse back.
        values.put(key, value == null ? null : value.toString());
    }

    public synchronized int startSession() {
        return ++sessionNumber;
    }

    public synchronized int getSessionNumber() {
        return sessionNumber;
    }

    /** Counts one display of the campaign now, in the current session. */
    public synchronized void recordImpression(String promotionId) {
        PromotionRecord record = records.get(promotionId);
        if (record == null) {
            record = new PromotionRecord();
            records.put(promotionId, record);
        }
        record.impressions++;
        record.lastShownMillis = System.currentTimeMillis();
        record.lastShownSession = sessionNumber;
    }

    /** The display record of the campaign, or null when it was never shown. */
    @Nullable
    public synchronized PromotionRecord getPromotionRecord(String promotionId) {
        return records.get(promotionId);
    }

    public synchronized int getImpressionCount(String promotionId) {
        PromotionRecord record = records.get(promotionId);
        return record == null ? 0 : record.impressions;
    }

    /** The last CTA ("abbi://ok", "abbi://never", "abbi://maybe"...) tapped in the campaign. */
    @Nullable
    public synchronized String getCtaAction(String promotionId) {
        return ctaActions.get(promotionId);
    }

    public synchronized void setCtaAction(String promotionId, String action) {
        ctaActions.put(promotionId, action);
        PromotionRecord record = records.get(promotionId);
        if (record != null) {
            record.lastCtaMillis = System.currentTimeMillis();
        }
    }

    /** The chosen campaign of each group (a copy the caller may change and save back). */
    public synchronized Map<String, String> getGroupSelections() {
        return new HashMap<>(groupSelections);
    }

    public synchronized void saveGroupSelections(Map<String, String> selections) {
        groupSelections.clear();
        groupSelections.putAll(selections);
    }

    /** One campaign's display record. */
    public static class PromotionRecord {
        public int impressions;
        public long lastShownMillis;
        public int lastShownSession;
        public long lastCtaMillis;
    }
}
