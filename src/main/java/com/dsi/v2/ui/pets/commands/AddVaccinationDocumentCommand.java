/*
 * Carries a vaccination plus a document name and URL as a Parcelable, so they can travel in an
 * Intent or Bundle. writeToParcel writes the name, then the URL, then the vaccination. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.dsi.v2.ui.pets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.pets.Vaccination;

public class AddVaccinationDocumentCommand implements Parcelable {

    public Vaccination vaccination;
    public String documentUrl;
    public String documentName;

    /**
     * The arguments come in name-then-URL order. Both are Strings, so swapping them at a call site
     * still compiles and stores the wrong values.
     */
    public AddVaccinationDocumentCommand(Vaccination vaccination, String documentName, String documentUrl) {
        this.vaccination = vaccination;
        this.documentUrl = documentUrl;
        this.documentName = documentName;

    }

    public String getDocumentName() {
        return documentName;
    }


    public String getDocumentUrl() {
        return documentUrl;
    }


    public Vaccination getVaccination() {
        return vaccination;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.documentName);
        out.writeString(this.documentUrl);
        // writeParcelable also records the vaccination's class name, so readParcelable can find
        // its CREATOR through the class loader passed in the constructor. A null vaccination is
        // written as null and read back as null.
        out.writeParcelable(this.vaccination, flags);

    }

    public static final Parcelable.Creator<AddVaccinationDocumentCommand> CREATOR = new Creator<AddVaccinationDocumentCommand>() {
        @Override
        public AddVaccinationDocumentCommand createFromParcel(Parcel parcel) {
            return new AddVaccinationDocumentCommand(parcel);
        }

        @Override
        public AddVaccinationDocumentCommand[] newArray(int i) {
            return new AddVaccinationDocumentCommand[i];
        }
    };

    public AddVaccinationDocumentCommand(Parcel in) {
        this.documentName = in.readString();
        this.documentUrl = in.readString();
        this.vaccination = in.readParcelable(Vaccination.class.getClassLoader());
    }
}
