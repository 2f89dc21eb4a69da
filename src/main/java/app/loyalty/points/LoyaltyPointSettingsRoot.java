/*
 * Creates a LoyaltyPointSettingsHandler, adds it to the inherited listeners at construction, and
 * passes its settings out through getSettings.
 */
package app.loyalty.points;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointSettings;

public class LoyaltyPointSettingsRoot extends XmlResponseHandler
{
	public LoyaltyPointSettingsHandler settingsHandler;
	
	public LoyaltyPointSettingsRoot()
	{
		settingsHandler = new LoyaltyPointSettingsHandler();
		listeners.add(settingsHandler);
	}
	
	public LoyaltyPointSettings getSettings() { return settingsHandler.getSettings(); }

}
