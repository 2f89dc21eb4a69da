/*
 * Turns element events into BralaVanProfile objects. A profile container start creates a profile,
 * child end events fill it, and a nested card-type container builds a
 * CreditCardAccountCreditCardType that is attached when it closes. The profile container's end
 * appends the profile to profiles, and inCardType ties enumeration values to that card type. The
 * class assigns profiles only in reset(), so reset must run before the first profile closes.
 */
package app.bralavan.response;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.bll.enumerations.CreditCardAccountCreditCardType;

import java.util.ArrayList;

/**
 * Collects BralaVanProfile objects; card_connect_profile_account and
 * ticket_bralavan_profile_account both open and close a profile.
 */
public class BralaVanProfileParser extends ElementStack
{
	public ArrayList<BralaVanProfile> profiles;
	public BralaVanProfile profile;
	
	/**
	 * True from the start to the end of card_connect_profile_account_credit_card_type;
	 * enumeration_value and enumeration_display_name outside it are ignored.
	 */
	public boolean inCardType;
	public CreditCardAccountCreditCardType cardType;
	
	@Override
	public void finish()
	{
	}

	@Override
	public void reset()
	{
		// Only the list is renewed; profile, cardType and inCardType carry over from earlier
		// events.
		profiles = new ArrayList<BralaVanProfile>();
	}

	@Override
	public void pushElement(String name, String value)
	{
		if( name.equalsIgnoreCase("card_connect_profile_account") || name.equalsIgnoreCase("ticket_bralavan_profile_account") )
		{
			this.profile = new BralaVanProfile();
		}
		else if( name.equalsIgnoreCase("card_connect_profile_account_credit_card_type") )
		{
			this.inCardType = true;
			this.cardType = new CreditCardAccountCreditCardType();
		}
	}

	@Override
	public void popElement(String name, String value)
	{
		// Blank child text is skipped and earlier field values are kept; the card-type and both
		// profile container names pass regardless, so they still attach or add their objects.
		if( !AppUtils.isBlank(value) || name.equalsIgnoreCase("card_connect_profile_account_credit_card_type")
			|| name.equalsIgnoreCase("card_connect_profile_account") || name.equalsIgnoreCase("ticket_bralavan_profile_account") )
		{
			if( name.equalsIgnoreCase("card_connect_profile_account_id") )
			{
				this.profile.setAccountId(value);
			}
			else if( name.equalsIgnoreCase("card_connect_profile_account_profile_id") )
			{
				this.profile.setProfileId(value);
			}
			else if( name.equalsIgnoreCase("card_connect_profile_account_type") )
			{
				this.profile.setType(value);
			}
			else if( name.equalsIgnoreCase("card_connect_profile_account_expire_date") )
			{
				this.profile.setExpireDate(value);
			}
			else if( name.equalsIgnoreCase("card_connect_profile_account_expire_year") )
			{
				this.profile.setExpireYear(value);
			}
			else if( name.equalsIgnoreCase("card_connect_profile_account_expire_month") )
			{
				this.profile.setExpireMonth(value);
			}
			else if( name.equalsIgnoreCase("card_connect_profile_account_name") )
			{
				this.profile.setName(value);
			}
			else if( name.equalsIgnoreCase("card_connect_profile_account_token") )
			{
				this.profile.setToken(value);
			}
			else if( name.equalsIgnoreCase("card_connect_profile_account_default_account") )
			{
				// Boolean.valueOf stores true only for "true" in any letter case, so "1" stores
				// false.
				this.profile.setDefaultAccount(Boolean.valueOf(value));
			}
			else if( name.equalsIgnoreCase("card_connect_profile_account_auto_update_inactive") )
			{
				this.profile.setAutoUpdateInactive(Boolean.valueOf(value));
			}
			else if( name.equalsIgnoreCase("card_connect_profile_account_government_issued") )
			{
				this.profile.setGovernmentIssued(Boolean.valueOf(value));
			}
			else if( name.equalsIgnoreCase("card_connect_profile_account_last_4_digits") )
			{
				this.profile.setLast4Digits(value);
			}
			else if( name.equalsIgnoreCase("card_connect_profile_account_zip") )
			{
				this.profile.setZip(value);
			}
			// Set these two fields if we're inside of a credit account card type
			else if( name.equalsIgnoreCase("enumeration_value") )
			{
				if( this.inCardType )
				{
					// Integer.valueOf throws NumberFormatException on text such as "3.0".
					this.cardType.setTypeId(Integer.valueOf(value));
				}
			}
			else if( name.equalsIgnoreCase("enumeration_display_name") )
			{
				if( this.inCardType )
				{
					this.cardType.setName(value);
				}
			}
			else if( name.equalsIgnoreCase("PaymentTypeDescription") )
			{
				// Has no inCardType check, so it writes into the latest cardType, which a
				// card-type start must already have created.
				this.cardType.setDescription(value);
			}
			// Set this last field if we're closing out the credit account card type
			else if( name.equalsIgnoreCase("card_connect_profile_account_credit_card_type") )
			{
				// Because the type is attached only at this close, a profile with no card-type
				// element never has setCreditCardType called.
				this.profile.setCreditCardType(this.cardType);
				this.inCardType = false;
			}
			// Finish and add the profile (and all the account's credit card type) if we're closing out this profile account
			else if( name.equalsIgnoreCase("card_connect_profile_account") || name.equalsIgnoreCase("ticket_bralavan_profile_account") )
			{
				// This add runs whatever the closing value, since a container gets its last
				// child's text, which may be blank.
				this.profiles.add(profile);
			}
		}
	}
	
	public ArrayList<BralaVanProfile> getProfiles()
	{
		return this.profiles;
	}
}
