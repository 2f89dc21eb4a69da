package app.tasks;

import app.ui.actions.ActionHandler;
import app.ui.base.ActionDialogListener;

/**
 * For Activities that handle callbacks from fragments via an {@link ActionHandler}.
 * 
 */
public interface CallbackActivityHost extends ActionDialogListener {
	
	/**
	 * The handler that callbacks from fragments are routed to.
	 */
	public ActionHandler getCallback();

}
