/*
 * Returns the CreditCardSettings held by its single BralaVanSettingsParser listener, or null if
 * that parser was never reset.
 */
package app.bralavan.response;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.creditcard.CreditCardSettings;

public class BralaVanSettingsSection extends XmlResponseHandler
{
	public BralaVanSettingsParser parser;
	
	public BralaVanSettingsSection()
	{
		this.parser = new BralaVanSettingsParser();
		listeners.add(parser);
	}
	
	public CreditCardSettings getSettings()
	{
		return parser.getSettings();
	}
}
