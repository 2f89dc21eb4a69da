/*
 * Fetches the loyalty-points rewards table in the background and stores it in Realm, with no
 * dialog. initData starts a static RewardsTableTask on AsyncTask's thread-pool executor. execute2
 * sends get_loyalty_points_rewards_table with the session key, parses the XML reply into the
 * rewards list and adds it as the first result. onResult dispatches the response through the
 * host's callback only while the host is still reachable. onResultSuccess saves the list at index
 * 0 when any results exist.
 */
package app.loyaltypoints.ui;

import android.os.AsyncTask;

import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.loyalty.points.LoyaltyPointsRewardsRoot;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.util.AppUtils;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LoyaltyRewardsLoader extends BaseRealmFragment {


    //region Vars

    public RewardsTableTask rewardsTask;

    //endregion

    //region Instance Methods

    public static LoyaltyRewardsLoader newInstance() {
        return new LoyaltyRewardsLoader();
    }

    @Override
    public void initData() {

        rewardsTask = new RewardsTableTask(this);
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside other
        // AsyncTasks instead of waiting in the default serial queue.
        rewardsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void initViews() {

    }

    //endregion

    //region Action Methods

    @Override
    public void onResultSuccess(ApiResponse apiResponse) {
        if (!AppUtils.isEmptyArrayList(apiResponse.getResults())) {
            // The raw ArrayList cast takes the list added by execute2. A failed response adds no
            // result, and the emptiness check then skips the save.
            DataAccess.saveLoyaltyRewards((ArrayList) apiResponse.getResults().get(0), getRealm());
        }
    }

    //endregion

    //region Task Classes

    public static class RewardsTableTask extends LoginRetryCommandTask {


        /**
         * A weak reference, so the static task does not keep the host alive. Once the host is
         * collected, onResult drops the response.
         */
        public WeakReference<CallbackHost> hostRef;


        public RewardsTableTask(CallbackHost host) {
            super(host);
            // The host is passed to super and also wrapped here. onResult only uses this weak
            // copy.
            hostRef = new WeakReference<>(host);
        }


        @Override
        public void onResult(ApiResponse apiResponse) {

            if (hostRef != null && hostRef.get() != null) {
                hostRef.get().getCallback().dispatch(apiResponse);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.setPath("get_loyalty_points_rewards_table");
            requestBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());


            ApiResponse apiResponse = ApiConfig.execute(requestBuilder);

            // The body is parsed only for a non-failed response. Otherwise the response is
            // returned with no results.
            if (!apiResponse.isFailed()) {
                XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();


                LoyaltyPointsRewardsRoot rewardsRoot = new LoyaltyPointsRewardsRoot();
                xmlReader.setContentHandler(rewardsRoot);

                xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
                // The whole parsed list becomes a single result, which is why onResultSuccess
                // reads get(0) and casts it to a list.
                apiResponse.addResult(rewardsRoot.getRewards());
            }
            return apiResponse;
        }
    }

    //endregion


}
