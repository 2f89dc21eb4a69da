/*
 * Loads a campaign's sent messages page by page, starting after the first page, and delivers each
 * page to the hosting activity. initViews moves the command's starting index past the first page,
 * and initData runs a PagedSentMessagesTask whose execute2 fetches one page and parses it with
 * Gson into a MarketingSentEmailList. onResultSuccess then either advances the index and calls
 * initData again, or ends the loop by dismissing the dialog. The one command object is shared by
 * the fragment and every task it creates, so the index it holds when initData runs decides which
 * page is requested next.
 */
package app.marketing.campaign;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.marketing.MarketingSentEmailList;
import com.dsi.v2.ui.marketing.commands.GetMarketingCampaignSentMessageCommand;

import java.lang.ref.WeakReference;

public class PagedSentMessagesFragment extends BaseRealmFragment {
    public PosActionListener listener;
    public GetMarketingCampaignSentMessageCommand command;
    public PagedSentMessagesTask task;

    public static PagedSentMessagesFragment newInstance(GetMarketingCampaignSentMessageCommand command) {
        PagedSentMessagesFragment fragment = new PagedSentMessagesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");

            if (command != null) {
                // Start paging after the first page of results
                command.setStartingIndex(command.getMaxResults());
            }
        }
    }

    @Override
    public void initData() {
        task = new PagedSentMessagesTask(this, command);
        // Runs on the thread-pool executor instead of the default serial one, so this task does
        // not wait behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (listener != null && isAdded()) {
            // Because initData is called again for each further page, onSearchSubmitted fires once
            // per page request, not once overall.
            listener.onSearchSubmitted();
        }
    }

    @Override
    public void onResultSuccess(ApiResponse apiResponse) {
        MarketingSentEmailList emailList = (MarketingSentEmailList) apiResponse.getResult(0);

        if (emailList != null) {
            // More messages to load!
            if (emailList.getTotalCount() > command.getMaxResults() + command.getStartingIndex()) {
                command.setStartingIndex(command.getStartingIndex() + command.getMaxResults());
                deliverList(emailList);
                initData();

            // Done getting messages
            } else {
                if (listener != null && isAdded()) {
                    listener.onDialogDismissed();
                }

                deliverList(emailList);
            }
        }
    }

    @Override
    public void onResultReceived(ApiResponse apiResponse) {
        // Only ends the loading state; no list is delivered from this path.
        if (listener != null && isAdded()) {
            listener.onDialogDismissed();
        }
    }

    public void deliverList(MarketingSentEmailList emailList) {
        if (listener != null && isAdded()) {
            listener.onEmailsLoaded(emailList);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

    public static class PagedSentMessagesTask extends LoginRetryCommandTask {
        /**
         * Held weakly so a running task does not keep the fragment alive; if the fragment has been
         * collected, onResult drops the response.
         */
        public WeakReference<CallbackHost> fragmentRef;
        public GetMarketingCampaignSentMessageCommand command;

        public PagedSentMessagesTask(CallbackHost fragment, GetMarketingCampaignSentMessageCommand command) {
            super(fragment);
            fragmentRef = new WeakReference<CallbackHost>(fragment);
            this.command = command;
        }

        @Override
        public void onResult(ApiResponse result) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().getCallback().dispatch(result);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {
            ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);

            ApiResponse apiResponse = ResponseHandler.fetchActionDialogs(service.getMarketingCampaignSentMessages(command));

            if (!apiResponse.isFailed()) {
                MarketingSentEmailList emailList = new Gson().fromJson(apiResponse.getBody(), MarketingSentEmailList.class);
                apiResponse.addResult(emailList);
            }
            return apiResponse;
        }
    }
}
