/*
 * Collects every photo element in an XML stream into a list. pushElement starts a fresh Photo for
 * each photo element, and popElement fills it from its closing child elements. The photo is
 * appended when its own element closes, after all its children. Unlike PhotoHandler, it leaves
 * AppState alone.
 */
package app.photos.parse;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

public class PhotoListHandler extends ElementStack
{

	/**
	 * Created only by reset, so reset must run before the first photo closes. Each reset replaces
	 * the list and drops the photos gathered so far.
	 */
	public ArrayList<Photo> photos;
	public Photo photo;

	@Override
	public void finish() { }

	@Override
	public void popElement(String name, String value)
	{
		// Each name matches at most one branch, so the order of the checks doesn't change the
		// result. photo_storage_type and photo_thumbnail_key are not handled here, so list entries
		// don't get those fields from this handler.
		if (name.equalsIgnoreCase("photo"))
			this.photos.add(photo);
		else if (name.equalsIgnoreCase("photo_client_id"))
			photo.setClientId(Integer.parseInt(value));
		else if (name.equalsIgnoreCase("photo_date_created"))
		{
			// A blank date leaves the creation date unset instead of passing empty text to
			// DsiDateTime.
			if (!AppUtils.isBlank(value))
				photo.setDateCreated(new DsiDateTime(value));
		}
		else if (name.equalsIgnoreCase("photo_employee_id"))
			photo.setEmployeeId(Integer.parseInt(value));
		else if (name.equalsIgnoreCase("photo_guid"))
			photo.setGuid(value);
		else if (name.equalsIgnoreCase("photo_pet_id"))
			photo.setPetId(Integer.parseInt(value));
		else if (name.equalsIgnoreCase("photo_id"))
			photo.setId(Integer.parseInt(value));
		else if (name.equalsIgnoreCase("photo_primary_client_photo"))
			photo.setPrimaryClientPhoto(Boolean.parseBoolean(value));
		else if (name.equalsIgnoreCase("photo_primary_pet_photo"))
			photo.setPrimaryPetPhoto(Boolean.parseBoolean(value));
		else if (name.equalsIgnoreCase("photo_ticket_id"))
			photo.setTicketId(Integer.parseInt(value));
		else if (name.equalsIgnoreCase("photo_type"))
			photo.setType(value);
		else if (name.equalsIgnoreCase("photo_is_client_photo"))
			photo.setClientPhoto(Boolean.parseBoolean(value));
		else if (name.equalsIgnoreCase("photo_is_employee_photo"))
			photo.setEmployeePhoto(Boolean.parseBoolean(value));
		else if (name.equalsIgnoreCase("photo_is_pet_photo"))
			photo.setPetPhoto(Boolean.parseBoolean(value));
		else if (name.equalsIgnoreCase("photo_is_ticket_photo"))
			photo.setTicketPhoto(Boolean.parseBoolean(value));
		else if (name.equalsIgnoreCase("photo_url"))
			photo.setUrl(value);
		else if (name.equalsIgnoreCase("photo_thumbnail_url"))
			photo.setThumbnailUrl(value);
		else if (name.equalsIgnoreCase("photo_is_valid_photo"))
			photo.setValidPhoto(Boolean.parseBoolean(value));
		else if (name.equalsIgnoreCase("photo_new_photo"))
			photo.setNewPhoto(Boolean.parseBoolean(value));
		else if (name.equalsIgnoreCase("photo_client_name"))
			photo.setClientName(value);
		else if (name.equalsIgnoreCase("photo_employee_name"))
			photo.setEmployeeName(value);
		else if (name.equalsIgnoreCase("photo_pet_name"))
			photo.setPetName(value);
	}

	@Override
	public void pushElement(String name, String value)
	{
		if (name.equalsIgnoreCase("photo"))
			this.photo = new Photo();
	}

	@Override
	public void reset()
	{
		this.photos = new ArrayList<>();
	}

	public ArrayList<Photo> getPhotos()
	{
		return photos;
	}
}
