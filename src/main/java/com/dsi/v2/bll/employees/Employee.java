/*
 * Models an employee as a Realm-storable record that can also be parcelled, compared and exported
 * as an XML employee row. Most scalar fields are reached through the read and write methods of the
 * proxy interface, while address, listItems, the three dates, showOnApp and currentlyLoggedIn are
 * used as plain fields. Both constructors start primaryKey at -1, and that value tells
 * toDatabaseRow to leave out the key and ab name. writeToParcel and the Parcel constructor share
 * one field order, and deepCopy relies on that round trip to clone an employee.
 */
package com.dsi.v2.bll.employees;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dsi_v2_bll_employees_EmployeeRealmProxyInterface;
import android.os.Parcel;
import android.os.Parcelable;

import io.realm.internal.RealmObjectProxy;
import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.clients.DsiAddress;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

public class Employee extends RealmObject implements Parcelable, com_dsi_v2_bll_employees_EmployeeRealmProxyInterface {

    /**
     * Fields are declared in the same order writeToParcel writes them, from listItems down to
     * showOnApp; currentlyLoggedIn is the one field left out of the parcel.
     */
    public ArrayList<DsiListItem> listItems;

    public boolean sendSmsNotifications;
    public boolean sendEmailNotifications;
    public boolean allowOnlineBooking;
    public DsiDateTime birthDate;
    public DsiDateTime hireDate;
    public DsiDateTime lastWorkDate;
    /**
     * The Realm primary key is employeeId; the separate primaryKey field below has no Realm
     * annotation.
     */
    @PrimaryKey
    public int employeeId;
    /**
     * -1 means unset. Both constructors start it there, and toDatabaseRow writes employee_pk and
     * employee_ab_name only when the value differs from -1.
     */
    public int primaryKey;
    public String comment;
    public String guid;
    public String webId;
    public String terminalId;
    public String authKey;
    public String merchantId;
    public String processorId;
    public String processorKey;
    public String processorSecret;
    /**
     * Compared by isSameAs without a null check. toDatabaseRow checks it for null and leaves out
     * every address element when it is null.
     */
    public DsiAddress address;
    public boolean hasOnlineAccount;
    public boolean independent;
    public boolean notifyViaText;
    public boolean userAccountActive;
    public boolean hiddenFromCustomers;
    public String firstName;
    public String lastName;
    public String abName;
    public String webEmail;
    /**
     * Separate from the address email: toDatabaseRow writes address.getEmail() as employee_e_mail,
     * while this field is only parcelled and returned by getEmail.
     */
    public String email;
    public String category;
    public boolean active;
    /**
     * displayOrder and status are parcelled and readable but are not written by toDatabaseRow.
     */
    public int displayOrder;
    public int status;
    public boolean sendReminders;
    public int levelId;
    public boolean showOnApp;
    /**
     * True only on the employee stored for the current login; DataAccess.getLoggedInEmployee finds
     * that employee by it.
     */
    public boolean currentlyLoggedIn;

    public Employee() {
        // Lets a Realm proxy subclass attach its object context before the constructor writes any
        // field.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        writePrimaryKey(-1);
        // Gives isSameAs and toDatabaseRow a non-null address; listItems likewise starts empty so
        // addListItem can append to it.
        this.address = new DsiAddress();
        this.listItems = new ArrayList<DsiListItem>();
    }

    // **********************************************************************
    // Accessors
    // **********************************************************************

    public DsiAddress getAddress() {
        return address;
    }

    public String getAbName() {
        return readAbName();
    }

    public int getEmployeeId() {
        return readEmployeeId();
    }

    public int getDisplayOrder() {
        return readDisplayOrder();
    }

    public int getStatus() {
        return readStatus();
    }

    public String getAuthKey() {
        return readAuthKey();
    }

    public String getWebId() {
        return readWebId();
    }

    public String getCategory() {
        return readCategory();
    }

