/*
 * Starts or stops a marketing campaign described by a command passed in through the fragment
 * arguments. newInstance stores the command in a Bundle, initViews reads it back, and initData
 * builds a ChangeCampaignStatusTask from it, so initViews has to run before initData or the task
 * carries a null command. The task's fetch sends a stop request when the campaign is currently
 * active and a start request otherwise. The response reaches the host's callback through
 * setAndProcess.
 */
package app.marketing.campaign;

import android.content.Context;
import android.os.Bundle;

import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.marketing.commands.ChangeMarketingCampaignStatusCommand;

public class ChangeCampaignStatusFragment extends BaseActionDialogFragment {
    public ChangeCampaignStatusTask task;
    public ChangeMarketingCampaignStatusCommand command;
    public PosActionListener listener;

    public static ChangeCampaignStatusFragment newInstance(ChangeMarketingCampaignStatusCommand command) {
        ChangeCampaignStatusFragment fragment = new ChangeCampaignStatusFragment();
        Bundle bundle = new Bundle();
        // The "command" key must match the one read back in initViews.
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            this.command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new ChangeCampaignStatusTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse apiResponse) {
        if (listener != null && isAdded()) {
            // Success is reported only through onSaveCancelled; nothing from the response body is
            // read.
            listener.onSaveCancelled();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }

    public static class ChangeCampaignStatusTask extends LoginRetryTask {
        public CallbackActivityHost fragment;
        public ChangeMarketingCampaignStatusCommand command;

        public ChangeCampaignStatusTask(CallbackActivityHost fragment, ChangeMarketingCampaignStatusCommand command) {
            super(fragment);
            this.fragment = fragment;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // A fresh task with the same host and command, not this instance.
            return new ChangeCampaignStatusTask(fragment, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            fragment.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);

            // The request toggles the current state: for a campaign whose isActive() is true the
            // command goes to stopMarketingCampaign, and for an inactive one it goes to
            // startMarketingCampaign.
            return ResponseHandler.fetchActionDialogs(command.getCampaign().isActive() ? service.stopMarketingCampaign(command) : service.startMarketingCampaign(command));
        }
    }
}
