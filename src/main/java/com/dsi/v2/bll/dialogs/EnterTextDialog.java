/*
 * Holds the settings for a text-entry dialog (starting text, hint, length limit, button labels and
 * whether it can be cancelled) in a Parcelable so they can be passed between Android components.
 * The field defaults apply only through the no-arg constructor; the Parcel constructor overwrites
 * every field from the parcel.
 */
package com.dsi.v2.bll.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterTextDialog implements Parcelable {

    public String text = "";
    public boolean cancelable = true;
    public String hint = "";
    public int maxLength = 2000;
    public String positiveButtonText = "Save";
    public String negativeButtonText = "Cancel";

    public EnterTextDialog() {
    }

    protected EnterTextDialog(Parcel in) {
        text = in.readString();
        // cancelable is stored inverted (true written as 0), so comparing with 0 restores the
        // original value.
        cancelable = in.readInt() == 0;
        hint = in.readString();
        positiveButtonText = in.readString();
        negativeButtonText = in.readString();
        // maxLength is read last to match its position in writeToParcel, not its place among the
        // fields.
        maxLength = in.readInt();
    }

    public static final Parcelable.Creator<EnterTextDialog> CREATOR = new Parcelable.Creator<EnterTextDialog>() {
        @Override
        public EnterTextDialog createFromParcel(Parcel in) {
            return new EnterTextDialog(in);
        }

        @Override
        public EnterTextDialog[] newArray(int size) {
            return new EnterTextDialog[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(!cancelable ? 1 : 0);
        dest.writeString(hint);
        dest.writeString(positiveButtonText);
        dest.writeString(negativeButtonText);
        dest.writeInt(maxLength);
    }
}
