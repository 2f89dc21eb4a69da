/*
 * Starts cloud messaging set-up on a background task and reports the outcome to the attached
 * activity. initData creates and executes an InitiateCloudMessagingTask, whose fetch calls
 * CloudMessagingService.initiateCloudMessaging. Its onResult feeds the response into the handler
 * from getCallback. That handler takes result 0 as an InitiateCloudMessagingResponse and passes it
 * to the host's onCloudMessagingReady.
 */
package app.messaging.tasks;

import android.content.Context;

import app.cloudmessaging.CloudMessagingService;
import app.data.results.ApiResponse;
import app.ui.actions.ActionHandler;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.ResultTask;

import com.dsi.v2.bll.messaging.InitiateCloudMessagingResponse;

public class InitiateCloudMessagingFragment extends BaseActionDialogFragment implements CallbackActivityHost {

    /**
     * Kept so getTask can expose the task that initData started; null before that.
     */
    public InitiateCloudMessagingTask loadTask;

    public PosActionListener host;

    public static PosActionListener getHost(InitiateCloudMessagingFragment fragment) { return fragment.host; }

    public static InitiateCloudMessagingFragment newInstance(){ return new InitiateCloudMessagingFragment(); }

    @Override
    public void initViews() {}

    @Override
    public ActionHandler getCallback() {
        return new ActionHandler(this) {
            @Override
            public void handleSuccess(ApiResponse apiResponse) {
                // Reads index 0 through getResult, so the response must contain at least one
                // result of this type for the cast to succeed.
                InitiateCloudMessagingResponse cloudMessagingResponse = (InitiateCloudMessagingResponse) apiResponse.getResult(0);
                // Skips the callback when no host is attached or the fragment is no longer added,
                // so late responses are ignored.
                if (getHost(InitiateCloudMessagingFragment.this) != null && InitiateCloudMessagingFragment.this.isAdded()) { getHost(InitiateCloudMessagingFragment.this).onCloudMessagingReady(cloudMessagingResponse); }
            }
        };
    }

    @Override
    public ResultTask getTask() {
        return loadTask;
    }

    @Override
    public void initData() {
        loadTask = new InitiateCloudMessagingTask(this);
        loadTask.execute();
    }



    public class InitiateCloudMessagingTask extends ResultTask {

        public CallbackActivityHost taskHost;

        public InitiateCloudMessagingTask(CallbackActivityHost taskHost) {
            super(taskHost);
            this.taskHost = taskHost;
        }

        @Override
        public ResultTask prepare() {
            // Builds a new task for the same host instead of handing back this one.
            return new InitiateCloudMessagingTask(taskHost);
        }

        @Override
        public void onResult(ApiResponse result) {
            taskHost.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return CloudMessagingService.initiateCloudMessaging(dialogs);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching activity must implement PosActionListener; any other context fails this
        // cast.
        host = (PosActionListener) context;

    }
}
