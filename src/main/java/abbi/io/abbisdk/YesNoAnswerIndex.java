/*
 * Maps a yes/no choice to the answer index that the content request stores under the key "yes" or
 * "no". It returns -1 when the index map or that key is missing.
 */
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import abbi.io.abbisdk.model.ContentRequest;

/**
 * Resolves the selected answer index of a yes no question.
 */
public class YesNoAnswerIndex implements AnswerIndexProvider {
    public boolean isYes;
    public ContentRequest answerModel;

    public YesNoAnswerIndex(ContentRequest answerModel, boolean isYes) {
        super();
        this.isYes = isYes;
        this.answerModel = answerModel;
    }

    @Override
    public int getAnswerIndex() {
        if (answerModel.getAnswerIndexes() != null) {
            // The Integer is checked for null before it is unboxed into the int return value.
            // Unboxing a missing key without that check would throw.
            @Nullable Integer index = answerModel.getAnswerIndexes().get(isYes ? "yes" : "no");
            if (index != null)
                return index;
        }
        return -1;
    }
}
