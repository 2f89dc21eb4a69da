// Stand-in for the in-app guide SDK's step change info (abbi.io.abbisdk.StepTransitionInfo): the
// SDK can't be had here. The answer that moved the walkthrough on, and whether the step was
// skipped.
package abbi.io.abbisdk;

public class StepTransitionInfo implements AnswerIndexProvider {
    private final int answerIndex;
    private final boolean skipped;

    public StepTransitionInfo(int answerIndex, boolean skipped) {
        this.answerIndex = answerIndex;
        this.skipped = skipped;
    }

    @Override
    public int getAnswerIndex() {
        return answerIndex;
    }

    public boolean isSkipped() {
        return skipped;
    }
}
