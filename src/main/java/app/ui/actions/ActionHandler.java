package app.ui.actions;

import app.data.results.ApiResponse;
import app.ui.base.ActionDialogListener;

import com.dsi.v2.ui.actiondialogs.ActionDialog;

import java.lang.ref.WeakReference;

public abstract class ActionHandler {

    /**
     * Each handler keeps the listener it was created for, so its dialogs and results go back to
     * that screen. Transient, so Gson skips it when it reads action dialogs, which hold a handler.
     */
    public transient WeakReference<ActionDialogListener> activityRef;

    public ApiResponse action;

    public ActionHandler(ActionDialogListener activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void processAction() {

        // show the next pending dialog, queue the action dialogs, or hand the action on once all are handled
        if (action.hasPendingDialogs()) {
            showDialog(action);
        } else if (action.requiresUserAction()) {
            ActionDialogListener activity = getActivity();
            if (activity != null) {
                activity.showDialogQueue(action.getActionDialogs());
            }
        } else if (action.allDialogsHandled()) {
            handleSuccess(action);
        }
    }

    public ActionDialogListener getActivity() {
        return activityRef.get();
    }

    public abstract void handleSuccess(ApiResponse action);

    /**
     * The action is stored before branching because processAction and subclasses read it from the
     * field; a failed action goes straight to onResult with its error.
     */
    public void setAndProcess(ApiResponse action) {
        this.action = action;

        if (action.isFailed()) {
            handleFailure(action);
        } else {
            processAction();
        }
    }

    public void showDialog(ApiResponse action) {
        ActionDialog dialog = action.getFirstPendingDialog();

        // dialogs with id 2620 are not shown from here
        ActionDialogListener activity = getActivity();
        if (activity != null && activity.getContext() != null && (dialog.getDialogId() != 2620)) {
            dialog.show2(this);
        }
    }

    public void handleFailure(ApiResponse action) {
        ActionDialogListener activity = activityRef.get();
        if (activity != null) {
            activity.onResult(action.getError());
        }
    }

}
