/*
 * Describes a pet-list query as a Parcelable: search text, type id, active-only and details flags,
 * a derived hasSearchText flag, and an optional date. Each constructor fills these from a
 * different source: defaults, explicit text, a SearchBox, or a type id with a birthday.
 * writeToParcel and the Parcel constructor move the values across a Parcel in one fixed order.
 */
package com.dsi.v2.ui.pets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.util.SearchBox;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class GetPetListCommand implements Parcelable {
    public String searchText;
    public int typeId;
    public boolean activeOnly;
    public boolean hasSearchText;
    public boolean withDetails;
    public DsiDateTime dateTime;


    /**
     * With the defaults, searchText is empty and hasSearchText is false; typeId stays 0 and
     * dateTime stays null.
     */
    public GetPetListCommand() {
        this.searchText = "";
        this.activeOnly = false;
        this.withDetails = false;
        this.hasSearchText = false;
    }

    public GetPetListCommand(String text, boolean activeOnly, boolean withDetails) {
        this.searchText = text;
        this.activeOnly = activeOnly;
        this.withDetails = withDetails;
        // hasSearchText is computed once, here, from the text; changing searchText later does not
        // update it.
        this.hasSearchText = !AppUtils.isBlank(text);
    }

    public GetPetListCommand(SearchBox searchBox, boolean withDetails) {
        this.searchText = searchBox.getText();
        // activeOnly is the inverse of the search box's enabled state: a disabled box means active
        // pets only, and an enabled box means all pets.
        this.activeOnly = !searchBox.isEnabled();
        this.withDetails = withDetails;
        this.hasSearchText = !AppUtils.isBlank(searchBox.getText());
    }

    /**
     * This constructor leaves every filter off except typeId and, when a birthday is given,
     * dateTime.
     */
    public GetPetListCommand(int clientTypeId, DsiDateTime birthday){
        this.searchText = "";
        this.activeOnly = false;
        this.withDetails = false;
        this.typeId = clientTypeId;
        this.hasSearchText = false;

        if (birthday != null){
            // The date comes from DsiDateTime.plusDays with an offset of 0 instead of being
            // assigned directly; a null birthday leaves dateTime null.
            this.dateTime = DsiDateTime.plusDays(birthday, 0);
        }
    }

    public String getSearchText() {
        return searchText;
    }

    public int getTypeId (){
        return this.typeId;
    }
    public DsiDateTime getDateTime(){
        return this.dateTime;
    }

    public boolean getHasSearchText() {
        return hasSearchText;
    }

    public boolean getActiveOnly() {
        return activeOnly;
    }

    public boolean getWithDetails() {
        return withDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is searchText, activeOnly, withDetails, hasSearchText, typeId, dateTime; flags are
     * written as 1 or 0 bytes. The Parcel constructor must read in this order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.searchText);
        out.writeByte((byte) (this.activeOnly ? 1 : 0));
        out.writeByte((byte) (this.withDetails ? 1 : 0));
        out.writeByte((byte) (this.hasSearchText ? 1 : 0));
        out.writeInt(this.typeId);
        // dateTime may be null; writeParcelable then writes a null marker, and readParcelable in
        // the Parcel constructor returns null.
        out.writeParcelable(this.dateTime, flags);
    }

    public static final Parcelable.Creator<GetPetListCommand> CREATOR = new Parcelable.Creator<GetPetListCommand>() {
        @Override
        public GetPetListCommand createFromParcel(Parcel parcel) {
            return new GetPetListCommand(parcel);
        }

        @Override
        public GetPetListCommand[] newArray(int i) {
            return new GetPetListCommand[i];
        }
    };

    public GetPetListCommand(Parcel in) {
        this.searchText = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        this.activeOnly = in.readByte() != 0;
        this.withDetails = in.readByte() != 0;
        this.hasSearchText = in.readByte() != 0;
        this.typeId = in.readInt();
        this.dateTime = in.readParcelable(DsiDateTime.class.getClassLoader());
    }
}
