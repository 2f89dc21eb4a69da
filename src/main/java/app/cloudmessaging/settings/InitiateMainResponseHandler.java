/*
 * Reads two integer fields from an initiate response into one InitiateCloudMessagingResponse as
 * their elements close. Push, finish and reset do nothing, so the same response object lives for
 * the handler's whole life.
 */
package app.cloudmessaging.settings;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.messaging.InitiateCloudMessagingResponse;

public class InitiateMainResponseHandler extends ElementStack
{
	public InitiateCloudMessagingResponse response = new InitiateCloudMessagingResponse();
	
	public InitiateMainResponseHandler()
	{
	}

	/**
	 * Names match case-insensitively, and other elements are ignored. The SMS element's value goes
	 * to status and the email element's value to status detail. Integer.valueOf throws
	 * NumberFormatException on an empty or non-numeric value.
	 */
	@Override
	public void popElement(String element, String value)
	{
		if (element.equalsIgnoreCase("initiate_cloud_messaging_response_per_usage_sms_at_no_charge")) 
		{
			response.setStatus(Integer.valueOf(value));
		}
		else if (element.equalsIgnoreCase("initiate_cloud_messaging_response_per_usage_email_at_no_charge")) 
		{
			response.setStatusDetail(Integer.valueOf(value));
		}
	}

	@Override
	public void pushElement(String element, String currentNode)
	{
	}

	@Override
	public void finish() 
	{
	}

	@Override
	public void reset() 
	{
	}

	public InitiateCloudMessagingResponse getResponse() 
	{
		return response;
	}
}
