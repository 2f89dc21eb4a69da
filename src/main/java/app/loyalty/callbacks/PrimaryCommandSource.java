/*
 * Supplies the primary ActionHandler to a dialog that listens for actions.
 */
package app.loyalty.callbacks;

import app.ui.actions.ActionHandler;
import app.ui.base.ActionDialogListener;

public interface PrimaryCommandSource extends ActionDialogListener
{
	ActionHandler getPrimaryCommand();
}
