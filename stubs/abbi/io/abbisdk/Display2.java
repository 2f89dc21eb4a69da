// Stand-in for the in-app guide SDK's step display (abbi.io.abbisdk.Display2): the SDK can't be
// had here. Shows a walkthrough step: a step pointing at an app element is shown once the loader
// (SessionFetcher) finds that element, else its hint is offered; other steps show at once. Its
// callback (the walkthrough driver) is told each outcome; next() and stop() are the user's moves.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import abbi.io.abbisdk.model.StepObject;

public class Display2 {
    private final Callback callback;
    private final AdLoader loader = new SessionFetcher();
    @Nullable
    private StepObject current;
    @Nullable
    private WeakViewHandle currentView;
    // Held here: the loader keeps its callback only weakly.
    private final DisplayCallback displayCallback = new DisplayCallback() {
        @Override
        public void onViewReady(@Nullable WeakViewHandle handle) {
            currentView = handle;
            callback.onStepUpdate(null);
        }

        @Override
        public void onResult(boolean found) {
            if (!found) {
                callback.notifyHint();
            }
        }
    };

    public Display2(Callback callback) {
        this.callback = callback;
    }

    public void show(StepObject step) {
        current = step;
        currentView = null;
        if (step.getModel() != null) {
            loader.start(step, displayCallback);
        } else {
            callback.onStepUpdate(null);
        }
    }

    @Nullable
    public StepObject getCurrent() {
        return current;
    }

    @Nullable
    public WeakViewHandle getCurrentView() {
        return currentView;
    }

    /** The user moved on: the next step, or the end of the walkthrough. */
    public void next() {
        if (callback.getNextStep() != null) {
            callback.onAdvance();
        } else {
            callback.onPlayCompleted();
        }
    }

    /** The user closed the walkthrough. */
    public void stop() {
        callback.onStopped();
    }

    public void clear() {
        current = null;
        currentView = null;
    }

    /** The walkthrough driver. */
    public interface Callback {
        @Nullable
        StepObject getNextStep();

        void onPlayCompleted();

        void onAdvance();

        void onPreparedStep(@Nullable AnswerIndexProvider ref);

        void onStepUpdate(@Nullable AnswerIndexProvider ref);

        void onStopped();

        void notifyHint();
    }

    /** Told whether the step's element was found. */
    public interface DisplayCallback {
        void onViewReady(@Nullable WeakViewHandle handle);

        void onResult(boolean found);
    }
}
