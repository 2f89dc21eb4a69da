package c.g.u.b.d.notes;

import app.ui.actions.ActionHandler;
import app.ui.base.ActionDialogListener;

/**
 * Host interface that provides access to the action handler
 * and the action dialog callbacks.
 */
public interface NoteScreenHost extends ActionDialogListener {

    /**
     * Gives callers the host's ActionHandler.
     */
    ActionHandler getActionHandler();


}
