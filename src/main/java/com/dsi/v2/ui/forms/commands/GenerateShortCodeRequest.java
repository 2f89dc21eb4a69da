/*
 * Builds the request body that asks for a short code for pending forms, carrying client, pet and
 * ticket IDs, contact details and a list of form templates. Gson writes each Expose field under
 * its SerializedName, and PetID goes through IgnoreZeroIntTypeAdapter. The Parcel methods copy the
 * same six fields in a fixed order.
 */
package com.dsi.v2.ui.forms.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.IgnoreZeroIntTypeAdapter;
import com.dsi.v2.bll.forms.FormTemplate;
import com.dsi.v2.bll.forms.RequiredForm;

import java.util.List;

public class GenerateShortCodeRequest implements Parcelable {

    @SerializedName("ClientID")
    @Expose
    public int clientId;

    @SerializedName("PetID")
    @Expose
    @JsonAdapter(IgnoreZeroIntTypeAdapter.class)
    public int petId;

    @SerializedName("TicketID")
    @Expose
    public int ticketId;

    @SerializedName("Email")
    @Expose
    public String email;

    @SerializedName("PhoneNumber")
    @Expose
    public String phoneNumber;

    @SerializedName("FormTemplateList")
    @Expose
    public List<FormTemplate> formTemplates = null;

    /**
     * Leaves every field at its default: the three ints at 0, and email, phoneNumber and
     * formTemplates null.
     */
    public GenerateShortCodeRequest() {

    }

    /**
     * petId is not set here, so it stays 0; the other five fields come from the arguments and the
     * given form.
     */
    public GenerateShortCodeRequest(RequiredForm form, String email, String phoneNumber) {
        this.email = email;
        this.phoneNumber = phoneNumber;
        clientId = form.getFormCount();
        ticketId = form.getLimit();
        formTemplates = form.getPendingTemplates();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.clientId);
        dest.writeInt(this.petId);
        dest.writeInt(this.ticketId);
        dest.writeString(this.email);
        dest.writeString(this.phoneNumber);
        // writeTypedList writes a count and then each template; a null list is written as a marker
        // that createTypedArrayList turns back into null.
        dest.writeTypedList(this.formTemplates);
    }

    public GenerateShortCodeRequest(Parcel in) {
        // Reads must follow the exact order of writeToParcel (client, pet, ticket, email, phone,
        // templates), because a Parcel holds values with no names.
        this.clientId = in.readInt();
        this.petId = in.readInt();
        this.ticketId = in.readInt();
        this.email = in.readString();
        this.phoneNumber = in.readString();
        this.formTemplates = in.createTypedArrayList(FormTemplate.CREATOR);
    }

    public static final Parcelable.Creator<GenerateShortCodeRequest> CREATOR = new Parcelable.Creator<GenerateShortCodeRequest>() {
        @Override
        public GenerateShortCodeRequest createFromParcel(Parcel source) {
            return new GenerateShortCodeRequest(source);
        }

        @Override
        public GenerateShortCodeRequest[] newArray(int size) {
            return new GenerateShortCodeRequest[size];
        }
    };
}
