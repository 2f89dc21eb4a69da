/*
 * Parcelable pairing an avatar id with the employee it applies to; the employee is written as a
 * nested Parcelable and the id as an int.
 */
package com.dsi.v2.ui.login.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.employees.EmployeeSimple;

public class SaveEmployeeAvatarCommand implements Parcelable
{
    public int avatarId;

    public EmployeeSimple employee;

    public SaveEmployeeAvatarCommand(int avatarId, EmployeeSimple employee)
    {
        this.avatarId = avatarId;
        this.employee = employee;
    }

    public int getAvatarId()
    {
        return avatarId;
    }

    public EmployeeSimple getEmployee()
    {
        return employee;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // Employee first, then the id; the Parcel constructor reads them in the same order, and
        // writing the int first on only one side would misread both values.
        dest.writeParcelable( employee, flags );
        dest.writeInt( avatarId );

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
    public static final Parcelable.Creator<SaveEmployeeAvatarCommand> CREATOR = new Parcelable.Creator<SaveEmployeeAvatarCommand>()
    {

        @Override
        public SaveEmployeeAvatarCommand createFromParcel( Parcel source )
        {

            return new SaveEmployeeAvatarCommand( source );
        }

        @Override
        public SaveEmployeeAvatarCommand[] newArray( int size )
        {

            return new SaveEmployeeAvatarCommand[size];
        }
    };

    public SaveEmployeeAvatarCommand(Parcel parcel)
    {
        // Uses EmployeeSimple's class loader so the nested employee can be rebuilt before the int
        // that follows it is read.
        employee = parcel.readParcelable( EmployeeSimple.class.getClassLoader() );
        avatarId = parcel.readInt();

    }
}
