/*
 * Holds one service a client purchased, built from a sync ClientRecord or rebuilt from a Parcel.
 * It sorts by end date, formats the end date for display, and derives an average price per session
 * from the stored prices. The Parcel constructor and writeToParcel read and write the same sixteen
 * fields in the same order.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import app.sync.ClientRecord;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.Date;

public class ClientPurchasedService implements Parcelable, Comparable<ClientPurchasedService>
{
	private int id;
	private String serviceName;
	private double unitPrice;
	private Date startDate;
	private Date endDate;
	private double totalPrice;
	private int sessionCount;
	private int count;//количество курсов или пакетов (тикетов)
	private int usedCount;//количество использованых
	private String category;
	private String description;
	private String note;
	private int duration;
	private int status;
	private String notes;
	private int rank;

	/**
	 * Copies each record value into the field named by its setter, not by its getter. For example,
	 * the record's status becomes the description, its client id becomes sessionCount and its
	 * total becomes unitPrice. getDescription and getAveragePrice therefore work from those record
	 * values.
	 */
	public ClientPurchasedService(ClientRecord rec)
	{
		this.setId(rec.getServiceId());
		this.setStartDate(rec.getStartTime());
		this.setEndDate(rec.getEndTime());
		this.setTotalPrice(rec.getPrice());
		this.setServiceName(rec.getGuid());
		this.setCount(rec.getQuantity());
		this.setCategory(rec.getEmployeeName());
		this.setNote(rec.getDescription());
		this.setDescription(rec.getStatus());
		this.setSessionCount(rec.getClientId());
		this.setUsedCount(rec.getEmployeeId());
		this.setUnitPrice(rec.getTotal());
		this.setDuration(rec.getSequence());
		this.setNotes(rec.getPsType());
		this.setStatus(rec.getTicketId());
		this.setRank(rank);
	}

	/**
	 * Compares the other service's end date with this one's, so a sort lists the latest end date
	 * first. getEndDate never returns null, so a missing end date compares as a
	 * default-constructed DsiDateTime.
	 */
	public int compareTo(ClientPurchasedService other)
	{
		return other.getEndDate().compareTo(this.getEndDate());
	}

	/**
	 * Returns an empty string when there is no end date or formatting fails. The failure's stack
	 * trace is printed and the exception is not rethrown.
	 */
	public String getEndDateText()
	{
		String endDateText = "";
		if (this.endDate != null)
		{
			try
			{
				endDateText = (new DsiDateTime(this.endDate)).formatShortMonthDayYear();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return endDateText;
	}

	/**
	 * Builds a new DsiDateTime from endDate on each call. It falls back to a default-constructed
	 * one when endDate is null or the conversion throws.
	 */
	public DsiDateTime getEndDate()
	{
		DsiDateTime value = new DsiDateTime();
		if (this.endDate != null)
		{
			try
			{
				value = new DsiDateTime(this.endDate);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * The purchased service's id, taken from the sync record's service id.
	 */
	public int getServiceId()
	{
		return id;
	}

	public String getDescription()
	{
		return description;
	}

	public String getNote()
	{
		return note;
	}

	/**
	 * Divides the total price by the session count, or returns the unit price when the count is
	 * zero or negative, which also avoids dividing by zero. Example: a total of 120.0 over 4
	 * sessions gives 30.0; with 0 sessions and a unit price of 25.0 it gives 25.0.
	 */
	public double getAveragePrice()
	{
		double result;

		try
		{
			if (this.sessionCount <= 0)
			{
				result = this.unitPrice;
			}
			else
			{
				result = this.getTotalPrice() / this.sessionCount;
			}
		}
		catch(Exception ex)
		{
			result = this.unitPrice;
			ex.printStackTrace();
		}

		return result;
	}

	public int getStatus()
	{
		return this.status;
	}

	public String getNotes()
	{
		return this.notes;
	}

	public double getUnitPrice()
	{
		return this.unitPrice;
	}

	public double getTotalPrice()
	{
		return this.totalPrice;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setNotes(String sessionNotes)
	{
		notes = sessionNotes;
	}

	public void setUnitPrice(double unitPrice)
	{
		this.unitPrice = unitPrice;
	}

	public void setSessionCount(int sessionCount)
	{
		this.sessionCount = sessionCount;
	}

	public void setUsedCount(int usedCount)
	{
		this.usedCount = usedCount;
	}

	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setTotalPrice(double totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	//region parcel
	
	public ClientPurchasedService(Parcel in)
	{
		super();
		
		this.id = in.readInt();
		
		// A stored -1 stands for a null date, matching writeToParcel. Any other value is epoch
		// milliseconds.
		long tmpStartDate = in.readLong();
		
		this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);

		long tmpEndDate = in.readLong();
		
		this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);

		this.totalPrice = in.readDouble();
		this.serviceName = in.readString();
		this.count = in.readInt();
		this.category = in.readString();
		this.note = in.readString();
		this.description = in.readString();
		this.sessionCount = in.readInt();
		this.usedCount = in.readInt();
		this.unitPrice = in.readDouble();
		this.duration = in.readInt();
		this.notes = in.readString();
		this.status = in.readInt();
		this.rank = in.readInt();
	}
	
	/**
	 * Dates are written as their getTime milliseconds, or -1 when null, so the Parcel constructor
	 * can restore null. Every other field is written in the order that constructor reads it.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(this.id);
		out.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
		out.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
		out.writeDouble(this.totalPrice);
		out.writeString(this.serviceName);
		out.writeInt(this.count);
		out.writeString(this.category);
		out.writeString(this.note);
		out.writeString(this.description);
		out.writeInt(this.sessionCount);
		out.writeInt(this.usedCount);
		out.writeDouble(this.unitPrice);
		out.writeInt(this.duration);
		out.writeString(this.notes);
		out.writeInt(this.status);
		out.writeInt(this.rank);
	}

	/**
	 * Android uses this static field to rebuild instances from a Parcel through the Parcel
	 * constructor.
	 */
	public static final Creator<ClientPurchasedService> CREATOR = new Creator<ClientPurchasedService>()
	{
		public ClientPurchasedService createFromParcel(Parcel in)
		{
			return new ClientPurchasedService(in);
		}
		
		public ClientPurchasedService[] newArray(int size)
		{
			return new ClientPurchasedService[size];
		}
	};
	
	//endregion
}
