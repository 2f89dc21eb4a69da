/*
 * Loads the cloud messaging settings in the background and passes the first result to the attached
 * activity. initData creates and starts a LoadCloudMessagingSettingsTask. The task's fetch calls
 * CloudMessagingService, and its onResult hands the response to the ActionHandler built by
 * getCallback. That handler casts the first result and forwards it to the host that onAttach
 * captured, through onCloudSettingsSaved.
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

import com.dsi.v2.bll.messaging.CloudMessagingSettings;

public class CloudMessagingSettingsFragment extends BaseActionDialogFragment implements CallbackActivityHost {

    /**
     * Lets getTask return the running task; it stays null until initData runs.
     */
    public LoadCloudMessagingSettingsTask loadTask;

    public PosActionListener host;

    public static PosActionListener getHost(CloudMessagingSettingsFragment fragment) { return fragment.host; }

    public static CloudMessagingSettingsFragment newInstance(){ return new CloudMessagingSettingsFragment(); }

    @Override
    public void initViews() {}

    @Override
    public ActionHandler getCallback() {
        return new ActionHandler(this) {
            @Override
            public void handleSuccess(ApiResponse apiResponse) {
                // Assumes the result list holds at least one element and that the first is a
                // CloudMessagingSettings; an empty list or another type throws here.
                CloudMessagingSettings settings = (CloudMessagingSettings) apiResponse.getResults().get(0);
                // The host is notified only while the fragment is still added, so a response that
                // arrives after detach is dropped.
                if (getHost(CloudMessagingSettingsFragment.this) != null && CloudMessagingSettingsFragment.this.isAdded()) { getHost(CloudMessagingSettingsFragment.this).onCloudSettingsSaved(settings); }
            }
        };
    }

    @Override
    public ResultTask getTask() {
        return loadTask;
    }

    @Override
    public void initData() {
        loadTask = new LoadCloudMessagingSettingsTask(this);
        loadTask.execute();
    }



    public class LoadCloudMessagingSettingsTask extends ResultTask {

        public CallbackActivityHost taskHost;

        public LoadCloudMessagingSettingsTask(CallbackActivityHost taskHost) {
            super(taskHost);
            this.taskHost = taskHost;
        }

        @Override
        public ResultTask prepare() {
            // Returns a fresh task bound to the same host rather than this instance.
            return new LoadCloudMessagingSettingsTask(taskHost);
        }

        @Override
        public void onResult(ApiResponse result) {
            taskHost.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return CloudMessagingService.getCloudMessageSettings(dialogs);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement PosActionListener, or this cast throws ClassCastException
        // during attach.
        host = (PosActionListener) context;

    }
}
