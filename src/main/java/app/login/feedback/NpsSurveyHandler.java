/*
 * Builds an NpsSurvey from element events: pushing "nps_survey" creates it, and popping its
 * children sets fields, seven of eight through Integer.parseInt. Enumeration code and display name
 * go into the single Enumeration made in the constructor. That object is never replaced, so each
 * later pair overwrites the earlier one.
 */
package app.login.feedback;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.enumerations.Enumeration;
import com.dsi.v2.bll.login.NpsSurvey;

public class NpsSurveyHandler extends ElementStack
{
	public NpsSurvey survey;
	public Enumeration enumeration;
	
	public NpsSurveyHandler()
	{
		enumeration = new Enumeration();
	}
	
	@Override
	public void finish() {}

	@Override
	public void popElement(String name, String value) 
	{
		// Every numeric branch throws NumberFormatException on empty or non-integer text; a value
		// such as "42" becomes 42.
		if(name.equalsIgnoreCase("nps_survey_customer_id")) { survey.setCustomerId(Integer.parseInt(value)); }
		else if(name.equalsIgnoreCase("nps_survey_database_type")) { survey.setDatabaseType(Integer.parseInt(value)); }
		else if(name.equalsIgnoreCase("nps_survey_nps_pk")) { survey.setNpsPk(Integer.parseInt(value)); }
		else if(name.equalsIgnoreCase("nps_survey_number_of_days_used")) { survey.setNumberOfDaysUsed(Integer.parseInt(value)); }
		else if(name.equalsIgnoreCase("nps_survey_pk")) { survey.setPk(Integer.parseInt(value)); }
		else if(name.equalsIgnoreCase("nps_survey_product")) { survey.setProduct(Integer.parseInt(value)); }
		else if(name.equalsIgnoreCase("nps_survey_type")) { survey.setType(Integer.parseInt(value)); }
		else if(name.equalsIgnoreCase("nps_survey_user_guid")) {survey.setUserGuid(value); }
		else if(name.equalsIgnoreCase("enumeration_value") && enumeration != null)
		{
			enumeration.setCode(value);
		}
		else if(name.equalsIgnoreCase("enumeration_display_name") && enumeration != null)
		{
			enumeration.setName(value);
		}
	}

	@Override
	public void pushElement(String name, String value) 
	{
		if(name.equalsIgnoreCase("nps_survey")) { survey = new NpsSurvey(); }
	}

	@Override
	public void reset() {}
	
	public NpsSurvey getSurvey() { return survey; }

}
