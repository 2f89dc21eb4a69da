/*
 * Holds one employee's schedule for one date and turns it into display text, an icon id, an XML
 * schedule record and a parcel. The schedule has a type code, status text, a comment and parallel
 * lists of start and end times. writeToParcel and the Parcel constructor must handle fields in the
 * same order, and copy() relies on that round trip to build an independent duplicate. Type 0 marks
 * a custom schedule whose times are shown and compared, and types 6 and 7 take precedence in the
 * display text and the icon. compareTo orders entries by date, then by name, and isEquivalentTo
 * decides whether two entries mean the same schedule.
 */
package com.dsi.v2.bll.employeeschedule;

import android.os.Parcel;
import android.os.Parcelable;

import app.resources.DrawableIds;
import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.enumerations.OpenClosedStatusOfBusiness;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

public class EmployeeScheduleEntry implements Parcelable, Comparable<EmployeeScheduleEntry>
{
	
	public OpenClosedStatusOfBusiness businessStatus;
	public String comment;
	public DsiDateTime scheduleDate;
	public int employeeId;
	public String employeeName;
	public ArrayList<DsiDateTime> endTimes;
	public String status;
	public ArrayList<DsiDateTime> startTimes;
	public int type;
	public boolean businessSchedule;
	public String label;
	public String note;

	public EmployeeScheduleEntry(){}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
	 * reordering a field on one side only corrupts every field read after it.
	 */
	public EmployeeScheduleEntry (Parcel in)
	{
		comment = in.readString();
		label = in.readString();
		
		try
		{
			// If building the date throws ArrayIndexOutOfBoundsException, scheduleDate stays null.
			// The string has already been consumed, so the reads that follow stay aligned.
			scheduleDate = new DsiDateTime(in.readString());
		}
		catch(ArrayIndexOutOfBoundsException Ignored)
		{
			// an empty string is written when there is no schedule date
		}
		
		employeeId = in.readInt();
		employeeName = in.readString();
		type = in.readInt();
		businessSchedule = in.readInt()== 0; // boolean field, stored as int: true=0, false=1
		businessStatus = new OpenClosedStatusOfBusiness();
		businessStatus = in.readParcelable(com.dsi.v2.bll.enumerations.OpenClosedStatusOfBusiness.class.getClassLoader());
		status = in.readString();
		note = in.readString();
		// The lists are created before readTypedList fills them, so an unparceled entry always has
		// non-null time lists, empty when the writer had null.
		startTimes = new ArrayList<DsiDateTime>();
		in.readTypedList(startTimes, DsiDateTime.CREATOR);
		endTimes = new ArrayList<DsiDateTime>();
		in.readTypedList(endTimes, DsiDateTime.CREATOR);
	}
	
	public void setStatus (String status)
	{
		this.status = status;
	}
	
	public void setType (int type)
	{
		this.type = type;
	}
	/**
	 * Replaces the contents of the existing list instead of keeping the caller's list, so later
	 * changes to times do not reach this entry. A null argument makes addAll throw
	 * NullPointerException.
	 */
	public void setStartTimes (ArrayList<DsiDateTime> times)
	{
		if (startTimes == null)
		{	
			startTimes = new ArrayList<DsiDateTime>();
		}	

		startTimes.clear();		
		startTimes.addAll(times);
	}
	
