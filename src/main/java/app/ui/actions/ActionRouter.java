package app.ui.actions;

import app.data.results.ApiResponse;
import app.ui.base.ContentMarker;
import app.util.AppUtils;

import java.lang.ref.WeakReference;

public abstract class ActionRouter {

    public ActionRouter(ContentMarker activity) {
        new WeakReference<>(activity);
    }

    /**
     * Only a successful action with no action dialogs goes to handleSuccess, which takes the
     * results; a failure or any dialog at all goes to handleOther. Both routers in the app
     * (BaseRealmFragment, DataSyncFragment) read the error in handleOther and the results in
     * handleSuccess.
     */
    public void dispatch(ApiResponse action) {
        if (!action.isFailed() && AppUtils.isEmptyArrayList(action.getActionDialogs())) {
            handleSuccess(action);
        } else {
            handleOther(action);
        }
    }

    public abstract void handleSuccess(ApiResponse action);

    public abstract void handleOther(ApiResponse action);

}
