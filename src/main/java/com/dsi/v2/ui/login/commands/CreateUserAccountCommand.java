/*
 * Parcelable wrapper that carries a NewAccount between components; it writes the account as a
 * nested Parcelable and rebuilds it through CREATOR and the Parcel constructor.
 */
package com.dsi.v2.ui.login.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.login.NewAccount;

public class CreateUserAccountCommand implements Parcelable
{
    public NewAccount newAccount;

    public CreateUserAccountCommand(NewAccount newAccount)
    {
        this.newAccount = newAccount;
    }

    public NewAccount getNewAccount()
    {
        return newAccount;
    }

    public void readFromParcel( Parcel in )
    {
        // Uses NewAccount's class loader so the nested object can be rebuilt; this read must match
        // the single write in writeToParcel.
        newAccount = (NewAccount) in.readParcelable( NewAccount.class.getClassLoader() );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeParcelable( newAccount, flags );
    }

    @Override
    public int describeContents()
    {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; createFromParcel
     * goes through the Parcel constructor at the end of the class.
     */
    public static final Parcelable.Creator<CreateUserAccountCommand> CREATOR = new Parcelable.Creator<CreateUserAccountCommand>()
    {

        @Override
        public CreateUserAccountCommand createFromParcel( Parcel source )
        {

            return new CreateUserAccountCommand( source );
        }

        @Override
        public CreateUserAccountCommand[] newArray( int size )
        {

            return new CreateUserAccountCommand[size];
        }
    };

    public CreateUserAccountCommand(Parcel parcel)
    {
        this.readFromParcel( parcel );
    }
}
