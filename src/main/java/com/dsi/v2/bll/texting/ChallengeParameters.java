/*
 * Serves as the type Gson maps the reply's challenge parameters onto. It holds no fields, so
 * writeToParcel writes nothing and the Parcel constructor reads nothing, which keeps the two sides
 * in step.
 */
package com.dsi.v2.bll.texting;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChallengeParameters implements Serializable, Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    public ChallengeParameters(Parcel parcel) {

    }

    public static final Creator<ChallengeParameters> CREATOR = new Creator<ChallengeParameters>() {
        @Override
        public ChallengeParameters createFromParcel(Parcel parcel) {
            return new ChallengeParameters(parcel);
        }

        @Override
        public ChallengeParameters[] newArray(int i) {
            return new ChallengeParameters[i];
        }
    };
}
