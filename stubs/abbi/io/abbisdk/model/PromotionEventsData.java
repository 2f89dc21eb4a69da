// Stand-in for the in-app guide SDK's campaign event data (abbi.io.abbisdk.model
// PromotionEventsData): the SDK can't be had here. What the analytics of a campaign or step
// report: what launched it, how a step was reached, whether it was skipped, the campaign that
// linked to it and the last step index seen.
package abbi.io.abbisdk.model;

import androidx.annotation.Nullable;

public class PromotionEventsData {
    public enum StepSource {
        DEFAULT,
        RELEVANT,
        SKIPPABLE
    }

    private LaunchSource.Kind source = LaunchSource.Kind.DEFAULT;
    private StepSource stepSource = StepSource.DEFAULT;
    private boolean skipped;
    @Nullable
    private final String linkedPromotionId;
    private final int lastStepIndex;

    public PromotionEventsData(@Nullable String linkedPromotionId, int lastStepIndex) {
        this.linkedPromotionId = linkedPromotionId;
        this.lastStepIndex = lastStepIndex;
    }

    public LaunchSource.Kind getSource() {
        return source;
    }

    public void setSource(LaunchSource.Kind source) {
        this.source = source;
    }

    public StepSource getStepSource() {
        return stepSource;
    }

    public void setStepSource(StepSource stepSource) {
        this.stepSource = stepSource;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    @Nullable
    public String getLinkedPromotionId() {
        return linkedPromotionId;
    }

    public int getLastStepIndex() {
        return lastStepIndex;
    }
}
