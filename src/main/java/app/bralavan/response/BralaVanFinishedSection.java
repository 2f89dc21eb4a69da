/*
 * Reports, through isFinished(), the flag held by its single BralaVanFinishedParser listener.
 */
package app.bralavan.response;

import app.xml.dialog.XmlResponseHandler;

public class BralaVanFinishedSection extends XmlResponseHandler
{
	public BralaVanFinishedParser parser;
	
	public BralaVanFinishedSection()
	{
		this.parser = new BralaVanFinishedParser();
		listeners.add(parser);
	}
	
	public boolean isFinished()
	{
		return parser.getFinished();
	}
}
