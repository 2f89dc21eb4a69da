/*
 * Combines two listeners on one XML pass, a business-hours parser and a schedule parser, both
 * registered on the inherited listeners list. getScheduleResult returns the schedule data with the
 * parsed business hours attached.
 */
package c.g.u.a.schedule.response;

import app.xml.dialog.XmlResponseHandler;
import app.settings.parse.BusinessHoursParser;

import c.g.u.a.schedule.EmployeeScheduleData;

public class EmployeeScheduleResponseHandler extends XmlResponseHandler {
	public EmployeeScheduleParser scheduleHandler;
	public BusinessHoursParser businessHoursHandler;
	
	public EmployeeScheduleResponseHandler(){
		scheduleHandler = new EmployeeScheduleParser();
		businessHoursHandler = new BusinessHoursParser();
		listeners.add(businessHoursHandler);
		listeners.add(scheduleHandler);
	}
	
	/**
	 * Call after parsing. It sets the hours on the schedule parser's own result object, so
	 * repeated calls return that same object.
	 */
	public EmployeeScheduleData getScheduleResult(){
		EmployeeScheduleData scheduleData = scheduleHandler.getResult();
		scheduleData.setBusinessHours(businessHoursHandler.getHours());
		return scheduleData; 
	}

}
