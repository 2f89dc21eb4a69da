/*
 * Saves one loyalty-points reward to the server and stores the server's version in Realm.
 * newInstance places the command in the arguments, initViews reads it back, and initData starts a
 * SaveRewardTask. fetch sends the command's reward as XML to save_loyalty_points_reward with the
 * session key and the task's dialogs. On a non-failed reply it parses the body with the same
 * rewards-table handler that the loader uses and keeps the first reward as result 0. onTaskSuccess
 * writes that reward to Realm and then calls the listener's onEditCancelled.
 */
package app.loyaltypoints.ui;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.loyalty.points.LoyaltyPointsRewardsRoot;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointsReward;
import com.dsi.v2.ui.loyaltypoints.commands.LoyaltyPointsRewardCommand;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SaveLoyaltyPointsRewardFragment extends BaseActionDialogFragment {

        //region Vars
        public LoyaltyPointsRewardCommand command;

        public PosActionListener listener;

        /**
         * Set by initData and exposed through getTask; null until initData runs.
         */
        public SaveRewardTask saveTask;
        //endregion

        //region Instance Methods

        public static SaveLoyaltyPointsRewardFragment newInstance(LoyaltyPointsRewardCommand command) {
                SaveLoyaltyPointsRewardFragment fragment = new SaveLoyaltyPointsRewardFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("command", command);
                // The command is stored as a Parcelable argument and read back under the same
                // "command" key in initViews.
                fragment.setArguments(bundle);


                return fragment;
        }

        @Override
        public void initViews() {
                if (getArguments() != null) {
                        // Without arguments, command stays null, and fetch throws when it reads
                        // the reward.
                        command = getArguments().getParcelable("command");
                }

        }


        @Override
        public ResultTask getTask() {
                return saveTask;
        }

        @Override
        public void initData() {

                saveTask = new SaveRewardTask(this);
                saveTask.execute();
        }

//endregion

        //region Action Methods

        @Override
        public void onTaskSuccess(ApiResponse apiResponse) {

                // Stores the reward parsed from the server's reply, not the command's copy. Realm
                // therefore holds whatever the server returned.
                DataAccess.saveRealmObject((LoyaltyPointsReward) apiResponse.getResult(0), getRealm());

                if (listener != null && isAdded()) {
                        // onEditCancelled is the only listener call after a successful save. It is
                        // skipped when the fragment is detached or has no listener.
                        listener.onEditCancelled();
                }

        }

//endregion

        //region Task Classes
        public class SaveRewardTask extends LoginRetryTask {

                public SaveRewardTask(CallbackActivityHost host) {
                        super(host);
                        // The host is kept so that prepare can create another task bound to the
                        // same owner.
                        owner = host;
                }
                public CallbackActivityHost owner;

                @Override
                public ResultTask prepare() {
                        // Returns a fresh task for the same owner instead of this instance.
                        return new SaveRewardTask(owner);
                }


                @Override
                public void onResult(ApiResponse apiResponse) {
                        owner.getCallback().setAndProcess(apiResponse);
                }

                @Override
                public ApiResponse fetch() throws Exception {

                        RequestBuilder requestBuilder = new RequestBuilder();
                        requestBuilder.setPath("save_loyalty_points_reward");
                        requestBuilder.putString("loyalty_points_reward", SaveLoyaltyPointsRewardFragment.this.command.getReward().toRecord().toXml());
                        requestBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());
                        // The task's own dialogs are handed to the request builder before the call
                        // is made.
                        requestBuilder.setActionDialogs(this.dialogs);


                        ApiResponse apiResponse = ApiConfig.execute(requestBuilder);

                        if (!apiResponse.isFailed()) {
                                XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();


                                LoyaltyPointsRewardsRoot rewardsRoot = new LoyaltyPointsRewardsRoot();
                                xmlReader.setContentHandler(rewardsRoot);

                                xmlReader.parse(new InputSource(new StringReader(apiResponse.getBody())));
                                // The reply must parse to at least one reward, because get(0)
                                // throws on an empty list. Rewards after the first are ignored.
                                apiResponse.addResult(rewardsRoot.getRewards().get(0));
                        }
                        return apiResponse;
                }

        }
        //endregion

        @Override
        public void onAttach(Context context) {
                super.onAttach(context);
                // Throws ClassCastException if the attaching context does not implement
                // PosActionListener.
                listener = (PosActionListener)context;
        }

}
