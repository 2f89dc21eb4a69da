/*
 * Loads the marketing campaign list in the background and hands it to the hosting activity.
 * initData creates a CampaignSummaryTask and runs it. The task's fetch calls getMarketingCampaigns
 * through a session Retrofit service and, when the response has not failed, parses its body with
 * Gson into a MarketingCampaignResponse added as result 0. onResult passes the whole response to
 * the host's callback through setAndProcess, and onTaskSuccess reads result 0 and forwards its
 * list to the PosActionListener captured in onAttach.
 */
package app.marketing.campaign;

import android.content.Context;

import app.marketing.response.MarketingCampaignResponse;
import call.adapter.InstanceHolder;
import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;

public class CampaignSummaryFragment extends BaseActionDialogFragment {
    public CampaignSummaryTask task;
    public PosActionListener listener;

    public static CampaignSummaryFragment newInstance() {
        return new CampaignSummaryFragment();
    }

    @Override
    public void initViews() {

    }

    @Override
    public ResultTask getTask() {
        return  task;
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }

    @Override
    public void initData() {
        task = new CampaignSummaryTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse apiResponse) {
        // The listener is only called while the fragment is still attached, so a result that
        // arrives after it is removed is dropped.
        if (listener != null && isAdded()) {
            MarketingCampaignResponse result = (MarketingCampaignResponse) apiResponse.getResult(0);

            if (result != null) {
                listener.onCampaignsLoaded(result.getList());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement PosActionListener; any other context makes this cast
        // throw ClassCastException.
        listener = (PosActionListener) context;
    }

    public static class CampaignSummaryTask extends LoginRetryTask {
        public CallbackActivityHost fragment;

        public CampaignSummaryTask(CallbackActivityHost fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new, unstarted task bound to the same host rather than this instance.
            return new CampaignSummaryTask(fragment);
        }

        @Override
        public void onResult(ApiResponse result) {
            fragment.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);

            ApiResponse apiResponse = ResponseHandler.fetchActionDialogs(service.getMarketingCampaigns(InstanceHolder.INSTANCE));

            if (!apiResponse.isFailed()) {
                MarketingCampaignResponse campaignResponse = new Gson().fromJson(apiResponse.getBody(), MarketingCampaignResponse.class);
                apiResponse.addResult(campaignResponse);
            }
            return apiResponse;
        }
    }
}
