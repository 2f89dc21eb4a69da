/*
 * Plays a walkthrough promotion step by step: it tracks the current and previous step, shows steps
 * through a Display2 tracker, reports analytics and notifies registered listeners. A run starts
 * through startWalkThrough, which picks a relevant first step, or through playFromStep; both reset
 * state first. Two modes exist: in linear mode steps are addressed by list position, and in SWT
 * mode by step id, linked by next/previous ids and branches. swtMode picks the lookup, so
 * currentIndex holds either a position or an id. Display2 calls back through the Callback methods,
 * which advance, report and fan out to listeners. reset also drops pending selector requests, so
 * their late results are ignored.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.PromotionEventsData;
import abbi.io.abbisdk.model.StepObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WalkThroughManager implements Display2.Callback {

    /**
     * The constructor adds its listener unconditionally; addListener ignores null and duplicates.
     */
    @NonNull
    public ArrayList<WalkThroughListener> listeners = new ArrayList<>();
    @Nullable
    public WalkthroughPromotion promotionObject;
    /**
     * startNotified is only set inside listener loops, so with no listeners it stays false.
     * stopNotified guards onDisplayed so that it fires once per run.
     */
    public boolean startNotified = false;
    public boolean stopNotified = false;
    /**
     * Set when advance reaches the end; further advance calls do nothing until playFromStep clears
     * it. reset leaves it unchanged.
     */
    public boolean finished = false;
    public boolean swtMode = false;

    @Nullable public StepObject previousStep;
    @Nullable public StepObject currentStep;

    /**
     * currentIndex is a list position in linear mode and a step id in SWT mode. startIndex records
     * where the run began, so the callbacks can tell that they are still on the first step.
     */
    public int currentIndex;
    public int startIndex;

    public Display2 stepTracker;

    public WalkThroughManager(WalkThroughListener listener) {
        listeners.add(listener);

        previousStep = null;
        currentStep = null;
        stepTracker = new Display2(this);
    }

    public void addListener(@Nullable WalkThroughListener listener) {
        if (listener == null) {
            return;
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The identity of this list marks the current request batch: reset and startFromStepId replace
     * it, and callbacks holding an older list return early.
     */
    public ArrayList<SelectorRequest> stepRequests = new ArrayList<>();

    @Override
    @Nullable
    public StepObject getNextStep() {
        if (promotionObject == null) {
            return null;
        }

        if (!swtMode) {
            int nextIndex = promotionObject.getCurrentStepIndex() + 1;
            if (nextIndex >= promotionObject.getStepCount()) {
                return null;
            }
            return promotionObject.getStep(nextIndex);
        }

        StepObject current = promotionObject.getCurrentStep();
        if (current != null) {
            int nextStepId = current.getNextStepId() != null ? current.getNextStepId() : -1;
            if (nextStepId > 0) {
                return promotionObject.getStepById(Integer.valueOf(nextStepId));
            }
        }
        return null;
    }

    @Override
    public void onPlayCompleted() {
        onStepUpdate(null);

    }

    @Override
    public void onAdvance() {
        notifyAndAdvance();
    }

    @Override
    public void onPreparedStep(@Nullable AnswerIndexProvider ref)
    {
        if(promotionObject == null){
            return;
        }
        // onStart goes to every listener while the run is still on its start step, so it can fire
        // again if this callback repeats there.
        if (currentIndex == startIndex) {
            for (WalkThroughListener listener : listeners) {
                listener.onStart(promotionObject);
                startNotified = true;
            }
        }

        // Completion is reported before the answer's target step is played; that path goes
        // straight to playStep and leaves currentIndex unchanged.
        StepAnalytics.reportStepCompleted(promotionObject, currentStep, previousStep, 0);

        if(ref != null){
            playStep(((StepAnswer)ref).getTargetStep());
        }
    }

    @Override
    public void onStepUpdate(@Nullable AnswerIndexProvider ref)
    {
        if(promotionObject == null){
            return;
        }
        if (currentIndex == startIndex) {
            for (WalkThroughListener listener : listeners) {
                listener.onStart(promotionObject);
                startNotified = true;
            }
        }
        if (!stopNotified) {
            for (WalkThroughListener listener : listeners) {
                listener.onDisplayed(promotionObject);
                stopNotified = true;
            }
        }
        for (WalkThroughListener listener : listeners) {
            // onStepChanged needs both a previous and a current step, so listeners get no change
            // event for the first step of a run.
            if (previousStep != null && currentStep != null) {
                listener.onStepChanged(promotionObject, previousStep, currentStep, (StepTransitionInfo) ref);
            }
        }
    }

    @Override
    public void onStopped() {
        if(promotionObject == null){
            return;
        }

        // Each listener gets onStepStopped (when a step is current) and then onStopped; state is
        // reset only after all listeners were told.
        for (WalkThroughListener listener : listeners) {
            if (currentStep != null) {
                listener.onStepStopped(promotionObject, currentStep);
            }

            listener.onStopped(promotionObject);

        }
        reset();
    }

    @Override
    public void notifyHint() {
        if(promotionObject == null){
            return;
        }

        // Listeners receive a null hint when no step is current.
        String hint = null;
        if (currentStep != null) {
            hint = currentStep.getHintText();
        }

        for (WalkThroughListener listener : listeners) {
            listener.onHint(promotionObject, hint);
        }
    }

    /**
     * Resets, then takes startIndex as a step id in SWT mode or as a position otherwise;
     * setCurrentStepIndex receives the same value in both modes.
     */
    public void playFromStep(@Nullable WalkthroughPromotion promotionObject, Integer startIndex){
        reset();
        if (promotionObject != null) {
            swtMode = promotionObject.isSWT();
            finished = false;
            this.promotionObject = promotionObject;

            // Making currentIndex equal startIndex is what makes the next callback send onStart.
            this.currentIndex = this.startIndex = startIndex;

            currentStep = swtMode ? promotionObject.getStepById(startIndex) :
                    promotionObject.getStep(startIndex.intValue());

            promotionObject.setCurrentStepIndex(startIndex.intValue());

            playStep(currentStep);

        } else {
            Logger.error("playWalkThrough() failed with wt promotion object == null!!");
        }
    }

    public void startWalkThrough(@Nullable WalkthroughPromotion promotionObject) {
        reset();
        if (promotionObject != null) {
            try {
                startFromRelevantStep(promotionObject);
            } catch (Exception e) {
                Logger.error("failed to start walkthrough " + e.getMessage());
            }
        } else {
            Logger.error("playWalkThrough() failed with wt promotion object == null!!");
        }
    }

    @Nullable
    public static Integer findRelevantStepIndex(@NonNull WalkthroughPromotion promotion, boolean withHints) {
        try {
            if (promotion.isSWT()) {
                return promotion.getStartStepIndex();
            }

            for (int i = 0; i < promotion.getStepCount(); i++) {
                StepObject step = promotion.getStep(i);
                boolean hasHintElement = step != null && step.getCondition() != null &&
                        step.getCondition().getHint() != null && step.getCondition().getHint().isEnabled();

                if (step != null
                        && (
                        (withHints && hasHintElement) ||
                                (step.getSelector() != null &&
                                        ElementFinder.getInstance().isPresent(step.getSelector())
                                ) ||
                                (step.isAlwaysRelevant())
                )
                        && (!step.isScreenSpecific() || (step.getCondition() != null && step.getCondition().getScreen() != null &&
                        ViewUtils.getCurrentScreenId() == step.getCondition().getScreen().getScreenId()))
                ) {
                    return i;
                }
            }
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }

        return null;
    }

    public final void startFromRelevantStep(@NonNull WalkthroughPromotion promotion) {
        try {
            if (promotion.isSWT()) {
                // SWT start is posted to the UI handler with a 100 ms delay, so it runs after the
                // current call returns.
                UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startFromStepId(promotion);
                    }
                },100L);

            } else {
                Integer idxWithHint = findRelevantStepIndex(promotion, true);
                if (idxWithHint != null) {
                    // The logged number is one-based, so index 0 appears as 1.
                    Logger.info("Walkthrough will start from relevant step index (%s)", idxWithHint + 1);

                    // Any start position above 0 is marked RELEVANT and position 0 DEFAULT; when
                    // no step qualifies nothing is played.
                    promotion.getStep(idxWithHint.intValue())
                            .getPromotionEventsData()
                            .setStepSource((idxWithHint > 0) ?
                                    PromotionEventsData.StepSource.RELEVANT :
                                    PromotionEventsData.StepSource.DEFAULT
                            );
                    playFromStep(promotion, idxWithHint);
                }
            }
        } catch (Exception ex) {
            Logger.error("failed to getStartStep "+ex.getMessage());
        }
    }

    /**
     * Chooses the SWT start step asynchronously: one SelectorRequest per candidate from
     * StepPathResolver. Once every candidate has answered, the last matching candidate is played,
     * or the start step when none match. Without selectors, or when an exception is thrown, the
     * start step plays at once.
     */
    public final void startFromStepId(@NonNull WalkthroughPromotion promotion) {
        try {
            final HashMap<String, Boolean> responses = new HashMap<>();
            final ArrayList<SelectorRequest> requests = new ArrayList<>();
            stepRequests = requests;

            final JSONObject selectors = promotion.getStepSelectors();
            if (selectors != null) {
                List<Integer> indices = new StepPathResolver(promotion.getSteps(),
                                        promotion.getStartStepIndex(),
                                        0, promotion.getPromotionEventsData().getLastStepIndex()
                        ).getCandidateSteps();

                for (Integer i: indices) {
                    // optString returns the null fallback for a missing key, so a candidate
                    // without a selector still gets a request.
                    String selector = selectors.optString(String.valueOf(i), null);

                    SelectorRequest request = new SelectorRequest(selector,
                            String.valueOf(i),
                            new SelectorRequest.Callback() {
                                @Override
                                public void onResult(String id, String result) {
                                  // A result that belongs to an older batch, after reset or a
                                  // newer start, is dropped.
                                  if (requests != stepRequests) {
                                      return;
                                  }
                                  // Responses are keyed by the callback's second argument, which
                                  // the lookup below reads as the candidate number in text form;
                                  // completion is detected by counting distinct keys.
                                  responses.put(result, SelectorParser.parse(id).isMatch());

                                if (responses.size() == indices.size()) {
                                    // Pick last positive
                                    for (int j = indices.size() - 1; j >= 0; j--) {
                                        Boolean result2 = responses.get(String.valueOf(indices.get(j)));

                                        if (result2 != null && result2) {
                                            WalkThroughManager.this.playFromStep(promotion, indices.get(j));
                                            return;
                                        }
                                    }

                                    WalkThroughManager.this.playFromStep(promotion, promotion.getStartStepIndex());
                                }
                                }
                            }
                    );

                    requests.add(request);
                    request.execute(promotion.getPromotionId());

                }
            } else {
                playFromStep(promotion, promotion.getStartStepIndex());
            }
        } catch (Exception ex) {
            Logger.error("failed to getStartFromStepId "+ex.getMessage());
            playFromStep(promotion, promotion.getStartStepIndex());
        }
    }


    /**
     * Ignores calls without a step or promotion. The previous step becomes the old current step
     * when the step changes or no previous step exists yet, so replaying the same step keeps the
     * earlier previous, e.g. A→B sets previous A, and playing B again still has previous A.
     */
    public void playStep(@Nullable StepObject stepObject) {
        try {
            if (stepObject == null || promotionObject == null) {
                Logger.error("PlayStep() called with empty step object or mWtPromotionObject is null");
                return;
            }

            final StepObject prev = currentStep;

            if (currentStep != stepObject ||
                    previousStep == null) {
                previousStep = prev;
            }

            currentStep = stepObject;

            if (currentStep.getType() == 3 ||
                currentStep.getType() == 4 ||
                currentStep.getType() == 5 ||
                currentStep.getType() == 7) {
                StepAnalytics.reportStepShown(promotionObject, currentStep, previousStep);
                }

            // The step is shown before listeners hear onStepPlayed; any exception on the way is
            // logged and stops the remaining notifications.
            stepTracker.show(stepObject);

            for (WalkThroughListener listener : listeners)
            {
                listener.onStepPlayed(promotionObject);
            }
        } catch (Exception ex) {
            Logger.error("failed to play step "+ex.getMessage()+"");
        }
    }

    /**
     * In SWT mode, forward gives the next id of the promotion's current step or -1. Otherwise the
     * current step's previous id is used, including forward calls when the promotion has no
     * current step. In linear mode it is simply ±1 without a range check, e.g. backward from 0
     * gives -1.
     */
    public final int getAdjacentStepIndex(boolean forward) {
        if (swtMode) {
            if (forward && promotionObject != null && promotionObject.getCurrentStep() != null) {
                return promotionObject.getCurrentStep().getNextStepId() != null ?
                        promotionObject.getCurrentStep().getNextStepId().intValue() : -1;
            }

            return currentStep != null ? currentStep.getPreviousStepId().intValue() : -1;
        } else {
            return forward ? currentIndex + 1 : currentIndex - 1;
        }
    }

    public final void notifyAndAdvance() {
        if(promotionObject == null){
            return;
        }

        if (currentIndex == startIndex) {
            for (WalkThroughListener listener : listeners) {
                listener.onStart(promotionObject);
                startNotified = true;
            }
        }

        StepAnalytics.reportStepCompleted(promotionObject, currentStep, previousStep, 0);

        // Completion is reported for the step being left before moving on.
        advance();
    }

    public void advance() {
        if(promotionObject == null){
            return;
        }

        if (finished) {
            return;
        }

        // Until onStart has been delivered, advancing replays the current step instead of moving
        // forward.
        if (!startNotified &&
                currentStep != null) {
            playStep(currentStep);
        } else {
            int nextIndex = 0;
            // Linear example with 5 steps: at position 2 play moves to 3, at position 4 the
            // walkthrough ends. In SWT mode this branch is always taken, and branches win over a
            // plain next id.
            if (swtMode || currentIndex >= promotionObject.getStepCount() - 1) {
                boolean end = true;

                if (swtMode && promotionObject.getCurrentStep() != null) {
                    if (promotionObject.getCurrentStep().getBranches() != null) {
                        nextIndex = getAdjacentStepIndex(true);
                        end = false;
                    } else if (promotionObject.getCurrentStep().getNextStepId() != null &&
                                promotionObject.getCurrentStep().getNextStepId().intValue() > 0) {
                        nextIndex = promotionObject.getCurrentStep().getNextStepId().intValue();
                        end = false;
                    }
                }

                // At the end every listener gets a null hint, the run is marked finished and state
                // is reset.
                if (end) {
                    for (WalkThroughListener listener : listeners) {
                        listener.onHint(promotionObject, null);
                    }
                    finished = true;
                    reset();
                    return;
                }
            } else {
                nextIndex = currentIndex + 1;
            }

            currentIndex = nextIndex;
            playStepAtIndex2(currentIndex);
        }
    }

    public final void playStepAtIndex2(int index) {
        if(promotionObject == null){
            Logger.error("playStepAtIndex() called with empty step object at index: " + index);
            return;
        }

        // The value is treated as an id in SWT mode and as a position otherwise.
        StepObject stepObject = swtMode ? promotionObject.getStepById(Integer.valueOf(index)) :
                                     promotionObject.getStep(index);

        if ((stepObject != null) && (promotionObject != null) &&
                (promotionObject.getCurrentStep() != null)) {

            // Marks the outgoing current step's source as SKIPPABLE when it was skipped, else
            // DEFAULT. Nothing happens when the step is missing or the promotion has no current
            // step.
            promotionObject.getCurrentStep()
                    .getPromotionEventsData()
                    .setStepSource(promotionObject.getCurrentStep().getPromotionEventsData().isSkipped() ?
                            PromotionEventsData.StepSource.SKIPPABLE :
                            PromotionEventsData.StepSource.DEFAULT
                    );

            currentIndex = index;
            promotionObject.setCurrentStepIndex(index);

            playStep(stepObject);
        }
    }

    /**
     * Swaps the current and previous steps, so repeated calls toggle between the same two steps.
     * The index is computed after the swap: in SWT mode it is the new current step's previous id,
     * in linear mode just currentIndex minus one.
     */
    public void goToPreviousStep() {
        if (previousStep != null) {
            final StepObject current = currentStep;

            currentStep = previousStep;
            previousStep = current;

            Integer prevIndex = getAdjacentStepIndex(false);
            if (prevIndex != null) {
                currentIndex = prevIndex;
            }

            if(promotionObject != null){
                promotionObject.setCurrentStepIndex(currentIndex);
            }

            playStep(currentStep);
        }
    }

    public void replayCurrentStep(){
        if(currentStep!=null) {

            playStep(currentStep);
        }
    }

    public @Nullable StepObject getCurrentStep(){
            return currentStep;
    }

    public String getPromotionId(){
        // An empty id is returned when no promotion is loaded.
        return promotionObject == null ? "" : promotionObject.getPromotionId();
    }

    public @Nullable StepObject getPreviousStep(){
        return previousStep;
    }

    /**
     * Clears step state, the tracker and pending requests; promotionObject, finished, swtMode and
     * listeners stay as they are.
     */
    public final void reset() {
        stepTracker.clear();
        stepRequests = new ArrayList<>();

        currentStep = null;
        previousStep = null;
        startIndex = 0;
        currentIndex = 0;
        startNotified = false;
        stopNotified = false;
    }

    /**
     * Unlike onStopped, this resets without notifying any listener.
     */
    public void stop() {
        reset();
    }

    /**
     * Receivers of walkthrough events. onStart and onDisplayed come at the beginning of a run,
     * onStepPlayed for every step shown, onStepChanged when moving between two steps, onHint for
     * hint text or null at the end, and onStepStopped then onStopped when the display stops.
     */
    public interface WalkThroughListener {
        void onStart(WalkthroughPromotion promotionObject);
        void onDisplayed(WalkthroughPromotion promotionObject);
        void onStopped(WalkthroughPromotion promotionObject);
        void onStepPlayed(WalkthroughPromotion promotionObject);
        void onStepStopped(WalkthroughPromotion promotionObject, StepObject stepObject);
        void onStepChanged(WalkthroughPromotion promotionObject, StepObject previousStepObject, StepObject currentStepObject, @Nullable StepTransitionInfo nextStepInfo);
        void onHint(WalkthroughPromotion promotionObject, @Nullable String hint);
    }
}
