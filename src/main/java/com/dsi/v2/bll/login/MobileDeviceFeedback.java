/*
 * Collects a feedback comment with build, customer, user and database details and turns it into a
 * "mobile_feedback" XML element for the server. Fields are set one at a time and can cross
 * component boundaries as a Parcelable, while the app version is not stored but read when the XML
 * is built.
 */
package com.dsi.v2.bll.login;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppApplication;
import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

public class MobileDeviceFeedback implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public MobileDeviceFeedback createFromParcel(Parcel parcel) {
            return new MobileDeviceFeedback(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public MobileDeviceFeedback[] newArray(int i2) {
            return new MobileDeviceFeedback[i2];
        }
    };
    public String build;
    public String comment;
    public String customerId;
    public String databaseType;
    public int projectType;
    public String userGuid;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the exact order writeToParcel writes: build, comment, customerId, userGuid,
     * databaseType, projectType.
     */
    public void readFromParcel(Parcel parcel) {
        this.build = parcel.readString();
        this.comment = parcel.readString();
        this.customerId = parcel.readString();
        this.userGuid = parcel.readString();
        this.databaseType = parcel.readString();
        this.projectType = parcel.readInt();
    }

    public void setBuild(String str) {
        this.build = str;
    }

    public void setComment(String str) {
        this.comment = str;
    }

    public void setCustomerId(String str) {
        this.customerId = str;
    }

    public void setDatabaseType(String str) {
        this.databaseType = str;
    }

    public void setProjectType(int i2) {
        this.projectType = i2;
    }

    public void setUserGuid(String str) {
        this.userGuid = str;
    }

    /**
     * Unset String fields reach addString as null; the platform type is the fixed value 2, and the
     * version name comes from the running application instance at call time.
     */
    public XmlNode toFeedbackRequest() {
        XmlElement xmlElement = new XmlElement("mobile_feedback");
        xmlElement.addString("mobile_feedback_build", this.build);
        xmlElement.addString("mobile_feedback_comment", this.comment);
        xmlElement.addString("mobile_feedback_customer_id", this.customerId);
        xmlElement.addString("mobile_feedback_database_type", this.databaseType);
        xmlElement.addInteger("mobile_feedback_platform_type", 2);
        xmlElement.addInteger("mobile_feedback_project_type", this.projectType);
        xmlElement.addString("mobile_feedback_user_guid", this.userGuid);
        xmlElement.addString("mobile_feedback_version", AppUtils.getVersionName(AppApplication.getInstance()));
        return xmlElement;
    }

    /**
     * Must stay in step with readFromParcel, or values land in the wrong fields.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i2) {
        parcel.writeString(this.build);
        parcel.writeString(this.comment);
        parcel.writeString(this.customerId);
        parcel.writeString(this.userGuid);
        parcel.writeString(this.databaseType);
        parcel.writeInt(this.projectType);
    }

    public MobileDeviceFeedback() {
    }

    /**
     * Delegates to readFromParcel, the same routine a caller can use to refill an existing
     * instance.
     */
    public MobileDeviceFeedback(Parcel parcel) {
        readFromParcel(parcel);
    }
}
