/*
 * Sends pet-related API requests and turns their XML responses into results. Each method fills a
 * RequestBuilder with a path, its parameters and the current session key, and runs it through
 * ApiConfig.execute. Only when the response has not failed does it parse the body with a SAX
 * reader and a handler for that response, adding what the handler collected to the ApiResponse. A
 * failed response comes back without results, and parser setup or parse errors reach the caller as
 * exceptions.
 */
package c.g.u.a.pets;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.client.load.ClientLoader;
import app.pets.parse.BreedListHandler;
import app.pets.parse.PetHandler;
import app.pets.parse.PetSearchHandler;
import app.pets.parse.PetTypeListHandler;

import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.pets.commands.GetPetForAddingCommand;
import com.dsi.v2.ui.pets.commands.GetPetListCommand;
import com.dsi.v2.ui.pets.commands.PetCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class PetRequests {	
	
	/**
	 * The action dialogs are attached to the request; on success the response carries the type
	 * list as its result.
	 */
	public static ApiResponse getPetTypeList(ArrayList<ActionDialog> actions) throws Exception {
		RequestBuilder request = new RequestBuilder();
		request.setPath("get_pet_type_list");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.setActionDialogs(actions);
		
		ApiResponse apiResponse = ApiConfig.execute(request);
		
		// A new SAX parser is set up on every call, so no parser state is shared between requests.
		if(!apiResponse.isFailed()) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
		    SAXParser sp = spf.newSAXParser();
		    XMLReader xr = sp.getXMLReader();
		    // external entities resolve to nothing
		    xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		
		    PetTypeListHandler handler = new PetTypeListHandler();
		    xr.setContentHandler(handler);
		    // A malformed body throws here, so the caller gets the exception rather than the
		    // response.
		    xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
		    
		    apiResponse.addResult(handler.getPetTypes());
		}
	    
		return apiResponse;
	}
	
	public static ApiResponse getPetBreedList(BaseStringCommand parameters, ArrayList<ActionDialog> actions) throws Exception {
		RequestBuilder request = new RequestBuilder();
		request.setPath("get_pet_breed_list");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		// The pet type is sent as the command's id string, and the breed list for that type
		// becomes the result.
		request.putString("pet_type", parameters.getId());
		request.setActionDialogs(actions);

		ApiResponse apiResponse = ApiConfig.execute(request);
		
		if(!apiResponse.isFailed()) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
		    SAXParser sp = spf.newSAXParser();
		    XMLReader xr = sp.getXMLReader();
		    // external entities resolve to nothing
		    xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		
		    BreedListHandler handler = new BreedListHandler();
		    xr.setContentHandler(handler);
		    xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
		    
		    apiResponse.addResult(handler.getBreedList());
		}
	    
		return apiResponse;
	}
	
	public static ApiResponse getPetForAdding(GetPetForAddingCommand parameters, ArrayList<ActionDialog> actions) throws Exception {
		RequestBuilder request = new RequestBuilder();
		request.setPath("get_pet_for_adding");
		// The command's type id carries the client id here, and its include-inactive flag is sent
		// as send_client.
		request.putInt("client_id",parameters.getTypeId());
		request.putBoolean("send_client", parameters.getIncludeInactive());
		
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.setActionDialogs(actions);
		
		ApiResponse apiResponse = ApiConfig.execute(request);
		
		if(!apiResponse.isFailed()) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        // external entities resolve to nothing
	        xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
	        
	        // The same flag decides how the body is read: when set, through ClientLoader, adding
	        // its client; otherwise as a lone Pet.
	        if(parameters.getIncludeInactive()) {
	        	ClientLoader handler = new ClientLoader();
        		xr.setContentHandler(handler);
        		xr.parse(new InputSource(new StringReader(apiResponse.getBody()))); 
        		apiResponse.addResult(handler.getClient());
	        } else {

	        	PetHandler handler = new PetHandler();
        		xr.setContentHandler(handler);
        		xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
        		Pet pet = handler.getPet();
        		// The parsed pet takes its client id from the request, overwriting any
        		// pet_client_id read from the body.
        		if(pet != null) {
        			pet.setClientId(parameters.getTypeId());
        		}
        		apiResponse.addResult(pet);
	        }
		}
	    
		return apiResponse;
	}
	
	public static ApiResponse getPetSearchList(GetPetListCommand parameters, int limit, ArrayList<ActionDialog> actions) throws Exception {
		RequestBuilder request = new RequestBuilder();
		request.setPath("get_pet_search_list");
		request.putString("search_value",parameters.getSearchText());
		request.putBoolean("active", parameters.getActiveOnly());
		request.putBoolean("include_clients_without_pets", parameters.getWithDetails());
		request.putBoolean("include_clients_in_search", parameters.getHasSearchText());
		// Paging: max_results caps the count, and starting_index comes from the command's type id.
		request.putInt("max_results", limit);
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putInt("starting_index",parameters.getTypeId());
		// The last sync time is sent only when the command has one; otherwise the request carries
		// no sync date.
		if(parameters.getDateTime() != null) {
			request.putDateTime("pet_last_sync_date_time",parameters.getDateTime());
		}
		request.setActionDialogs(actions);
		
		ApiResponse apiResponse = ApiConfig.execute(request);
		
		if(!apiResponse.isFailed()) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        // external entities resolve to nothing
	        xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
	        
            PetSearchHandler handler = new PetSearchHandler();
        	xr.setContentHandler(handler);
        	xr.parse(new InputSource(new StringReader(apiResponse.getBody())));
	
	        // Three results are added in this order: the pet summaries, the sync info with count
	        // and last sync date, and the deleted pet ids.
	        apiResponse.addResult(handler.getPets());
	        apiResponse.addResult(handler.getSyncInfo());
	        apiResponse.addResult(handler.getDeletedPetIds());
		}
	    
		return apiResponse;
	}
	
	public static ApiResponse deletePet(PetCommand parameter, ArrayList<ActionDialog> actions) throws Exception {
		RequestBuilder request = new RequestBuilder();
		request.setPath("delete_pet");
		
		// Ids are sent as strings, and the whole client is also sent serialized as XML.
		request.putString("pet_id",String.valueOf(parameter.getPet().getId()));
		request.putString("client_id",String.valueOf(parameter.getClient().getClientId()));
		request.putString("client",parameter.getClient().toNode().toXml());
		
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.setActionDialogs(actions);
		
		ApiResponse apiResponse = ApiConfig.execute(request);
		
		if(!apiResponse.isFailed()) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        // external entities resolve to nothing
	        xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
	        
	        // The reply is read through ClientLoader, and both its client and the ids of deleted
	        // pets are added as results.
	        ClientLoader handler = new ClientLoader();
    		xr.setContentHandler(handler);
    		xr.parse(new InputSource(new StringReader(apiResponse.getBody()))); 
    		apiResponse.addResult(handler.getClient());
    		apiResponse.addResult(handler.getDeletedPetIds());
		}
	    
		return apiResponse;
	}

}
