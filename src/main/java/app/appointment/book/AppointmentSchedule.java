/*
 * Collects one employee's appointments for one date and derives what the appointment book shows
 * for it. addAppointment skips duplicates and splits the rest into regular appointments and
 * status-2 ones kept in allDayAppointments. addOtherAppointment keeps a third list without checks.
 * getCountText turns the regular and other lists into a short count label, and
 * computeSelectedSlots maps allDayAppointments onto 15-minute slot indices stored in
 * selectedSlots. The three lists start null and are created on first add.
 */
package app.appointment.book;

import app.util.AppUtils;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.HashSet;

public class AppointmentSchedule  {
	
	public EmployeeSimple employee;
	public DsiDateTime date;
	public ArrayList<Appointment> appointments;
	public ArrayList<Appointment> otherAppointments;
    public ArrayList<Appointment> allDayAppointments;
    public HashSet<Integer> selectedSlots;

	
	public AppointmentSchedule(EmployeeSimple employee, DsiDateTime date) {
		if(employee != null) {
			// The employee is copied, so later changes to the caller's object do not reach this
			// schedule; with a null employee the field stays null and refreshEmployee would throw
			// NullPointerException.
			this.employee = employee.copy();
		}
		this.date = date;
	}
	
	public void addAppointment(Appointment appt) {
		if(appointments == null) {
			appointments = new ArrayList<>();
		}

        if(allDayAppointments == null) {
            allDayAppointments = new ArrayList<>();
        }

        boolean matchingAppt = false;

        // Check for duplicates: by booking number, or for status 2 by matching start and end

        for(Appointment matchingAppointment : appointments) {
            // The scan covers only the appointments list. A non-status-2 appointment matches by
            // case-insensitive guid, and a status-2 one matches when both booked start and booked
            // end equal an entry's day and time, with nulls never matching.
            if(
                    (matchingAppointment.getGuid().equalsIgnoreCase(appt.getGuid()) && appt.getStatus() != 2)
                            ||
                            (appt.getStatus() == 2
                                    && matchingAppointment.getBookedStart() != null && appt.getBookedStart() != null
                                    && matchingAppointment.getBookedStart().isSameDayAndTime(appt.getBookedStart())
                                    && matchingAppointment.getBookedEnd() != null && appt.getBookedEnd() != null
                                    && matchingAppointment.getBookedEnd().isSameDayAndTime(appt.getBookedEnd())
                            )
            ) {
                matchingAppt = true;
            }
        }

        if(!matchingAppt) {
            if(appt.getStatus() != 2) {
                appointments.add(appt);
            } else {
                allDayAppointments.add(appt);
            }
		}
	}
	
	public void addOtherAppointment(Appointment appt) {
		if(otherAppointments == null) {
			otherAppointments = new ArrayList<>();
		}
		
		otherAppointments.add(appt);
		
	}
	
	public String getCountText(int year) {
		
		// Counting ids in a set means an appointment found in both lists, or twice in one, is
		// counted once; status 3 is left out of both lists and status 2 also from the other list.
		HashSet<Integer> dateApptIds = new HashSet<>();
		
		String apptWord = "appointments";
		// The parameter is compared as a width: DayHeaderAdapter passes its slot width, and any
		// value under 150 picks the short word.
		if(year < 150) {
			apptWord = "appts";
		}
		
		if(appointments != null) {
			for(Appointment appt : appointments) {
				if(appt.getStatus() != 3) {
					dateApptIds.add(appt.getAppointmentId());
				}
			}
		}
		
		if(otherAppointments != null) {
			for(Appointment appt : otherAppointments) {
				if(appt.getStatus() != 3 && appt.getStatus() != 2) {
					dateApptIds.add(appt.getAppointmentId());
				}
			}
		}
		
		
		if(dateApptIds.size() == 0) {
			return "No " + apptWord;
		} else if (dateApptIds.size() == 1) {
			// Dropping the "s" gives the singular, so "appointments" becomes "appointment" and
			// "appts" becomes "appt". For example, ids {4, 4, 9} with a width of 200 give "2
			// appointments".
			return "1 " + apptWord.replace("s", "");
		} else {
			return dateApptIds.size() + " " + apptWord;
		}
	}
	
	public ArrayList<Appointment> getAppointments() {
		return appointments;
	}
	
	public DsiDateTime getDate() {
		return date;
	}
	
	public EmployeeSimple getEmployee() {
		return employee;
	}

    public HashSet<Integer> getSelectedSlots() { return selectedSlots; }
	
	public boolean hasAppointments() {
		return !AppUtils.isEmptyArrayList(appointments) || !AppUtils.isEmptyArrayList(otherAppointments);
	}

    public boolean hasMultipleAllDayAppointments() {
        // True only for two or more entries, and a null list gives false.
        return !AppUtils.isEmptyArrayList(allDayAppointments) && allDayAppointments.size() > 1;
    }

    public void refreshEmployee(boolean localOnly) {
        employee.isLoaded();
	}

    /**
     * startSlot is the hour of the first visible row, and slots are 15 minutes, four per hour. For
     * example, with startSlot 8 an appointment from 9:30 to 10:30 spans 60 minutes, so 4 slots,
     * starting at (9 - 8) * 4 + 30 / 15 = 6, which marks slots 6 to 9. Only indices below numSlots
     * can be marked, and the set is rebuilt on every call, empty when there are no such
     * appointments.
     */
    public void computeSelectedSlots(int startSlot, int numSlots) {

        selectedSlots = new HashSet<>();

        if(!AppUtils.isEmptyArrayList(allDayAppointments)) {
            for(int i = 0; i < numSlots; i++) {

                for(Appointment appointment : allDayAppointments) {

                    int mins = DsiDateTime.minutesBetween(appointment.getStartTime(), appointment.getEndTime());

                    // an end of 23:59 counts as the end of the last slot of the day
                    if(appointment.getEndTime().getHour() == 23 && appointment.getEndTime().getMinute() == 59) {
                        // From 22:00, 119 minutes become 120, giving 8 full slots instead of 7.
                        mins++;
                    }

                    // Integer division drops a partial slot, so a 20-minute appointment fills one
                    // slot, and a start at 9:40 begins two slots into the hour.
                    int numberOfSlots = mins / 15;

                    int firstSlotVisualIndex = (appointment.getStartTime().getHour() - startSlot) * 4;
                    if(appointment.getStartTime().getMinute() > 0) {
                        try {
                            int extraMins = appointment.getStartTime().getMinute() / 15;
                            if(extraMins > 0) {
                                firstSlotVisualIndex += extraMins;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(i >= firstSlotVisualIndex && i < (firstSlotVisualIndex + numberOfSlots)) {
                        selectedSlots.add(i);
                    }
                }
            }
        }
    }
	
}
