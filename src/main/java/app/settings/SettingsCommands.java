/*
 * Static calls for the settings API. Each builds a RequestBuilder with a path and the current
 * session key, attaches the caller's action dialogs, and runs it through ApiConfig.execute. The
 * three get calls parse the XML response body with a new SAX parser and a matching document
 * handler, then add the parsed object to the response as a result. A failed response comes back
 * without a result. The two update calls send an object serialized to XML.
 */
package app.settings;

import app.settings.parse.BusinessHoursDocumentHandler;
import app.settings.parse.PushNotificationSettingsDocumentHandler;
import app.settings.parse.SettingsDocumentHandler;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.options.commands.PushNotificationSettingsCommand;
import com.dsi.v2.ui.options.commands.UpdateSettingsCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SettingsCommands {

    /**
     * Sends command.getId() as the device token. Parser or XML errors escape as exceptions rather
     * than as a failed response.
     */
    public static ApiResponse
    getAwsPushNotificationDeviceSettings(BaseStringCommand command,
                                         ArrayList<ActionDialog> actions)
            throws Exception {
        RequestBuilder request = new RequestBuilder();
        request.setPath("get_aws_push_notification_device_settings");
        request.putString("session_key", ApiConfig.getCurrentSessionKey());
        request.putString("aws_push_notification_device_token", command.getId());
        request.setActionDialogs(actions);
        ApiResponse response = ApiConfig.execute(request);
        if (!response.isFailed()) {
            // A new factory, parser and handler are built on each call, so no parser state is
            // shared between calls.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            PushNotificationSettingsDocumentHandler handler = new PushNotificationSettingsDocumentHandler();
            xmlReader.setContentHandler(handler);
            xmlReader.parse(new InputSource(new StringReader(response.getBody())));
            // The result is whatever the handler's parser built from the body.
            response.addResult(handler.getPushNotificationSettings());
        }
        return response;
    }

    /**
     * Follows the same flow as the push settings call but with no extra parameters;
     * BusinessHoursDocumentHandler supplies a BusinessHours result.
     */
    public static ApiResponse getBusinessHours(ArrayList<ActionDialog> actions)
            throws Exception {
        RequestBuilder request = new RequestBuilder();
        request.setPath("get_business_hours");
        request.putString("session_key", ApiConfig.getCurrentSessionKey());
        request.setActionDialogs(actions);
        ApiResponse response = ApiConfig.execute(request);
        if (!response.isFailed()) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            BusinessHoursDocumentHandler handler = new BusinessHoursDocumentHandler();
            xmlReader.setContentHandler(handler);
            xmlReader.parse(new InputSource(new StringReader(response.getBody())));
            response.addResult(handler.getBusinessHours());
        }
        return response;
    }

    /**
     * Follows the same flow, with SettingsDocumentHandler turning the body into one Settings
     * result.
     */
    public static ApiResponse getSettings(ArrayList<ActionDialog> actions)
            throws Exception {
        RequestBuilder request = new RequestBuilder();
        request.setPath("get_settings");
        request.putString("session_key", ApiConfig.getCurrentSessionKey());
        request.setActionDialogs(actions);
        ApiResponse response = ApiConfig.execute(request);
        if (!response.isFailed()) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            SettingsDocumentHandler handler = new SettingsDocumentHandler();
            xmlReader.setContentHandler(handler);
            xmlReader.parse(new InputSource(new StringReader(response.getBody())));
            response.addResult(handler.getSettings());
        }
        return response;
    }

    public static ApiResponse
    updateAwsPushNotificationDeviceSettings(PushNotificationSettingsCommand command,
                                            ArrayList<ActionDialog> actions)
            throws Exception {
        RequestBuilder request = new RequestBuilder();
        request.setPath("update_aws_push_notification_device_settings");
        request.putString("session_key", ApiConfig.getCurrentSessionKey());
        // toXml() is called twice: first on the settings, then on what that returns, giving the
        // string sent as the parameter.
        request.putString("aws_push_notification_device",
                command.getPushNotificationSettings().toXml().toXml());
        request.setActionDialogs(actions);
        // Returns the raw response with no parsed result added.
        return ApiConfig.execute(request);
    }

    /**
     * On success the result added is the Settings instance carried by the command, so callers get
     * back their submitted values rather than anything read from the reply.
     */
    public static ApiResponse updateSettings(UpdateSettingsCommand command,
                                             ArrayList<ActionDialog> actions)
            throws Exception {
        RequestBuilder request = new RequestBuilder();
        request.setPath("update_settings");
        request.putString("session_key", ApiConfig.getCurrentSessionKey());
        request.putString("settings", command.getSettings().toRecord().toXml());
        request.setActionDialogs(actions);
        ApiResponse response = ApiConfig.execute(request);
        if (!response.isFailed()) {
            response.addResult(command.getSettings());
        }
        return response;
    }
}
