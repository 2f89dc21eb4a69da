// Stand-in for the in-app guide SDK's step answer (abbi.io.abbisdk.StepAnswer): the SDK can't be
// had here. The answer given on a step and the step it leads to.
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.StepObject;

public class StepAnswer implements AnswerIndexProvider {
    private final StepObject targetStep;
    private final int answerIndex;

    public StepAnswer(StepObject targetStep, int answerIndex) {
        this.targetStep = targetStep;
        this.answerIndex = answerIndex;
    }

    public StepObject getTargetStep() {
        return targetStep;
    }

    @Override
    public int getAnswerIndex() {
        return answerIndex;
    }
}
