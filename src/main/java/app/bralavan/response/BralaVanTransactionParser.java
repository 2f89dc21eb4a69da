/*
 * Builds a list of BralaVanTransaction objects. Each ticket_bralavan_transaction start creates
 * one, end events of bralavan_transaction_* children fill it, and the container's end appends it.
 * Unlike the other parsers here, popElement has no blanket blank check, so empty text reaches the
 * string setters and DsiDateTime. The class assigns transactions only in reset(), which must run
 * before the first container closes.
 */
package app.bralavan.response;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.creditcard.BralaVanTransaction;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

/**
 * Collects BralaVanTransaction objects, one per ticket_bralavan_transaction element.
 */
public class BralaVanTransactionParser extends ElementStack
{
	/**
	 * Target of every child setter; a child before the first container start finds it null, and a
	 * child after a close writes into the object already added.
	 */
	public BralaVanTransaction transaction;
	public ArrayList<BralaVanTransaction> transactions;
	
	@Override
	public void finish()
	{
	}

	@Override
	public void reset()
	{
		this.transactions = new ArrayList<BralaVanTransaction>();
	}

	@Override
	public void pushElement(String elementName, String code)
	{
		if( elementName.equalsIgnoreCase("ticket_bralavan_transaction") )
		{
			this.transaction = new BralaVanTransaction();
		}
	}

	@Override
	public void popElement(String elementName, String code)
	{
		// Blank numeric values are skipped; other values go straight to the setters, and Double.parseDouble
		// and Integer.parseInt throw on non-numeric text.
		if( elementName.equalsIgnoreCase("bralavan_transaction_amount") )
		{
			if( !code.trim().isEmpty() ) this.transaction.setAmount(Double.parseDouble(code));
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_auth_code") )
		{
			// String fields take code as is, including empty text, which then replaces any earlier
			// value.
			this.transaction.setAuthCode(code);
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_batch_id") )
		{
			this.transaction.setBatchId(code);
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_charge_type_name") )
		{
			this.transaction.setChargeTypeName(code);
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_charge_type_value") )
		{
			// Only text that trims to empty is skipped; " 5 " passes the check, but
			// Integer.parseInt does not trim and throws, while Double.parseDouble above accepts
			// surrounding spaces.
			if( !code.trim().isEmpty() ) this.transaction.setChargeTypeValue(Integer.parseInt(code));
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_expiration_month") )
		{
			if( !code.trim().isEmpty() ) this.transaction.setExpirationMonth(Integer.parseInt(code));
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_expiration_year") )
		{
			if( !code.trim().isEmpty() ) this.transaction.setExpirationYear(Integer.parseInt(code));
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_merchant_id") )
		{
			this.transaction.setMerchantId(code);
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_response_code") )
		{
			this.transaction.setResponseCode(code);
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_response_processor") )
		{
			this.transaction.setResponseProcessor(code);
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_response_status_name") )
		{
			this.transaction.setResponseStatusName(code);
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_response_status_value") )
		{
			this.transaction.setResponseStatusValue(code);
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_response_status") )
		{
			// response_status, response_status_name and response_status_value are compared in
			// full, so the order of these branches does not matter.
			this.transaction.setResponseStatus(code);
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_settlement_status_name") )
		{
			this.transaction.setSettlementStatusName(code);
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_settlement_status_value") )
		{
			this.transaction.setSettlementStatusValue(code);
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_ticket_id") )
		{
			if( !code.trim().isEmpty() ) this.transaction.setTicketId(Integer.parseInt(code));
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_token") )
		{
			this.transaction.setToken(code);
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_transaction_date") )
		{
			// DsiDateTime receives the raw text even when it is blank, since no check guards this
			// branch.
			this.transaction.setTransactionDate(new DsiDateTime(code));
		}
		else if( elementName.equalsIgnoreCase("bralavan_transaction_transaction_ref_number") )
		{
			this.transaction.setTransactionRefNumber(code);
		}
		else if( elementName.equalsIgnoreCase("ticket_bralavan_transaction") )
		{
			// Adds the current reference; the next start replaces the field with a new object, so
			// earlier entries are not overwritten.
			this.transactions.add(transaction);
		}
	}
	
	public ArrayList<BralaVanTransaction> getTransactions()
	{
		return this.transactions;
	}
}
