/*
 * Carries one device's push notification registration: customer id, device type code, device name,
 * online request option, creation time, web email, guid, Android device token, a
 * PushNotificationDeviceType and two notification switches. toXml writes most of these into an
 * aws_push_notification_device element and adds the program code read from the running
 * application's settings. writeToParcel and the Parcel constructor move all eleven fields in a
 * fixed order.
 */
package com.dsi.v2.bll.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppApplication;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.enumerations.PushNotificationDeviceType;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class PushNotificationSettings implements Parcelable{

    public int customerId;
    public int deviceTypeCode;
    public String deviceName;
    public int onlineRequestOption;
    public DsiDateTime dateCreated;
    public String webEmail;
    public String guid;
    public String androidDeviceToken;
    /**
     * Has no setter and is not written by toXml; it is carried only through the Parcel.
     */
    public PushNotificationDeviceType pushDeviceType;
    public boolean sendClientCheckInNotifications;
    public boolean sendTwoWayTextNotifications;

    public PushNotificationSettings() {
        // constructor
    }

    public int getOnlineRequestOption() {
        return onlineRequestOption;
    }

    public boolean isSendClientCheckInNotifications() {
        return sendClientCheckInNotifications;
    }

    public boolean isSendTwoWayTextNotifications() {
        return sendTwoWayTextNotifications;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setDateCreated(DsiDateTime dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setAndroidDeviceToken(String androidDeviceToken) {
        this.androidDeviceToken = androidDeviceToken;
    }

    public void setDeviceTypeCode(int deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOnlineRequestOption(int onlineRequestOption) {
        this.onlineRequestOption = onlineRequestOption;
    }

    public void setSendClientCheckInNotifications(boolean value) {
        sendClientCheckInNotifications = value;
    }

    public void setSendTwoWayTextNotifications(boolean value) {
        sendTwoWayTextNotifications = value;
    }

    public void setWebEmail(String webEmail) {
        this.webEmail = webEmail;
    }

    /**
     * Used to xmlize the object
     * @return XML
     */
    public XmlNode toXml() {

        XmlElement xml = new XmlElement("aws_push_notification_device");

        // With no creation time set, the element is filled from a newly constructed DsiDateTime
        // formatted by toIsoString and added as a string. Otherwise addDateTime formats the stored
        // value. Either way the element is always present.
        if (dateCreated == null) {
            xml.addString("aws_push_notification_device_date_created",
                    new DsiDateTime().toIsoString());
        } else {
            xml.addDateTime("aws_push_notification_device_date_created",
                    dateCreated);
        }

        xml.addInteger("aws_push_notification_device_device_type",
                deviceTypeCode);
        xml.addInteger("aws_push_notification_device_online_request_option",
                onlineRequestOption);
        xml.addString("aws_push_notification_device_web_email",
                webEmail);
        xml.addString("aws_push_notification_device_guid",
                guid);
        xml.addBoolean("aws_push_notification_device_send_client_check_in_notifications",
                sendClientCheckInNotifications);
        xml.addBoolean("aws_push_notification_device_send_two_way_text_notifications",
                sendTwoWayTextNotifications);

        // Any exception raised while adding the customer id is ignored, so the elements after it
        // are still added and the XML is still returned.
        try {
            xml.addInteger("aws_push_notification_device_customer_id",
                    customerId);
        } catch (Exception ign) {
        }

        // The program code does not come from a field of this object: it is read from
        // AppApplication's settings, which must be available whenever toXml runs.
        xml.addString("aws_push_notification_device_program_code",
                AppApplication.getInstance().settings.getProgramCode());
        xml.addString("aws_push_notification_device_android_device_token",
                androidDeviceToken);

        return xml;
    }

    /**
     * Construct from Parcel.
     */
    public PushNotificationSettings(
            Parcel parcelIn) {
        // Reads in exactly the order writeToParcel writes. The two Parcelable fields are resolved
        // with the class loader of their own type, and one written as null reads back as null.
        customerId =
                parcelIn.readInt();
        deviceTypeCode =
                parcelIn.readInt();
        deviceName =
                parcelIn.readString();
        onlineRequestOption =
                parcelIn.readInt();
        dateCreated =
                parcelIn.readParcelable(DsiDateTime.class.getClassLoader());
        webEmail =
                parcelIn.readString();
        guid =
                parcelIn.readString();
        androidDeviceToken =
                parcelIn.readString();
        pushDeviceType =
                parcelIn.readParcelable(PushNotificationDeviceType.class.getClassLoader());
        // Booleans travel as single bytes, 1 for true and 0 for false, and any nonzero byte reads
        // as true; this is the reverse of the inverted int encoding used by
        // CloudMessagingSettings.
        sendClientCheckInNotifications =
                parcelIn.readByte() != 0;
        sendTwoWayTextNotifications =
                parcelIn.readByte() != 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the Parcel constructor, and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<PushNotificationSettings> CREATOR =
            new Parcelable.Creator<PushNotificationSettings>() {

                @Override
                public PushNotificationSettings createFromParcel(Parcel source) {
                    return new PushNotificationSettings(source);
                }

                @Override
                public PushNotificationSettings[] newArray(int size) {
                    return new PushNotificationSettings[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest,
            int flags) {
        // The order must match the Parcel constructor field by field. deviceName and
        // pushDeviceType are carried here even though toXml leaves them out.
        dest.writeInt(customerId);
        dest.writeInt(deviceTypeCode);
        dest.writeString(deviceName);
        dest.writeInt(onlineRequestOption);
        dest.writeParcelable(dateCreated, flags);
        dest.writeString(webEmail);
        dest.writeString(guid);
        dest.writeString(androidDeviceToken);
        dest.writeParcelable(pushDeviceType, flags);
        dest.writeByte((byte) (sendClientCheckInNotifications ? 1 : 0));
        dest.writeByte((byte) (sendTwoWayTextNotifications ? 1 : 0));
    }

}
