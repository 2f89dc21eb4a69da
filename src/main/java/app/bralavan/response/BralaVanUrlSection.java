/*
 * Returns the URL gathered by its one registered BralaVanUrlParser listener.
 */
package app.bralavan.response;

import app.xml.dialog.XmlResponseHandler;

public class BralaVanUrlSection extends XmlResponseHandler
{
	public BralaVanUrlParser parser;
	
	public BralaVanUrlSection()
	{
		this.parser = new BralaVanUrlParser();
		listeners.add(parser);
	}
	
	public String getUrl()
	{
		return parser.getUrl();
	}
}
