/*
 * Wraps one document id as a Parcelable so a delete request can be passed in an Intent or Bundle;
 * the id is the only value written and read, as one int.
 */
package com.dsi.v2.ui.pets.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class DeleteVaccinationDocumentCommand implements Parcelable {

    public int documentId;

    public DeleteVaccinationDocumentCommand(int documentId) {
        this.documentId = documentId;

    }

    public int getDocumentId() {
        return documentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.documentId);
    }

    public static final Parcelable.Creator<DeleteVaccinationDocumentCommand> CREATOR = new Parcelable.Creator<DeleteVaccinationDocumentCommand>() {
        @Override
        public DeleteVaccinationDocumentCommand createFromParcel(Parcel parcel) {
            return new DeleteVaccinationDocumentCommand(parcel);
        }

        @Override
        public DeleteVaccinationDocumentCommand[] newArray(int i) {
            return new DeleteVaccinationDocumentCommand[i];
        }
    };

    /**
     * Called through CREATOR; it reads the one int that writeToParcel writes. Any new field must
     * be written and read in matching order.
     */
    public DeleteVaccinationDocumentCommand(Parcel in) {
        this.documentId = in.readInt();
    }
}
