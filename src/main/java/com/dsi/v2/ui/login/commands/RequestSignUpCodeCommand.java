/*
 * Parcelable holding a single sign-up e-mail string, written as one string and read back by the
 * Parcel constructor.
 */
package com.dsi.v2.ui.login.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestSignUpCodeCommand implements Parcelable
{
    public String signUpEmail;

    public RequestSignUpCodeCommand(String signUpEmail)
    {
        this.signUpEmail = signUpEmail;
    }

    public String getSignUpEmail()
    {
        return signUpEmail;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // This is the only value written, and the Parcel constructor reads it back with
        // readString; a null e-mail comes back as null.
        dest.writeString( signUpEmail );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Android finds this static field by name when unparceling; it builds each instance through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<RequestSignUpCodeCommand> CREATOR = new Parcelable.Creator<RequestSignUpCodeCommand>()
    {

        @Override
        public RequestSignUpCodeCommand createFromParcel( Parcel source )
        {

            return new RequestSignUpCodeCommand( source );
        }

        @Override
        public RequestSignUpCodeCommand[] newArray( int size )
        {

            return new RequestSignUpCodeCommand[size];
        }
    };

    public RequestSignUpCodeCommand(Parcel parcel)
    {
        signUpEmail = parcel.readString();
    }
}
