/*
 * Registers one BralaVanDeviceParser as a listener and hands out its devices and deviceTypes
 * lists, which are the parser's own objects rather than copies.
 */
package app.bralavan.response;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.bll.creditcard.BralaVanDeviceType;

import java.util.ArrayList;

public class BralaVanDeviceSection extends XmlResponseHandler
{
	public BralaVanDeviceParser parser;
	
	public BralaVanDeviceSection()
	{
		this.parser = new BralaVanDeviceParser();
		
		listeners.add(parser);
	}
	
	public ArrayList<BralaVanDeviceType> getDeviceTypes()
	{
		return parser.getDeviceTypes();
	}
	
	public ArrayList<BralaVanDevice> getDevices()
	{
		return parser.getDevices();
	}
}
