/*
 * Holds one set of appointment messaging preferences: switches for email and text reminders, a
 * switch for confirming by text, a days-in-advance count, and twelve on/off switches. Each of the
 * twelve pairs an appointment event (scheduled, changed, canceled) with a channel (email, text)
 * and a recipient (employee, client). toXml writes the values out as a cloud_messaging_settings
 * element with one child per field. writeToParcel flattens them into an Android Parcel, and
 * readFromParcel and CREATOR rebuild them in the same order. copy sends the object through a
 * Parcel to get a separate instance, and isSameAs compares every field with another instance.
 */
package com.dsi.v2.bll.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

public class CloudMessagingSettings implements Parcelable {

    public boolean sendEmailReminders;
    public boolean sendTextReminders;
    public boolean confirmByText;
    /**
     * Starts at 1, so an instance built with the no-argument constructor asks for a one-day lead;
     * the Parcel constructor overwrites it with whatever was written.
     */
    public int daysInAdvance = 1;
    /**
     * The twelve appt* switches follow the pattern event, channel, recipient. Each is handled one
     * by one in toXml, writeToParcel, readFromParcel and isSameAs, so adding or removing a switch
     * means changing all four.
     */
    public boolean apptScheduledEmailEmployee;
    public boolean apptScheduledTextEmployee;
    public boolean apptScheduledEmailClient;
    public boolean apptScheduledTextClient;
    public boolean apptChangedEmailEmployee;
    public boolean apptChangedTextEmployee;
    public boolean apptChangedEmailClient;
    public boolean apptChangedTextClient;
    public boolean apptCanceledEmailEmployee;
    public boolean apptCanceledTextEmployee;
    public boolean apptCanceledEmailClient;
    public boolean apptCanceledTextClient;

    /**
     * Leaves every field at its initializer: all fifteen booleans false and daysInAdvance 1.
     */
    public CloudMessagingSettings() {
        // constructor
    }

    /**
     * @return Days in advance setting
     */
    public int getDaysInAdvance() {
        return daysInAdvance;
    }

    public boolean isApptCanceledEmailClient() {
        return apptCanceledEmailClient;
    }

    /**
     * Setter for cancelAppointments send email to clients
     * @param apptCanceledEmailClient
     */
    public void setApptCanceledEmailClient(boolean apptCanceledEmailClient) {
        this.apptCanceledEmailClient = apptCanceledEmailClient;
    }

    /**
     * @return If preference is set true send email cancel alert to employee
     */
    public boolean isApptCanceledEmailEmployee() {
        return apptCanceledEmailEmployee;
    }

    /**
     * Setter for cancel appointments email employees
     * @param apptCanceledEmailEmployee
     */
    public void setApptCanceledEmailEmployee(boolean apptCanceledEmailEmployee) {
        this.apptCanceledEmailEmployee = apptCanceledEmailEmployee;
    }

    /**
     * @return If preference is set true send text cancelled to the client
     */
    public boolean isApptCanceledTextClient() {
        return apptCanceledTextClient;
    }

    public void setApptCanceledTextClient(boolean apptCanceledTextClient) {
        this.apptCanceledTextClient = apptCanceledTextClient;
    }

    public boolean isApptCanceledTextEmployee() {
        return apptCanceledTextEmployee;
    }

    public void setApptCanceledTextEmployee(boolean apptCanceledTextEmployee) {
        this.apptCanceledTextEmployee = apptCanceledTextEmployee;
    }

    public boolean isApptChangedEmailClient() {
        return apptChangedEmailClient;
    }

    public void setApptChangedEmailClient(boolean apptChangedEmailClient) {
        this.apptChangedEmailClient = apptChangedEmailClient;
    }

    public boolean isApptChangedEmailEmployee() {
        return apptChangedEmailEmployee;
    }

    public void setApptChangedEmailEmployee(boolean apptChangedEmailEmployee) {
        this.apptChangedEmailEmployee = apptChangedEmailEmployee;
    }

    public boolean isApptChangedTextClient() {
        return apptChangedTextClient;
    }

    public void setApptChangedTextClient(boolean apptChangedTextClient) {
        this.apptChangedTextClient = apptChangedTextClient;
    }

    public boolean isApptChangedTextEmployee() {
        return apptChangedTextEmployee;
    }

    public void setApptChangedTextEmployee(boolean apptChangedTextEmployee) {
        this.apptChangedTextEmployee = apptChangedTextEmployee;
    }

    public boolean isApptScheduledEmailClient() {
        return apptScheduledEmailClient;
    }

    public void setApptScheduledEmailClient(boolean apptScheduledEmailClient) {
        this.apptScheduledEmailClient = apptScheduledEmailClient;
    }

    public boolean isApptScheduledEmailEmployee() {
        return apptScheduledEmailEmployee;
    }

    public void setApptScheduledEmailEmployee(boolean apptScheduledEmailEmployee) {
        this.apptScheduledEmailEmployee = apptScheduledEmailEmployee;
    }

