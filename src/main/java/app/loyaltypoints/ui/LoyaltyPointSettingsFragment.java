/*
 * Loads the loyalty-point settings from the server and hands them to the hosting activity.
 * initData creates a LoadSettingsTask and starts it. The task's fetch sends
 * get_loyalty_points_settings with the current session key, parses the XML body with a SAX content
 * handler and appends the parsed settings to the response's results. onResult passes the response
 * to the owner's callback. onTaskSuccess then reads result 0 and forwards it to the
 * PosActionListener captured in onAttach.
 */
package app.loyaltypoints.ui;

import android.content.Context;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.loyalty.points.LoyaltyPointSettingsRoot;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointSettings;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LoyaltyPointSettingsFragment extends BaseActionDialogFragment {

    //region Vars

    public PosActionListener listener;

    /**
     * Set by initData; getTask returns it, and it stays null until initData has run.
     */
    public LoadSettingsTask settingsTask;

    //endregion

    //region Instance Methods

    public static LoyaltyPointSettingsFragment newInstance() {
        return new LoyaltyPointSettingsFragment();
    }


    @Override
    public ResultTask getTask() {
        return settingsTask;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        settingsTask = new LoadSettingsTask(this);
        settingsTask.execute();
    }
    //endregion

    //region Action Methods

    @Override
    public void onTaskSuccess(ApiResponse apiResponse) {
        // Index 0 holds the settings that fetch appended after parsing. fetch adds that result
        // only when the response did not fail.
        LoyaltyPointSettings settings = (LoyaltyPointSettings) apiResponse.getResult(0);

        // The isAdded check skips the callback when the fragment is no longer attached by the time
        // the result arrives.
        if (listener != null && isAdded()) {
            listener.onLoyaltySettingsUpdated(settings);
        }

    }

    //endregion

    //region Task Classes
    public class LoadSettingsTask extends LoginRetryTask {

        public LoadSettingsTask(CallbackActivityHost host) {
            super(host);
            // The host is kept so that prepare can build another task bound to the same owner.
            owner = host;
        }

        public CallbackActivityHost owner;

        @Override
        public ResultTask prepare() {
            // Returns a new task for the same owner instead of this instance, so a rerun starts
            // from a fresh object.
            return new LoadSettingsTask(owner);
        }


        @Override
        public void onResult(ApiResponse apiResponse) {
            owner.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.setPath("get_loyalty_points_settings");
            requestBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());

            ApiResponse apiResponse = ApiConfig.execute(requestBuilder);

            if (!apiResponse.isFailed()) {
                XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();


                LoyaltyPointSettingsRoot settingsRoot = new LoyaltyPointSettingsRoot();
                xmlReader.setContentHandler(settingsRoot);

                // The body is parsed from an in-memory string. A malformed body makes parse throw,
                // and the exception leaves fetch, which declares throws Exception.
                xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
                apiResponse.addResult(settingsRoot.getSettings());
            }
            return apiResponse;
        }


    }

    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the attaching context does not implement PosActionListener.
        listener = (PosActionListener)context;
    }

}
