/*
 * Keeps the last non-blank client_card_connect_profile_id text; blank values leave the previous
 * one in place, and the field stays null until one arrives.
 */
package app.bralavan.response;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

public class BralaVanProfileIdParser extends ElementStack
{
	public String profileId;

	@Override
	public void popElement(String elementName, String code)
	{
		if( !AppUtils.isBlank(code) )
		{
			if( elementName.equalsIgnoreCase("client_card_connect_profile_id") )
			{
				this.profileId = code;
			}
		}
	}
	
	public String getProfileId()
	{
		return this.profileId;
	}
}
