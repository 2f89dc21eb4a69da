/*
 * Maps credit_card_* end events onto one NewCreditCardSettings created by reset(). Flags are
 * parsed with Boolean.valueOf and the method with Integer.valueOf. Blank values are skipped, so
 * earlier values stay, and other elements are ignored.
 */
package app.bralavan.response;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.creditcard.NewCreditCardSettings;

public class NewCreditCardSettingsParser extends ElementStack
{
	public NewCreditCardSettings newSettings;
	
	@Override
	public void finish()
	{
	}

	@Override
	public void reset()
	{
		// Each reset supplies a fresh object; before the first one, newSettings is null and any
		// matching element throws NullPointerException.
		this.newSettings = new NewCreditCardSettings();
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
			if( name.equalsIgnoreCase("credit_card_xweb_id") )
			{
				this.newSettings.setXwebId(value);
			}
			else if( name.equalsIgnoreCase("credit_card_xweb_authkey") )
			{
				this.newSettings.setXwebAuthKey(value);
			}
			else if( name.equalsIgnoreCase("credit_card_xweb_terminal_id") )
			{
				this.newSettings.setXwebTerminalId(value);
			}
			else if( name.equalsIgnoreCase("credit_card_xweb_enabled") )
			{
				// Boolean.valueOf yields true only for "true" in any letter case, so "1" or "yes"
				// store false.
				this.newSettings.setXwebEnabled(Boolean.valueOf(value));
			}
			else if( name.equalsIgnoreCase("credit_card_xweb_emv_enabled") )
			{
				this.newSettings.setXwebEmvEnabled(Boolean.valueOf(value));
			}
			else if( name.equalsIgnoreCase("credit_card_xweb_signature_enabled") )
			{
				this.newSettings.setXwebSignatureEnabled(Boolean.valueOf(value));
			}
			else if( name.equalsIgnoreCase("credit_card_bralavan_enabled") )
			{
				this.newSettings.setBralaVanEnabled(Boolean.valueOf(value));
			}
			else if( name.equalsIgnoreCase("credit_card_method") )
			{
				// Integer.valueOf throws NumberFormatException for text such as "2.0", which ends
				// handling of this event.
				this.newSettings.setMethod(Integer.valueOf(value));
			}
			else if( name.equalsIgnoreCase("credit_card_xweb_previously_enabled") )
			{
				this.newSettings.setXwebPreviouslyEnabled(Boolean.valueOf(value));
			}
			else if( name.equalsIgnoreCase("credit_card_processing_enabled") )
			{
				this.newSettings.setProcessingEnabled(Boolean.valueOf(value));
			}
			else if( name.equalsIgnoreCase("credit_card_show_only_xweb") )
			{
				this.newSettings.setShowOnlyXweb(Boolean.valueOf(value));
			}
			else if( name.equalsIgnoreCase("credit_card_xweb_terminal_id") )
			{
				this.newSettings.setXwebTerminalId(value);
			}
			else if( name.equalsIgnoreCase("credit_card_bralavan_merchant_id") )
			{
				this.newSettings.setBralaVanMerchantId(value);
			}
		}
	}
	
	/**
	 * Returns the object itself, so callers see later popElement changes until reset replaces it.
	 */
	public NewCreditCardSettings getNewSettings()
	{
		return this.newSettings;
	}
}
