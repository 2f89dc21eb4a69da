/*
 * Holds a client's id, names, email and phone numbers as read from JSON keys such as "ID" and
 * "FirstName", and passes them between Android components as a Parcelable. It can be built from a
 * ClientSimple, rebuilt from a Parcel through CREATOR, or created empty for Gson to fill;
 * getFullName joins whatever name parts are present.
 */
package com.dsi.v2.bll.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.clients.ClientSimple;

public class TicketListClient implements Parcelable
{
	@Expose
	@SerializedName("ID")
	public int clientId;
	@Expose
	@SerializedName("FirstName")
	public String firstName;
	@Expose
	@SerializedName("LastName")
	public String lastName;
	@Expose
	@SerializedName("CellPhone")
	public String cellPhone;
	@Expose
	@SerializedName("Email")
	public String email;
	@Expose
	@SerializedName("AlternatePhone")
	public String alternatePhone;
	
	
	/**
	 * Copies only the id and the two names; email, cellPhone and alternatePhone stay null.
	 */
	public TicketListClient(ClientSimple client)
	{
		this.firstName = client.getFirstName();
		this.lastName = client.getLastName();
		this.clientId = client.getId();
	}
	
	/**
	 * Blank parts are skipped and the result is trimmed: a blank first name with last name "Lee"
	 * builds " Lee", which becomes "Lee"; both blank give an empty string.
	 */
	public String getFullName()
	{
		String fullname = "";
		if (!AppUtils.isBlank(firstName))
		{
			fullname += firstName;
		}
		if (!AppUtils.isBlank(lastName))
		{
			fullname += " " +lastName;
		}
		fullname = fullname.trim();
		return fullname;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Fields are written as id, first, last, email, cell, alternate; the Parcel constructor
		// must read them in this same order or values land in the wrong fields.
		dest.writeInt(clientId);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(email);
		dest.writeString(cellPhone);
		dest.writeString(alternatePhone);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	
	
	public TicketListClient()
	{
	}
	
	public TicketListClient(Parcel in)
	{
		clientId = in.readInt();
		firstName = in.readString();
		lastName = in.readString();
		email = in.readString();
		cellPhone = in.readString();
		alternatePhone = in.readString();
	}

	public static final Parcelable.Creator<TicketListClient> CREATOR = new Parcelable.Creator<TicketListClient>()
	{
		public TicketListClient createFromParcel(Parcel source)
		{
			return new TicketListClient(source);
		}
		
		public TicketListClient[] newArray(int size)
		{
			return new TicketListClient[size];
		}
	};
}
