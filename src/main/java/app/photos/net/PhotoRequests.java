/*
 * Sends photo requests to the server and turns their XML replies into results. Each method fills a
 * RequestBuilder with a path, the current session key and fields from the command, attaches the
 * dialogs and runs it through ApiConfig.execute. When the response is not failed, the body is
 * parsed by a SAX reader whose content handler is a PhotoParser, or a PhotoListParser for lists,
 * and the parsed object is added to the response. A failed response comes back with no result, and
 * parse errors propagate as exceptions.
 */
package app.photos.net;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.photos.parse.PhotoListParser;
import app.photos.parse.PhotoParser;

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.photos.commands.DeletePhotoListCommand;
import com.dsi.v2.ui.photos.commands.GetPhotoForAddingCommand;
import com.dsi.v2.ui.photos.commands.GetPhotoListCommand;
import com.dsi.v2.ui.photos.commands.UpdatePhotoCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class PhotoRequests
{

	/**
	 * Sends both the photo record as XML and the image itself as Base64 text.
	 */
	public static ApiResponse addPhoto(UpdatePhotoCommand command, ArrayList<ActionDialog> dialogs) throws Exception
	{
		RequestBuilder request = new RequestBuilder();
		request.setPath("add_photo");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putString("photo", command.getPhoto().toRecord().toXml());
		request.putString("image_stream", command.getPhoto().getBase64());
		request.setActionDialogs(dialogs);

		ApiResponse response = ApiConfig.execute(request);
		if (!response.isFailed())
		{
			// The local file is deleted as soon as the server accepts the upload and before
			// parsing, so if parsing then throws, the file is already gone.
			command.getPhoto().deleteLocalFile();
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			PhotoParser handler = new PhotoParser();
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(new StringReader(response.getBody())));
			// buildPhoto merges the photo with the photo type options and employees parsed from
			// the same body.
			response.addResult(handler.buildPhoto());
		}
		return response;
	}

	public static ApiResponse deletePhotoList(DeletePhotoListCommand command, ArrayList<ActionDialog> dialogs) throws Exception
	{
		RequestBuilder request = new RequestBuilder();
		request.setPath("delete_photo_list");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		// Sends the ids as a set under photo_id_list, with each entry named photo_id. Nothing is
		// parsed from the reply.
		request.putIntSet("photo_id_list", "photo_id", command.getPhotoIds());
		request.setActionDialogs(dialogs);

		return ApiConfig.execute(request);
	}

	public static ApiResponse getPhotoForAdding(GetPhotoForAddingCommand command, ArrayList<ActionDialog> dialogs) throws Exception
	{
		RequestBuilder request = new RequestBuilder();
		request.setPath("get_photo_for_adding");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		// client_id comes from getEntityId, and client_primary_photo comes from isAllowAdd.
		request.putInt("client_id", command.getEntityId());
		request.putBoolean("client_primary_photo", command.isAllowAdd());

		// A type id of 0 omits both pet fields. For example, a type id of 7 sends pet_id 7
		// together with pet_primary_photo taken from isAllowEdit.
		if (command.getTypeId() != 0)
		{
			request.putInt("pet_id", command.getTypeId());
			request.putBoolean("pet_primary_photo", command.isAllowEdit());
		}
		// ticket_id is likewise sent only when the size id is nonzero.
		if (command.getSizeId() != 0)
			request.putInt("ticket_id", command.getSizeId());

		request.setActionDialogs(dialogs);

		ApiResponse response = ApiConfig.execute(request);
		if (!response.isFailed())
		{
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			PhotoParser handler = new PhotoParser();
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(new StringReader(response.getBody())));
			response.addResult(handler.buildPhoto());
		}
		return response;
	}

	public static ApiResponse getPhotoForModifying(BaseGetCommand command, ArrayList<ActionDialog> dialogs) throws Exception
	{
		RequestBuilder request = new RequestBuilder();
		request.setPath("get_photo_for_modifying");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		request.putInt("photo_id", command.getId());
		request.setActionDialogs(dialogs);

		ApiResponse response = ApiConfig.execute(request);
		if (!response.isFailed())
		{
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			PhotoParser handler = new PhotoParser();
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(new StringReader(response.getBody())));
			response.addResult(handler.buildPhoto());
		}
		return response;
	}

	public static ApiResponse getPhotoList(GetPhotoListCommand command, ArrayList<ActionDialog> dialogs) throws Exception
	{
		RequestBuilder request = new RequestBuilder();
		request.setPath("get_photo_list");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		// client_id is filled from getPage, and pet_id is filled from getPageSize only when that
		// value is nonzero.
		request.putInt("client_id", command.getPage());

		if (command.getPageSize() != 0)
			request.putInt("pet_id", command.getPageSize());

		request.setActionDialogs(dialogs);

		ApiResponse response = ApiConfig.execute(request);
		if (!response.isFailed())
		{
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			PhotoListParser handler = new PhotoListParser();
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(new StringReader(response.getBody())));
			// The result is the list object held by PhotoListHandler itself, not a copy.
			response.addResult(handler.getPhotos());
		}
		return response;
	}

	public static ApiResponse updatePhoto(UpdatePhotoCommand command, ArrayList<ActionDialog> dialogs) throws Exception
	{
		RequestBuilder request = new RequestBuilder();
		request.setPath("update_photo");
		request.putString("session_key", ApiConfig.getCurrentSessionKey());
		// Unlike addPhoto, no image stream is sent, but the local file is still deleted after a
		// non-failed response.
		request.putString("photo", command.getPhoto().toRecord().toXml());
		request.setActionDialogs(dialogs);

		ApiResponse response = ApiConfig.execute(request);
		if (!response.isFailed())
		{
			command.getPhoto().deleteLocalFile();
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			PhotoParser handler = new PhotoParser();
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(new StringReader(response.getBody())));
			response.addResult(handler.buildPhoto());
		}
		return response;
	}
}
