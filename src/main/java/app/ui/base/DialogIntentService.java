/*
 * Bridges ActionDialog callbacks to a background IntentService that runs a ResultTask with a queue
 * of action dialogs. runDialogTask attaches the queue, keeps the task and starts it on AsyncTask's
 * thread pool; a later showDialogQueue runs the task returned by prepare() with the new queue. Of
 * the dialog callbacks, only the error one acts here, showing an alert; the rest are empty for
 * subclasses to fill.
 */
package app.ui.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.actiondialogs.ActionDialogChoice;
import com.dsi.v2.ui.actiondialogs.ActionDialogDateRange;
import com.dsi.v2.ui.actiondialogs.ActionDialogDateRangeAndEmployee;
import com.dsi.v2.ui.actiondialogs.ActionDialogError;
import com.dsi.v2.ui.actiondialogs.ActionDialogGiftCardRedeem;
import com.dsi.v2.ui.actiondialogs.ActionDialogInformation;
import com.dsi.v2.ui.actiondialogs.ActionDialogMembershipPurchased;
import com.dsi.v2.ui.actiondialogs.ActionDialogOkCancel;
import com.dsi.v2.ui.actiondialogs.ActionDialogPrepaidAvailable;
import com.dsi.v2.ui.actiondialogs.ActionDialogPrompt;
import com.dsi.v2.ui.actiondialogs.ActionDialogSalesTotalsAndTax;
import com.dsi.v2.ui.actiondialogs.ActionDialogYesNoCancel;

import app.data.results.ApiError;
import app.tasks.ResultTask;
import app.ui.dialogs.MessageAlerts;

import java.util.ArrayList;

public class DialogIntentService extends IntentService implements ActionDialogListener  {


    /**
     * The task last started by runDialogTask; showDialogQueue prepares it again for a new queue.
     */
    public ResultTask dialogTask;

    public DialogIntentService(String name) {
        super(name);
    }

    public DialogIntentService() {
        super("");
    }

    /**
     * The shared thread pool lets several tasks run at once rather than one after another.
     */
    public void runDialogTask(ResultTask task, ArrayList<ActionDialog> dialogs) {

        task.setDialogs(dialogs);
        dialogTask = task;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onError2(ActionDialogError errorDialog) {

        // Shows the error dialog's message and title as an alert, with this service as context.
        MessageAlerts.showAlert(errorDialog.getMessage(), errorDialog.getTitle(), this);
    }

    @Override
    public void onYesNoCancel(ActionDialogYesNoCancel ydc) {

    }

    @Override
    public void onOkCancel(ActionDialogOkCancel okCancel) {

    }

    @Override
    public void onDateRange(ActionDialogDateRange range) {

    }

    @Override
    public void onDateRangeAndEmployee(ActionDialogDateRangeAndEmployee dateRangeAndEmployee) {

    }

    @Override
    public void showPrompt(ActionDialogPrompt inputValueDialog) {

    }

    @Override
    public void onChoice(ActionDialogChoice choice) {

    }

    @Override
    public void onSalesTotalsAndTax(ActionDialogSalesTotalsAndTax info) {

    }

    @Override
    public void onGiftCardRedeem(ActionDialogGiftCardRedeem gc) {

    }

    @Override
    public void onPrepaidAvailable(ActionDialogPrepaidAvailable redeem) {

    }

    @Override
    public void onMembershipPurchased(ActionDialogMembershipPurchased membershipDialog) {

    }

    @Override
    public void onInformation(ActionDialogInformation information) {



    }

    @Override
    public void onDialogsDismissed() {

    }

    @Override
    public void onTaskPaused() {

    }
    @Override
    protected void onHandleIntent(Intent intent) {
        // Subclasses must override this; an intent handled here throws AbstractMethodError.
        throw new AbstractMethodError();
    }

    @Override
    public void onResult(ApiError error) {

    }

    @Override
    public void showDialogQueue(ArrayList<ActionDialog> actionDialogs) {
        // Needs dialogTask set by an earlier runDialogTask; the prepared task then runs with the
        // new dialogs.
        runDialogTask(dialogTask.prepare(), actionDialogs);
    }
    @Override
    public Context getContext() {
        // The service serves as its own context for the dialog callbacks.
        return this;
    }
}