    public boolean isApptScheduledTextClient() {
        return apptScheduledTextClient;
    }

    public void setApptScheduledTextClient(boolean apptScheduledTextClient) {
        this.apptScheduledTextClient = apptScheduledTextClient;
    }

    public boolean isApptScheduledTextEmployee() {
        return apptScheduledTextEmployee;
    }

    public void setApptScheduledTextEmployee(boolean apptScheduledTextEmployee) {
        this.apptScheduledTextEmployee = apptScheduledTextEmployee;
    }

    public boolean isSendEmailReminders() {
        return sendEmailReminders;
    }

    public void setSendEmailReminders(boolean sendEmailReminders) {
        this.sendEmailReminders = sendEmailReminders;
    }

    public boolean isConfirmByText() {
        return confirmByText;
    }

    /**
     * No range check is applied; zero, negative or very large values are stored as given and
     * passed unchanged to XML and to the Parcel.
     */
    public void setDaysInAdvance(int daysInAdvance) {
        this.daysInAdvance = daysInAdvance;
    }

    public boolean isSendTextReminders() {
        return sendTextReminders;
    }

    public void setConfirmByText(boolean confirmByText) {
        this.confirmByText = confirmByText;
    }

    public void setSendTextReminders(boolean sendTextReminders) {
        this.sendTextReminders = sendTextReminders;
    }

    /**
     * Builds an XML node holding these settings
     *
     * @return XML node of the settings
     */
    public XmlNode toXml() {
        // The element names below are the serialized format and are separate from the Java field
        // names, so renaming a field leaves the XML unchanged, but editing a string here changes
        // the output.
        XmlElement xml = new XmlElement("cloud_messaging_settings");

        xml.addBoolean("cloud_messaging_enabled_settings_send_email_reminders", sendEmailReminders);
        xml.addBoolean("cloud_messaging_enabled_settings_send_text_reminders", sendTextReminders);
        xml.addBoolean("cloud_messaging_enabled_settings_confirm_by_text", confirmByText);
        // daysInAdvance is the only child added as an integer; every other child is a boolean.
        xml.addInteger("cloud_messaging_enabled_settings_days_in_advance", daysInAdvance);
        xml.addBoolean("cloud_messaging_enabled_settings_appt_scheduled_email_employee",
                apptScheduledEmailEmployee);
        xml.addBoolean("cloud_messaging_enabled_settings_appt_scheduled_text_employee",
                apptScheduledTextEmployee);
        xml.addBoolean("cloud_messaging_enabled_settings_appt_scheduled_email_client",
                apptScheduledEmailClient);
        xml.addBoolean("cloud_messaging_enabled_settings_appt_scheduled_text_client",
                apptScheduledTextClient);
        xml.addBoolean("cloud_messaging_enabled_settings_appt_changed_email_employee",
                apptChangedEmailEmployee);
        xml.addBoolean("cloud_messaging_enabled_settings_appt_changed_text_employee",
                apptChangedTextEmployee);
        xml.addBoolean("cloud_messaging_enabled_settings_appt_changed_email_client",
                apptChangedEmailClient);
        xml.addBoolean("cloud_messaging_enabled_settings_appt_changed_text_client",
                apptChangedTextClient);
        xml.addBoolean("cloud_messaging_enabled_settings_appt_canceled_email_employee",
                apptCanceledEmailEmployee);
        xml.addBoolean("cloud_messaging_enabled_settings_appt_canceled_text_employee",
                apptCanceledTextEmployee);
        xml.addBoolean("cloud_messaging_enabled_settings_appt_canceled_email_client",
                apptCanceledEmailClient);
        xml.addBoolean("cloud_messaging_enabled_settings_appt_canceled_text_client",
                apptCanceledTextClient);

        return xml;
    }

