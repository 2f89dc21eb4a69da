/*
 * Records the card_connect_application_is_finished value as a boolean and ignores every other
 * element and all start events.
 */
package app.bralavan.response;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

public class BralaVanFinishedParser extends ElementStack
{
	/**
	 * Starts false and is never cleared by reset(), so a reused parser reports the last non-blank
	 * value it saw.
	 */
	public boolean finished;
	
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
			if( elementName.equalsIgnoreCase("card_connect_application_is_finished") )
			{
				this.finished = Boolean.valueOf(code);
			}
		}
	}
	
	public boolean getFinished()
	{
		return finished;
	}
}
