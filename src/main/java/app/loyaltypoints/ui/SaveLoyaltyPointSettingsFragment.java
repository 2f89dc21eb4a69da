/*
 * Saves edited loyalty-point settings to the server and reports back the settings the server
 * returns. newInstance stores the command as a Parcelable argument, initViews restores it, and
 * initData starts a SaveSettingsTask. fetch sends the command's settings as XML to
 * save_loyalty_points_settings with the session key. On a non-failed reply it parses the body with
 * the same LoyaltyPointSettingsRoot handler that the load path uses, and adds the parsed settings
 * as result 0. onTaskSuccess forwards them to the listener's onLoyaltySettingsSaved.
 */
package app.loyaltypoints.ui;

import android.content.Context;
import android.os.Bundle;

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
import com.dsi.v2.ui.loyaltypoints.commands.LoyaltyPointSettingsCommand;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SaveLoyaltyPointSettingsFragment extends BaseActionDialogFragment {


    //region Vars
    public LoyaltyPointSettingsCommand command;
    public PosActionListener listener;

    /**
     * Set by initData; getTask returns it to the base class.
     */
    public SaveSettingsTask saveTask;
    //endregion

    //region Instance Methods

    public static SaveLoyaltyPointSettingsFragment newInstance(LoyaltyPointSettingsCommand command) {
        SaveLoyaltyPointSettingsFragment fragment = new SaveLoyaltyPointSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        // The command travels in the arguments bundle, and initViews reads it back under the same
        // "command" key.
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // If no arguments were set, command stays null and fetch throws when it reads the
            // settings.
            command = getArguments().getParcelable("command");
        }

    }


    @Override
    public ResultTask getTask() {
        return saveTask;
    }

    @Override
    public void initData() {

        saveTask = new SaveSettingsTask(this);
        saveTask.execute();
    }

    //endregion

    //region Action Methods

    @Override
    public void onTaskSuccess(ApiResponse apiResponse) {

        // The settings at index 0 are the saved ones that fetch parsed from the reply.
        LoyaltyPointSettings settings = (LoyaltyPointSettings)apiResponse.getResult(0);

        // The isAdded check keeps a late result from reaching the listener after the fragment is
        // detached.
        if (listener != null && isAdded()) {
            listener.onLoyaltySettingsSaved(settings);
        }

    }


    //endregion

    //region Task Classes
    public class SaveSettingsTask extends LoginRetryTask {

        public SaveSettingsTask(CallbackActivityHost host) {
            super(host);
            // The host is stored so prepare can create another task for the same owner.
            owner = host;
        }
        public CallbackActivityHost owner;

        @Override
        public ResultTask prepare() {
            // Hands back a fresh SaveSettingsTask rather than this instance.
            return new SaveSettingsTask(owner);
        }


        @Override
        public void onResult(ApiResponse apiResponse) {
            owner.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.setPath("save_loyalty_points_settings");
            // The settings are sent as an XML string built from their record form. command must be
            // non-null here.
            requestBuilder.putString("loyalty_points_settings", SaveLoyaltyPointSettingsFragment.this.command.getSettings().toRecord().toXml());
            requestBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());


            ApiResponse apiResponse = ApiConfig.execute(requestBuilder);

            // When the response failed, no result is added. Index 0 therefore exists only for
            // non-failed replies.
            if (!apiResponse.isFailed()) {
                XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                LoyaltyPointSettingsRoot settingsRoot = new LoyaltyPointSettingsRoot();
                xmlReader.setContentHandler(settingsRoot);
                xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
                // The settings added here are the ones parsed from the reply, not the command's
                // copy. The listener therefore receives the server's version.
                apiResponse.addResult(settingsRoot.getSettings());
            }
            return apiResponse;
        }

    }
    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context does not implement PosActionListener.
        listener = (PosActionListener)context;
    }

}
