/*
 * Holds one note attached to a client, with a print flag, version, title, priority, guid, and
 * created and last-edit times. Notes can be sorted by last edit, copied through a Parcel round
 * trip, and turned into a client_note XML element. readFromParcel must read fields in the order
 * writeToParcel writes them.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class ClientNote implements Parcelable, Comparable<ClientNote>
{
	private int clientId;
	private String note;
	private boolean includeToPrint;


	private int version;

	private DsiDateTime dateCreated;
	private DsiDateTime lastEdit;

	private String title;
	private int priority;

	private String guid;

	public ClientNote()
	{
		super();
	}

	/**
	 * The no-argument constructor leaves includeToPrint false, but this one marks the note for
	 * printing.
	 */
	public ClientNote(String note, int clientId)
	{
		super();

		this.clientId = clientId;
		this.note = note;
		this.setIncludeToPrint(true);
	}


	/**
	 * Compares the other note's lastEdit against this one's, which reverses ascending order, so a
	 * sort lists notes by descending lastEdit. The other note's lastEdit must be non-null.
	 */
	public int compareTo(ClientNote other)
	{
		return other.getLastEdit().compareTo(this.lastEdit);
	}

	public DsiDateTime getDateCreated()
	{
		return this.dateCreated;
	}

	public DsiDateTime getLastEdit()
	{
		return this.lastEdit;
	}
	
	public String getGuid()
	{
		return this.guid;
	}

	public String getNote()
	{
		return this.note;
	}
	
	public int getClientId()
	{
		return this.clientId;
	}

	public int getVersion()
	{
		return this.version;
	}
	
	/**
	 * Each date child is added only when that date is set, so a missing date drops the element
	 * instead of writing an empty one. Version, title and priority are not included.
	 */
	public XmlNode toRecord()
	{
		XmlElement clientNoteElement = new XmlElement("client_note");
			clientNoteElement.addInteger("client_note_client_id", this.clientId);
			clientNoteElement.addBoolean("client_note_include_to_print", this.includeToPrint);
			clientNoteElement.addString("client_note_note", this.note);
			clientNoteElement.addString("client_note_guid", this.guid);
			if (this.dateCreated != null)
			{
				clientNoteElement.addString("client_note_date_created", this.dateCreated.toIsoString());
			}
			if (this.lastEdit != null)
			{
				clientNoteElement.addString("client_note_last_edit", this.lastEdit.toIsoString());
			}
		return clientNoteElement;
	}

	/**
	 * Makes an independent copy by writing this note into a pooled Parcel, rewinding to position 0
	 * and reading it back through CREATOR. Without the rewind, readValue would start past the
	 * written data.
	 */
	public ClientNote copy()
	{
		Parcel parcel = Parcel.obtain();
		parcel.writeValue(this);
		parcel.setDataPosition(0);
		ClientNote clientNoteValue = (ClientNote) parcel.readValue(ClientNote.class.getClassLoader());
		parcel.recycle();
		return clientNoteValue;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		public ClientNote createFromParcel(Parcel in)
		{
			return new ClientNote(in);
		}

		public ClientNote[] newArray(int size)
		{
			return new ClientNote[size];
		}
	};

	/**
	 * includeToPrint uses an inverted encoding where a written 0 means true. Each date string is
	 * consumed before the DsiDateTime constructor runs. A string that fails to parse leaves the
	 * field as it was (null on a fresh object), and the next read still lines up.
	 */
	public void readFromParcel(Parcel in)
	{
		this.clientId = in.readInt();
		this.version = in.readInt();
		this.note = in.readString();
		this.guid = in.readString();
		this.title = in.readString();
		this.priority = in.readInt();
		this.includeToPrint  =(in.readInt()==0);

		try
		{
			this.dateCreated = new DsiDateTime(in.readString());
		}
		catch (Exception ex)
		{
		}
		
		try
		{
			this.lastEdit = new DsiDateTime(in.readString());
		}
		catch (Exception ex)
		{
		}

	}
	
	/**
	 * A null date is written as an empty string, so readFromParcel always finds a string to
	 * consume at each date slot.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(this.clientId);
		out.writeInt(this.version);
		out.writeString(this.note);
		out.writeString(this.guid);
		out.writeString(this.title);
		out.writeInt(this.priority);
		out.writeInt((this.includeToPrint==false)?1:0);
		out.writeString(((this.dateCreated == null) ? "" : this.dateCreated.toIsoString()));
		out.writeString(((this.lastEdit == null) ? "" : this.lastEdit.toIsoString()));
	}
	
	public ClientNote(Parcel in)
	{
		super();
		this.readFromParcel(in);
	}

	public void setDateCreated(DsiDateTime dateCreated)
	{
		this.dateCreated = dateCreated;
	}

	public void setLastEdit(DsiDateTime lastEdit)
	{
		this.lastEdit = lastEdit;
	}
	
	public void setGuid(String guid)
	{
		this.guid = guid;
	}

	public void setIncludeToPrint(boolean includeToPrint)
	{
		this.includeToPrint = includeToPrint;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public void setClientId(int clientId)
	{
		this.clientId = clientId;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

}
