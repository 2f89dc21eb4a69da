/*
 * Carries one gift card ID, held as a string, through a Parcel for a command that fetches that
 * card.
 */
package com.dsi.v2.ui.giftcards.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class GetGiftCardCommand implements Parcelable {

    public String cardId;

    public GetGiftCardCommand(String cardId) {
        // A null ID just leaves cardId at its default of null.
        if (cardId != null) {
            this.cardId = cardId;
        }
    }

    public String getCardId() {
        return cardId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ID is written as a single string, and the Parcel constructor reads that same string
        // back.
        dest.writeString(cardId);
    }

    public GetGiftCardCommand(Parcel in) {
        this.cardId = in.readString();
    }

    public static final Parcelable.Creator<GetGiftCardCommand> CREATOR = new Parcelable.Creator<GetGiftCardCommand>() {
        @Override
        public GetGiftCardCommand createFromParcel(Parcel source) {
            return new GetGiftCardCommand(source);
        }

        @Override
        public GetGiftCardCommand[] newArray(int size) {
            return new GetGiftCardCommand[size];
        }
    };
}
