/*
 * Registers one NewCreditCardSettingsParser as a listener and returns the NewCreditCardSettings it
 * holds when getNewSettings() is called, or null if that parser was never reset.
 */
package app.bralavan.response;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.creditcard.NewCreditCardSettings;

public class NewCreditCardSettingsSection extends XmlResponseHandler
{
	public NewCreditCardSettingsParser parser;
	
	public NewCreditCardSettingsSection()
	{
		this.parser = new NewCreditCardSettingsParser();
		listeners.add(parser);
	}
	
	public NewCreditCardSettings getNewSettings()
	{
		return parser.getNewSettings();
	}
}
