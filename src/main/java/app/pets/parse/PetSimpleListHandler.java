/*
 * Collects PetSimple summaries, sync information and deleted pet ids from a pet search response. A
 * pet object is created when a pet element opens, filled from its child elements as they close,
 * and appended to pets when it closes. The pet_count, last_pet_sync_date and deleted_pet_id
 * elements fill the other two results.
 */
package app.pets.parse;

import app.xml.dialog.ElementStack;
import app.util.AppUtils;
import app.util.ListItemBase;

import com.dsi.v2.bll.pets.PetSimple;

import java.util.ArrayList;

public class PetSimpleListHandler extends ElementStack {
	
	public PetSimple currentPet;
	public ArrayList<PetSimple> pets;
	/**
	 * Created in reset; pet_count sets its position and a non-blank last_pet_sync_date sets its
	 * date and time.
	 */
	public ListItemBase syncInfo;
	public ArrayList<Integer> deletedIds;
	
	@Override
	public void finish() {}

	@Override
	public void popElement(String localName, String value) {
		if(localName.equalsIgnoreCase("pet_breed")) {
			currentPet.setBreed(value);
		} else if(localName.equalsIgnoreCase("pet_type")) {
			currentPet.setType(value);
		} else if(localName.equalsIgnoreCase("pet_name")) {
			currentPet.setName(value);
		} else if(localName.equalsIgnoreCase("pet_id")) {
			// Integer.parseInt here and Integer.valueOf below throw NumberFormatException on blank
			// or non-numeric text, which ends the parse.
			currentPet.setId(Integer.parseInt(value));
		} else if(localName.equalsIgnoreCase("pet_guid")) {
			currentPet.setGuid(value);
		} else if(localName.equalsIgnoreCase("pet_client_id")) {
			currentPet.setClientId(Integer.parseInt(value));
		} else if(localName.equalsIgnoreCase("pet_inactive")) {
			currentPet.setInactive(Boolean.parseBoolean(value));
		} else if(localName.equalsIgnoreCase("pet_gender")) {
			currentPet.setGender(value);
		} else if(localName.equalsIgnoreCase("pet_primary_photo_display_thumbnail_url")) {
			currentPet.setPhotoUrl(value);
		} else if(localName.equalsIgnoreCase("pet_search_string")) {
			currentPet.setProfileUrl(value);
		} else if(localName.equalsIgnoreCase("pet_client_name")) {
			currentPet.setClientName(value);
		} else if(localName.equalsIgnoreCase("pet")) {
			pets.add(currentPet);
		} else if(localName.equalsIgnoreCase("pet_count")) {
			syncInfo.setPosition(Integer.valueOf(value));
		} else if(localName.equalsIgnoreCase("last_pet_sync_date")) {
			// A blank sync date is skipped, keeping whatever date syncInfo already holds.
			if(!AppUtils.isBlank(value)) {
				syncInfo.setDateTime(value);
			}
		} else if(localName.equalsIgnoreCase("deleted_pet_id")) {
			deletedIds.add(Integer.valueOf(value));
		}
	}

	@Override
	public void reset() {
		// All three results are created only here, so reset must run before the first element
		// closes, and each reset discards what an earlier parse collected.
		pets = new ArrayList<PetSimple>();
		syncInfo = new ListItemBase(4);
		deletedIds = new ArrayList<Integer>();
	}

	@Override
	public void pushElement(String localName, String value) {
		if(localName.equalsIgnoreCase("pet")) {
			currentPet = new PetSimple();
		}	
	}

	public ArrayList<Integer> getDeletedIds() {
		return deletedIds;
	}

	public ArrayList<PetSimple> getPets() {
		return pets;
	}

	public ListItemBase getSyncInfo() {
		return syncInfo;
	}
}
