/*
 * Static commands, one for each server action on veterinarians. Each one builds a request with a
 * path, the current session key and any action parameters, attaches the action dialogs, and runs
 * it through ApiConfig.execute. When the response is not failed, most commands parse the XML body
 * with a fresh SAX reader and add the parsed object to the response as its result. Delete does not
 * read the body. Request and parse exceptions propagate to the caller.
 */
package c.g.u.a.veterinarian;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.vet.VetReader;
import app.vet.VetSimpleListReader;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.vets.commands.VetCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class VeterinarianCommands {
	
	/**
	 * Sends the vet serialized as XML. On success the result is the vet parsed from the server's
	 * reply, not the object passed in.
	 */
	public static ApiResponse addVeterinarian(VetCommand command, 
			ArrayList<ActionDialog> actiondialogs) throws Exception { 
		RequestBuilder r = new RequestBuilder();
		r.setPath("add_veterinarian");
		// The session key is read at call time, so each request uses whichever session is current
		// then.
		r.putString("session_key", ApiConfig.getCurrentSessionKey());
		r.putString("veterinarian", command.getVet().toRecord().toXml());
		r.setActionDialogs(actiondialogs);
		ApiResponse apiResponse = ApiConfig.execute(r);
		if(!apiResponse.isFailed()) {
			// A new parser is built per call, so nothing is shared between concurrent commands.
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			// With external general and parameter entities turned off, the parser does not fetch
			// or include content that the body's DTD refers to outside the body.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			VetReader vetReader = new VetReader();
			xr.setContentHandler(vetReader);
			// The whole body is parsed from a string. A malformed body throws out of the method
			// even though the server reported success.
			xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
			// The result is only added on success; a failed response comes back with no result
			// attached.
			apiResponse.addResult(vetReader.getVet());
		}
		return apiResponse;
	}
	
	/**
	 * Only the id is sent, and the body is not parsed; on success the result is the caller's own
	 * vet object.
	 */
	public static ApiResponse deleteVeterinarian(VetCommand command, 
			ArrayList<ActionDialog> actiondialogs) throws Exception { 
		RequestBuilder r = new RequestBuilder();
		r.setPath("delete_veterinarian");
		r.putString("session_key", ApiConfig.getCurrentSessionKey());
		r.putInt("veterinarian_id", command.getVet().getVetId());
		r.setActionDialogs(actiondialogs);
		ApiResponse apiResponse = ApiConfig.execute(r);
		if(!apiResponse.isFailed()) {
			apiResponse.addResult(command.getVet());
		}
		return apiResponse;
	}
	/**
	 * Sends both the id and the full XML record; the result is the server's version parsed back,
	 * as in addVeterinarian.
	 */
	public static ApiResponse updateVeterinarian(VetCommand command, 
			ArrayList<ActionDialog> actiondialogs) throws Exception { 
		RequestBuilder r = new RequestBuilder();
		r.setPath("update_veterinarian");
		r.putString("session_key", ApiConfig.getCurrentSessionKey());
		r.putInt("veterinarian_id", command.getVet().getVetId());
		r.putString("veterinarian", command.getVet().toRecord().toXml());
		r.setActionDialogs(actiondialogs);
		ApiResponse apiResponse = ApiConfig.execute(r);
		if(!apiResponse.isFailed()) {
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			VetReader vetReader = new VetReader();
			xr.setContentHandler(vetReader);
			xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
			apiResponse.addResult(vetReader.getVet());
		}
		return apiResponse;
	}
	/**
	 * Takes no id; on success the result is the single vet parsed from the reply, the same way
	 * addVeterinarian reads it.
	 */
	public static ApiResponse getVeterinarianForAdding(ArrayList<ActionDialog> actiondialogs) throws Exception {
		RequestBuilder r = new RequestBuilder();
		r.setPath("get_veterinarian_for_adding");
		r.putString("session_key", ApiConfig.getCurrentSessionKey());
		r.setActionDialogs(actiondialogs);
		ApiResponse apiResponse = ApiConfig.execute(r);
		if(!apiResponse.isFailed()) {
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			VetReader vetReader = new VetReader();
			xr.setContentHandler(vetReader);
			xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
			apiResponse.addResult(vetReader.getVet());
		}
		return apiResponse;
	}

	/**
	 * The id comes from the generic get command instead of a vet object.
	 */
	public static ApiResponse getVeterinarianForModifying(BaseGetCommand command, 
			ArrayList<ActionDialog> actiondialogs) throws Exception {
		RequestBuilder r = new RequestBuilder();
		r.setPath("get_veterinarian_for_modifying");
		r.putString("session_key", ApiConfig.getCurrentSessionKey());
		r.putInt("veterinarian_id", command.getId());
		r.setActionDialogs(actiondialogs);
		ApiResponse apiResponse = ApiConfig.execute(r);
		if(!apiResponse.isFailed()) {
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			VetReader vetReader = new VetReader();
			xr.setContentHandler(vetReader);
			xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
			apiResponse.addResult(vetReader.getVet());
		}
		return apiResponse;
	}
	
	/**
	 * Uses the list reader instead of VetReader; the whole collection of veterinarians is added as
	 * one result.
	 */
	public static ApiResponse getVeterinarianList(ArrayList<ActionDialog> actiondialogs) throws Exception {
		RequestBuilder r = new RequestBuilder();
		r.setPath("get_veterinarian_list");
		r.putString("session_key", ApiConfig.getCurrentSessionKey());
		r.setActionDialogs(actiondialogs);
		ApiResponse apiResponse = ApiConfig.execute(r);
		if(!apiResponse.isFailed()) {
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			VetSimpleListReader vetReader = new VetSimpleListReader();
			xr.setContentHandler(vetReader);
			xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
			apiResponse.addResult(vetReader.getVeterinarians());
		}
		return apiResponse;
	}
}
