/*
 * Holds the token set from an authentication reply: access, refresh and id tokens, their type, and
 * an expiry value. Gson fills these from the JSON names in the annotations. The object crosses
 * Android components as a Parcel, writing and reading the five values in one fixed order.
 */
package com.dsi.v2.bll.texting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthenticationResult implements Serializable, Parcelable {

    @Expose
    @SerializedName("AccessToken")
    public String accessToken;
    @Expose
    @SerializedName("ExpiresIn")
    public int expiresIn;
    @Expose
    @SerializedName("TokenType")
    public String tokenType;
    @Expose
    @SerializedName("RefreshToken")
    public String refreshToken;
    @Expose
    @SerializedName("IdToken")
    public String idToken;

    public AuthenticationResult() {

    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getIdToken() {
        return idToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Values are written with type tags in the order access token, expiry, token type, refresh
        // token, id token. The Parcel constructor reads them back in that same order.
        parcel.writeValue(this.accessToken);
        parcel.writeValue(this.expiresIn);
        parcel.writeValue(this.tokenType);
        parcel.writeValue(this.refreshToken);
        parcel.writeValue(this.idToken);
    }

    public AuthenticationResult(Parcel parcel) {
        this.accessToken = (String) parcel.readValue(String.class.getClassLoader());
        // readValue yields a boxed Integer, which the cast unboxes. Because the expiry is a
        // primitive it is never written as null, so there is always a value to unbox.
        this.expiresIn = (int) parcel.readValue(int.class.getClassLoader());
        this.tokenType = (String) parcel.readValue(String.class.getClassLoader());
        this.refreshToken = (String) parcel.readValue(String.class.getClassLoader());
        this.idToken = (String) parcel.readValue(String.class.getClassLoader());
    }

    public static final Creator<AuthenticationResult> CREATOR = new Creator<AuthenticationResult>() {
        @Override
        public AuthenticationResult createFromParcel(Parcel parcel) {
            return new AuthenticationResult(parcel);
        }

        @Override
        public AuthenticationResult[] newArray(int i) {
            return new AuthenticationResult[i];
        }
    };
}
