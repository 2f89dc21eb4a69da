/*
 * Holds the parsed result of a schedule request: the distinct dates, the distinct employee ids,
 * the schedule entries and the business hours. The parser fills it through the setters, and
 * callers read it through getters that handle unset fields and sort on demand.
 */
package c.g.u.a.schedule;

import com.dsi.v2.bll.employeeschedule.EmployeeScheduleEntry;
import com.dsi.v2.bll.settings.BusinessHours;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class EmployeeScheduleData {
	
	public BusinessHours businessHours;
	public HashSet<DsiDateTime> dates;
	public HashSet<Integer> employeeIds;
	public ArrayList<EmployeeScheduleEntry> scheduleEntries;
	
	/**
	 * Copies the date set into a new list and sorts that list by the dates' natural order, so the
	 * set is left untouched. A null set gives an empty list.
	 */
	public ArrayList<DsiDateTime> getSortedDates(){
		ArrayList<DsiDateTime> dateList = new ArrayList<DsiDateTime>();
		if(dates != null){
			for(DsiDateTime date : dates){
				dateList.add(date);
			}
		}
		Collections.sort(dateList);
		return dateList;
	}
	
	public int getEmployeeCount(){
		if(employeeIds != null){
			return employeeIds.size();
		}else{
			return 0;
		}
	}
	
	/**
	 * Sorts the stored list in place, so the caller gets the same list object in sorted order.
	 * Returns null if no entries were ever set.
	 */
	public ArrayList<EmployeeScheduleEntry> getScheduleEntries(){
		if(scheduleEntries != null){
			try{
				Collections.sort(scheduleEntries);
			} catch ( NullPointerException e){
				// leave the list as it is if comparing hits a null
			}
		}
		return scheduleEntries;
	}
	
	public BusinessHours getBusinessHours(){
		return businessHours;
	}
		
	public void setDates(HashSet<DsiDateTime> dates) {
		this.dates = dates;
	}
	
	public void setEmployeeIds(HashSet<Integer> employeeIds) {
		this.employeeIds = employeeIds;
	}
	
	public void setScheduleEntries(ArrayList<EmployeeScheduleEntry> entries){
		this.scheduleEntries = entries;
	}
	
	public void setBusinessHours(BusinessHours hours){
		this.businessHours = hours;
	}
}
