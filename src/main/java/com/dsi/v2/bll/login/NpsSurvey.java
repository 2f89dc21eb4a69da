/*
 * Carries one nps survey record as public fields with setters, turns it into an XML record and
 * moves it through an Android Parcel. toRecord emits every field as a child of an "nps_survey"
 * element. writeToParcel and readFromParcel must use the same field order, and that order differs
 * from the XML order: product comes after type, and the two strings come last. The Parcel
 * constructor delegates to readFromParcel, so each field initializer is overwritten by the value
 * read from the parcel.
 */
package com.dsi.v2.bll.login;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

public class NpsSurvey implements Parcelable
{
    public int build = 0;
    public int customerId = 0;
    public int databaseType = 0;
    public String comment = "";
    public int npsPk = 0;
    public int numberOfDaysUsed = 0;
    public int pk = 0;
    /**
     * product starts at 6 rather than 0, so a survey whose setProduct is never called still sends
     * 6 in both the XML record and the parcel.
     */
    public int product = 6;
    public int score = 0;
    public int type = 0;
    public String userGuid = "";
    
    /**
     * Builds the element with one child per field, each tag prefixed "nps_survey_". The comment
     * and user guid go through addString and every other field through addInteger.
     */
    public XmlNode toRecord()
    {
        XmlElement record = new XmlElement("nps_survey");
        record.addInteger("nps_survey_build", this.build);
        record.addString("nps_survey_comment", this.comment);
        record.addInteger("nps_survey_customer_id", this.customerId);
        record.addInteger("nps_survey_database_type", this.databaseType);
        record.addInteger("nps_survey_nps_pk", this.npsPk);
        record.addInteger("nps_survey_number_of_days_used", this.numberOfDaysUsed);
        record.addInteger("nps_survey_pk", this.pk);
        record.addInteger("nps_survey_product", this.product);
        record.addInteger("nps_survey_score", this.score);
        record.addInteger("nps_survey_type", this.type);
        record.addString("nps_survey_user_guid", this.userGuid);
        return record;
    }

    /**
     * Raw, untyped Creator that Android looks up by the CREATOR name, both to rebuild an NpsSurvey
     * from a parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public NpsSurvey createFromParcel(Parcel source) {
            return new NpsSurvey(source);
        }

        @Override
        public NpsSurvey[] newArray(int size) {
            return new NpsSurvey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine ints and then two strings. readFromParcel reads them back in exactly this order,
     * so adding or reordering a field here needs the same change there, or every later field
     * shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.build);
        dest.writeInt(this.customerId);
        dest.writeInt(this.databaseType);
        dest.writeInt(this.npsPk);
        dest.writeInt(this.numberOfDaysUsed);
        dest.writeInt(this.pk);
        dest.writeInt(this.score);
        dest.writeInt(this.type);
        dest.writeInt(this.product);
        dest.writeString(this.userGuid);
        dest.writeString(this.comment);
    }

    /**
     * Public, so an existing instance can be refilled. It assumes the parcel is positioned at the
     * start of data written by writeToParcel.
     */
    public void readFromParcel(Parcel parcel)
    {
        this.build = parcel.readInt();
        this.customerId = parcel.readInt();
        this.databaseType = parcel.readInt();
        this.npsPk = parcel.readInt();
        this.numberOfDaysUsed = parcel.readInt();
        this.pk = parcel.readInt();
        this.score = parcel.readInt();
        this.type = parcel.readInt();
        this.product = parcel.readInt();
        this.userGuid = parcel.readString();
        this.comment = parcel.readString();
    }

    public NpsSurvey(Parcel in)
    {
        this.readFromParcel(in);
    }

    /**
     * The no-arg constructor keeps the field initializers: zeros, empty strings and product 6.
     */
    public NpsSurvey()
    {
    }

    public void setBuild(int value)
    {
        this.build = value;
    }

    public void setCustomerId(int value)
    {
        this.customerId = value;
    }

    public void setDatabaseType(int value)
    {
        this.databaseType = value;
    }

    public void setComment(String value)
    {
        this.comment = value;
    }

    public void setNpsPk(int value)
    {
        this.npsPk = value;
    }

    public void setNumberOfDaysUsed(int value)
    {
        this.numberOfDaysUsed = value;
    }

    public void setPk(int value)
    {
        this.pk = value;
    }

    public void setProduct(int value)
    {
        this.product = value;
    }

    public void setScore(int value)
    {
        this.score = value;
    }

    public void setType(int value)
    {
        this.type = value;
    }

    public void setUserGuid(String value)
    {
        this.userGuid = value;
    }
}
