/*
 * A server-reported error: it answers true to isError, can never be submitted, sends no request,
 * and show2 stores the host and hands the dialog to the activity's onError2.
 */
package com.dsi.v2.ui.actiondialogs;

import app.ui.actions.ActionHandler;
import app.xml.XmlNode;

public class ActionDialogError
	extends ActionDialog
{
	public ActionDialogError()
	{
		super();
	}

	
	// ************************************************************
	//
	// 	View Validation
	//
	// ************************************************************

	
	public boolean isError()
	{
		return true;
	}


	public boolean canSubmit()
	{
		return false;
	}


	public void show2(ActionHandler host)
	{
		this.host = host;
		host.getActivity().onError2(this);
	}


	public XmlNode toRequest()
	{
		return null;
	}

}
