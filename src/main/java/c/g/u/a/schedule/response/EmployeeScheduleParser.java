/*
 * Builds an EmployeeScheduleData from schedule XML as elements open and close. pushElement starts
 * a new entry list or a new entry. popElement copies each closing element's text onto the current
 * entry, and across all entries it also collects the distinct employee ids and day-level dates.
 * Start and end times gather in shared lists until a schedule element closes, and are then handed
 * to that entry. reset must run before parsing so that the result and the collections exist, and
 * finish copies the id and date sets into the result.
 */
package c.g.u.a.schedule.response;

import app.xml.dialog.ElementStack;
import app.util.AppUtils;

import c.g.u.a.schedule.EmployeeScheduleData;

import com.dsi.v2.bll.employeeschedule.EmployeeScheduleEntry;
import com.dsi.v2.bll.enumerations.Enumeration;
import com.dsi.v2.bll.enumerations.OpenClosedStatusOfBusiness;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.HashSet;

public class EmployeeScheduleParser extends ElementStack{
	
	public EmployeeScheduleData result;
	public HashSet<DsiDateTime> dates;
	public HashSet<Integer> employeeIds;
	public ArrayList<EmployeeScheduleEntry> scheduleEntries;
	public EmployeeScheduleEntry entry;
	public ArrayList<DsiDateTime> endTimes;
	public ArrayList<DsiDateTime> startTimes;
	/**
	 * One Enumeration is created once and changed by enumeration_value and
	 * enumeration_display_name. It is never replaced per entry, so earlier values stay until they
	 * are overwritten.
	 */
	public Enumeration enumeration = new Enumeration();
	
	@Override
	public void finish() {
		result.setDates(dates);
		result.setEmployeeIds(employeeIds);
	}

	@Override
	public void popElement(String name, String text) {
		if(name.equalsIgnoreCase("schedule_employee_id")){
			// Integer.valueOf throws NumberFormatException on empty or non-numeric text. Repeated
			// ids collapse to one member of the set.
			entry.setEmployeeId(Integer.valueOf(text));
			employeeIds.add(Integer.valueOf(text));
		}else if (name.equalsIgnoreCase("schedule_schedule_date")){
			// The entry receives this object before clearTime runs. The set holds the value after
			// clearTime, so it collects days rather than timestamps.
			DsiDateTime date = new DsiDateTime(text);
			entry.setScheduleDate(date);
			date.clearTime();
			dates.add(date);
		}else if (name.equalsIgnoreCase("schedule_employee_name")){
			entry.setEmployeeName(text);
		}else if (name.equalsIgnoreCase("schedule_type")){
			entry.setType(Integer.valueOf(text));
		}else if (name.equalsIgnoreCase("schedule_comment")){
			entry.setComment(text);
		}else if (name.equalsIgnoreCase("schedule_business_schedule")){
			entry.setBusinessSchedule(Boolean.valueOf(text));
		}else if (name.equalsIgnoreCase("enumeration_value") && enumeration != null){
			enumeration.setCode(text);
		}else if (name.equalsIgnoreCase("enumeration_display_name") && enumeration != null){
			enumeration.setName(text);
		}else if (name.equalsIgnoreCase("schedule_color")){
			entry.setNote(text);
		}else if (name.equalsIgnoreCase("schedule_open_closed_status_of_business")){
			// The status is built from the shared enumeration, so enumeration_value and
			// enumeration_display_name must close before this element for the status to reflect
			// them.
			entry.setBusinessStatus(new OpenClosedStatusOfBusiness(enumeration));
		}else if (name.equalsIgnoreCase("schedule_status")){
			entry.setStatus(text);
		}else if (name.equalsIgnoreCase("schedule_guid")){
			entry.setLabel(text);
		}else if (name.equalsIgnoreCase("schedule")){
			// The gathered times are attached first, then the shared lists are cleared for the
			// next entry, and only then does the entry join the list.
			entry.setStartTimes(startTimes);
			entry.setEndTimes(endTimes);
			startTimes.clear(); // reset start and end times for next schedule entry
			endTimes.clear();
			scheduleEntries.add(entry);
		}else if (name.equalsIgnoreCase("schedule_list")){
			// The list is handed over only when schedule_list closes. A response without a
			// schedule_list leaves the result's entries null.
			result.setScheduleEntries(scheduleEntries);
		}else if (name.startsWith("schedule_end_time_")){
			if(!AppUtils.isBlank(text)){
				endTimes.add(new DsiDateTime(text));
			}
		}else if (name.startsWith("schedule_start_time_")){
			if(!AppUtils.isBlank(text)){
				startTimes.add(new DsiDateTime(text));
			}
		}
	}

	@Override
	public void pushElement(String name, String text) {
		if(name.equalsIgnoreCase("schedule_list")){
			// A fresh list is made per schedule_list. A schedule closing before any schedule_list
			// has opened finds scheduleEntries null.
			scheduleEntries = new ArrayList<EmployeeScheduleEntry>();
		}else if (name.equalsIgnoreCase("schedule")){
			entry = new EmployeeScheduleEntry();
		}
	}

	@Override
	public void reset() {
		// The dates and ids start empty, but scheduleEntries and entry are not reset here; only
		// pushElement creates them.
		result = new EmployeeScheduleData(); 
		employeeIds = new HashSet<Integer>(); 
		dates = new HashSet<DsiDateTime>();
		endTimes = new ArrayList<DsiDateTime>();
		startTimes = new ArrayList<DsiDateTime>();
	}

	public EmployeeScheduleData getResult() {
		return result;
	}
}
