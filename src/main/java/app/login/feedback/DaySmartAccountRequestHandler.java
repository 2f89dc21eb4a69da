/*
 * Builds one DaySmartAccountRequest from XML element events. Pushing the
 * "daysmart_account_request" element creates a fresh request, and popElement copies each
 * recognised child's text into it, comparing names without regard to case. The request must exist
 * before any child is popped. A later request element replaces the earlier one, so getRequest
 * returns only the last.
 */
package app.login.feedback;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.login.DaySmartAccountRequest;

public class DaySmartAccountRequestHandler extends ElementStack 
{
	public DaySmartAccountRequest request;
	
	@Override
	public void finish() {}

	@Override
	public void popElement(String name, String value) 
	{
		if(name.equalsIgnoreCase("daysmart_account_request_company_name")) { request.setCompanyName(value); }
		else if(name.equalsIgnoreCase("daysmart_account_request_customer_id")) { request.setCustomerId(value); }
		else if(name.equalsIgnoreCase("daysmart_account_request_request_code")) { request.setRequestCode(value); }
		else if(name.equalsIgnoreCase("daysmart_account_request_pos_online_active")) { request.setPosOnlineActive(Boolean.parseBoolean(value)); }
		else if(name.equalsIgnoreCase("user_email")) { request.setEmail(value); }
		else if(name.equalsIgnoreCase("user_firstname")) { request.setFirstName(value); }
		else if(name.equalsIgnoreCase("user_lastname")) { request.setLastName(value); }
		else if(name.equalsIgnoreCase("user_is_registered")) { request.setRegistered(Boolean.parseBoolean(value)); }
		else if(name.equalsIgnoreCase("user_password")) { request.setPassword(value); }
	}

	@Override
	public void pushElement(String name, String value) 
	{
		if(name.equalsIgnoreCase("daysmart_account_request")) { request = new DaySmartAccountRequest(); }
	}

	@Override
	public void reset() {}

	public DaySmartAccountRequest getRequest() { return request; }

}
