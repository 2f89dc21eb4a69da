/*
 * Builds a list of DefaultVaccination objects, each with a DefaultVaccinationPetType, from a
 * vaccination master list response. Opening tags create the list, the vaccination and the pet type
 * objects. Closing tags copy enumeration values and display names into whichever object the
 * enclosing element names, attach the pet type to its vaccination, and append finished
 * vaccinations. Every step relies on the inherited element stack, so each override calls super
 * first.
 */
package app.pets.parse;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.enumerations.DefaultVaccination;
import com.dsi.v2.bll.enumerations.DefaultVaccinationPetType;

import java.util.ArrayList;

public class DefaultVaccinationHandler extends ElementStack {
	public DefaultVaccination vaccination;
	public DefaultVaccinationPetType petType;
	public ArrayList<DefaultVaccination> vaccinationList;
	
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void popElement(String localName, String value) {
		
		super.popElement(localName, value);
		// These checks run after super.popElement, so currentElement() is compared as the stack
		// stands after the pop, which the code expects to be the enclosing vaccination or pet type
		// element.
		if(currentElement().equalsIgnoreCase("default_pet_vaccination")) {
			if(localName.equalsIgnoreCase("enumeration_value")) {
				
			} else if(localName.equalsIgnoreCase("enumeration_display_name")) {
				vaccination.setName(value);
			}
		} else if(currentElement().equalsIgnoreCase("default_vaccination_pet_type")) {
			if(localName.equalsIgnoreCase("enumeration_value")) {
				
			} else if(localName.equalsIgnoreCase("enumeration_display_name")) {
				petType.setName(value);
			}
		}
		
		if(localName.equalsIgnoreCase("enumeration_value")) {
			if(currentElement().equalsIgnoreCase("default_pet_vaccination")) {
				vaccination.setCode(value);
			}
			if(currentElement().equalsIgnoreCase("default_vaccination_pet_type")) {
				petType.setCode(value);
			}
		}
		if(localName.equalsIgnoreCase("enumeration_display_name")) {
			if(currentElement().equalsIgnoreCase("default_pet_vaccination")) {
				vaccination.setName(value);
			}
			if(currentElement().equalsIgnoreCase("default_vaccination_pet_type")) {
				petType.setName(value);
			}
		}
		
		// A pet type is attached when its element closes, so it must sit inside a
		// default_pet_vaccination whose object already exists.
		if(localName.equalsIgnoreCase("default_vaccination_pet_type")) {
			vaccination.setPetType(petType);
		}
		if(localName.equalsIgnoreCase("default_pet_vaccination")) {
			vaccinationList.add(vaccination);
		}
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void pushElement(String localName, String value) {
		super.pushElement(localName, value);
		
		if(localName.equalsIgnoreCase("client_pet_vaccination_master_list")) {
			vaccinationList = new ArrayList<DefaultVaccination>();
		}
		if(localName.equalsIgnoreCase("default_pet_vaccination")) {
			vaccination = new DefaultVaccination();
		}
		
		if(localName.equalsIgnoreCase("default_pet_vaccination")) {
			vaccination = new DefaultVaccination();
		}
		if(localName.equalsIgnoreCase("default_vaccination_pet_type")) {
			petType = new DefaultVaccinationPetType();
		}
	}
	
	public ArrayList<DefaultVaccination> getVaccinationList() {
		return vaccinationList;
	}

}
