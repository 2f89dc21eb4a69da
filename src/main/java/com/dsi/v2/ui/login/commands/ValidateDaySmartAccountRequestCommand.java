/*
 * Parcelable carrying one account-code string, written in writeToParcel and read back by the
 * Parcel constructor.
 */
package com.dsi.v2.ui.login.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateDaySmartAccountRequestCommand implements Parcelable
{
    public String accountCode;

    public ValidateDaySmartAccountRequestCommand(String accountCode)
    {
        this.accountCode = accountCode;
    }

    public String getAccountCode()
    {
        return accountCode;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // The only value written; the Parcel constructor reads it back with readString, and a null
        // code comes back as null.
        dest.writeString( this.accountCode );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Android finds this static field by name when unparceling; createFromParcel builds the
     * command through the Parcel constructor.
     */
    public static final Parcelable.Creator<ValidateDaySmartAccountRequestCommand> CREATOR = new Parcelable.Creator<ValidateDaySmartAccountRequestCommand>()
    {

        @Override
        public ValidateDaySmartAccountRequestCommand createFromParcel( Parcel source )
        {
            return new ValidateDaySmartAccountRequestCommand( source );
        }

        @Override
        public ValidateDaySmartAccountRequestCommand[] newArray( int size )
        {
            return new ValidateDaySmartAccountRequestCommand[size];
        }
    };

    public ValidateDaySmartAccountRequestCommand(Parcel parcel)
    {
        accountCode = parcel.readString();

    }
}
