/*
 * Wraps four cloud-messaging server calls. Each builds a request with a path and the current
 * session key, attaches the caller's action dialogs and runs it through ApiConfig.execute. The two
 * read calls parse the XML body with a SAX reader and a response handler, then add the handler's
 * result to the response. The two save calls return the response without adding any result.
 * Parsing runs only when the response is not marked failed.
 */
package app.cloudmessaging;

import app.cloudmessaging.settings.InitiateResponseHandler;
import app.cloudmessaging.settings.SettingsResponseHandler;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.messaging.commands.SaveCloudMessagingAccountCommand;
import com.dsi.v2.ui.messaging.commands.SaveCloudMessagingSettingsCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CloudMessagingService
{
	public CloudMessagingService()
	{
	}

	/**
	 * Fetches the stored settings. A failed response comes back with no result, and any parser or
	 * SAX error propagates to the caller through the declared Exception.
	 */
	public static ApiResponse getCloudMessageSettings(ArrayList<ActionDialog> originalActionDialogs) throws Exception
	{
		RequestBuilder requestBuilder = new RequestBuilder();
		requestBuilder.setPath("get_cloud_message_settings");
		requestBuilder.putString("session_key", ApiConfig.getSessionKey());
		requestBuilder.setActionDialogs(originalActionDialogs);		
		ApiResponse apiResponse = ApiConfig.execute(requestBuilder);
		// Callers must check isFailed before reading a result, because on failure nothing is
		// parsed or added.
		if (!apiResponse.isFailed()) 
		{			
			SAXParserFactory spf = SAXParserFactory.newInstance();
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        // external entities in the response are never resolved
	        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        SettingsResponseHandler handler = new SettingsResponseHandler();
	        xr.setContentHandler(handler);
	        // The whole body is parsed in one pass from an in-memory string, so malformed XML
	        // throws out of this method rather than producing a partial result.
	        xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
	        // The result is the settings object that the handler's SettingsHandler filled while
	        // the parse ran.
	        apiResponse.addResult(handler.getSettings());
		}
        return apiResponse;
	}
	/**
	 * Follows the same flow as getCloudMessageSettings. InitiateResponseHandler feeds one parse to
	 * its main, company, country and time-zone handlers, and buildResponse merges their results
	 * into one InitiateCloudMessagingResponse.
	 */
	public static ApiResponse initiateCloudMessaging(ArrayList<ActionDialog> originalActionDialogs) throws Exception
	{
		RequestBuilder requestBuilder = new RequestBuilder();
		requestBuilder.setPath("initiate_cloud_messaging");
		requestBuilder.putString("session_key", ApiConfig.getSessionKey());
		requestBuilder.setActionDialogs(originalActionDialogs);
		ApiResponse apiResponse = ApiConfig.execute(requestBuilder);
		if (!apiResponse.isFailed())
		{	
			SAXParserFactory spf = SAXParserFactory.newInstance();
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        // external entities in the response are never resolved
	        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        
	        InitiateResponseHandler handler = new InitiateResponseHandler();
	        xr.setContentHandler(handler);
	        xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
	        apiResponse.addResult(handler.buildResponse());
		}
		return apiResponse;
	}

	/**
	 * Saves the account. When the command has no company information, the request carries only the
	 * session key and the dialogs.
	 */
	public static ApiResponse saveCloudMessagingAccount(SaveCloudMessagingAccountCommand param, ArrayList<ActionDialog> originalActionDialogs) throws Exception
	{
		RequestBuilder requestBuilder = new RequestBuilder();
		requestBuilder.setPath("save_cloud_messaging_account");
		requestBuilder.putString("session_key", ApiConfig.getSessionKey());
		if (param.getCompanyInformation() != null) 
		{
			// The company information is sent as XML made through toDatabaseRow().toXml(). Its
			// time zone is also sent as a separate field.
			requestBuilder.putString("company_information", param.getCompanyInformation().toDatabaseRow().toXml());
			requestBuilder.putString("time_zone_id", param.getCompanyInformation().getTimeZone());
		}				
		requestBuilder.setActionDialogs(originalActionDialogs);
		ApiResponse apiResponse = ApiConfig.execute(requestBuilder);
		// no result is parsed from this response
		apiResponse.isFailed();
		return apiResponse;
	}
	/**
	 * Saves settings and returns the executed response directly, with no isFailed check and no
	 * parsing. The settings field is omitted when the command holds none.
	 */
	public static ApiResponse saveCloudMessagingSettings(SaveCloudMessagingSettingsCommand param, ArrayList<ActionDialog> originalActionDialogs) throws Exception
	{
		RequestBuilder requestBuilder = new RequestBuilder();
		requestBuilder.setPath("save_cloud_message_settings");
		requestBuilder.putString("session_key", ApiConfig.getSessionKey());
		if (param.getCloudMessagingSettings() != null) 
			requestBuilder.putString("cloud_messaging_settings", param.getCloudMessagingSettings().toXml().toXml());
		requestBuilder.setActionDialogs(originalActionDialogs);
		return ApiConfig.execute(requestBuilder);
	}
}
