/*
 * Deletes one loyalty-points reward on the server and then from the local Realm store. newInstance
 * stores the command as a Parcelable argument, and initViews reads it back. initData starts a
 * DeleteRewardTask, whose fetch sends delete_loyalty_points_reward with the reward's id and the
 * session key. onResult hands the response to the owner's callback. onTaskSuccess then deletes the
 * same reward locally and calls the listener's onRetry.
 */
package app.loyaltypoints.ui;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.loyaltypoints.commands.LoyaltyPointsRewardCommand;

public class LoyaltyPointsRewardFragment extends BaseActionDialogFragment {

    //region Vars
    public LoyaltyPointsRewardCommand command;

    public PosActionListener listener;

    /**
     * Set by initData and exposed through getTask; null before initData runs.
     */
    public DeleteRewardTask deleteTask;
    //endregion

    //region Instance Methods

    public static LoyaltyPointsRewardFragment newInstance(LoyaltyPointsRewardCommand command) {
        LoyaltyPointsRewardFragment fragment = new LoyaltyPointsRewardFragment();
        Bundle bundle = new Bundle();
        // The command is kept in the arguments bundle, so it goes wherever those arguments go, and
        // initViews reads it back under the same "command" key.
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);


        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // execute and onTaskSuccess both read command. If no arguments were set, it stays null
            // and those calls throw.
            command = getArguments().getParcelable("command");
        }

    }



    @Override
    public ResultTask getTask() {
        return deleteTask;
    }

    @Override
    public void initData() {

        deleteTask = new DeleteRewardTask(this);
        deleteTask.execute();
    }

    //endregion

    //region Action Methods

    @Override
    public void onTaskSuccess(ApiResponse apiResponse) {

        // The local delete runs in the success path, after the server call, so the Realm copy is
        // only removed once the server request has come back successfully.
        DataAccess.deleteLoyaltyReward(command.getReward(), getRealm());

        if (listener != null && isAdded()) {
            // Skipped when there is no listener or the fragment has been detached.
            listener.onRetry();
        }

    }

    //endregion

    //region Task Classes
    public class DeleteRewardTask extends LoginRetryTask {

        public DeleteRewardTask(CallbackActivityHost host) {
            super(host);
            owner = host;
        }
        public CallbackActivityHost owner;

        @Override
        public ResultTask prepare() {
            // Builds a fresh task bound to the same owner rather than returning this one.
            return new DeleteRewardTask(owner);
        }


        @Override
        public void onResult(ApiResponse apiResponse) {
            owner.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.setPath("delete_loyalty_points_reward");
            // Reads command from the enclosing fragment. It must already be set here, and it must
            // hold a reward, or this line throws.
            requestBuilder.putInt("loyalty_points_reward_id", LoyaltyPointsRewardFragment.this.command.getReward().getLoyaltyPointId());
            requestBuilder.putString("session_key", ApiConfig.getCurrentSessionKey());
            requestBuilder.setActionDialogs(this.dialogs);


            return ApiConfig.execute(requestBuilder);
        }

    }
    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the attaching context is not a PosActionListener.
        listener = (PosActionListener)context;
    }


}
