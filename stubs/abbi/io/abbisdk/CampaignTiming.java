// Stand-in for the in-app guide SDK's campaign frequency rules (abbi.io.abbisdk.CampaignTiming):
// the SDK can't be had here. Reads the campaign's display record (SdkConfig): a campaign never shown
// may show; otherwise the interval since its last display is counted in sessions or in time units.
package abbi.io.abbisdk;

public final class CampaignTiming {
    private CampaignTiming() {
    }

    /** Whether the interval (of the given type) has passed since the campaign was last shown. */
    public static boolean isIntervalElapsed(String promotionId, int interval, String intervalType) {
        SdkConfig.PromotionRecord record = SdkConfig.getInstance().getPromotionRecord(promotionId);
        if (record == null || interval <= 0 || intervalType == null) {
            return true;
        }
        String type = intervalType.toLowerCase();
        if (type.startsWith("session")) {
            return SdkConfig.getInstance().getSessionNumber() - record.lastShownSession >= interval;
        }
        long unit = unitMillis(type);
        return unit <= 0 || System.currentTimeMillis() - record.lastShownMillis >= interval * unit;
    }

    /** Whether the wait after "maybe" (the definition's maybe frequency) has passed. */
    public static boolean isMaybePeriodElapsed(String promotionId) {
        SdkConfig.PromotionRecord record = SdkConfig.getInstance().getPromotionRecord(promotionId);
        AppConfig config = ConfigManager.getInstance().getAppConfig();
        if (record == null || config == null || config.getMaybeFrequencyType() == null) {
            return true;
        }
        long unit = unitMillis(config.getMaybeFrequencyType().toLowerCase());
        return unit <= 0 || System.currentTimeMillis() - record.lastCtaMillis >= config.getMaybeFrequencyInterval() * unit;
    }

    private static long unitMillis(String type) {
        if (type.startsWith("minute")) {
            return 60_000L;
        }
        if (type.startsWith("hour")) {
            return 3_600_000L;
        }
        if (type.startsWith("day")) {
            return 86_400_000L;
        }
        if (type.startsWith("week")) {
            return 7 * 86_400_000L;
        }
        return 0;
    }
}
