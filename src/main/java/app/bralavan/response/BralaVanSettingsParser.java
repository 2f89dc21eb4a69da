/*
 * Fills a CreditCardSettings from ticket_xwebid, ticket_xauthkey and ticket_xterminalid end events
 * and stores each as text; blank values and other elements are ignored.
 */
package app.bralavan.response;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.creditcard.CreditCardSettings;

public class BralaVanSettingsParser extends ElementStack
{
	public CreditCardSettings settings;
	
	@Override
	public void finish()
	{
	}

	@Override
	public void reset()
	{
		// Each reset makes a new object and leaves earlier results untouched; before the first
		// reset, settings is null.
		this.settings = new CreditCardSettings();
	}

	@Override
	public void pushElement(String name, String value)
	{
	}

	@Override
	public void popElement(String name, String value)
	{
		if( !AppUtils.isBlank(value) )
		{
			if( name.equalsIgnoreCase("ticket_xwebid") )
			{
				this.settings.setXwebId(value);
			}
			else if( name.equalsIgnoreCase("ticket_xauthkey") )
			{
				this.settings.setXwebAuthKey(value);
			}
			else if( name.equalsIgnoreCase("ticket_xterminalid") )
			{
				this.settings.setXwebTerminalId(value);
			}
		}
	}
	
	public CreditCardSettings getSettings()
	{
		return this.settings;
	}
}
