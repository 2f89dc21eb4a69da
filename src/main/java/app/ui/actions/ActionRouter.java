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
     * Only a successful action with no action dialogs goes to handleOther; a failure or any dialog
     * at all goes to handleCached.
     */
    public void dispatch(ApiResponse action) {
        if (!action.isFailed() && AppUtils.isEmptyArrayList(action.getActionDialogs())) {
            handleOther(action);
        } else {
            handleCached(action);
        }
    }

    public abstract void handleCached(ApiResponse action);

    public abstract void handleOther(ApiResponse action);

}
