/*
 * Holds the JSON authentication reply, which Gson maps into ChallengeParameters and
 * AuthenticationResult. The reply is passed between Android components as a Parcel, and callers
 * reach the tokens through getAuthenticationResult.
 */
package com.dsi.v2.bll.texting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AmazonAuthenticationResponse implements Serializable, Parcelable {

    @Expose
    @SerializedName("ChallengeParameters")
    public ChallengeParameters challengeParameters;
    @Expose
    @SerializedName("AuthenticationResult")
    public AuthenticationResult authenticationResult;

    public AuthenticationResult getAuthenticationResult() {
        return authenticationResult;
    }

    public AmazonAuthenticationResponse() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue records each nested Parcelable with its class name, or writes a null marker
        // when the field is null, so either field may be absent after the round trip.
        parcel.writeValue(this.challengeParameters);
        parcel.writeValue(this.authenticationResult);
    }

    public AmazonAuthenticationResponse(Parcel parcel) {
        // Each read passes the nested type's class loader so readValue can find that type's
        // CREATOR. The read order must match writeToParcel.
        this.challengeParameters = (ChallengeParameters) parcel.readValue(ChallengeParameters.class.getClassLoader());
        this.authenticationResult = (AuthenticationResult) parcel.readValue(AuthenticationResult.class.getClassLoader());
    }

    public static final Creator<AmazonAuthenticationResponse> CREATOR = new Creator<AmazonAuthenticationResponse>() {
        @Override
        public AmazonAuthenticationResponse createFromParcel(Parcel parcel) {
            return new AmazonAuthenticationResponse(parcel);
        }

        @Override
        public AmazonAuthenticationResponse[] newArray(int i) {
            return new AmazonAuthenticationResponse[i];
        }
    };
}
