/*
 * Models a gift card with its balance, ID, dates and a list of GiftCardHistory entries.
 * getValidationMessage and isPurchasable apply the same checks on ID, balance and expiration: one
 * gives user-facing text, the other a yes or no. toRecord turns the card and its histories into
 * XML. The Parcel code also backs copy, so writeToParcel and readFromParcel must stay in step.
 */
package com.dsi.v2.bll.giftcards;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

public class GiftCard implements Parcelable {
	public double balance = 0;
	public String comment;
	public DsiDateTime expirationDate;
	public boolean expirationRequired = false;
	public DsiDateTime issueDate;
	public DsiDateTime lastUsedDate;
	public ArrayList<GiftCardHistory> histories;
	public int rank;
	public int type;
	public String giftCardId;
	public String usedBy;
	public String code;
	public String pk;
	public String note;
	public String description;

	public GiftCard() {
	}

	public double getBalance() {
		return this.balance;
	}

	public String getComment() {
		return this.comment;
	}

	public DsiDateTime getExpirationDate() {
		return expirationDate;
	}

	public ArrayList<GiftCardHistory> getHistories() {
		return this.histories;
	}

	public String getGiftCardId() {
		return giftCardId;
	}

	/**
	 * Returns an empty string when the card passes. Otherwise the first matching branch wins, and
	 * combined messages are checked before single ones. Example: ID "0", balance 0 and no
	 * expiration required give a non-blank ID, so the zero-ID branch is reached before the value
	 * branch and the result is "The ID cannot be zero."
	 */
	public String getValidationMessage() {
		String message = "";

		// Initiate our parameters for evaluation
		boolean isGiftCardIdZero = (giftCardId != null && giftCardId.equalsIgnoreCase("0"));
		boolean idIsBlank = AppUtils.isBlank(giftCardId);
		boolean valueIsZero = AppUtils.equalDoubles(balance, 0);

		// The expiration date is missing if it is required and not set
		boolean isMissingExpiration = expirationRequired && (expirationDate == null);

		if(idIsBlank && valueIsZero && isMissingExpiration) {
			message = "An ID, a value, and an expiration date are required to purchase this gift card.";
		} else if(idIsBlank && valueIsZero) {
			message = "An ID and a value are required to purchase this gift card.";
		} else if(valueIsZero && isMissingExpiration) {
			message = "A value and an expiration date are required to purchase this gift card.";
		} else if(idIsBlank && isMissingExpiration) {
			message = "An ID and an expiration date are required to purchase this gift card.";
		} else if(idIsBlank) {
			message = "An ID is required to purchase this gift card.";
		} else if(isGiftCardIdZero) {
			message = "The ID cannot be zero.";
		} else if(valueIsZero) {
			message = "A value is required to purchase this gift card.";
		} else if(isMissingExpiration) {
		    message = "An expiration date is required to purchase this gift card.";
		}

		return message;
	}

	/**
	 * Builds a gift_card element with balance, pk, ID and comment. The expiration is added only
	 * when set, and the history list only when histories is non-null, each entry coming from
	 * GiftCardHistory.toRecord. Rank, type, code, usedBy, note, description and the other dates
	 * are not written.
	 */
	public XmlNode toRecord() {
		XmlElement giftCard = new XmlElement("gift_card");

		giftCard.addDouble("gift_card_balance", balance);
		giftCard.addString("gift_card_pk", pk);
		giftCard.addString("gift_card_gift_card_id", giftCardId);
		giftCard.addString("gift_card_comment", comment);

		if(expirationDate != null) {
			giftCard.addString("gift_card_expires", expirationDate.toIsoString());
		}

		if(histories != null) {
			XmlElement historyList = new XmlElement("gift_card_history_list");

			for (GiftCardHistory history : histories) {
				historyList.addElement("gift_card_history", history.toRecord());
			}

			giftCard.addElement("gift_card_history_list", historyList);
		}

		return giftCard;
	}

