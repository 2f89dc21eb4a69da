/*
 * Registers one SettingsHandler on the inherited listeners list, so the parse fills its settings.
 * getSettings then passes that handler's object through.
 */
package app.cloudmessaging.settings;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.messaging.CloudMessagingSettings;

public class SettingsResponseHandler extends XmlResponseHandler
{

	public SettingsHandler settingsHandler = new SettingsHandler();
	
	public SettingsResponseHandler()
	{
		listeners.add(settingsHandler);
	}

	public CloudMessagingSettings getSettings() 
	{
		return settingsHandler.getSettings();
	}

}
