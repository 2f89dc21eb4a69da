/*
 * Fetches a campaign's sent messages in a single request and hands the list to the hosting
 * activity. newInstance puts the command into the arguments, initViews reads it back, and initData
 * builds a SentMessagesTask from it, so the command is only set once initViews has run. The task's
 * fetch calls getMarketingCampaignSentMessages and, for a response that has not failed, parses the
 * body with Gson into a MarketingSentEmailList added as result 0. The response goes to the host's
 * callback through setAndProcess, and onTaskSuccess forwards the list to the listener.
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

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.marketing.MarketingSentEmailList;
import com.dsi.v2.ui.marketing.commands.GetMarketingCampaignSentMessageCommand;

public class SentMessagesFragment extends BaseActionDialogFragment {
    public SentMessagesTask task;
    public GetMarketingCampaignSentMessageCommand command;
    public PosActionListener listener;

    public static SentMessagesFragment newInstance(GetMarketingCampaignSentMessageCommand command) {
        SentMessagesFragment fragment = new SentMessagesFragment();
        Bundle bundle = new Bundle();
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
        task = new SentMessagesTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse apiResponse) {
        MarketingSentEmailList emailList = (MarketingSentEmailList) apiResponse.getResult(0);

        if (emailList != null) {
            // The paging token is taken from the command's campaign GUID, not from the response,
            // so every list delivered here carries the GUID of the campaign it was requested for.
            emailList.setPagingToken(command.getCampaignGuid());

            // Skipped when the fragment is detached, though the token has already been set on the
            // list.
            if (listener != null && isAdded()) {
                listener.onEmailsLoaded(emailList);
            }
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

    public static class SentMessagesTask extends LoginRetryTask {
        public CallbackActivityHost fragment;
        public GetMarketingCampaignSentMessageCommand command;

        public SentMessagesTask(CallbackActivityHost fragment, GetMarketingCampaignSentMessageCommand command) {
            super(fragment);
            this.fragment = fragment;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new, unstarted task with the same host and command.
            return new SentMessagesTask(fragment, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            fragment.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);

            ApiResponse apiResponse = ResponseHandler.fetchActionDialogs(service.getMarketingCampaignSentMessages(command));

            // Only a response that has not failed gets a parsed result added.
            if (!apiResponse.isFailed()) {
                MarketingSentEmailList emailList = new Gson().fromJson(apiResponse.getBody(), MarketingSentEmailList.class);
                apiResponse.addResult(emailList);
            }
            return apiResponse;
        }
    }
}
