// Stand-in for the in-app guide SDK's step analytics (abbi.io.abbisdk.StepAnalytics): the SDK can't
// be had here. Reports a step shown or completed to the analytics listener (when analytics are
// on), with the campaign, the step, the step before it and how it was reached.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import abbi.io.abbisdk.model.StepObject;

import java.util.HashMap;
import java.util.Map;

public final class StepAnalytics {
    private StepAnalytics() {
    }

    public static void reportStepShown(WalkthroughPromotion promotion, @Nullable StepObject step, @Nullable StepObject previous) {
        report("step_shown", promotion, step, previous, null);
    }

    public static void reportStepCompleted(WalkthroughPromotion promotion, @Nullable StepObject step, @Nullable StepObject previous, int answerIndex) {
        report("step_completed", promotion, step, previous, answerIndex);
    }

    private static void report(String name, WalkthroughPromotion promotion, @Nullable StepObject step, @Nullable StepObject previous, @Nullable Integer answerIndex) {
        if (step == null || !SdkConfig2.isAnalyticsEnabled() || SdkConfig2.getAnalyticsListener() == null) {
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("promotion_id", promotion.getPromotionId());
        properties.put("step_id", step.getId());
        properties.put("step_source", step.getPromotionEventsData().getStepSource().name());
        if (previous != null) {
            properties.put("previous_step_id", previous.getId());
        }
        if (answerIndex != null) {
            properties.put("answer_index", answerIndex);
        }
        SdkConfig2.getAnalyticsListener().onAnalyticsEvent(name, properties);
    }
}
