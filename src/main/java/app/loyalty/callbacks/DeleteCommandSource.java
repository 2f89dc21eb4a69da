/*
 * Supplies the delete ActionHandler to a dialog that listens for actions.
 */
package app.loyalty.callbacks;

import app.ui.actions.ActionHandler;
import app.ui.base.ActionDialogListener;

public interface DeleteCommandSource extends ActionDialogListener
{
	ActionHandler getDeleteCommand();
}
