/*
 * Describes the target of a photo add or edit request as three ints and two flags, filled from a
 * ticket, a pet, raw ids or a customer id, and passes them across a Parcel. Each constructor sets
 * only some fields. The rest keep the Java defaults of 0 and false, and those defaults are what
 * get parceled.
 */
package com.dsi.v2.ui.photos.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.tickets.Ticket;

public class GetPhotoForAddingCommand implements Parcelable {

    public int entityId;
    public int typeId;
    public int sizeId;
    public boolean allowAdd;
    public boolean allowEdit;

    /**
     * Copies three ticket values into sizeId, typeId and entityId as assigned below, and maps
     * forEdit to allowAdd, so allowEdit stays false.
     */
    public GetPhotoForAddingCommand(Ticket ticket, boolean forEdit) {
        sizeId = ticket.getSavedTicketId();
        typeId = ticket.getFirstGroupId();
        entityId = ticket.getOrderType();
        allowAdd = forEdit;
    }

    public GetPhotoForAddingCommand(int ticketId, int mediaTypeId, int serviceId) {
        entityId = ticketId;
        typeId = mediaTypeId;
        sizeId = serviceId;
    }

    /**
     * Here forEdit sets allowEdit, not allowAdd, and sizeId stays 0.
     */
    public GetPhotoForAddingCommand(Pet pet, boolean forEdit) {
        entityId = pet.getClientId();
        typeId = pet.getId();
        allowEdit = forEdit;
    }

    /**
     * Only entityId and allowAdd are set, so typeId and sizeId stay 0.
     */
    public GetPhotoForAddingCommand(int customerId, boolean forEdit) {
        entityId = customerId;
        allowAdd = forEdit;
    }

    public int getEntityId() {
        return entityId;
    }

    public boolean isAllowAdd() {
        return allowAdd;
    }

    public boolean isAllowEdit() {
        return allowEdit;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getSizeId() {
        return sizeId;
    }

    public static final Parcelable.Creator<GetPhotoForAddingCommand> CREATOR
            = new Parcelable.Creator<GetPhotoForAddingCommand>() {
        public GetPhotoForAddingCommand createFromParcel(Parcel in) {
            return new GetPhotoForAddingCommand(in);
        }

        public GetPhotoForAddingCommand[] newArray(int size) {
            return new GetPhotoForAddingCommand[size];
        }
    };

    public void readFromParcel(Parcel in) {
        entityId = in.readInt();
        typeId = in.readInt();
        sizeId = in.readInt();
        // readValue returns the boxed Boolean that writeValue wrote, and the cast unboxes it. The
        // five reads must keep the exact order of writeToParcel.
        allowAdd = (boolean)in.readValue(null);
        allowEdit = (boolean)in.readValue(null);
    }

    public GetPhotoForAddingCommand(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(entityId);
        dest.writeInt(typeId);
        dest.writeInt(sizeId);
        dest.writeValue(allowAdd);
        dest.writeValue(allowEdit);
    }
}
