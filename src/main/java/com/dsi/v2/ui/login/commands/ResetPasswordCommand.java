/*
 * Parcelable carrying the e-mail for a password reset; QuickLoginActivity wraps the entered
 * address in it and hands it to ResetPasswordFragment.
 */
package com.dsi.v2.ui.login.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class ResetPasswordCommand implements Parcelable
{
    public String email;

    public ResetPasswordCommand(String email)
    {
        this.email = email;
    }

    public String getEmail()
    {
        return email;
    }

    public void readFromParcel( Parcel in )
    {
        // Mirrors writeToParcel's single writeString; the Parcel constructor calls this to restore
        // the e-mail.
        email = in.readString();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( email );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild the command after it crosses a Parcel.
     */
    public static final Parcelable.Creator<ResetPasswordCommand> CREATOR = new Parcelable.Creator<ResetPasswordCommand>()
    {

        @Override
        public ResetPasswordCommand createFromParcel( Parcel source )
        {

            return new ResetPasswordCommand( source );
        }

        @Override
        public ResetPasswordCommand[] newArray( int size )
        {

            return new ResetPasswordCommand[size];
        }
    };

    public ResetPasswordCommand(Parcel parcel)
    {
        this.readFromParcel( parcel );
    }
}
