/*
 * Wraps one GiftCard so that an update command can carry it inside a Parcel, using the card's own
 * Parcelable form.
 */
package com.dsi.v2.ui.giftcards.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.giftcards.GiftCard;

public class UpdateGiftCardCommand implements Parcelable {

    public GiftCard giftCard;

    public UpdateGiftCardCommand(GiftCard giftCard) {
        this.giftCard = giftCard;
    }

    public GiftCard getGiftCard() {
        return giftCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the card's class name before its contents, so a null card is also
        // allowed.
        dest.writeParcelable(giftCard, flags);
    }

    public void readFromParcel(Parcel in) {
        // GiftCard's class loader is needed to find the class named in the Parcel; a card written
        // as null reads back as null.
        this.giftCard = in.readParcelable(GiftCard.class.getClassLoader());
    }

    public UpdateGiftCardCommand(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        public UpdateGiftCardCommand createFromParcel(Parcel in) {
            return new UpdateGiftCardCommand(in);
        }

        public UpdateGiftCardCommand[] newArray(int size) {
            return new UpdateGiftCardCommand[size];
        }
    };
}
