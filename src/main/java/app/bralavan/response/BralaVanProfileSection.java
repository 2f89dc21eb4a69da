/*
 * Registers a BralaVanProfileParser and a BralaVanProfileIdParser as two listeners on the same
 * handler and exposes the profile list and the client_card_connect_profile_id value they gather.
 */
package app.bralavan.response;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.creditcard.BralaVanProfile;

import java.util.ArrayList;

public class BralaVanProfileSection extends XmlResponseHandler
{
	public BralaVanProfileParser profileParser;
	public BralaVanProfileIdParser profileIdParser;
	
	public BralaVanProfileSection()
	{
		this.profileParser = new BralaVanProfileParser();
		this.profileIdParser = new BralaVanProfileIdParser();
		
		listeners.add(profileParser);
		listeners.add(profileIdParser);
	}
	
	public String getProfileId()
	{
		return profileIdParser.getProfileId();
	}
	
	public ArrayList<BralaVanProfile> getProfiles()
	{
		return profileParser.getProfiles();
	}
}