    public ArrayList<DsiListItem> getListItems() {
        return listItems;
    }

    public String getComment() {
        return readComment();
    }

    public DsiDateTime getBirthDate() {
        return this.birthDate;
    }

    public DsiDateTime getHireDate() {
        return this.hireDate;
    }

    public DsiDateTime getLastWorkDate() {
        return this.lastWorkDate;
    }

    public String getEmail() {
        return readEmail();
    }

    public String getFirstName() {
        return readFirstName();
    }

    /**
     * Adds a space before the last name only when there is one. For example, "Ann" and "Lee" give
     * "Ann Lee", a null last name gives "Ann", a null first name with "Lee" gives " Lee", and both
     * null give "".
     */
    public String getFullName() {
        String result = "";
        if (readFirstName() != null) {
            result += readFirstName();
        }
        if (readLastName() != null) {
            result += " " + readLastName();
        }
        return result;
    }

    public String getLastName() {
        return readLastName();
    }

    public String getMerchantId() {
        return readMerchantId();
    }

    public boolean isSendEmailNotifications() {
        return readSendEmailNotifications();
    }

    public boolean isSendSmsNotifications() {
        return readSendSmsNotifications();
    }

    /**
     * Reads the field directly; this class defines no read or write method for showOnApp.
     */
    public boolean isShowOnApp() {
        return showOnApp;
    }

    public String getTerminalId() {
        return readTerminalId();
    }

    public String getWebEmail() {
        return readWebEmail();
    }

    public int getLevelId() {
        return readLevelId();
    }

    // **********************************************************************
    // Helper Functions
    // **********************************************************************

    public XmlNode toDatabaseRow() {
        // Child elements are added in a fixed sequence. guid, web email and address email are left
        // out when null, while the other strings go to addString without a null check.
        XmlElement root = new XmlElement("employee");

        root.addInteger("employee_id", this.readEmployeeId());
        root.addString("employee_first_name", this.readFirstName());
        root.addString("employee_last_name", this.readLastName());
        root.addString("employee_comment", this.readComment());
        root.addBoolean("employee_active", this.readActive());
        root.addBoolean("employee_has_online_user_account", this.readHasOnlineAccount());
        root.addBoolean("employee_is_user_account_active", this.readUserAccountActive());
        root.addBoolean("employee_independent", this.readIndependent());
        root.addBoolean("employee_send_appointment_notifications_email", this.readSendEmailNotifications());
        root.addBoolean("employee_send_appointment_notifications_sms", this.readSendSmsNotifications());
        root.addBoolean("employee_show_on_app", this.showOnApp);

        if (this.readGuid() != null) {
            root.addString("employee_guid", this.readGuid());
        }

        root.addString("employee_category", this.readCategory());
        // At the -1 default neither the key nor the ab name is written; a primaryKey of 12 writes
        // employee_pk 12 plus the current ab name.
        if (this.readPrimaryKey() != -1) {
            root.addInteger("employee_pk", this.readPrimaryKey());
            root.addString("employee_ab_name", this.readAbName());
        }

        if (this.readWebEmail() != null) {
            root.addString("employee_web_e_mail", this.readWebEmail());
        }

        if (this.address != null) {
            root.addString("employee_home_phone", this.address.getHomePhone());
            root.addString("employee_cell_phone", this.address.getCellPhone());
            root.addString("employee_address", this.address.getLine1());
            root.addString("employee_address2", this.address.getLine2());
            root.addString("employee_city", this.address.getCity());
            root.addString("employee_state", this.address.getState());
            root.addString("employee_zip", this.address.getPostalCode());
            // Unlike the other address strings, the address email is added only when non-null.
            if (this.address.getEmail() != null) {
                root.addString("employee_e_mail", this.address.getEmail());
            }
        }

        // A level id of zero is written as a nil element
        if (this.readLevelId() != 0) {
            root.addInteger("employee_level_id", this.readLevelId());
        } else {
            root.addNilElement("employee_level_id");
        }

        // The web id, auth key and terminal id are written every time, whether or not they are
        // blank.
        root.addString("employee_x_web_id", this.readWebId());
        root.addString("employee_x_auth_key", this.readAuthKey());
        root.addString("employee_x_terminal_id", this.readTerminalId());

        // Merchant processor
        root.addString("employee_card_connect_merchant_id", this.readMerchantId());

        // Date fields
        if (this.birthDate != null) {
            // Each date element is left out entirely when its DsiDateTime is null.
            root.addDateTime("employee_dob", this.birthDate);
        }
        if (this.lastWorkDate != null) {
            root.addDateTime("employee_last_work_date", this.lastWorkDate);
        }
        if (this.hireDate != null) {
            root.addDateTime("employee_doh", this.hireDate);
        }

        return root;
    }

