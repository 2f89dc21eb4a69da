/*
 * Holds a text message body and a phone number in two formats. Gson maps the fields to the JSON
 * keys "Message" and "Phone" through @SerializedName and @Expose. The Parcelable side writes both
 * as strings so the command can pass between Android components.
 */
package com.dsi.v2.ui.texting.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendTextMessageCommand implements Parcelable
{
    @SerializedName("Message")
    @Expose
    public String message;
    @SerializedName("Phone")
    @Expose
    public String phone;

    /**
     * Leaves both fields null until they are assigned.
     */
    public SendTextMessageCommand(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, which reads message first and phone
        // second; swapping either side would swap the two values.
        dest.writeString(message);
        dest.writeString(phone);
    }

    public SendTextMessageCommand(String message, String phone)
    {
        this.message = message;
        this.phone = phone;
    }

    public SendTextMessageCommand(Parcel parcel)
    {
        message = parcel.readString();
        phone = parcel.readString();
    }

    public static final Creator<SendTextMessageCommand> CREATOR = new Creator<SendTextMessageCommand>()
    {
        @Override
        public SendTextMessageCommand createFromParcel(Parcel parcel)
        {
            return new SendTextMessageCommand(parcel);
        }

        @Override
        public SendTextMessageCommand[] newArray(int size)
        {
            return new SendTextMessageCommand[size];
        }
    };
}
