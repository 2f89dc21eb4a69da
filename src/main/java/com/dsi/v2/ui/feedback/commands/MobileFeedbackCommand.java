/*
 * Wraps one MobileDeviceFeedback so it can travel inside a Parcel, for example as an argument to
 * the feedback task fragments.
 */
package com.dsi.v2.ui.feedback.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.login.MobileDeviceFeedback;

public class MobileFeedbackCommand implements Parcelable {

    public MobileDeviceFeedback feedback;

    public MobileFeedbackCommand(MobileDeviceFeedback feedback) {
        this.feedback = feedback;
    }

    public MobileDeviceFeedback getFeedback() {
        return feedback;
    }

    public MobileFeedbackCommand(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // readParcelable reads back the class name that writeParcelable stored, and needs
        // MobileDeviceFeedback's class loader to find that class; a null feedback comes back as
        // null.
        this.feedback = in.readParcelable(MobileDeviceFeedback.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(feedback, flags);
    }

    public static final Creator CREATOR = new Creator() {
        public MobileFeedbackCommand createFromParcel(Parcel in) {
            return new MobileFeedbackCommand(in);
        }

        public MobileFeedbackCommand[] newArray(int size) {
            return new MobileFeedbackCommand[size];
        }
    };
}
