/*
 * Base for fragments that run a ResultTask and pass its dialog events to the host activity.
 * onAttach stores the activity as host and as a DialogListener, and onDetach clears both. Each
 * dialog callback forwards to the listener only while it is set and the fragment is added.
 * getCallback supplies an ActionHandler that updates the session-expired flag in AppState and then
 * calls overridable hooks. onStart and onPause check whether the task is running, to show progress
 * or report a pause. showDialogQueue starts a prepared task with a list of dialogs.
 */
package app.ui.base;

import io.realm.Realm;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.ResultTask;
import app.ui.actions.ActionHandler;
import app.util.AppState;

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


import java.util.ArrayList;

public abstract class BaseActionDialogFragment extends Fragment implements ActionDialogListener, CallbackActivityHost {

    /**
     * Implemented by the host activity. Each method except onShowProgress is called from the
     * fragment method of the same name, and onShowProgress is called from showProgress.
     */
    public interface DialogListener {
        void onChoice(ActionDialogChoice choice);
        void onOkCancel(ActionDialogOkCancel confirm);
        void onResult(ApiError result);
        void onError2(ActionDialogError error);

        void onInformation(ActionDialogInformation info);

        void onDateRange(ActionDialogDateRange dialogDateRange);
        void onDateRangeAndEmployee(ActionDialogDateRangeAndEmployee dialog);
        void onSalesTotalsAndTax(ActionDialogSalesTotalsAndTax dialog);
        void onShowProgress();

        void onTaskPaused();
        void onPrepaidAvailable(ActionDialogPrepaidAvailable dialog);
        void onMembershipPurchased(ActionDialogMembershipPurchased dialog);
        void onGiftCardRedeem(ActionDialogGiftCardRedeem dialog);
        void onYesNoCancel(ActionDialogYesNoCancel dialog);

    }

    /**
     * Null before onAttach and after onDetach; the forwarding methods check it.
     */
    public DialogListener listener;
    /**
     * Set together with listener; getRealm passes it to Realm.init.
     */
    public MainActivity2 host;
    /**
     * Opened in onCreate, replaced by each getRealm call, and closed in onDestroy.
     */
    public Realm realm;

    /**
     * Builds a new handler bound to this fragment on each call.
     */
    @Override
    public ActionHandler getCallback()
    {
        return new ActionHandler(this){
            @Override
            public void showDialog(ApiResponse result) {
                AppState.setSessionExpired(false);
                super.showDialog(result);
                BaseActionDialogFragment.this.onResultReceived(result);
            }

            @Override
            public void handleFailure(ApiResponse result){
                // Expects a non-null error. On expiry, background tasks go to
                // onSessionExpired instead of passing the message on.
                if(result.getError().getCode() == ApiError.SESSION_EXPIRED){
                    AppState.setSessionExpired(true);
                    if(BaseActionDialogFragment.this.isBackgroundTask()){
                        BaseActionDialogFragment.this.onSessionExpired();
                    }
                    else {
                        super.handleFailure(result);
                    }
                }else {
                    AppState.setSessionExpired(false);
                    super.handleFailure(result);
                }

                // Runs after either branch, including when onSessionExpired has already run.
                BaseActionDialogFragment.this.onResultHandled(result);
            }

            @Override
            public void handleSuccess(ApiResponse result) {
                AppState.setSessionExpired(false);
                // Successful results clear the expired flag and go to onTaskSuccess.
                BaseActionDialogFragment.this.onTaskSuccess(result);
            }
        };
    }

    /**
     * Like every forwarding method here, it drops the event while no listener is set or the
     * fragment is not added.
     */
    @Override
    public void onGiftCardRedeem(ActionDialogGiftCardRedeem dialog) {
        if(listener != null && isAdded())
            listener.onGiftCardRedeem(dialog);
    }

    @Override
    public void onOkCancel(ActionDialogOkCancel dialog)
    {
        if(listener != null && isAdded())
            listener.onOkCancel(dialog);
    }

    @Override
    public void onYesNoCancel(ActionDialogYesNoCancel dialog) {
        if(listener != null && isAdded())
            listener.onYesNoCancel(dialog);
    }

    @Override
    public void onDateRangeAndEmployee(ActionDialogDateRangeAndEmployee dialog) {
        if(listener != null && isAdded())
            listener.onDateRangeAndEmployee(dialog);
    }

    @Override
    public void onTaskPaused(){
        if(listener != null && isAdded())
            listener.onTaskPaused();
    }

