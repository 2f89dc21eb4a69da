/*
 * Reads one Vaccination from XML events. pushElement creates a fresh object when pet_vaccination
 * opens, and popElement copies each closing child element's text onto it. Every override first
 * passes the event on to ElementStack.
 */
package app.pets.parse;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class VaccinationParser extends ElementStack
{

	/**
	 * Only the latest pet_vaccination is kept, because a second one replaces the first, so
	 * getVaccination returns the last one read.
	 */
	public Vaccination vaccination;

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	public void popElement(String name, String value)
	{
		super.popElement(name, value);

		if (name.equalsIgnoreCase("pet_vaccination_expiration"))
		{
			// A blank expiration leaves the date unset instead of handing empty text to
			// DsiDateTime.
			if (!AppUtils.isBlank(value))
				vaccination.setExpirationDate(new DsiDateTime(value));
		}
		else if (name.equalsIgnoreCase("pet_vaccination_pet_id"))
			vaccination.setPetId(Integer.valueOf(value));
		else if (name.equalsIgnoreCase("pet_vaccination_pets_vaccination_id"))
			vaccination.setPetVaccinationId(Integer.valueOf(value));
		else if (name.equalsIgnoreCase("pet_vaccination_guid"))
			vaccination.setGuid(value);
		else if (name.equalsIgnoreCase("pet_vaccination_required"))
			vaccination.setRequired(Boolean.valueOf(value));
		else if (name.equalsIgnoreCase("pet_vaccination_vaccination_id"))
			vaccination.setVaccinationId(Integer.valueOf(value));
		else if (name.equalsIgnoreCase("pet_vaccination_default_master_vaccination_name"))
			vaccination.setDefaultMasterVaccinationName(value);
		else if (name.equalsIgnoreCase("pet_vaccination_default_master_vaccination_value"))
			vaccination.setDefaultMasterVaccinationValue(Integer.valueOf(value));
		else if (name.equalsIgnoreCase("pet_vaccination_url"))
			vaccination.setUrl(value);
		else if (name.equalsIgnoreCase("pet_vaccination_vaccination_name"))
			vaccination.setVaccinationName(value);
		else if (name.equalsIgnoreCase("pet_vaccination_stored_document_file_path"))
			vaccination.setStoredDocumentFilePath(value);
	}

	@Override
	public void pushElement(String name, String value)
	{
		super.pushElement(name, value);

		if (name.equalsIgnoreCase("pet_vaccination"))
			vaccination = new Vaccination();
	}

	@Override
	public void reset()
	{
		super.reset();
	}

	public Vaccination getVaccination() {
		return vaccination;
	}
}
