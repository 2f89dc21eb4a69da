// Stand-in for the in-app guide SDK's walkthrough campaign (abbi.io.abbisdk.WalkthroughPromotion):
// the SDK can't be had here. Its steps (read from "steps"), the step it is on (a list position,
// or a step id for smart walkthroughs), its start step, the selectors that tell which step fits
// the screen ("steps_filter"), and the view its current step points at once it was found.
package abbi.io.abbisdk;

import android.view.View;

import androidx.annotation.Nullable;

import abbi.io.abbisdk.model.ContentRequest;
import abbi.io.abbisdk.model.StepObject;
import abbi.io.abbisdk.model.WMPromotionObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WalkthroughPromotion extends WMPromotionObject {
    private final List<ContentRequest> steps = new ArrayList<>();
    private int currentStepIndex;
    @Nullable
    private Target target;

    public WalkthroughPromotion(JSONObject json) {
        super(json);
        JSONArray list = json.optJSONArray("steps");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject step = list.optJSONObject(i);
            if (step != null) {
                steps.add(new StepObject(step));
            }
        }
    }

    public List<ContentRequest> getSteps() {
        return steps;
    }

    public int getStepCount() {
        return steps.size();
    }

    @Nullable
    public StepObject getStep(int index) {
        return index >= 0 && index < steps.size() ? (StepObject) steps.get(index) : null;
    }

    @Nullable
    public StepObject getStepById(@Nullable Integer stepId) {
        if (stepId == null) {
            return null;
        }
        for (ContentRequest step : steps) {
            if (((StepObject) step).getId() == stepId) {
                return (StepObject) step;
            }
        }
        return null;
    }

    public int getCurrentStepIndex() {
        return currentStepIndex;
    }

    public void setCurrentStepIndex(int index) {
        currentStepIndex = index;
        target = null;
    }

    @Nullable
    public StepObject getCurrentStep() {
        return isSWT() ? getStepById(currentStepIndex) : getStep(currentStepIndex);
    }

    /** The step to start from: the start point's step id for smart walkthroughs, else 0. */
    public Integer getStartStepIndex() {
        JSONObject start = json.optJSONObject("start_point");
        return isSWT() && start != null ? start.optInt("step_id") : 0;
    }

    @Nullable
    public JSONObject getStepSelectors() {
        return json.optJSONObject("steps_filter");
    }

    @Override
    public boolean isCurrentStepWT() {
        StepObject step = getCurrentStep();
        return step != null && step.getModel() != null;
    }

    /** The current step (what the campaign view shows). */
    @Nullable
    public ContentRequest d() {
        return getCurrentStep();
    }

    /** The element the current step points at, once found on screen. */
    @Nullable
    public Target p() {
        return target;
    }

    public void setTargetView(@Nullable View view) {
        target = view != null ? new Target(view) : null;
    }

    /** The app view a step points at. */
    public static class Target {
        private final WeakReference<View> view;

        Target(View view) {
            this.view = new WeakReference<>(view);
        }

        @Nullable
        public View m() {
            return view.get();
        }
    }
}
