/*
 * Holds one phone contact as a Realm record that can be sorted by display name, passed between
 * Android components through a Parcel, and turned into a client XML element. Each public getter or
 * setter forwards to a matching ...Value accessor that reads or writes the field, so both layers
 * see the same stored state. The Parcel constructor and writeToParcel must keep the same field
 * order. The selected, clientType and externalId fields are not carried through a Parcel.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

public class ClientImport extends RealmObject implements Comparable<ClientImport>, Parcelable
{
	/**
	 * Carried through a Parcel but not written by toRecord.
	 */
	private String clientId;
	private String firstName;
	private String lastName;
	/**
	 * Sort key for compareTo. It is also parceled, but it is not part of the XML record.
	 */
	private String displayName;
	// The phone contact's id: the record's key, stored under the name DataAccess looks it up by.
	@PrimaryKey
	@RealmField(name = "contactId")
	private String phoneId;
	private String address;
	private String address2;
	private String workPhone;
	private String homePhone;
	private String cellPhone;
	private String email;
	private String fax;
	private String city;
	private String state;
	private String zip;

	/**
	 * Set and read only through setSelected and isSelected. It is not parceled, so a contact
	 * rebuilt from a Parcel starts with it false.
	 */
	private boolean selected;
	// Upload state: 0 until ContactUploadService sets the outcome.
	@RealmField(name = "syncStatus")
	private int clientType;
	private boolean active;
	private boolean enabled;
	/**
	 * Has plain direct accessors. It is neither parceled nor written to the XML record.
	 */
	private String externalId;

	/**
	 * Realm needs this public no-argument constructor to create instances. The address, phone,
	 * email and fax fields start as empty strings, while the names, ids and display name start
	 * null.
	 */
	public ClientImport()
	{
		super();
		address = "";
		address2 = "";
		city = "";
		state = "";
		zip = "";
		fax = "";
		email = "";
		cellPhone = "";
		homePhone = "";
		workPhone	= "";
	}
	
	/**
	 * Orders contacts alphabetically by display name, ignoring case by lowercasing both sides.
	 * Both display names must be non-null. Example: "bob" and "Alice" become "bob" and "alice", so
	 * Alice sorts first.
	 */
	public int compareTo(ClientImport other)
	{
		return this.getDisplayName().toLowerCase().compareTo(other.getDisplayName().toLowerCase());
	}
	
	public String getAddress()
	{ 
		return this.getAddressValue();
	}
	public String getAddress2()
	{
		return this.getAddress2Value();
	}
	public String getCity()
	{
		return this.getCityValue();
	}
	public String getPhoneId()
	{ 
		return this.getPhoneIdValue();
	}
	public String getDisplayName()
	{ 
		return this.getDisplayNameValue();
	}
	public String getEmail()
	{ 
		return this.getEmailValue();
	}
	/**
	 * Joins the non-blank first and last names with one space and trims the result. Example: first
	 * "Ann" with a blank last name gives "Ann ", which trims to "Ann". Two blank names give an
	 * empty string.
	 */
	public String getFullName()
	{
		String fullName = "";
		if (!AppUtils.isBlank(this.getFirstName()))
		{
			fullName += this.getFirstName() + " ";
		}
		if (!AppUtils.isBlank(this.getLastName()))
		{
			fullName += this.getLastName();
		}
		return fullName.trim();
	}
	public String getHomePhone()
	{
		return this.getHomePhoneValue();
	}
	public String getCellPhone()
	{
		return this.getCellPhoneValue();
	}
	public String getZip()
	{
		return this.getZipValue();
	}
	public String getState()
	{
		return this.getStateValue();
	}
	public String getWorkPhone()
	{
		return this.getWorkPhoneValue();
	}

	/**
	 * Builds a client element from the phone id, the names, the three phones, the email and the
	 * address parts. clientId, displayName, fax and the flags are not included. The getters used
	 * here return the raw fields, so a null field is passed to addString as null.
	 */
	public XmlNode toRecord()
	{
		XmlElement clientElement = new XmlElement("client");
			clientElement.addString("client_phone_id", this.getPhoneIdValue());
			clientElement.addString("client_first_name", this.getFirstName());
			clientElement.addString("client_last_name", this.getLastName());
			clientElement.addString("client_home_phone", this.getHomePhone());
			clientElement.addString("client_work_phone", this.getWorkPhone());
			clientElement.addString("client_cell_phone", this.getCellPhone());
			clientElement.addString("client_e_mail", this.getEmail());
			clientElement.addString("client_address", this.getAddress());
			clientElement.addString("client_address2", this.getAddress2());
			clientElement.addString("client_city", this.getCity());
			clientElement.addString("client_state", this.getState());
			clientElement.addString("client_zip", this.getZip());
		return clientElement;
	}

	public boolean isEnabled()
	{
		return this.isEnabledValue();
	}

	public boolean isActive()
	{
		return this.isActiveValue();
	}

	/**
	 * Android looks up this static field to rebuild a ClientImport from a Parcel through the
	 * Parcel constructor.
	 */
	public static final Creator<ClientImport> CREATOR = new Creator<ClientImport>()
	{
		public ClientImport createFromParcel(Parcel in)
		{
			return new ClientImport(in);
		}

		public ClientImport[] newArray(int size)
		{
			return new ClientImport[size];
		}
	};

	/**
	 * Reads values in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value. The two flags use an inverted encoding where 0 means true,
	 * so a written 1 reads back as false.
	 */
	public void readFromParcel(Parcel in)
	{
		this.setClientIdValue(in.readString());
		this.setFirstNameValue(in.readString());
		this.setLastNameValue(in.readString());
		this.setAddressValue(in.readString());
		this.setAddress2Value(in.readString());
		this.setCityValue(in.readString());
		this.setStateValue(in.readString());
		this.setZipValue(in.readString());
		this.setFaxValue(in.readString());
		this.setEmailValue(in.readString());
		this.setCellPhoneValue(in.readString());
		this.setHomePhoneValue(in.readString());
		this.setWorkPhoneValue(in.readString());
		this.setDisplayNameValue(in.readString());
		this.setPhoneIdValue(in.readString());
		this.setActiveValue((in.readInt()==0));
		this.setEnabledValue((in.readInt()==0));
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes fifteen strings, then the active and enabled flags. Each flag is written as 1 when
	 * false and 0 when true, matching readFromParcel. Example: active true is written as 0, which
	 * readFromParcel turns back into true.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(this.getClientId());
		out.writeString(this.getFirstName());
		out.writeString(this.getLastName());
		out.writeString(this.getAddressValue());
		out.writeString(this.getAddress2Value());
		out.writeString(this.getCityValue());
		out.writeString(this.getStateValue());
		out.writeString(this.getZipValue());
		out.writeString(this.getFax());
		out.writeString(this.getEmailValue());
		out.writeString(this.getCellPhoneValue());
		out.writeString(this.getHomePhoneValue());
		out.writeString(this.getWorkPhoneValue());
		out.writeString(this.getDisplayNameValue());
		out.writeString(this.getPhoneIdValue());
		out.writeInt((this.isActiveValue()==false)?1:0);
		out.writeInt((this.isEnabledValue()==false)?1:0);
	}
	
	/**
	 * Sets the same empty-string defaults as the no-argument constructor, then overwrites every
	 * parceled field from the Parcel. A string that was written as null therefore comes back null
	 * rather than empty.
	 */
	public ClientImport(Parcel in)
	{
		super();
		address = "";
		address2 = "";
		city = "";
		state = "";
		zip = "";
		fax = "";
		email = "";
		cellPhone = "";
		homePhone = "";
		workPhone	= "";

		this.readFromParcel(in);
	}
	
	public void setAddress(String address)
	{
		this.setAddressValue(address);
	}
	public void setCity(String city)
	{
		this.setCityValue(city);
	}
	public void setPhoneId(String id)
	{
		this.setPhoneIdValue(id);
	}
	public void setDisplayName(String displayName)
	{
		this.setDisplayNameValue(displayName);
	}
	public void setEmail(String email)
	{
		this.setEmailValue(email);
	}
	public void setFirstName(String firstName)
	{
		this.setFirstNameValue(firstName);
	}
	public void setHomePhone(String homePhone)
	{
		this.setHomePhoneValue(homePhone);
	}
	public void setEnabled(boolean enabled)
	{
		this.setEnabledValue(enabled);
	}
	public void setLastName(String lastName)
	{
		this.setLastNameValue(lastName);
	}
	public void setClientId(String clientId)
	{
		this.setClientIdValue(clientId);
	}
	public void setCellPhone(String cellPhone)
	{
		this.setCellPhoneValue(cellPhone);
	}
	public void setZip(String zip)
	{
		this.setZipValue(zip);
	}
	synchronized public void setActive(boolean active)
	{
		this.setActiveValue(active);
	}
	public void setState(String state)
	{
		this.setStateValue(state);
	}
	public void setClientType(int clientType)
	{
		this.setClientTypeValue(clientType);
	}
	public void setSelected(boolean selected)
	{
		this.setSelectedValue(selected);
	}
	public void setWorkPhone(String workPhone)
	{
		this.setWorkPhoneValue(workPhone);
	}

	public boolean isSelected()
	{
		return this.isSelectedValue();
	}

	public void setClientTypeValue(int clientType)
	{
		this.clientType = clientType;
	}

	public void setLastNameValue(String lastName)
	{
		this.lastName = lastName;
	}

	public void setFirstNameValue(String firstName)
	{
		this.firstName = firstName;
	}

	public void setPhoneIdValue(String phoneId)
	{
		this.phoneId = phoneId;
	}

	public String getLastName()
	{
		return lastName;
	}

	public boolean isEnabledValue()
	{
		return enabled;
	}

	public String getCityValue()
	{
		return city;
	}

	public String getClientId()
	{
		return clientId;
	}

	public String getZipValue()
	{
		return zip;
	}

	public void setFaxValue(String fax)
	{
		this.fax = fax;
	}

	public void setCellPhoneValue(String cellPhone)
	{
		this.cellPhone = cellPhone;
	}

	public void setHomePhoneValue(String homePhone)
	{
		this.homePhone = homePhone;
	}

	public void setActiveValue(boolean active)
	{
		this.active = active;
	}

	public String getPhoneIdValue()
	{
		return phoneId;
	}

	public String getCellPhoneValue()
	{
		return cellPhone;
	}

	public String getExternalId()
	{
		return externalId;
	}

	public void setExternalId(String externalId)
	{
		this.externalId = externalId;
	}

	public void setWorkPhoneValue(String workPhone)
	{
		this.workPhone = workPhone;
	}

	public void setCityValue(String city)
	{
		this.city = city;
	}

	public void setZipValue(String zip)
	{
		this.zip = zip;
	}

	public void setClientIdValue(String clientId)
	{
		this.clientId = clientId;
	}

	public void setEnabledValue(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isActiveValue()
	{
		return active;
	}

	public String getAddressValue()
	{
		return address;
	}

	public void setStateValue(String state)
	{
		this.state = state;
	}

	public void setAddressValue(String address)
	{
		this.address = address;
	}

	public String getEmailValue()
	{
		return email;
	}

	public String getDisplayNameValue()
	{
		return displayName;
	}

	public void setEmailValue(String email)
	{
		this.email = email;
	}

	public String getStateValue()
	{
		return state;
	}

	public String getAddress2Value()
	{
		return address2;
	}

	public void setDisplayNameValue(String displayName)
	{
		this.displayName = displayName;
	}

	public void setAddress2Value(String address2)
	{
		this.address2 = address2;
	}

	public String getWorkPhoneValue()
	{
		return workPhone;
	}

	public String getFax()
	{
		return fax;
	}

	public int getClientType()
	{
		return clientType;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setSelectedValue(boolean selected)
	{
		this.selected = selected;
	}

	public String getHomePhoneValue()
	{
		return homePhone;
	}

	public boolean isSelectedValue()
	{
		return selected;
	}
}
