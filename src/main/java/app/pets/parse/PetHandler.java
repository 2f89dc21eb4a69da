/*
 * Fills a single Pet from a pet response as each element ends, using the inherited lastText. Each
 * recognized tag maps to one setter: text fields are stored as is, flags go through boolean
 * parsing, counts through Integer.parseInt and dates through DsiDateTime. Unlisted tags, and the
 * closing pet tag itself, change nothing.
 */
package app.pets.parse;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.tickets.DsiDateTime;

import org.xml.sax.SAXException;

public class PetHandler extends XmlResponseHandler {


	/**
	 * Created in the constructor, so getPet returns an object even when the response matched no
	 * tag.
	 */
	public Pet pet;

	public PetHandler() {
		pet = new Pet();
	}

	public Pet getPet() {
		return pet;
	}
	
	/**
	 * Boolean.parseBoolean is true only for "true" in any letter case; null, blank, "1" or "yes"
	 * all give false.
	 */
	public final boolean parseBool(String value) {
		return Boolean.parseBoolean(value);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		// Tag names are compared ignoring case, and only the first matching branch runs for each
		// closing tag.
		if(localName.equalsIgnoreCase("pet")) {
			
		} else if(localName.equalsIgnoreCase("pet_breed")) {
			pet.setBreed(lastText);
		} else if(localName.equalsIgnoreCase("pet_type")) {
			pet.setType(lastText);
		} else if(localName.equalsIgnoreCase("pet_name")) {
			pet.setName(lastText);
		} else if(localName.equalsIgnoreCase("pet_client_id")) {
			// Parsed without a guard, like pet_groom_level, so blank or non-numeric text throws
			// NumberFormatException and ends the parse.
			pet.setClientId(Integer.parseInt(lastText));
		} else if(localName.equalsIgnoreCase("pet_id")) {
			// A pet_id that isn't an integer is swallowed and leaves the id as it was, so the rest
			// of the pet still parses.
			try{
				pet.setId(Integer.parseInt(lastText));
			} catch(Exception e) {
				
			}
		} else if(localName.equalsIgnoreCase("pet_ag_with_animals")) {
			pet.setAgWithAnimals(parseBool(lastText));
		} else if(localName.equalsIgnoreCase("pet_ag_with_people")) {
			pet.setAgWithPeople(parseBool(lastText));
		} else if(localName.equalsIgnoreCase("pet_blind")) {
			pet.setBlind(parseBool(lastText));
		} else if(localName.equalsIgnoreCase("pet_breeding")) {
			pet.setBreeding(lastText);
		} else if(localName.equalsIgnoreCase("pet_burns")) {
			pet.setBurns(parseBool(lastText));
		} else if(localName.equalsIgnoreCase("pet_color")) {
			pet.setColor(lastText);
		} else if(localName.equalsIgnoreCase("pet_comments")) {
			pet.setComments(lastText);
		} else if(localName.equalsIgnoreCase("pet_dead")) {
			pet.setDead(parseBool(lastText));
		} else if(localName.equalsIgnoreCase("pet_deaf")) {
			pet.setDeaf(parseBool(lastText));
		} else if(localName.equalsIgnoreCase("pet_inactive")) {
			pet.setInactive(Boolean.parseBoolean(lastText));
		} else if(localName.equalsIgnoreCase("pet_diabetic")) {
			pet.setDiabetic(parseBool(lastText));
		} else if(localName.equalsIgnoreCase("pet_dob")) {
			// Date text is handed to DsiDateTime exactly as received, blank included.
			pet.setDob(new DsiDateTime(lastText));
		} else if(localName.equalsIgnoreCase("pet_last_visit")) {
			pet.setLastVisit(new DsiDateTime(lastText));
		}
		else if(localName.equalsIgnoreCase("pet_epileptic")) {
			pet.setEpileptic(parseBool(lastText));
		} else if(localName.equalsIgnoreCase("pet_gender")) {
			pet.setGender(lastText);
		} else if(localName.equalsIgnoreCase("pet_groom_comments")) {
			pet.setGroomComments(lastText);
		} else if(localName.equalsIgnoreCase("pet_groom_level")) {
			pet.setGroomLevel(Integer.parseInt(lastText));
		} else if(localName.equalsIgnoreCase("pet_hair_dryer")) {
			pet.setHairDryer(parseBool(lastText));
		} else if(localName.equalsIgnoreCase("pet_heart")) {
			pet.setHeart(parseBool(lastText));
		} else if(localName.equalsIgnoreCase("pet_length")) {
			pet.setLength(lastText);
		} else if(localName.equalsIgnoreCase("pet_medical_comments")) {
			pet.setMedicalComments(lastText);
		} else if(localName.equalsIgnoreCase("pet_rabies")) {
			pet.setRabies(parseBool(lastText));
		} else if(localName.equalsIgnoreCase("pet_sensitive_skin")) {
			pet.setSensitiveSkin(parseBool(lastText));
		} else if(localName.equalsIgnoreCase("pet_texture")) {
			pet.setTexture(lastText);
		} else if(localName.equalsIgnoreCase("pet_vet")) {
			pet.setVet(lastText);
		} else if(localName.equalsIgnoreCase("pet_weight")) {
			pet.setWeight(lastText);
		} else if(localName.equalsIgnoreCase("pet_barker")) {
			// Boolean.valueOf gives the same result as parseBool, boxed; for example "TRUE" gives
			// true and "Y" gives false.
			pet.setBarker(Boolean.valueOf(lastText));
		} else if(localName.equalsIgnoreCase("pet_biter")) {
			pet.setBiter(Boolean.valueOf(lastText));
		} else if(localName.equalsIgnoreCase("pet_chews")) {
			pet.setChews(Boolean.valueOf(lastText));
		} else if(localName.equalsIgnoreCase("pet_hyper")) {
			pet.setHyper(Boolean.valueOf(lastText));
		} else if(localName.equalsIgnoreCase("pet_leash_on")) {
			pet.setLeashOn(Boolean.valueOf(lastText));
		} else if(localName.equalsIgnoreCase("pet_shy")) {
			pet.setShy(Boolean.valueOf(lastText));
		} else if(localName.equalsIgnoreCase("pet_guid")) {
			pet.setGuid(lastText);
		} else if(localName.equalsIgnoreCase("pet_primary_picture_guid")) {
			pet.setPrimaryPictureGuid(lastText);
		}

	}

}
