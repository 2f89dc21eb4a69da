/*
 * Wraps one CompanyInformation value so it can be passed inside an Android Parcel. writeToParcel
 * nests the value as a parcelable, and the Parcel constructor restores it through readFromParcel,
 * so the two must change together if another field is added.
 */
package com.dsi.v2.ui.messaging.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.customer.CompanyInformation;

public class SaveCloudMessagingAccountCommand implements Parcelable {

    public CompanyInformation companyInformation = null;

    public SaveCloudMessagingAccountCommand(CompanyInformation companyInformation) {
        this.companyInformation = companyInformation;
    }

    public CompanyInformation getCompanyInformation() {
        return companyInformation;
    }

    public void readFromParcel(Parcel p) {
        // The nested creator is found through CompanyInformation's own class loader, and a null
        // value written by writeToParcel is read back as null.
        companyInformation = (CompanyInformation) p.readParcelable(CompanyInformation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeParcelable(companyInformation, flags);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public SaveCloudMessagingAccountCommand createFromParcel(Parcel source) {
            return new SaveCloudMessagingAccountCommand(source);
        }

        @Override
        public SaveCloudMessagingAccountCommand[] newArray(int size) {
            return new SaveCloudMessagingAccountCommand[size];
        }
    };

    public SaveCloudMessagingAccountCommand(Parcel p) {
        readFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
