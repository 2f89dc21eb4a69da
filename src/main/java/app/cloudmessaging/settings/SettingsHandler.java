/*
 * Builds a CloudMessagingSettings from the settings response, one setter per element as that
 * element closes. Reset creates a fresh settings object, and getSettings hands out whichever
 * object is current.
 */
package app.cloudmessaging.settings;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.messaging.CloudMessagingSettings;

public class SettingsHandler extends ElementStack
{
	/**
	 * Null until reset runs. Reset must therefore happen before the first popElement, or the
	 * setter calls throw NullPointerException.
	 */
	public CloudMessagingSettings	settings;
	
	public SettingsHandler()
	{
	}
	
	/**
	 * Element names match case-insensitively, and unknown elements are ignored. Boolean.valueOf
	 * gives true only for "true" in any case; any other text, including null, gives false, so "1"
	 * or "yes" turns a flag off.
	 */
	@Override
	public void popElement(String element, String value)
	{
		if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_send_email_reminders")) 
		{
			settings.setSendEmailReminders(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_send_text_reminders")) 
		{
			settings.setSendTextReminders(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_confirm_by_text")) 
		{
			settings.setConfirmByText(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_days_in_advance")) 
		{
			// The only numeric field: "3" becomes 3, while "" or "three" throws
			// NumberFormatException out of the parse.
			settings.setDaysInAdvance(Integer.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_appt_scheduled_email_employee")) 
		{
			settings.setApptScheduledEmailEmployee(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_appt_scheduled_text_employee")) 
		{
			settings.setApptScheduledTextEmployee(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_appt_scheduled_email_client")) 
		{
			settings.setApptScheduledEmailClient(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_appt_scheduled_text_client")) 
		{
			settings.setApptScheduledTextClient(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_appt_changed_email_employee")) 
		{
			settings.setApptChangedEmailEmployee(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_appt_changed_text_employee")) 
		{
			settings.setApptChangedTextEmployee(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_appt_changed_email_client")) 
		{
			settings.setApptChangedEmailClient(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_appt_changed_text_client")) 
		{
			settings.setApptChangedTextClient(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_appt_canceled_email_employee")) 
		{
			settings.setApptCanceledEmailEmployee(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_appt_canceled_text_employee")) 
		{
			settings.setApptCanceledTextEmployee(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_appt_canceled_email_client")) 
		{
			settings.setApptCanceledEmailClient(Boolean.valueOf(value));
		}
		else if (element.equalsIgnoreCase("cloud_messaging_enabled_settings_appt_canceled_text_client")) 
		{
			settings.setApptCanceledTextClient(Boolean.valueOf(value));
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

	/**
	 * Each reset discards the previous object. A reference taken earlier through getSettings keeps
	 * the old values and sees no later elements.
	 */
	@Override
	public void reset() 
	{
		settings = new CloudMessagingSettings();
	}

	/**
	 * Returns the live object itself, which is null if reset has never run.
	 */
	public CloudMessagingSettings getSettings() 
	{
		return settings;
	}
}