    /**
     * Construct from Parcel.
     */
    public CloudMessagingSettings(
            Parcel parcelIn) {
        // Delegates to readFromParcel, so the field order is defined in one place for both new
        // instances and refilling an existing one.
        readFromParcel(parcelIn);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    // Booleans are written inverted: 0 means true, 1 means false.
    @Override
    public void writeToParcel(Parcel dest,
            int flags) {
        // The Parcel carries no field names, only positions. daysInAdvance goes first, then the
        // three general switches, then the twelve appt* switches, and readFromParcel must read in
        // exactly this order. For example, with sendEmailReminders true and sendTextReminders
        // false, the ints after daysInAdvance begin 0, 1.
        dest.writeInt(daysInAdvance);
        dest.writeInt(sendEmailReminders ? 0 : 1);
        dest.writeInt(sendTextReminders ? 0 : 1);
        dest.writeInt(confirmByText ? 0 : 1);
        dest.writeInt(apptScheduledEmailEmployee ? 0 : 1);
        dest.writeInt(apptScheduledTextEmployee ? 0 : 1);
        dest.writeInt(apptScheduledEmailClient ? 0 : 1);
        dest.writeInt(apptScheduledTextClient ? 0 : 1);
        dest.writeInt(apptChangedEmailEmployee ? 0 : 1);
        dest.writeInt(apptChangedTextEmployee ? 0 : 1);
        dest.writeInt(apptChangedEmailClient ? 0 : 1);
        dest.writeInt(apptChangedTextClient ? 0 : 1);
        dest.writeInt(apptCanceledEmailEmployee ? 0 : 1);
        dest.writeInt(apptCanceledTextEmployee ? 0 : 1);
        dest.writeInt(apptCanceledEmailClient ? 0 : 1);
        dest.writeInt(apptCanceledTextClient ? 0 : 1);
    }

    /**
     * Compares daysInAdvance and all fifteen booleans, returning false at the first difference;
     * reaching the end means every field matched. cmSettings must not be null, because its getters
     * are called without a check.
     */
    public boolean isSameAs(CloudMessagingSettings cmSettings) {

        if (sendEmailReminders != cmSettings.isSendEmailReminders()) {
            return false;
        }

        if (sendTextReminders != cmSettings.isSendTextReminders()) {
            return false;
        }

        if (confirmByText != cmSettings.isConfirmByText()) {
            return false;
        }

        if (daysInAdvance != cmSettings.getDaysInAdvance()) {
            return false;
        }

        if (apptScheduledEmailEmployee != cmSettings.isApptScheduledEmailEmployee()) {
            return false;
        }

        if (apptScheduledTextEmployee != cmSettings.isApptScheduledTextEmployee()) {
            return false;
        }

        if (apptScheduledEmailClient != cmSettings.isApptScheduledEmailClient()) {
            return false;
        }

        if (apptScheduledTextClient != cmSettings.isApptScheduledTextClient()) {
            return false;
        }

        if (apptChangedEmailEmployee != cmSettings.isApptChangedEmailEmployee()) {
            return false;
        }

        if (apptChangedTextEmployee != cmSettings.isApptChangedTextEmployee()) {
            return false;
        }

        if (apptChangedEmailClient != cmSettings.isApptChangedEmailClient()) {
            return false;
        }

        if (apptChangedTextClient != cmSettings.isApptChangedTextClient()) {
            return false;
        }

        if (apptCanceledEmailEmployee != cmSettings.isApptCanceledEmailEmployee()) {
            return false;
        }

        if (apptCanceledTextEmployee != cmSettings.isApptCanceledTextEmployee()) {
            return false;
        }

        if (apptCanceledEmailClient != cmSettings.isApptCanceledEmailClient()) {
            return false;
        }

        if (apptCanceledTextClient != cmSettings.isApptCanceledTextClient()) {
            return false;
        }

        return true;
    }

    /**
     * Parcel.writeValue records the class name and then calls writeToParcel. Rewinding to position
     * 0 lets readValue find CREATOR and build a new instance through readFromParcel. Every field
     * is a primitive, so the copy shares no state with this object.
     */
    public CloudMessagingSettings copy() {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        CloudMessagingSettings copy =
                (CloudMessagingSettings) parcel.readValue(CloudMessagingSettings.class
                        .getClassLoader());
        // Runs only after readValue has finished; the Parcel goes back to Android's pool and must
        // not be used again.
        parcel.recycle();
        return copy;
    }

    /**
     * Reads sixteen ints in the same order writeToParcel wrote them. Each boolean slot maps 0 to
     * true and any other value to false, so a 1 written for false reads back false, and an
     * unexpected 2 would also read as false.
     */
    public void readFromParcel(Parcel source) {
        daysInAdvance = source.readInt();
        sendEmailReminders = source.readInt() == 0 ? true : false;
        sendTextReminders = source.readInt() == 0 ? true : false;
        confirmByText = source.readInt() == 0 ? true : false;
        apptScheduledEmailEmployee = source.readInt() == 0 ? true : false;
        apptScheduledTextEmployee = source.readInt() == 0 ? true : false;
        apptScheduledEmailClient = source.readInt() == 0 ? true : false;
        apptScheduledTextClient = source.readInt() == 0 ? true : false;
        apptChangedEmailEmployee = source.readInt() == 0 ? true : false;
        apptChangedTextEmployee = source.readInt() == 0 ? true : false;
        apptChangedEmailClient = source.readInt() == 0 ? true : false;
        apptChangedTextClient = source.readInt() == 0 ? true : false;
        apptCanceledEmailEmployee = source.readInt() == 0 ? true : false;
        apptCanceledTextEmployee = source.readInt() == 0 ? true : false;
        apptCanceledEmailClient = source.readInt() == 0 ? true : false;
        apptCanceledTextClient = source.readInt() == 0 ? true : false;
    }

    /**
     * Android's Parcel reading calls find this static field by name to rebuild instances;
     * createFromParcel goes through the Parcel constructor.
     */
    public static final Parcelable.Creator
            CREATOR = new Parcelable.Creator() {
        public CloudMessagingSettings createFromParcel(Parcel in) {
            return new CloudMessagingSettings(in);
        }

        public CloudMessagingSettings[] newArray(int size) {
            return new CloudMessagingSettings[size];
        }
    };
}
