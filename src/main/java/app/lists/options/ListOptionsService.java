/*
 * Sends list-option requests through RequestBuilder and ApiConfig.execute, then uses SAX handlers
 * to parse the XML body of any reply that is not marked failed, and attaches the parsed items to
 * that same ApiResponse as results. loadListOptions reads the whole option set. updateList posts
 * one list's items as XML and reads back both the list section and that list's option items. Both
 * methods need the current session key from ApiConfig and pass on any request or parse exception.
 */
package app.lists.options;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.appointment.ticket.ListItemSection;
import app.xml.XmlElement;
import app.xml.XmlNode;
import app.lists.options.response.ItemListHandler;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.lists.commands.UpdateListCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ListOptionsService {

	public static ApiResponse loadListOptions() throws Exception {
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("get_list_options");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());

		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()) {
			XMLReader r = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			// Do not resolve external entities from the server response
			r.setFeature("http://xml.org/sax/features/external-general-entities", false);
			r.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			ListItemSection handler = new ListItemSection();
			r.setContentHandler(handler);
			r.parse(new InputSource(new StringReader(response.getBody())));

			// A failed response skips parsing and is returned with no result added.
			response.addResult(handler.getItems());
		}
		
		return response;
	}
	
	public static ApiResponse updateList(UpdateListCommand command, ArrayList<ActionDialog> dialogs) throws Exception {
		// The type key for the command's list id fills the path and every element name below, so a
		// key K yields the path update_K_list and elements named K_option_list.
		String path = "update_" + DsiListItem.getTypeKey(command.getListId()) + "_list";
		RequestBuilder builder = new RequestBuilder();
		builder.setPath(path);
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		
		if (command.getName() != null) {
			builder.putString("pet_type", command.getName());
		}
		
		XmlElement container = new XmlElement("object_list_container");
		XmlElement parent = new XmlElement(DsiListItem.getTypeKey(command.getListId()) + "_option_list");
		// Each item converts itself into an option node for key K, and all of them go under one
		// K_option_list parent, which the container then wraps under the same element name.
		for (int i = 0; i < command.getItems().size(); i++) {
			XmlNode option = command.getItems().get(i).toOptions(DsiListItem.getTypeKey(command.getListId()));
			parent.addElement(DsiListItem.getTypeKey(command.getListId()) + "_option_list", option);
		}
		container.addElement(DsiListItem.getTypeKey(command.getListId()) + "_option_list", parent);
		
		builder.putString("object_list_container", container.toXml());
		builder.setActionDialogs(dialogs);

		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()) {
			XMLReader r = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			// Do not resolve external entities from the server response
			r.setFeature("http://xml.org/sax/features/external-general-entities", false);
			r.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			ListItemSection handler = new ListItemSection();
			r.setContentHandler(handler);
			r.parse(new InputSource(new StringReader(response.getBody())));

			// The same reader is reused with a second handler, and the body is wrapped in a fresh
			// StringReader because the first parse has already consumed the previous one.
			ItemListHandler h = new ItemListHandler(DsiListItem.getTypeKey(command.getListId()));
			r.setContentHandler(h);
			r.parse(new InputSource(new StringReader(response.getBody())));

			// Results are added in this order: list section items first, then option items.
			response.addResult(handler.getItems());
			response.addResult(h.getItems());
		}
		
		return response;
	}
}
