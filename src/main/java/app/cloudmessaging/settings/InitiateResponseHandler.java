/*
 * Registers four element handlers on the inherited listeners list, so a single parse of the
 * initiate response feeds all of them. After the parse, buildResponse merges their separate
 * results into the main handler's response object.
 */
package app.cloudmessaging.settings;

import app.account.setup.CompanyInfoHandler;
import app.account.setup.CountryListHandler;
import app.account.setup.TimeZoneListHandler;
import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.messaging.InitiateCloudMessagingResponse;

public class InitiateResponseHandler extends XmlResponseHandler
{
	
	public InitiateMainResponseHandler mainResponseHandler = new InitiateMainResponseHandler();
	public CompanyInfoHandler companyInfoHandler = new CompanyInfoHandler();
	public CountryListHandler countryListHandler = new CountryListHandler();
	public TimeZoneListHandler timeZoneResponseHandler = new TimeZoneListHandler();
	
	public InitiateResponseHandler()
	{
		listeners.add(mainResponseHandler);
		listeners.add(companyInfoHandler);
		listeners.add(countryListHandler);
		listeners.add(timeZoneResponseHandler);
	}

	/**
	 * Fills the main handler's own response object in place and returns it, so repeated calls
	 * return the same instance with its lists reassigned.
	 */
	public InitiateCloudMessagingResponse buildResponse() 
	{
		InitiateCloudMessagingResponse response = mainResponseHandler.getResponse();
		response.setCompanyInformation(companyInfoHandler.getCompanyInformation());
		response.setCountries(countryListHandler.getCountries());
		response.setTimeZones(timeZoneResponseHandler.getTimeZones());
		return response;
	}

}
