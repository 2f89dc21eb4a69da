// Stand-in for the in-app guide SDK's in-session campaign state (abbi.io.abbisdk.PromotionState):
// the SDK can't be had here. A loaded campaign's priority, its displays this session against its
// in-session cap (-1: none), and a text and number the campaign keeps.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

public class PromotionState {
    private final int priority;
    private final int inSessionCap;
    private int seenCount;
    @Nullable
    private String text;
    private long value;

    public PromotionState(int priority, int inSessionCap) {
        this.priority = priority;
        this.inSessionCap = inSessionCap;
    }

    public int getPriority() {
        return priority;
    }

    public void markSeen() {
        seenCount++;
    }

    public boolean isCapReached() {
        return inSessionCap != -1 && seenCount >= inSessionCap;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public void setText(@Nullable String text) {
        this.text = text;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