	/**
	 * Same copy-in behaviour as setStartTimes, applied to the end times.
	 */
	public void setEndTimes (ArrayList<DsiDateTime> times)
	{
		if (endTimes == null)
		{	
			endTimes = new ArrayList<DsiDateTime>();
		}	

		endTimes.clear();		
		endTimes.addAll(times);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	// types 6 and 7 mean the business is closed
	public boolean isOff()
	{
		return getType() == 6 ||
				getType() == 7;
	}

	/**
	 * Orders by schedule date first, then by employee name ignoring case, so entries on the same
	 * date sort alphabetically by name. A null date or name on this entry throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(EmployeeScheduleEntry other)
	{
		int compareDatesResult = getScheduleDate().compareTo(other.getScheduleDate());
		
		if (compareDatesResult != 0)
		{
			return compareDatesResult;
		}
		else
		{
			return getEmployeeName().compareToIgnoreCase(other.getEmployeeName());
		}
	}
	
	/**
	 * Closed entries get fixed text. Custom entries show at most two start-end pairs, one per
	 * line, with " ..." added when a third start time exists. Any other type shows its status,
	 * plus the comment on a new line when the comment is not blank. For example, three start and
	 * three end times give pair 1, a line break, pair 2, then " ...".
	 */
	public String getDisplayText()
	{
		String result = "";
		
		if (isOff())
		{
			result = "Off: Business Closed";
		}
		else
		{
			if (isCustom())
			{
				if (getStartTimes().size() > 0 && getEndTimes().size() > 0)
				{
					result += getStartTimes().get(0).formatTime()
						+ " - " + getEndTimes().get(0).formatTime();
				}
				
				// The second pair needs both lists to hold at least two entries, so a start time
				// without a matching end time is not shown.
				if(getStartTimes().size() > 1 && getEndTimes().size() > 1)
				{
					result += "\n" + getStartTimes().get(1).formatTime()
					+ " - " + getEndTimes().get(1).formatTime();
				}
				
				if(getStartTimes().size() > 2)
				{
					result += " " + "...";
				}
			}
			else
			{
				result = getStatus();
				
				if(!AppUtils.isBlank(getComment()))
				{
						result += "\n" + getComment();
				}
			}
		}
		
		return result;
	}
	
	public String getComment()
	{
		return comment;
	}
	
	public DsiDateTime getScheduleDate()
	{
		return scheduleDate;
	}
	public int getEmployeeId()
	{
		return employeeId;
	}
	public String getEmployeeName()
	{
		return employeeName;
	}
	public ArrayList<DsiDateTime> getEndTimes()
	{
		return endTimes;
	}
	public String getStatus()
	{
		return status;
	}
	public int getType()
	{
		return type;
	}
	public ArrayList<DsiDateTime> getStartTimes()
	{
		return startTimes;
	}


	
	/**
	 * The checks run in order and the first match wins: closed, then type -1, then any other
	 * non-custom type, then custom entries split by whether they follow the business schedule.
	 * Type -1 must be tested before !isCustom(), which it would also match.
	 */
	public int getIconResource()
	{
		
			
		if(this.isOff())
		{
			return DrawableIds.employee_schedule_default_off;
		}
		else if (this.type == -1)
		{
			return DrawableIds.clickable_layout_white;
		}
		else if(!this.isCustom())
		{
			return DrawableIds.employee_schedule_custom_off;
		}
		else if(this.isBusinessSchedule())
		{
			return DrawableIds.employee_schedule_default_working;		
		}
		else
		{			
			return DrawableIds.employee_schedule_custom_working;		
		}		
	}
	
	/**
	 * Builds a "schedule" XML element holding the date, employee, comment, six end-time slots, six
	 * start-time slots, type, status and the business-schedule flag. Label, note and
	 * businessStatus are not written, and both time lists must be non-null.
	 */
	public XmlNode toRecord()
	{
		XmlElement document = new XmlElement("schedule");
		document.addDateTime("schedule_schedule_date", scheduleDate);
		document.addInteger("schedule_employee_id", employeeId);
		document.addString("schedule_employee_name", employeeName);
		document.addString("schedule_comment", comment);

		// the record always holds six start and six end time slots
		int i = 0;
		// Example: with two end times, schedule_end_time_1 and _2 hold ISO strings and _3 to _6
		// are nil elements. Times past the sixth are dropped.
		while( i < 6)
		{
			if(i < endTimes.size())
			{
				document.addString("schedule_end_time_" + (i + 1), endTimes.get(i).toIsoString());
			}
			else
			{
				document.addNilElement("schedule_end_time_" + (i + 1));
			}
			i++;
		}
		
		i = 0;
		while( i < 6)
		{
			if(i < startTimes.size())
			{
				document.addString("schedule_start_time_" + (i + 1), startTimes.get(i).toIsoString());
			}
			else
			{
				document.addNilElement("schedule_start_time_" + (i + 1));
			}
			i++;
		}
		
		document.addInteger("schedule_type", type);
		document.addString("schedule_status", status);
		document.addBoolean("schedule_business_schedule", businessSchedule);
		
		return document;
	}
	
	public boolean isBusinessSchedule()
	{
		return businessSchedule;
	}
	
	/**
	 * Passes the type check when the types match, or when this entry is custom (0) and the other
	 * is closed (6 or 7). The reverse pairing fails, so the test is one-sided. Comments must then
	 * match through AppUtils.equalStrings. Non-custom entries are equivalent at that point. Custom
	 * ones also need equal-length start and end lists whose items match pairwise by isSameTime,
	 * unless this entry has no times and the other follows the business schedule.
	 */
	public boolean isEquivalentTo(EmployeeScheduleEntry other)
	{
		if (((other.getType() == 6 || other.getType() == 7) && getType() == 0)
			|| type == other.getType())
		{
			if (AppUtils.equalStrings(comment, other.getComment(), true))
			{
				if (isCustom())
				{	
					if(startTimes != null && endTimes != null && startTimes.size() == 0 && endTimes.size() == 0 && other.isBusinessSchedule())
					{
						// a custom schedule without times matches the business schedule
						return true;
					}
					else if (startTimes != null && other.getStartTimes() != null)
					{
						if (startTimes.size() == other.getStartTimes().size())
						{
							for (int j = 0; j < startTimes.size(); j++)
							{
								if (!startTimes.get(j).isSameTime(other.getStartTimes().get(j)))
								{
									return false;
								}
							}
						}
						else
						{
							return false;
						}
					}
					else if (startTimes == null || other.getStartTimes() == null)
					{
						return false;
					}
			
					if (endTimes != null && other.getEndTimes() != null)
					{
						if (endTimes.size() == other.getEndTimes().size())
						{
							for (int j = 0; j < endTimes.size(); j++)
							{
								if (!endTimes.get(j).isSameTime(other.getEndTimes().get(j)))
								{
									return false;
								}
							}
						}
						else
						{
							return false;
						}
					}
					else if (endTimes == null || other.endTimes == null)
					{
						return false;
					}
				}
			
				return true;
			}
		}
		
		return false;
	}

	public boolean isCustom()
	{
		return type == 0;
	}

	/**
	 * Duplicates the entry by writing it to a pooled Parcel with writeValue, rewinding, and
	 * reading it back through CREATOR. The copy gets new time lists, and any null time list
	 * becomes an empty one. The parcel is recycled after reading, so it must not be touched
	 * afterwards.
	 */
	public EmployeeScheduleEntry copy()
	{
		Parcel parcel = Parcel.obtain();
		parcel.writeValue(this);
		// Rewinding to position 0 is required, because otherwise readValue would start after the
		// written data.
		parcel.setDataPosition(0);
		EmployeeScheduleEntry copiedEntity = (EmployeeScheduleEntry)parcel.readValue(EmployeeScheduleEntry.class.getClassLoader());
		parcel.recycle();
		return copiedEntity;
	}

	public void setBusinessSchedule(boolean businessSchedule)
	{
		this.businessSchedule = businessSchedule;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public void setScheduleDate(DsiDateTime scheduleDate)
	{
		this.scheduleDate = scheduleDate;
	}

	public void setEmployeeId(int employeeId)
	{
		this.employeeId = employeeId;
	}

	public void setEmployeeName(String employeeName)
	{
		this.employeeName = employeeName;
	}

	/**
	 * The field order here defines the layout the Parcel constructor reads. A null scheduleDate is
	 * written as an empty string and null time lists as empty lists, so the reader never meets a
	 * missing list.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(comment);
		dest.writeString(label);
		
		dest.writeString(scheduleDate == null ? "" : scheduleDate.toIsoString());
		
		dest.writeInt(employeeId);
		dest.writeString(employeeName);
		dest.writeInt(type);
		dest.writeInt(businessSchedule ? 0 : 1); // boolean field, stored as int: true=0, false=1
		dest.writeParcelable(businessStatus, flags);
		dest.writeString(status);
		dest.writeString(note);
		if(startTimes != null)
		{
			dest.writeTypedList(startTimes);
		}
		else
		{
			dest.writeTypedList(new ArrayList<DsiDateTime>());
		}
		if(endTimes != null)
		{
			dest.writeTypedList(endTimes);
		}
		else
		{
			dest.writeTypedList(new ArrayList<DsiDateTime>());
		}
	}
	
	/**
	 * Used when Android rebuilds entries from a parcel, and by copy() through readValue.
	 */
	public static final Parcelable.Creator<EmployeeScheduleEntry> CREATOR = new Parcelable.Creator<EmployeeScheduleEntry>()
	{
		public EmployeeScheduleEntry createFromParcel(Parcel in)
		{
			return new EmployeeScheduleEntry(in);
		}

		public EmployeeScheduleEntry[] newArray(int size)
		{
			return new EmployeeScheduleEntry[size];
		}
	};
	
	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setBusinessStatus(OpenClosedStatusOfBusiness businessStatus)
	{
		this.businessStatus = businessStatus;
	}
}
