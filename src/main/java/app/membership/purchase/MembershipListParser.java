/*
 * Adds a MembershipPurchaseParser to the inherited listeners at construction and returns that
 * parser's memberships through getMemberships. MembershipListService uses it to read the list
 * reply.
 */
package app.membership.purchase;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.memberships.MembershipForPurchase;

import java.util.ArrayList;

public class MembershipListParser extends XmlResponseHandler 
{
	public MembershipPurchaseParser handler;
	
	public MembershipListParser()
	{
		handler = new MembershipPurchaseParser();
		listeners.add(handler);
	}
	
	public ArrayList<MembershipForPurchase> getMemberships() { return handler.getMemberships(); }

}
