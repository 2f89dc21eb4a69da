/*
 * Registers one BralaVanResponseParser as a listener; getResponse() returns whatever object that
 * parser holds at the moment of the call.
 */
package app.bralavan.response;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.creditcard.BralaVanTransactionResponse;

public class BralaVanResponseSection extends XmlResponseHandler
{
	public BralaVanResponseParser parser;
	
	public BralaVanResponseSection()
	{
		this.parser = new BralaVanResponseParser();
		listeners.add(parser);
	}
	
	public BralaVanTransactionResponse getResponse()
	{
		return parser.getResponse();
	}
}