    @Override
    public void onPrepaidAvailable(ActionDialogPrepaidAvailable dialog) {
        if(listener != null && isAdded())
            listener.onPrepaidAvailable(dialog);
    }

    /**
     * Empty hooks for subclasses, called from the handler built by getCallback. onResultReceived
     * runs after a dialog is shown, onResultHandled after a failure, onTaskSuccess on success, and
     * onSessionExpired on expiry when isBackgroundTask is true.
     */
    public void onResultReceived(ApiResponse apiResult) { }
    public void onResultHandled(ApiResponse apiResult) { }
    public void onTaskSuccess(ApiResponse apiResult){ }
    public void onSessionExpired(){ }
    /**
     * Called from onStart for a running task and from showDialogQueue after the task starts.
     */
    public void showProgress()
    {
        if(listener != null && isAdded())
            listener.onShowProgress();
    }
    @Override
    public void onMembershipPurchased(ActionDialogMembershipPurchased dialog) {
        if(listener != null && isAdded())
            listener.onMembershipPurchased(dialog);
    }

    /**
     * onStart and onPause allow null here. showDialogQueue calls prepare on the result directly,
     * so it must be non-null there.
     */
    public abstract ResultTask getTask();

    /**
     * Override to return true so that an expired session goes to onSessionExpired instead of showing a
     * message.
     */
    public boolean isBackgroundTask(){ return false; }

    /**
     * Both run from onCreate, before any view exists and before the realm field is assigned there.
     */
    public abstract void initViews();
    public abstract void initData();
    /**
     * Overwrites the realm field with a default instance. If that instance is closed, Realm.init
     * runs with host, but the value returned is still the instance read first.
     */
    public Realm getRealm()
    {
        realm = Realm.getDefaultInstance();
        if(realm == null || (realm != null && realm.isClosed())) {
            Realm.init(host);
        }
        return realm;
    }

    @Override
    public void onError2(ActionDialogError dialog)
    {
        if(listener != null && isAdded())
            listener.onError2(dialog);
    }

    @Override
    public void onDateRange(ActionDialogDateRange dialogDateRange)
    {
        if(listener != null && isAdded())
            listener.onDateRange(dialogDateRange);
    }

    /**
     * Throws ClassCastException unless the activity is both a MainActivity2 and a DialogListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = (MainActivity2)context;
        this.listener = (DialogListener)context;
    }

    /**
     * Because the instance is retained, onCreate and onDestroy run once per instance rather than
     * on each configuration change. The task and realm therefore outlive activity re-creation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        initViews();
        initData();
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Close failures are swallowed so teardown always completes.
        try {
            if (realm != null)
                realm.close();
        }catch (Exception e){
        }
    }

    /**
     * After this, forwarding stays silent until onAttach on the next activity sets both fields
     * again.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        this.listener = null;
        this.host = null;
    }

    /**
     * A task that is still running when the fragment pauses is reported through onTaskPaused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(getTask() != null && getTask().getStatus() == AsyncTask.Status.RUNNING)
            onTaskPaused();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onStart() {
        super.onStart();
        if(getTask() != null && getTask().getStatus() == AsyncTask.Status.RUNNING) // resume fragment and show progress
            showProgress();
    }

    /**
     * This base class does not show prompts; a subclass has to override this to handle them.
     */
    @Override
    public void showPrompt(ActionDialogPrompt dialog)
    {

    }

    @Override
    public void onDialogsDismissed()
    {

    }

    @Override
    public void onChoice(ActionDialogChoice dialog)
    {
        if(listener != null && isAdded())
            listener.onChoice(dialog);
    }

    @Override
    public void onResult(ApiError result)
    {
        if(listener != null && isAdded())
            listener.onResult(result);
    }

    /**
     * Runs the given dialogs through the task returned by getTask().prepare(). The dialogs are
     * attached before execute, and progress is shown once the task has started.
     */
    @Override
    public void showDialogQueue(ArrayList<ActionDialog> dialogs)
    {
        ResultTask task = getTask().prepare();
        task.setDialogs(dialogs);
        task.execute();
        showProgress();
    }

    @Override
    public void onSalesTotalsAndTax(ActionDialogSalesTotalsAndTax dialog) {
        if(listener != null && isAdded())
            listener.onSalesTotalsAndTax(dialog);
    }

    @Override
    public void onInformation(ActionDialogInformation dialog){
        if(listener != null && isAdded())
            listener.onInformation(dialog);
    }
}
