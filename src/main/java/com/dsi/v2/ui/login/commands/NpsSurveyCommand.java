/*
 * Parcelable wrapper that carries an NpsSurvey as a nested Parcelable; it is rebuilt through
 * CREATOR, which calls the Parcel constructor, which calls readFromParcel.
 */
package com.dsi.v2.ui.login.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.login.NpsSurvey;

public class NpsSurveyCommand implements Parcelable
{
    public NpsSurvey npsSurvey;

    public NpsSurveyCommand(NpsSurvey npsSurvey)
    {
        this.npsSurvey = npsSurvey;
    }

    public NpsSurvey getNpsSurvey()
    {
        return npsSurvey;
    }

    public void readFromParcel( Parcel in )
    {
        // Uses NpsSurvey's class loader to rebuild the nested object; it mirrors the single
        // writeParcelable call in writeToParcel.
        npsSurvey = (NpsSurvey) in.readParcelable( NpsSurvey.class.getClassLoader() );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeParcelable( npsSurvey, flags );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Android finds this static field by name when unparceling; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<NpsSurveyCommand> CREATOR = new Parcelable.Creator<NpsSurveyCommand>()
    {

        @Override
        public NpsSurveyCommand createFromParcel( Parcel source )
        {

            return new NpsSurveyCommand( source );
        }

        @Override
        public NpsSurveyCommand[] newArray( int size )
        {

            return new NpsSurveyCommand[size];
        }
    };

    public NpsSurveyCommand(Parcel parcel)
    {
        this.readFromParcel( parcel );
    }
}
