/*
 * Sends add, delete and update requests for a client note and turns each successful response into
 * a client. Each method builds a request with the current session key, the client as XML and the
 * note data, attaches the caller's action dialogs and executes it through ApiConfig. When the
 * response is not marked failed, a fresh SAX reader with external entity features switched off
 * parses its body. The client read by ClientLoader is then added to the response's results. Failed
 * responses are returned unchanged.
 */
package app.sync;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.client.load.ClientLoader;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.clients.commands.EditClientNoteCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ClientNoteRequests {

	/**
	 * Sends the whole note record; request and parsing exceptions reach the caller through throws
	 * Exception.
	 */
	public static ApiResponse addClientNote(EditClientNoteCommand command, ArrayList<ActionDialog> actionDialogs) throws Exception {
		RequestBuilder request = new RequestBuilder();		
		request.setPath("add_client_note");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putString("client", command.getClient().toNode().toXml());
		request.putString("client_note", command.getClientNote().toRecord().toXml());						
		request.setActionDialogs(actionDialogs);
			
		ApiResponse response = ApiConfig.execute(request);
		if (!response.isFailed()) {
			
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();						
			// The features are set before parse runs, since they only govern parses that start
			// after they are set.
			disableExternalEntities(reader);
			ClientLoader handler = new ClientLoader();
			reader.setContentHandler(handler);
			// The body is parsed from a string, so text that is not well-formed XML makes parse
			// throw SAXException out of this method.
			reader.parse(new InputSource(new StringReader(response.getBody())));
			
			response.addResult(handler.getClient());					
		}
		return response;
	}

	/**
	 * Identifies the note by its guid only, and also sends the client id as a separate integer
	 * next to the client XML.
	 */
	public static ApiResponse deleteClientNote(EditClientNoteCommand command, ArrayList<ActionDialog> actionDialog) throws Exception {
		RequestBuilder request = new RequestBuilder();		
		request.setPath("delete_client_note");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putInt("client_id", command.getClient().getClientId());
		request.putString("client", command.getClient().toNode().toXml());
		request.putString("client_note_guid", command.getClientNote().getGuid());						
		request.setActionDialogs(actionDialog);
			
		ApiResponse response = ApiConfig.execute(request);
		if (!response.isFailed()) {
			
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();						
			disableExternalEntities(reader);
			ClientLoader handler = new ClientLoader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			
			response.addResult(handler.getClient());					
		}
		return response;
	}


	/**
	 * Combines the note guid used by delete with the full note record used by add.
	 */
	public static ApiResponse updateClientNote(EditClientNoteCommand command, ArrayList<ActionDialog> actionDialog) throws Exception {
		RequestBuilder request = new RequestBuilder();		
		request.setPath("update_client_note");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putString("client_note_guid", command.getClientNote().getGuid());
		request.putString("client", command.getClient().toNode().toXml());
		request.putString("client_note", command.getClientNote().toRecord().toXml());						
		request.setActionDialogs(actionDialog);
			
		ApiResponse response = ApiConfig.execute(request);
		if (!response.isFailed()) {
			
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();						
			disableExternalEntities(reader);
			ClientLoader handler = new ClientLoader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			
			response.addResult(handler.getClient());					
		}
		return response;
	}

	// Keeps external entities in server responses from being resolved.
	private static void disableExternalEntities(XMLReader reader) {
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// the parser does not know these features; parse as before
		}
	}

}
