// Stand-in for the in-app guide SDK's answer type (abbi.io.abbisdk.AnswerIndexProvider): the SDK
// can't be had here. What a step answer tells: the index of the chosen answer (-1: none).
package abbi.io.abbisdk;

public interface AnswerIndexProvider {
    default int getAnswerIndex() {
        return -1;
    }
}
