/*
 * Holds a short client entry as a Realm record, built from either of two client models or from a
 * Parcel, and used for sorting, equality and display. Several fields store values unrelated to
 * their names, and the public accessors map onto them: getEmail reads phone, getFullName reads
 * address, getCellPhone reads note, getThumbnailUrl reads email, and getLastVisit parses
 * birthDate. Equality and hash code rest only on the numeric id. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.client.model.Client2;

import com.dsi.v2.bll.tickets.DsiDateTime;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

public class ClientSimple extends RealmObject implements Comparable<ClientSimple>, Parcelable
{
	// client_guid; the client id itself is held in id.
	@RealmField(name = "clientGuid")
	private String clientId;
	// client_id: the record's id, stored under the name DataAccess queries and deletes by.
	@PrimaryKey
	@RealmField(name = "clientId")
	private int id;

	// client_search_string, which DataAccess searches word by word.
	@RealmField(name = "searchString")
	private String displayName;
	private String firstName;
	private String lastName;
	private String address;
	private String phone;
	// client_primary_photo_display_thumbnail_url.
	@RealmField(name = "thumbnailPhotoUrl")
	private String email;
	/**
	 * Kept as text and parsed on each getLastVisit call. The Client constructor fills it from the
	 * last visit's toIsoString.
	 */
	private String birthDate;
	private String note;
	// client_inactive.
	@RealmField(name = "inactive")
	private boolean active;

	/**
	 * Realm needs this public no-argument constructor. The names start empty rather than null, and
	 * every other string starts null.
	 */
	public ClientSimple()
	{
		super();

		firstName = "";
		lastName = "";
	}

	/**
	 * The memo becomes the search string. The address's email and cell phone fill phone and note
	 * only when an address exists, and the picture's thumbnail URL fills email only when a picture
	 * exists; otherwise those fields stay null. active takes the client's isInactive value
	 * unchanged.
	 */
	public ClientSimple(Client client)
	{
		super();

		firstName = "";
		lastName = "";

		this.setIdValue(client.getClientId());
		this.setFirstNameValue(client.getFirstName());
		this.setLastNameValue(client.getLastName());
		// The birth date text is set only when the client has a last visit. Otherwise it stays
		// null and getLastVisit returns null.
		if (client.getLastVisit() != null)
		this.setBirthDateValue(client.getLastVisit().toIsoString());
		this.setActiveValue(client.isInactive());
		this.setDisplayNameValue(client.getMemo());
		this.setAddressValue(client.getFullName());
		if (client.getAddress() != null)
		{
			this.setPhoneValue(client.getAddress().getEmail());
			this.setNoteValue(client.getAddress().getCellPhone());
		}
		if(client.getPicture() != null)
		{
			this.setEmailValue(client.getPicture().getThumbnailUrl());
		}
		this.setClientIdValue(client.getGuid());
	}

	/**
	 * clientId starts empty and is not taken from Client2, so it stays empty. The search string is
	 * the full name followed by the cell and alternate phones, each added after a space only when
	 * non-null. Example: full name "Ann Lee", cell "555-0100" and no alternate phone give "Ann Lee
	 * 555-0100".
	 */
	public ClientSimple(Client2 client)
	{
		super();

		firstName = "";
		lastName = "";
		clientId = "";

		this.setIdValue(client.getClientId());
		this.setFirstNameValue(client.getFirstName());
		this.setLastNameValue(client.getLastName());
		this.setAddressValue(client.getFullName());
		this.setPhoneValue(client.getEmail());
		this.setBirthDateValue(client.getLastVisit());
		this.setNoteValue(client.getCellPhone());
		this.setDisplayNameValue(client.getFullName());
		if (client.getCellPhone() != null)
			this.setDisplayNameValue(this.getDisplayNameValue() + " " + client.getCellPhone());
		if (client.getAlternatePhone() != null)
			this.setDisplayNameValue(this.getDisplayNameValue() + " " + client.getAlternatePhone());

		this.setActiveValue(client.isInactive());
	}

	/**
	 * Sorts by last name, then first name, both ignoring case. The getters turn null names into
	 * empty strings, so null names sort first without throwing. Example: "lee, Ann" against "Lee,
	 * bob" ties on last name, then puts Ann before bob.
	 */
	public int compareTo(ClientSimple other)
	{
		int result;

		result = this.getLastName().compareToIgnoreCase(other.getLastName());
		if (result == 0)
		{
			result = this.getFirstName().compareToIgnoreCase(other.getFirstName());
		}
		
		return result;
	}
	
	public int getId()
	{
		return this.getIdValue();
	}
	
	public String getEmail()
	{
		return this.getPhoneValue();
	}
	
	public String getFirstName()
	{
		return (this.getFirstNameValue() == null) ? "" : this.getFirstNameValue();
	}
	
	public String getFullName()
	{
		return this.getAddressValue();
	}
	
	/**
	 * Takes the first character of each non-blank name. "Ann" and "Lee" give "AL", and a blank
	 * last name gives just "A".
	 */
	public String getInitials()
	{
		String initials = "";
		
		if (!AppUtils.isBlank(this.getFirstNameValue()))
		{
			initials += this.getFirstNameValue().substring(0, 1);
		}
		
		if (!AppUtils.isBlank(this.getLastNameValue()))
		{
			initials += this.getLastNameValue().substring(0, 1);
		}

		return initials;		
	}

	public String getLastName()
	{ 
		return (this.getLastNameValue() == null) ? "" : this.getLastNameValue();
	}
	
	/**
	 * Returns null when no text is stored or the text does not parse as a DsiDateTime. The parse
	 * failure is swallowed.
	 */
	public DsiDateTime getLastVisit()
	{
		DsiDateTime birthDate = null;
		
		if (this.getBirthDateValue() != null)
		{
			try
			{
				birthDate = new DsiDateTime(this.getBirthDateValue());
			}
			catch(Exception ex)
			{
			}
		}
		
		return birthDate;
	}
	
	public String getCellPhone()
	{ 
		return this.getNoteValue();
	}
	
	public String getThumbnailUrl()
	{ 
		return this.getEmailValue();
	}
	
	/**
	 * Reads the same field as getThumbnailUrl.
	 */
	public String getSecondaryEmail()
	{ 
		return this.getEmailValue();
	}
	
	public boolean isActive()
	{ 
		return this.isActiveValue();
	}
	
	public void setId(int id)
	{
		this.setIdValue(id);
	}
	
	public void setEmail(String phone)
	{
		this.setPhoneValue(phone);
	}
	
	/**
	 * Trims surrounding whitespace before storing. A null is stored as null, and getFirstName
	 * later reports it as an empty string.
	 */
	public void setFirstName(String firstName)
	{
		if (firstName != null)
		{
			this.setFirstNameValue(firstName.trim());
		}
		else
		{
			this.setFirstNameValue(firstName);
		}
	}
	
	public void setFullName(String address)
	{
		this.setAddressValue(address);
	}

	public void setClientId(String clientId)
	{
		this.setClientIdValue(clientId);
	}
		
	public void setActive(boolean active)
	{
		this.setActiveValue(active);
	}
	
	/**
	 * Two entries are equal when their ids match, whatever their other fields hold. hashCode
	 * returns that same id, which keeps the two consistent.
	 */
	@Override
	public boolean equals(Object object)
	{
		if (this == object) return true;
		if (object == null) return false;
		if (this.getClass() != object.getClass()) return false;

		ClientSimple simpleClient = (ClientSimple) object;
		
		return (this.getIdValue() == simpleClient.getIdValue());
	}
	
	/**
	 * Follows the same trimming rule as setFirstName.
	 */
	public void setLastName(String lastName)
	{
		if (lastName != null)
		{
			this.setLastNameValue(lastName.trim());
		}
		else
		{
			this.setLastNameValue(lastName);
		}
	}
	
	public void setLastVisit(String birthDate)
	{
		this.setBirthDateValue(birthDate);
	}
	
	public int hashCode()
	{
		return this.getIdValue();
	} 
	
	public void setCellPhone(String note)
	{
		this.setNoteValue(note);
	}

	public void setThumbnailUrl(String email)
	{
		this.setEmailValue(email);
	}
	
	public void setDisplayName(String displayName)
	{
		this.setDisplayNameValue(displayName);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Reads values in the order writeToParcel writes them. active comes back true for any nonzero
	 * byte.
	 */
	public ClientSimple(Parcel in)
	{
		super();
		
		firstName = "";
		lastName = "";

		this.setClientIdValue(in.readString());
		this.setIdValue(in.readInt());
		this.setFirstNameValue(in.readString());
		this.setLastNameValue(in.readString());
		this.setDisplayNameValue(in.readString());
		this.setAddressValue(in.readString());
		this.setPhoneValue(in.readString());
		this.setBirthDateValue(in.readString());
		this.setEmailValue(in.readString());
		this.setNoteValue(in.readString());
		this.setActiveValue(in.readByte() != 0);
	}
	
	/**
	 * Writes clientId first, then the int id, the eight other strings, and active as a single byte
	 * that is 1 for true.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(this.getClientId());
		out.writeInt(this.getIdValue());
		out.writeString(this.getFirstNameValue());
		out.writeString(this.getLastNameValue());
		out.writeString(this.getDisplayNameValue());
		out.writeString(this.getAddressValue());
		out.writeString(this.getPhoneValue());
		out.writeString(this.getBirthDateValue());
		out.writeString(this.getEmailValue());
		out.writeString(this.getNoteValue());
		out.writeByte((byte) (this.isActiveValue() ? 1 : 0));
	}

	/**
	 * Android uses this static field to rebuild entries from a Parcel through the Parcel
	 * constructor.
	 */
	public static final Creator<ClientSimple> CREATOR = new Creator<ClientSimple>()
	{
		public ClientSimple createFromParcel(Parcel in)
		{
			return new ClientSimple(in);
		}
		
		public ClientSimple[] newArray(int size)
		{
			return new ClientSimple[size];
		}
	};


	public String getAddressValue()
	{
		return address;
	}

	public void setPhoneValue(String phone)
	{
		this.phone = phone;
	}

	public boolean isActiveValue()
	{
		return active;
	}

	public void setLastNameValue(String lastName)
	{
		this.lastName = lastName;
	}

	public String getPhoneValue()
	{
		return phone;
	}

	public void setFirstNameValue(String fisrstName)
	{
		this.firstName = fisrstName;
	}

	public String getLastNameValue()
	{
		return lastName;
	}

	public void setAddressValue(String address)
	{
		this.address = address;
	}

	public String getBirthDateValue()
	{
		return birthDate;
	}

	public String getEmailValue()
	{
		return email;
	}

	public void setBirthDateValue(String birthDate)
	{
		this.birthDate = birthDate;
	}

	public String getClientId()
	{
		return clientId;
	}

	public void setClientIdValue(String clientId)
	{
		this.clientId = clientId;
	}

	public String getNoteValue()
	{
		return note;
	}

	public int getIdValue()
	{
		return id;
	}

	public void setIdValue(int id)
	{
		this.id = id;
	}

	public void setActiveValue(boolean active)
	{
		this.active = active;
	}

	public void setNoteValue(String note)
	{
		this.note = note;
	}

	public String getDisplayNameValue()
	{
		return displayName;
	}

	public void setDisplayNameValue(String displayName)
	{
		this.displayName = displayName;
	}

	public void setEmailValue(String email)
	{
		this.email = email;
	}

	public String getFirstNameValue()
	{
		return firstName;
	}
}
