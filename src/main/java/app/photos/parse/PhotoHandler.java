/*
 * Reads one Photo from XML events and updates the app-wide primary photo records. pushElement
 * starts a new Photo when a photo element opens, and popElement copies each closing child element
 * onto it. When photo itself closes, all its children have already been read, so its primary flags
 * decide what is added to or removed from AppState.
 */
package app.photos.parse;

import app.util.AppState;
import app.util.AppUtils;
import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class PhotoHandler extends ElementStack
{

	public Photo photo;

	@Override
	public void finish() { }

	@Override
	public void popElement(String name, String value)
	{
		// The Integer.parseInt fields throw NumberFormatException on blank or non-numeric text.
		// Boolean.parseBoolean gives false for anything other than "true" in any case.
		if (name.equalsIgnoreCase("photo_client_id"))
			photo.setClientId(Integer.parseInt(value));
		else if (name.equalsIgnoreCase("photo_date_created"))
		{
			// A blank creation date leaves the date unset rather than building a DsiDateTime from
			// empty text.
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
		else if (name.equalsIgnoreCase("photo_storage_type"))
			photo.setStorageType(value);
		else if (name.equalsIgnoreCase("photo_thumbnail_key"))
			photo.setThumbnailKey(value);
		else if (name.equalsIgnoreCase("photo_pet_name"))
			photo.setPetName(value);
		else if (name.equalsIgnoreCase("photo"))
		{
			// Keep the app-wide primary photos in step with the parsed photo
			if (photo.isPrimaryClientPhoto() && !photo.hasGuid())
				AppState.addTicketPhoto(photo);
			// Only primaries without a guid are added, while any non-primary is removed. For
			// example, a photo with primary client true, primary pet false and no guid is added as
			// a ticket photo and removed as a pet photo.
			if (photo.isPrimaryPetPhoto() && !photo.hasGuid())
				AppState.addPetPhoto(photo);
			// The ticket removal is keyed by the photo's own id, and the pet removal below is
			// keyed by its pet id.
			if (!photo.isPrimaryClientPhoto())
				AppState.removeTicketPhoto(photo.getId());
			if (!photo.isPrimaryPetPhoto())
				AppState.removePetPhoto(photo.getPetId());
		}
	}

	@Override
	public void pushElement(String name, String value)
	{
		// A second photo element replaces the first, so getPhoto returns the last one read.
		if (name.equalsIgnoreCase("photo"))
			this.photo = new Photo();
	}

	@Override
	public void reset() { }

	public Photo getPhoto()
	{
		return photo;
	}

}
