/*
 * Fills a MobileDeviceFeedback from element events, comparing names without regard to case.
 * Pushing "mobile_feedback" creates the object, and popping each child sets one of its fields.
 */
package app.login.feedback;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.login.MobileDeviceFeedback;

public class MobileDeviceFeedbackHandler extends ElementStack
{
	public MobileDeviceFeedback feedback;
	
	@Override
	public void finish(){}

	@Override
	public void popElement(String name, String value) 
	{
		if(name.equalsIgnoreCase("mobile_feedback_build")) { feedback.setBuild(value); }
		else if(name.equalsIgnoreCase("mobile_feedback_customer_id")) { feedback.setCustomerId(value); }
		else if(name.equalsIgnoreCase("mobile_feedback_database_type")) { feedback.setDatabaseType(value); }
		else if(name.equalsIgnoreCase("mobile_feedback_project_type")) { feedback.setProjectType(Integer.parseInt(value)); }
		else if(name.equalsIgnoreCase("mobile_feedback_user_guid")) { feedback.setUserGuid(value); }
	}

	@Override
	public void pushElement(String name, String value) 
	{
		if(name.equalsIgnoreCase("mobile_feedback")) { feedback = new MobileDeviceFeedback(); }
	}

	@Override
	public void reset() {}
	
	public MobileDeviceFeedback getFeedback() { return feedback; }

}
