/*
 * Keeps the last non-blank card_connect_application_url value. Start events, finish() and reset()
 * do nothing, so the url survives a reset and is null until it is set.
 */
package app.bralavan.response;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

public class BralaVanUrlParser extends ElementStack
{
	public String url;
	
	@Override
	public void finish()
	{
	}

	@Override
	public void reset()
	{
	}

	@Override
	public void pushElement(String elementName, String code)
	{
	}

	@Override
	public void popElement(String elementName, String code)
	{
		if( !AppUtils.isBlank(code) )
		{
			if( elementName.equalsIgnoreCase("card_connect_application_url") )
			{
				this.url = code;
			}
		}
	}
	
	public String getUrl()
	{
		return this.url;
	}
}
