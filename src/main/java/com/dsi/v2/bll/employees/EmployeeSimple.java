/*
 * Represents an employee, or a resource standing in as one, as a Realm object that can also sort,
 * parcel, copy and render itself and export an XML record. It is filled in one of four ways: the
 * default constructor, a copy from an Employee, a copy from a ResourceSimple, or an id plus a
 * name. The Parcel constructor rebuilds it from writeToParcel's byte stream. Every public getter
 * and setter goes through the realmGet$/realmSet$ accessors, so a Realm-managed proxy reads and
 * writes the database while an unmanaged instance uses the fields. Several public names map to
 * differently named fields, for example getCellPhone reads notes.
 */
package com.dsi.v2.bll.employees;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;
import app.employee.view.EmployeeTicketRow;

import com.dsi.v2.bll.resources.ResourceSimple;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.com_dsi_v2_bll_employees_EmployeeSimpleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Comparator;

public class EmployeeSimple extends RealmObject implements com_dsi_v2_bll_employees_EmployeeSimpleRealmProxyInterface, Comparable<EmployeeSimple>,
        Parcelable
{
    // Stored under the column names the app's queries use (employee_id, employee_is_user_account_active,
    // employee_show_on_app and employee_app_book_order in the employee list XML).
    @PrimaryKey
    @RealmField(name = "employeeId")
    public int          id;
    /**
     * Realm stores this field under the column name accountActive, so queries against the stored
     * schema use that name rather than visible.
     */
    @RealmField(name = "accountActive")
    public boolean      visible;
    /**
     * setCustomAvatar writes notify; all three flags travel through the parcel.
     */
    public boolean      editable, notify, enabled;
    /**
     * Stored under the column name showOnAppointmentBook.
     */
    @RealmField(name = "showOnAppointmentBook")
    public boolean      showPhoto;
    /**
     * Stored under the column name appointmentBookOrder; rankComparator sorts by this value.
     */
    @RealmField(name = "appointmentBookOrder")
    public int          rank;
    public String       phoneNumber, firstName, lastName, displayName;
    public String       email, webEmail;
    public String       category;
    public boolean      active;
    public int          avatarIndex;
    public boolean      expired, locked;
    public String       notes;
    public String       extra;
    /**
     * Only the ResourceSimple constructor leaves this true. The default constructor and the two
     * that call it leave it false, and the Parcel constructor restores the parceled value.
     */
    public boolean loaded;


    // *************************************************************************
    // Constructor
    // *************************************************************************

    public EmployeeSimple()
	{
		// Managed Realm proxies need their object context before any accessor runs
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
    	// Names and webEmail start as empty strings rather than null, so getFullName, getInitials
    	// and compareTo work on an object whose names were never set.
    	realmSet$loaded(false);

		realmSet$firstName("");
		realmSet$lastName("");
		realmSet$webEmail("");
    }

	// ---

	public EmployeeSimple(Employee employee)
	{
		// this() runs first so the defaults above are in place before the Employee's values
		// overwrite them.
		this();
		realmSet$id(employee.getEmployeeId());
		realmSet$enabled(employee.hasOnlineAccount());
		realmSet$editable(employee.isIndependent());
		realmSet$locked(employee.isIdExists());
		realmSet$visible(employee.isUserAccountActive());
		realmSet$expired(employee.isHiddenFromCustomers());
		realmSet$firstName(employee.getFirstName());
		realmSet$lastName(employee.getLastName());
		realmSet$displayName(employee.getAbName());
		realmSet$webEmail(employee.getWebEmail());
		realmSet$email(employee.getEmail());
		realmSet$category(employee.getCategory());
		realmSet$active(employee.isActive());
		// The rank used by rankComparator comes from the Employee's display order, and the avatar
		// index from its status.
		realmSet$rank(employee.getDisplayOrder());
		realmSet$avatarIndex(employee.getStatus());
		// Without an address, notes keeps its null default and getCellPhone returns null.
		if (employee.getAddress() != null)
		{
			realmSet$notes(employee.getAddress().getCellPhone());
		}
	}

	// ---

	public EmployeeSimple(ResourceSimple resource)
	{
		// This constructor does not call this(), so webEmail stays null and displayName is never
		// set; only the fields below are filled.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$loaded(false);
		realmSet$id(resource.getResourceId());
		realmSet$category(resource.getCategory());
		realmSet$active(true);
		realmSet$firstName(resource.getName());
		realmSet$lastName("");
		realmSet$visible(true);
		realmSet$enabled(true);
		// The object ends up counted as loaded, unlike the false default of the other
		// constructors.
		realmSet$loaded(true);
	}

	// ---

	public EmployeeSimple(int aId, String aName)
	{
		// this() already injects the proxy context and sets the empty-name defaults. lastName
		// stays empty, so getFullName returns just the given name.
		this();
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}

		setId(aId);
		setFirstName(aName);
		setDisplayName(aName);
	}

	// *************************************************************************
	// Public
	// *************************************************************************

	// Deep copy through a parcel round trip
	public EmployeeSimple copy()
	{
		// Parcel.obtain takes a parcel from Android's pool; recycle below returns it, and it must
		// not be touched afterwards.
		Parcel parcel = Parcel.obtain();

		// writeValue records the class and then calls writeToParcel. setDataPosition(0) rewinds so
		// that readValue starts at the first byte. readValue goes through CREATOR, which always
		// builds a new EmployeeSimple from the Parcel constructor, so the result is a separate
		// object.
		parcel.writeValue(this);
		parcel.setDataPosition(0);
		EmployeeSimple model = (EmployeeSimple) parcel.readValue(EmployeeSimple.class.getClassLoader());
		parcel.recycle();

		return model;
	}

	// ---

	public int getAvatarIndex()
	{
		return realmGet$avatarIndex();
	}

	// ---

	public boolean isEditable()
	{
		return realmGet$editable();
	}

	// ---

	public boolean isActive()
	{
		return realmGet$active();
	}

	// ---

	public int getRank()
	{
		return realmGet$rank();
	}

	// ---

	// Avatar drawables are named with a three-digit, zero-padded index
	public int getAvatarResourceId(Context context)
	{
		// Index 7 gives avatar_007, 42 gives avatar_042 and 123 gives avatar_123; indexes of 1000
		// or more get no padding.
		String resId = (realmGet$avatarIndex() < 10) ? "00" : (realmGet$avatarIndex() < 100) ? "0" : "";
		resId = resId + String.valueOf(realmGet$avatarIndex());
		// getIdentifier returns 0 when no drawable has that name, so an index with no matching
		// avatar yields 0.
		return context.getResources().getIdentifier("avatar_" + resId, "drawable", context.getPackageName());
	}

	// ---

	public String getCategory()
	{
		return realmGet$category();
	}

	// ---

	public String getDisplayName()
	{
		// Falls back to the first name when the display name is blank.
		if (AppUtils.isBlank(realmGet$displayName()))
		{
			return realmGet$firstName();
		}
		else
		{
			return realmGet$displayName();
		}
	}

	// ---

	public String getEmail()
	{
		return realmGet$email();
	}

	// ---

	public String getFirstName()
	{
		return realmGet$firstName();
	}

	// ---

	public String getFullName()
	{
		// Ann with an empty last name gives "Ann " before trim and "Ann" after it. A null name
		// would appear as the text null, since Java string concatenation converts null that way.
		return (realmGet$firstName() + " " + realmGet$lastName()).trim();
	}

	// ---

	public int getId()
	{
		return realmGet$id();
	}

	// ---

	public String getInitials()
	{
		// Takes the first character of each non-blank name: Ann Lee gives AL, and Ann with an
		// empty last name gives A.
		String initials = "";
		if (!AppUtils.isBlank(realmGet$firstName()))
		{
			initials = initials    + realmGet$firstName().substring(0, 1);
		}
		if (!AppUtils.isBlank(realmGet$lastName()))
		{
			initials = initials + realmGet$lastName().substring(0, 1);
		}
		return initials;
	}

	// ---

	public String getLastName()
	{
		return realmGet$lastName();
	}

	// ---

	public View createView(Context context, boolean dedicatedViewMode)
	{
		return new EmployeeTicketRow(this,context,dedicatedViewMode).buildView();
	}

	// ---

	public String getCellPhone()
	{
		// The cell phone number lives in the notes field, filled by setCellPhone or from an
		// Employee's address.
		return realmGet$notes();
	}

	// ---

	public String getAvatarUrl()
	{
		// The avatar URL lives in the phoneNumber field, written by setAvatarUrl.
		return realmGet$phoneNumber();
	}

	// ---

	public String getWebEmail()
	{
		return realmGet$webEmail();
	}

    // ---

    public XmlNode toRecord()
	{
		// Only the id, names, category, active flag and the two email addresses go into the
		// record; rank, the other flags, avatar and notes are left out.
		XmlElement node = new XmlElement("employee");

		node.addInteger("employee_id", realmGet$id());
		node.addString("employee_first_name", realmGet$firstName());
		node.addString("employee_last_name", realmGet$lastName());
		node.addString("employee_category", realmGet$category());
		node.addBoolean("employee_active", realmGet$active());
		node.addString("employee_e_mail", realmGet$email());
		node.addString("employee_web_e_mail", realmGet$webEmail());

		return node;
	}

	// ---

	public boolean isVisible()
	{
		return realmGet$visible();
	}

	// ---

	public boolean isLoaded()
	{
		return realmGet$loaded();
	}

	// *************************************************************************
	// Setters
	// *************************************************************************

	public void setWebEmail(String value)
	{
		realmSet$webEmail(value);
	}

	// ---

	public static final Comparator<EmployeeSimple> rankComparator    = new Comparator<EmployeeSimple>()
	{
		@Override public int compare(EmployeeSimple first, EmployeeSimple second)
		{
			// Integer.compareTo gives ascending rank order, lowest first, without the overflow
			// that subtracting two far-apart ranks could cause.
			return Integer.valueOf(first.getRank()).compareTo(second.getRank());
		}
	};

	// ---

	@Override public int compareTo(EmployeeSimple another)
	{
		// Orders by last name, then first name, both ignoring case: lee/Bob sorts after Lee/Ann,
		// and equal names on both return 0. A null name on either object throws
		// NullPointerException.
		int rc = getLastName().compareToIgnoreCase(another.getLastName());

		if (rc != 0)
		{
			return rc;
		}
		rc = getFirstName().compareToIgnoreCase(another.getFirstName());
		return rc;
	}

    // ---

	@Override public void realmSet$active(boolean value)
	{
		active = value;
	}

	// ---

	@Override public void realmSet$lastName(String value)
	{
		lastName = value;
	}

	// ---

	@Override public void realmSet$firstName(String value)
	{
		firstName = value;
	}

	// ---

	@Override public String realmGet$lastName()
	{
		return lastName;
	}

	// ---

	@Override public void realmSet$locked(boolean value)
	{
		locked = value;
	}

	// ---

	@Override public void realmSet$avatarIndex(int value)
	{
		avatarIndex = value;
	}

	// ---

	@Override public String realmGet$phoneNumber()
	{
		return phoneNumber;
	}

	public void setDisplayName(String value)
	{
		realmSet$displayName(value);
	}

	public void setVisible(boolean value)
	{
		realmSet$visible(value);
	}

	public void setActive(boolean value)
	{
		realmSet$active(value);
	}

	public void setRank(int value)
	{
		realmSet$rank(value);
	}

	// ---

	@Override public void realmSet$showPhoto(boolean value)
	{
		showPhoto = value;
	}

	// ---

	@Override public String realmGet$extra()
	{
		return extra;
	}

	// ---

	@Override public void realmSet$extra(String value)
	{
		extra = value;
	}

	// ---

	@Override public void realmSet$webEmail(String value)
	{
		webEmail = value;
	}

	// ---

	public void setCustomAvatar(boolean value)
	{
		// Custom-avatar state is kept in the notify field.
		realmSet$notify(value);
	}

	// ---

	public void setAvatarUrl(String value)
	{
		realmSet$phoneNumber(value);
	}

	// ---

	public void setAvatarIndex(int value)
	{
		realmSet$avatarIndex(value);
	}

	// ---

	public void setEditable(boolean value)
	{
		realmSet$editable(value);
	}

	// ---

	public void setCategory(String value)
	{
		realmSet$category(value);
	}

	// ---

	public void setEmail(String value)
	{
		realmSet$email(value);
	}

	// ---

	public void setExtra(String value)
	{
		realmSet$extra(value);
	}

	// ---

	public void setFirstName(String value)
	{
		realmSet$firstName(value);
	}

	// ---

	public void setEnabled(boolean value)
	{
		realmSet$enabled(value);
	}

	// ---

	public void setId(int value)
	{
		realmSet$id(value);
	}

	// ---

	public void setLastName(String value)
	{
		realmSet$lastName(value);
	}

	// ---

	public void setCellPhone(String value)
	{
		realmSet$notes(value);
	}

	// ---

	public void setShowPhoto(boolean value)
	{
		realmSet$showPhoto(value);
	}

	// ---

	@Override public boolean realmGet$visible()
	{
		return visible;
	}

	// ---

	@Override public boolean realmGet$editable()
	{
		return editable;
	}

	// ---

	@Override public boolean realmGet$showPhoto()
	{
		return showPhoto;
	}

	// ---

	@Override public boolean realmGet$enabled()
	{
		return enabled;
	}

	// ---

	@Override public void realmSet$enabled(boolean value)
	{
		enabled = value;
	}

	// ---

	@Override public int realmGet$avatarIndex()
	{
		return avatarIndex;
	}

	// ---

	@Override public void realmSet$notify(boolean value)
	{
		notify = value;
	}

	// ---

	@Override public String realmGet$webEmail()
	{
		return webEmail;
	}

	// ---

	@Override public void realmSet$id(int value)
	{
		id = value;
	}

	// ---

	@Override public int realmGet$id()
	{
		return id;
	}

	// ---

	@Override public boolean realmGet$notify()
	{
		return notify;
	}

	// ---

	@Override public String realmGet$notes()
	{
		return notes;
	}

	// ---

	@Override public String realmGet$category()
	{
		return category;
	}

	// ---

	@Override public void realmSet$rank(int value)
	{
		rank = value;
	}

	// ---

	@Override public void realmSet$category(String value)
	{
		category = value;
	}

	// ---

	@Override public String realmGet$email()
	{
		return email;
	}

	// ---

	@Override public void realmSet$editable(boolean value)
	{
		editable = value;
	}

	// ---

	@Override public void realmSet$email(String value)
	{
		email = value;
	}

	// ---

	@Override public String realmGet$displayName()
	{
		return displayName;
	}

	// ---

	@Override public void realmSet$phoneNumber(String value)
	{
		phoneNumber = value;
	}

	// ---

	@Override public void realmSet$displayName(String value)
	{
		displayName = value;
	}

	// ---

	@Override public void realmSet$loaded(boolean value)
	{
		loaded = value;
	}

	// ---

	@Override public void realmSet$expired(boolean value)
	{
		expired = value;
	}

	// ---

	@Override public boolean realmGet$active()
	{
		return active;
	}

	// ---

	@Override public void realmSet$notes(String value)
	{
		notes = value;
	}

	// ---

	@Override public int realmGet$rank()
	{
		return rank;
	}

    // ---

    @Override public boolean realmGet$loaded()
	{
		return loaded;
	}

	// ---

	@Override public String realmGet$firstName()
	{
		return firstName;
	}

	// ---

	@Override public boolean realmGet$expired()
	{
		return expired;
	}

	// ---

	@Override public boolean realmGet$locked()
	{
		return locked;
	}

	// ---

	@Override public void realmSet$visible(boolean value)
	{
		visible = value;
	}

	// *************************************************************************
	// Parcelable support
	// *************************************************************************

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel out, int flags)
	{
		// This field order must match the Parcel constructor exactly, since a parcel carries no
		// field names. Each boolean goes out as one byte, 1 or 0. A new field has to be written
		// here and read there at the same position.
		out.writeInt(realmGet$id());
		out.writeByte(realmGet$enabled() ? (byte) (1) : (byte) (0));
		out.writeByte(realmGet$editable() ? (byte) (1) : (byte) (0));
		out.writeByte(realmGet$locked() ? (byte) (1) : (byte) (0));
		out.writeByte(realmGet$visible() ? (byte) (1) : (byte) (0));
		out.writeByte(realmGet$expired() ? (byte) (1) : (byte) (0));
		out.writeString(realmGet$firstName());
		out.writeString(realmGet$lastName());
		out.writeString(realmGet$displayName());
		out.writeString(realmGet$webEmail());
		out.writeString(realmGet$email());
		out.writeString(realmGet$category());
		out.writeByte(realmGet$active() ? (byte) (1) : (byte) (0));
		out.writeInt(realmGet$rank());
		out.writeByte(realmGet$showPhoto() ? (byte) (1) : (byte) (0));
		out.writeByte(realmGet$notify() ? (byte) (1) : (byte) (0));
		out.writeString(realmGet$phoneNumber());
		out.writeInt(realmGet$avatarIndex());
		// loaded is parceled, so copy() keeps the source's loaded state.
		out.writeByte(realmGet$loaded() ? (byte) (1) : (byte) (0));
		out.writeString(realmGet$notes());
		out.writeString(realmGet$extra());
	}

	public static final Parcelable.Creator<EmployeeSimple> CREATOR = new Parcelable.Creator<EmployeeSimple>()
	{
		@Override public EmployeeSimple createFromParcel(Parcel in)
		{
			return new EmployeeSimple(in);
		}

		@Override public EmployeeSimple[] newArray(int size)
		{
			return new EmployeeSimple[size];
		}
	};

	public EmployeeSimple(Parcel in)
	{
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// loaded starts false, but the read further down replaces it with the parceled value.
		realmSet$loaded(false);
		// Reads in writeToParcel's exact order; any nonzero byte is read as true.
		realmSet$id(in.readInt());
		realmSet$enabled(in.readByte() != 0);
		realmSet$editable(in.readByte() != 0);
		realmSet$locked(in.readByte() != 0);
		realmSet$visible(in.readByte() != 0);
		realmSet$expired(in.readByte() != 0);
		realmSet$firstName(in.readString());
		realmSet$lastName(in.readString());
		realmSet$displayName(in.readString());
		realmSet$webEmail(in.readString());
		realmSet$email(in.readString());
		realmSet$category(in.readString());
		realmSet$active(in.readByte() != 0);
		realmSet$rank(in.readInt());
		realmSet$showPhoto(in.readByte() != 0);
		realmSet$notify(in.readByte() != 0);
		realmSet$phoneNumber(in.readString());
		realmSet$avatarIndex(in.readInt());
		realmSet$loaded(in.readByte() != 0);
		realmSet$notes(in.readString());
		realmSet$extra(in.readString());
	}
}
