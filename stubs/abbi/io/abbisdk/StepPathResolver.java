// Stand-in for the in-app guide SDK's smart walkthrough path (abbi.io.abbisdk.StepPathResolver):
// the SDK can't be had here. The step ids on the way from the start step to the last step the user
// reached, following each step's next step (or, at a branch, the branch taken).
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.ContentRequest;
import abbi.io.abbisdk.model.StepObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StepPathResolver {
    private final List<ContentRequest> steps;
    private final Integer startStepId;
    private final int branchIndex;
    private final int lastStepId;

    public StepPathResolver(List<ContentRequest> steps, Integer startStepId, int branchIndex, int lastStepId) {
        this.steps = steps;
        this.startStepId = startStepId;
        this.branchIndex = branchIndex;
        this.lastStepId = lastStepId;
    }

    public List<Integer> getCandidateSteps() {
        List<Integer> ids = new ArrayList<>();
        Integer id = startStepId;
        while (id != null && id > 0 && !ids.contains(id) && ids.size() < steps.size()) {
            StepObject step = byId(id);
            if (step == null) {
                break;
            }
            ids.add(id);
            if (id == lastStepId) {
                break;
            }
            id = next(step);
        }
        return ids;
    }

    private Integer next(StepObject step) {
        JSONArray branches = step.getBranches();
        if (branches != null) {
            JSONObject branch = branches.optJSONObject(branchIndex);
            return branch != null && branch.has("next_step_id") ? branch.optInt("next_step_id") : null;
        }
        return step.getNextStepId();
    }

    private StepObject byId(int id) {
        for (ContentRequest request : steps) {
            if (request instanceof StepObject && ((StepObject) request).getId() == id) {
                return (StepObject) request;
            }
        }
        return null;
    }
}
