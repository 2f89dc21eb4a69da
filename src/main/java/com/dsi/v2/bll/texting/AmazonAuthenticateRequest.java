/*
 * Carries the email, password and hashed-password flag sent as a JSON body, with Gson taking the
 * JSON names from the SerializedName annotations. The same object can cross Android components as
 * a Parcel. It is built either empty or from a LoginCommand.
 */
package com.dsi.v2.bll.texting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.login.LoginCommand;

import java.io.Serializable;

public class AmazonAuthenticateRequest implements Serializable, Parcelable {

    @Expose
    @SerializedName("Email")
    public String email;
    @Expose
    @SerializedName("Password")
    public String password;
    @Expose
    @SerializedName("IsPasswordHashed")
    public boolean isPasswordHashed = true;

    public AmazonAuthenticateRequest() {

    }

    public AmazonAuthenticateRequest(LoginCommand command) {
        this.email = command.getUserName();
        this.password = command.getPassword();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue tags each value with its type, and the Parcel constructor relies on those
        // tags when it reads the three values back in this same order.
        parcel.writeValue(this.email);
        parcel.writeValue(this.password);
        parcel.writeValue(this.isPasswordHashed);
    }

    public AmazonAuthenticateRequest(Parcel parcel) {
        this.email = (String) parcel.readValue(String.class.getClassLoader());
        this.password = (String) parcel.readValue(String.class.getClassLoader());
        // readValue returns a boxed Boolean here, which the cast unboxes.
        this.isPasswordHashed = (boolean) parcel.readValue(boolean.class.getClassLoader());
    }

    public static final Creator<AmazonAuthenticateRequest> CREATOR = new Creator<AmazonAuthenticateRequest>() {
        @Override
        public AmazonAuthenticateRequest createFromParcel(Parcel parcel) {
            return new AmazonAuthenticateRequest(parcel);
        }

        @Override
        public AmazonAuthenticateRequest[] newArray(int i) {
            return new AmazonAuthenticateRequest[i];
        }
    };
}
