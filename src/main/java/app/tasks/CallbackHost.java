package app.tasks;

import app.ui.actions.ActionRouter;
import app.ui.base.ContentMarker;

/**
 * Interface for Fragments that route command callbacks to an {@link ActionRouter}. 
 */
public interface CallbackHost extends ContentMarker {
	/**
	 * The router that each task's response is dispatched to from onResult.
	 */
	public ActionRouter getCallback();
}