    public boolean hasMerchantId() {
        // True when AppUtils.isBlank finds no usable merchant id.
        return !(AppUtils.isBlank(readMerchantId()));
    }

    public boolean hasOnlineCredentials() {
        // True if any one of web id, auth key or terminal id is non-blank; it is false only when
        // all three are blank.
        return (!AppUtils.isBlank(readWebId())
                || !AppUtils.isBlank(readAuthKey())
                || !AppUtils.isBlank(readTerminalId()));
    }

    public boolean hasName() {
        // Needs both names non-blank, so a first name alone returns false.
        return !(AppUtils.isBlank(readFirstName()) || AppUtils.isBlank(readLastName()));
    }

    public boolean isUserAccountActive() {
        return readUserAccountActive();
    }

    public boolean isActive() {
        return readActive();
    }

    public boolean isHiddenFromCustomers() {
        return readHiddenFromCustomers();
    }

    public boolean isIndependent() {
        return readIndependent();
    }

    public boolean isAllowOnlineBooking() {
        return readAllowOnlineBooking();
    }

    public boolean hasOnlineAccount() {
        return readHasOnlineAccount();
    }

    public boolean isIdExists() {
        // Backed by the notifyViaText field, which setIdExists also writes, so both names share
        // one stored value.
        return readNotifyViaText();
    }


