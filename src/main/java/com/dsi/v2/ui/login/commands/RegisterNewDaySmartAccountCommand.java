/*
 * Parcelable holding an account id and an account code as two strings, written in writeToParcel
 * and read back in the same order by the Parcel constructor.
 */
package com.dsi.v2.ui.login.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterNewDaySmartAccountCommand implements Parcelable
{
    public String smartAccountId;

    public String smartAccountCode;

    public RegisterNewDaySmartAccountCommand(String smartAccountId, String smartAccountCode)
    {
        this.smartAccountId = smartAccountId;
        this.smartAccountCode = smartAccountCode;
    }

    public String getSmartAccountCode()
    {
        return smartAccountCode;
    }

    public String getSmartAccountId()
    {
        return smartAccountId;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // Written id first, then code; the constructor reads them back in that order, so ("a1",
        // "c9") comes back as id "a1" and code "c9". Changing the order on only one side would
        // swap the two values.
        dest.writeString( smartAccountId );
        dest.writeString( smartAccountCode );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<RegisterNewDaySmartAccountCommand> CREATOR = new Parcelable.Creator<RegisterNewDaySmartAccountCommand>()
    {

        @Override
        public RegisterNewDaySmartAccountCommand createFromParcel( Parcel source )
        {

            return new RegisterNewDaySmartAccountCommand( source );
        }

        @Override
        public RegisterNewDaySmartAccountCommand[] newArray( int size )
        {

            return new RegisterNewDaySmartAccountCommand[size];
        }
    };

    public RegisterNewDaySmartAccountCommand(Parcel parcel)
    {
        smartAccountId = parcel.readString();
        smartAccountCode = parcel.readString();
    }
}
