/*
 * Carries account and sign-in details such as email, password, company code and session id, filled
 * one by one through setters and passed between components as a Parcelable. LoginCommand's second
 * converting constructor reads only its email and password. The class does no validation, so any
 * String field may be null or empty when it is read.
 */
package com.dsi.v2.bll.login;

import android.os.Parcel;
import android.os.Parcelable;

public class DaySmartAccountRequest implements Parcelable {
    public static final Parcelable.Creator<DaySmartAccountRequest> CREATOR = new Parcelable.Creator<DaySmartAccountRequest>() {
        @Override // android.os.Parcelable.Creator
        public DaySmartAccountRequest createFromParcel(Parcel parcel) {
            return new DaySmartAccountRequest(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public DaySmartAccountRequest[] newArray(int i2) {
            return new DaySmartAccountRequest[i2];
        }
    };
    /**
     * The flags stay false and the String fields null until a setter or the Parcel constructor
     * assigns them.
     */
    public boolean autoLogin;
    public String companyCode;
    public String deviceToken;
    public String email;
    public String locale;
    public String password;
    public boolean rememberMe;
    public String sessionId;
    public String userName;
    public String companyName;
    public String customerId;
    public String requestCode;
    public boolean posOnlineActive;
    public String firstName;
    public String lastName;
    public boolean registered;

    public String getEmail() {
        return this.email;
    }

    public String getPassword() {
        return this.password;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAutoLogin(boolean z) {
        this.autoLogin = z;
    }

    public void setCompanyCode(String str) {
        this.companyCode = str;
    }

    public void setDeviceToken(String str) {
        this.deviceToken = str;
    }

    public void setEmail(String str) {
        this.email = str;
    }

    public void setLocale(String str) {
        this.locale = str;
    }

    public void setPassword(String str) {
        this.password = str;
    }

    public void setRememberMe(boolean z) {
        this.rememberMe = z;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public void setUserName(String str) {
        this.userName = str;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getRequestCode() {
        return this.requestCode;
    }

    public void setCompanyName(String str) {
        this.companyName = str;
    }

    public void setCustomerId(String str) {
        this.customerId = str;
    }

    public void setRequestCode(String str) {
        this.requestCode = str;
    }

    public void setPosOnlineActive(boolean z) {
        this.posOnlineActive = z;
    }

    public void setFirstName(String str) {
        this.firstName = str;
    }

    public void setLastName(String str) {
        this.lastName = str;
    }

    public void setRegistered(boolean z) {
        this.registered = z;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i2) {
        // The sixteen values are written in a fixed sequence that the Parcel constructor repeats;
        // adding or moving a field here without the same change there shifts every later read onto
        // the wrong field.
        parcel.writeString(this.email);
        parcel.writeString(this.userName);
        parcel.writeString(this.companyCode);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        parcel.writeByte(this.rememberMe ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.autoLogin ? (byte) 1 : (byte) 0);
        parcel.writeString(this.deviceToken);
        parcel.writeString(this.locale);
        parcel.writeString(this.sessionId);
        parcel.writeString(this.password);
        parcel.writeString(this.companyName);
        parcel.writeString(this.customerId);
        parcel.writeString(this.requestCode);
        parcel.writeByte(this.posOnlineActive ? (byte) 1 : (byte) 0);
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeByte(this.registered ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default for the setters to fill.
     */
    public DaySmartAccountRequest() {
    }

    /**
     * Reads back in writeToParcel's order; any non-zero byte counts as true.
     */
    public DaySmartAccountRequest(Parcel parcel) {
        this.email = parcel.readString();
        this.userName = parcel.readString();
        this.companyCode = parcel.readString();
        this.rememberMe = parcel.readByte() != 0;
        this.autoLogin = parcel.readByte() != 0;
        this.deviceToken = parcel.readString();
        this.locale = parcel.readString();
        this.sessionId = parcel.readString();
        this.password = parcel.readString();
        this.companyName = parcel.readString();
        this.customerId = parcel.readString();
        this.requestCode = parcel.readString();
        this.posOnlineActive = parcel.readByte() != 0;
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.registered = parcel.readByte() != 0;
    }
}