    // **********************************************************************
    // PARCELABLE SUPPORT
    // **********************************************************************
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format. The Parcel constructor reads the same
        // sequence, so adding, removing or moving a field must change both places the same way.
        dest.writeTypedList(this.listItems);
        // Booleans go out as single bytes, 1 for true and 0 for false, and the Parcel constructor
        // reads them back with != 0.
        dest.writeByte(this.readSendSmsNotifications() ? (byte) 1 : (byte) 0);
        dest.writeByte(this.readSendEmailNotifications() ? (byte) 1 : (byte) 0);
        dest.writeByte(this.readAllowOnlineBooking() ? (byte) 1 : (byte) 0);
        // Dates and address are nested Parcelables that may be null; each is read back with its
        // own class loader.
        dest.writeParcelable(this.birthDate, flags);
        dest.writeParcelable(this.hireDate, flags);
        dest.writeParcelable(this.lastWorkDate, flags);
        dest.writeInt(this.readEmployeeId());
        // The key is parcelled as it stands, so a copy keeps either the -1 sentinel or a real key.
        dest.writeInt(this.readPrimaryKey());
        dest.writeString(this.readComment());
        dest.writeString(this.readGuid());
        dest.writeString(this.readWebId());
        dest.writeString(this.readTerminalId());
        dest.writeString(this.readAuthKey());
        dest.writeString(this.readMerchantId());
        dest.writeString(this.readProcessorId());
        dest.writeString(this.readProcessorKey());
        dest.writeString(this.readProcessorSecret());
        dest.writeParcelable(this.address, flags);
        dest.writeByte(this.readHasOnlineAccount() ? (byte) 1 : (byte) 0);
        dest.writeByte(this.readIndependent() ? (byte) 1 : (byte) 0);
        dest.writeByte(this.readNotifyViaText() ? (byte) 1 : (byte) 0);
        dest.writeByte(this.readUserAccountActive() ? (byte) 1 : (byte) 0);
        dest.writeByte(this.readHiddenFromCustomers() ? (byte) 1 : (byte) 0);
        dest.writeString(this.readFirstName());
        dest.writeString(this.readLastName());
        dest.writeString(this.readAbName());
        dest.writeString(this.readWebEmail());
        dest.writeString(this.readEmail());
        dest.writeString(this.readCategory());
        dest.writeByte(this.readActive() ? (byte) 1 : (byte) 0);
        dest.writeInt(this.readDisplayOrder());
        dest.writeInt(this.readStatus());
        dest.writeByte(this.readSendReminders() ? (byte) 1 : (byte) 0);
        dest.writeInt(this.readLevelId());
        // showOnApp is written from the plain field, and nothing is written for currentlyLoggedIn,
        // so a rebuilt Employee comes back with it false.
        dest.writeByte(this.showOnApp ? (byte) 1 : (byte) 0);
    }


    // **********************************************************************
    // Mutators
    // **********************************************************************

    public void setUserAccountActive(boolean value) {
        // Setters forward to the proxy-interface write methods; address, the dates, showOnApp and
        // currentlyLoggedIn are set on their fields directly.
        this.writeUserAccountActive(value);
    }

    public void setActive(boolean value) {
        this.writeActive(value);
    }

    public void setAddress(DsiAddress value) {
        address = value;
    }

    public void setHiddenFromCustomers(boolean value) {
        this.writeHiddenFromCustomers(value);
    }

    public void setDisplayOrder(int value) {
        this.writeDisplayOrder(value);
    }

    public void setIndependent(boolean value) {
        this.writeIndependent(value);
    }

    public void setProcessorKey(String value) {
        this.writeProcessorKey(value);
    }

    public void setCategory(String value) {
        this.writeCategory(value);
    }

    public void setComment(String value) {
        this.writeComment(value);
    }

    public void setProcessorId(String value) {
        this.writeProcessorId(value);
    }

    public void setSendReminders(boolean value) {
        this.writeSendReminders(value);
    }

    public void setBirthDate(DsiDateTime value) {
        birthDate = value;
    }

    public void setHireDate(DsiDateTime value) {
        hireDate = value;
    }

    public void addListItem(DsiListItem item) {
        // Appends with no duplicate check; the whole list is parcelled with the employee.
        this.listItems.add(item);
    }

    public void setEmail(String value) {
        this.writeEmail(value);
    }

    public void setAbName(String value) {
        this.writeAbName(value);
    }

    public void setEmployeeId(int value) {
        this.writeEmployeeId(value);
    }

    public void setLevelId(int value) {
        this.writeLevelId(value);
    }

    public void setAllowOnlineBooking(boolean value) {
        this.writeAllowOnlineBooking(value);
    }

    public void setFirstName(String value) {
        // Trims surrounding whitespace before storing, so "  Ann " is stored as "Ann"; null stays
        // null.
        if (value != null) {
            value = value.trim();
        }
        this.writeFirstName(value);
    }

    public void setGuid(String value) {
        this.writeGuid(value);
    }

    public void setHasOnlineAccount(boolean value) {
        this.writeHasOnlineAccount(value);
    }

    public void setIdExists(boolean value) {
        this.writeNotifyViaText(value);
    }

    public void setLastName(String value) {
        // Trims the same way as setFirstName.
        if (value != null) {
            value = value.trim();
        }
        this.writeLastName(value);
    }

    public void setLastWorkDate(DsiDateTime value) {
        lastWorkDate = value;
    }

    public void setMerchantId(String value) {
        this.writeMerchantId(value);
    }

    /**
     * Passing -1 restores the unset state, in which toDatabaseRow writes no key or ab name.
     */
    public void setPrimaryKey(int value) {
        this.writePrimaryKey(value);
    }

    public void setProcessorSecret(String value) {
        this.writeProcessorSecret(value);
    }

    public void setSendEmailNotifications(boolean value) {
        this.writeSendEmailNotifications(value);
    }

    public void setSendSmsNotifications(boolean value) {
        this.writeSendSmsNotifications(value);
    }

    public void setShowOnApp(boolean value) {
        this.showOnApp = value;
    }

    public void setCurrentlyLoggedIn(boolean value) {
        // Changes only the in-memory flag, which is neither parcelled nor written to the XML row.
        this.currentlyLoggedIn = value;
    }

    public void setTerminalId(String value) {
        this.writeTerminalId(value);
    }

    public void setWebEmail(String value) {
        this.writeWebEmail(value);
    }

    public void setAuthKey(String value) {
        this.writeAuthKey(value);
    }

    public void setWebId(String value) {
        this.writeWebId(value);
    }

    // **********************************************************************
    // Comparison Functions
    // **********************************************************************

    public boolean isSameAs(Employee newer) {
        // Returns false at the first difference. Strings go through AppUtils.equalStrings with its
        // flag true, booleans are compared with == and dates with AppUtils.areDatesEqual. Ids,
        // credentials, processor values, email, web email and list items are not compared, and
        // newer must be non-null.
        if (!AppUtils.equalStrings(this.readFirstName(), newer.getFirstName(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(this.readLastName(), newer.getLastName(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(this.readAbName(), newer.getAbName(), true)) {
            return false;
        }

        // this.address must be non-null; the check itself is DsiAddress.isSameAddress.
        if (!address.isSameAddress(newer.getAddress())) {
            return false;
        }

        if (!AppUtils.equalStrings(this.readCategory(), newer.getCategory(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(this.readComment(), newer.getComment(), true)) {
            return false;
        }
        if (this.readActive() != newer.isActive()) {
            return false;
        }
        if (this.readIndependent() != newer.isIndependent()) {
            return false;
        }
        if (this.readSendSmsNotifications() != newer.isSendSmsNotifications()) {
            return false;
        }
        if (this.readSendEmailNotifications() != newer.isSendEmailNotifications()) {
            return false;
        }

        if (!AppUtils.areDatesEqual(this.birthDate, newer.getBirthDate())) {
            return false;
        }

        if (!AppUtils.areDatesEqual(this.hireDate, newer.getHireDate())) {
            return false;
        }

        if (!AppUtils.areDatesEqual(this.lastWorkDate, newer.getLastWorkDate())) {
            return false;
        }

        // Reads the other object's field directly, matching how showOnApp is stored.
        if (this.showOnApp != newer.showOnApp) {
            return false;
        }

        return true;
    }

    public Employee deepCopy() {
        // Clones by writing this object into a fresh Parcel with writeValue, rewinding, and
        // reading it back through CREATOR and the Parcel constructor. The copy holds only
        // parcelled state, so currentlyLoggedIn is false in it.
        Parcel p = Parcel.obtain();
        p.writeValue(this);
        // Without the rewind, readValue would start reading after the data just written.
        p.setDataPosition(0);
        Employee copy = (Employee) p.readValue(Employee.class.getClassLoader());
        // The Parcel is not needed once the copy exists, so it is returned to the pool.
        p.recycle();
        return copy;
    }

    // Parcelable Constructor
    public Employee(Parcel in) {
        // Same proxy hook as the no-arg constructor. Here address and listItems are not defaulted
        // but come from the parcel.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        // Set to -1 first and then replaced by the parcelled primaryKey.
        writePrimaryKey(-1);

        // Each element is rebuilt with DsiListItem.CREATOR; a list parcelled as null comes back as
        // null.
        listItems = in.createTypedArrayList(DsiListItem.CREATOR);
        writeSendSmsNotifications(in.readByte() != 0);
        writeSendEmailNotifications(in.readByte() != 0);
        writeAllowOnlineBooking(in.readByte() != 0);
        birthDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        hireDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        lastWorkDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        writeEmployeeId(in.readInt());
        writePrimaryKey(in.readInt());
        writeComment(in.readString());
        writeGuid(in.readString());
        writeWebId(in.readString());
        writeTerminalId(in.readString());
        writeAuthKey(in.readString());
        writeMerchantId(in.readString());
        writeProcessorId(in.readString());
        writeProcessorKey(in.readString());
        writeProcessorSecret(in.readString());
        address = in.readParcelable(DsiAddress.class.getClassLoader());
        writeHasOnlineAccount(in.readByte() != 0);
        writeIndependent(in.readByte() != 0);
        writeNotifyViaText(in.readByte() != 0);
        writeUserAccountActive(in.readByte() != 0);
        writeHiddenFromCustomers(in.readByte() != 0);
        writeFirstName(in.readString());
        writeLastName(in.readString());
        writeAbName(in.readString());
        writeWebEmail(in.readString());
        writeEmail(in.readString());
        writeCategory(in.readString());
        writeActive(in.readByte() != 0);
        writeDisplayOrder(in.readInt());
        writeStatus(in.readInt());
        writeSendReminders(in.readByte() != 0);
        writeLevelId(in.readInt());
        // Read last, matching the end of writeToParcel.
        showOnApp = in.readByte() != 0;
    }

    // Parcelable Creator
    public static final Parcelable.Creator<Employee> CREATOR = new android.os.Parcelable.Creator<Employee>() {
        public Employee createFromParcel(Parcel in) {
            // Reached from deepCopy through readValue as well as by Android when unparcelling.
            return new Employee(in);
        }

        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };


    /**
     * These methods implement the proxy interface by reading or writing the backing field
     * directly; the getters, setters, toDatabaseRow, writeToParcel and isSameAs all reach these
     * fields through them.
     */
    @Override
    public void writeMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    @Override
    public void writeActive(boolean active) {
        this.active = active;
    }

    @Override
    public void writeLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void writeFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String readComment() {
        return this.comment;
    }

    @Override
    public String readLastName() {
        return this.lastName;
    }

    @Override
    public void writeNotifyViaText(boolean notifyViaText) {
        // Also the store behind setIdExists.
        this.notifyViaText = notifyViaText;
    }

    @Override
    public void writeStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean readSendReminders() {
        return this.sendReminders;
    }

    @Override
    public void writeWebId(String webId) {
        this.webId = webId;
    }

    @Override
    public String readTerminalId() {
        return this.terminalId;
    }

    @Override
    public String readProcessorSecret() {
        return this.processorSecret;
    }

    @Override
    public int readLevelId() {
        return this.levelId;
    }

    @Override
    public void writeWebEmail(String webEmail) {
        this.webEmail = webEmail;
    }

    @Override
    public String readAuthKey() {
        return this.authKey;
    }

    @Override
    public void writeAuthKey(String authKey) {
        this.authKey = authKey;
    }

    @Override
    public boolean readSendSmsNotifications() {
        return this.sendSmsNotifications;
    }

    @Override
    public boolean readUserAccountActive() {
        return this.userAccountActive;
    }

    @Override
    public boolean readIndependent() {
        return this.independent;
    }

    @Override
    public void writeProcessorSecret(String processorSecret) {
        this.processorSecret = processorSecret;
    }

    @Override
    public void writeProcessorId(String processorId) {
        this.processorId = processorId;
    }

    @Override
    public boolean readHasOnlineAccount() {
        return this.hasOnlineAccount;
    }

    @Override
    public void writeSendReminders(boolean sendReminders) {
        this.sendReminders = sendReminders;
    }

    @Override
    public void writeHasOnlineAccount(boolean hasOnlineAccount) {
        this.hasOnlineAccount = hasOnlineAccount;
    }

    @Override
    public String readProcessorKey() {
        return this.processorKey;
    }

    @Override
    public int readStatus() {
        return this.status;
    }

    @Override
    public String readGuid() {
        return this.guid;
    }

    @Override
    public void writeSendEmailNotifications(boolean sendEmailNotifications) {
        this.sendEmailNotifications = sendEmailNotifications;
    }

    @Override
    public void writeGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public String readWebEmail() {
        return this.webEmail;
    }

    @Override
    public void writeEmployeeId(int employeeId) {
        // Writes the field Realm treats as this class's primary key.
        this.employeeId = employeeId;
    }

    @Override
    public int readEmployeeId() {
        return this.employeeId;
    }

    @Override
    public void writeLevelId(int levelId) {
        // A zero stored here makes toDatabaseRow emit a nil employee_level_id element.
        this.levelId = levelId;
    }

    @Override
    public String readCategory() {
        return this.category;
    }

    @Override
    public void writeAllowOnlineBooking(boolean allowOnlineBooking) {
        this.allowOnlineBooking = allowOnlineBooking;
    }

    @Override
    public boolean readSendEmailNotifications() {
        return this.sendEmailNotifications;
    }

    @Override
    public int readPrimaryKey() {
        // Returns -1 until a real key is written, which is the value toDatabaseRow tests.
        return this.primaryKey;
    }

    @Override
    public void writeDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    @Override
    public void writeCategory(String category) {
        this.category = category;
    }

    @Override
    public String readMerchantId() {
        return this.merchantId;
    }

    @Override
    public boolean readAllowOnlineBooking() {
        return this.allowOnlineBooking;
    }

    @Override
    public String readEmail() {
        return this.email;
    }

    @Override
    public void writeIndependent(boolean independent) {
        this.independent = independent;
    }

    @Override
    public void writeEmail(String email) {
        this.email = email;
    }

    @Override
    public String readAbName() {
        return this.abName;
    }

    @Override
    public void writeProcessorKey(String processorKey) {
        this.processorKey = processorKey;
    }

    @Override
    public void writeAbName(String abName) {
        this.abName = abName;
    }

    @Override
    public String readWebId() {
        return this.webId;
    }

    @Override
    public void writeTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    @Override
    public void writeComment(String comment) {
        this.comment = comment;
    }

    @Override
    public void writeHiddenFromCustomers(boolean hiddenFromCustomers) {
        this.hiddenFromCustomers = hiddenFromCustomers;
    }

    @Override
    public boolean readActive() {
        return this.active;
    }

    @Override
    public void writePrimaryKey(int primaryKey) {
        // Both constructors call this with -1 before any other field is set.
        this.primaryKey = primaryKey;
    }

    @Override
    public int readDisplayOrder() {
        return this.displayOrder;
    }

    @Override
    public void writeSendSmsNotifications(boolean sendSmsNotifications) {
        this.sendSmsNotifications = sendSmsNotifications;
    }

    @Override
    public String readFirstName() {
        // Returns a trimmed value only when it was set through setFirstName; writeFirstName does
        // not trim, so the Parcel constructor stores names exactly as parcelled.
        return this.firstName;
    }

    @Override
    public boolean readHiddenFromCustomers() {
        return this.hiddenFromCustomers;
    }

    @Override
    public String readProcessorId() {
        return this.processorId;
    }

    @Override
    public boolean readNotifyViaText() {
        // Also the value isIdExists returns.
        return this.notifyViaText;
    }

    @Override
    public void writeUserAccountActive(boolean userAccountActive) {
        // Feeds both isUserAccountActive and the employee_is_user_account_active element.
        this.userAccountActive = userAccountActive;
    }
}