	/**
	 * Returns true exactly when getValidationMessage would return an empty string. That needs a
	 * non-blank ID other than "0" (ignoring case), a non-zero balance, and an expiration date
	 * whenever one is required.
	 */
	public boolean isPurchasable() {
        if(!AppUtils.isBlank(giftCardId) && (giftCardId == null || !giftCardId.equalsIgnoreCase("0"))) {
            if(!AppUtils.equalDoubles(balance, 0)) {
                if(!expirationRequired || (expirationDate != null)) {
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * Compares only balance, comment and expiration date, and ignores ID, pk, histories and all
	 * other fields. The argument must not be null.
	 */
	public boolean matches(GiftCard giftCard) {
		if(!AppUtils.equalDoubles(balance, giftCard.getBalance())) {
			return false;
		} else if(!AppUtils.equalStrings(comment, giftCard.getComment(), true)) {
			return false;
		} else if(!AppUtils.areDatesEqual(expirationDate, giftCard.getExpirationDate())) {
			return false;
		}
		return true;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setExpirationDate(DsiDateTime value) {
		expirationDate = value;
	}

	public void setExpirationRequired(boolean required) {
		expirationRequired = required;
	}

	public void setIssueDate(DsiDateTime value) {
		issueDate = value;
	}

	public void setLastUsedDate(DsiDateTime value) {
		lastUsedDate = value;
	}

	/**
	 * Keeps the same list instance and copies the items in, so later changes to the caller's list
	 * do not reach this card. The argument must not be null, since addAll would throw.
	 */
	public void setHistories(ArrayList<GiftCardHistory> histories) {
		if(this.histories == null) {
			this.histories = new ArrayList<>();
		}
		this.histories.clear();
		this.histories.addAll(histories);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGiftCardId(String id) {
		giftCardId = id;
	}

	public void setRank(int value) {
		rank = value;
	}

	public void setType(int value) {
		type = value;
	}

	public void setCode(String s) {
		code = s;
	}

	public void setPk(String s) {
		pk = s;
	}

	public void setUsedBy(String s) {
		usedBy = s;
	}

	public void setNote(String s) {
		note = s;
	}

    /*
    * Creates a deep copy of this object by writing it to a parcel and reading it back
     */
    public GiftCard copy() {
        // writeValue stores a type marker and the card. setDataPosition(0) rewinds so readValue
        // starts at the beginning, and recycle hands the pooled parcel back once the copy is read.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        GiftCard object = (GiftCard) parcel.readValue(GiftCard.class.getClassLoader());
        parcel.recycle();
        return object;
    }

	/**
	 * Returns an empty string unless lastUsedDate is set and usedBy is not blank. A usedBy of
	 * "Changed balance manually" (any case) gives that text plus " on " and the short date. Any
	 * other value gives "Last used on <date> by <usedBy>".
	 */
	public String getUsageSummary() {
        String summary = "";

	    if(lastUsedDate != null && !AppUtils.isBlank(usedBy)) {
	        if(usedBy.equalsIgnoreCase("Changed balance manually")) {
                if(lastUsedDate != null) {
                    summary = "Changed balance manually on " + lastUsedDate.formatShortMonthDayYear();
                } else {
                    summary = usedBy;
                }
            } else {
	            summary = "Last used on " + lastUsedDate.formatShortMonthDayYear() + " by " + usedBy;
            }
        }

        return summary;
	}

	public GiftCard(Parcel in) { readFromParcel(in); }

	public void readFromParcel(Parcel in) {
		balance = in.readDouble();
		type = in.readInt();
		rank = in.readInt();
		code = in.readString();
		comment = in.readString();
		giftCardId = in.readString();
		usedBy = in.readString();
		note = in.readString();
		description = in.readString();
		pk = in.readString();
		// expirationRequired is stored inverted, with 0 meaning required, to match writeToParcel,
		// so the two must change together.
		expirationRequired = (in.readInt() == 0);
		// If DsiDateTime throws on the stored string, the exception is dropped and the field keeps
		// its previous value (null on a new card). The string has already been read, so the later
		// fields stay aligned.
		try {
			issueDate = new DsiDateTime(in.readString());
		} catch(Exception e) {}
		try {
			expirationDate = new DsiDateTime(in.readString());
		} catch(Exception e) {}
		try {
			lastUsedDate = new DsiDateTime(in.readString());
		} catch(Exception e) {}
        histories = new ArrayList<>();
		in.readTypedList(histories, GiftCardHistory.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// This order is the Parcel format, and readFromParcel must read the same types in the same
		// order. Null dates go out as empty strings.
		arg0.writeDouble(balance);
		arg0.writeInt(type);
		arg0.writeInt(rank);
		arg0.writeString(code);
		arg0.writeString(comment);
		arg0.writeString(giftCardId);
		arg0.writeString(usedBy);
		arg0.writeString(note);
		arg0.writeString(description);
		arg0.writeString(pk);
		arg0.writeInt(expirationRequired ? 0 : 1);
		arg0.writeString(issueDate == null ? "" : issueDate.toIsoString());
		arg0.writeString(expirationDate == null ? "" : expirationDate.toIsoString());
		arg0.writeString(lastUsedDate == null ? "" : lastUsedDate.toIsoString());
		arg0.writeTypedList(histories);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public GiftCard createFromParcel(Parcel in) {
			return new GiftCard(in);
		}

		@Override
		public GiftCard[] newArray(int size) {
			return new GiftCard[size];
		}
	};
}
