/*
 * Maps end events of card_connect_transaction_response_* elements onto one
 * BralaVanTransactionResponse and converts the ticket id, total, tip, authorized amount and refund
 * flag from text. Start events and finish() do nothing. The class assigns response only in
 * reset(), so before that a matching non-blank element throws NullPointerException.
 */
package app.bralavan.response;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.creditcard.BralaVanTransactionResponse;

import java.math.BigDecimal;

/**
 * Fills one BralaVanTransactionResponse per reset(); each element sets one field, and blank
 * values are skipped, keeping any earlier value.
 */
public class BralaVanResponseParser extends ElementStack
{
	public BralaVanTransactionResponse response;
	
	@Override
	public void finish()
	{
	}

	@Override
	public void reset()
	{
		this.response = new BralaVanTransactionResponse();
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
			if( name.equalsIgnoreCase("card_connect_transaction_response_merchant_id") )
			{
				this.response.setMerchantId(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_transaction_ref_number") )
			{
				this.response.setTransactionRefNumber(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_ticket_id") )
			{
				// Integer.parseInt throws NumberFormatException on text like "12.0" or on numbers
				// outside int range, and the exception escapes popElement.
				this.response.setTicketId(Integer.parseInt(value));
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_total") )
			{
				// Total and tip are parsed as double, so "10.10" is stored as the nearest binary
				// double, while the authorized amount below keeps its exact decimal through
				// BigDecimal.
				this.response.setTotal(Double.parseDouble(value));
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_authorized_amount") )
			{
				// new BigDecimal keeps scale: "5.00" stays 5.00 and is not equals to 5.0, and text
				// with a currency sign or comma throws NumberFormatException.
				this.response.setAuthorizedAmount(new BigDecimal(value));
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_tip") )
			{
				this.response.setTip(Double.parseDouble(value));
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_response_code") )
			{
				this.response.setResponseCode(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_response_status") )
			{
				// Names are compared whole, so
				// card_connect_transaction_response_response_status_name does not fall into this
				// branch.
				this.response.setResponseStatus(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_response_status_name") )
			{
				this.response.setResponseStatusName(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_response_processor") )
			{
				this.response.setResponseProcessor(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_signature") )
			{
				this.response.setSignature(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_batch_id") )
			{
				this.response.setBatchId(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_currency") )
			{
				this.response.setCurrency(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_auth_code") )
			{
				this.response.setAuthCode(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_refund") )
			{
				// Boolean.parseBoolean gives true only for "true" in any letter case; "1" or "yes"
				// become false.
				this.response.setRefund(Boolean.parseBoolean(value));
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_token") )
			{
				this.response.setToken(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_expiration") )
			{
				this.response.setExpiration(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_card_holder_name") )
			{
				this.response.setCardHolderName(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_card_type_name") )
			{
				this.response.setCardTypeName(value);
			}
			else if( name.equalsIgnoreCase("card_connect_transaction_response_profile_id") )
			{
				this.response.setProfileId(value);
			}
		}
	}
	
	/**
	 * Returns the live object; a later reset() replaces the field but leaves an object already
	 * handed out unchanged.
	 */
	public BralaVanTransactionResponse getResponse()
	{
		return this.response;
	}
}
