/*
 * Wires one ActionDialogHandler in as the SAX handler's only listener and exposes the dialogs and
 * status it builds once parsing has run.
 */
package app.xml.dialog;

import app.data.results.ApiError;

import com.dsi.v2.ui.actiondialogs.ActionDialog;

import java.util.ArrayList;

public class ActionDialogParser extends XmlResponseHandler {
	public ActionDialogHandler dialogHandler;
	
	public ActionDialogParser() {
		super();
		dialogHandler = new ActionDialogHandler();
		listeners.add(dialogHandler);
	}
	
	public ArrayList<ActionDialog> getDialogs() {
		return dialogHandler.getDialogs();
	}
	
	public ApiError getStatus() {
		return dialogHandler.getStatus();
	}
}
