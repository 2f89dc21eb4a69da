/*
 * Wraps a list of TicketReferralCount entries for a report widget and parcels that list after the
 * ReportWidget state.
 */
package com.dsi.v2.bll.reports;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class TicketReferralsWidget extends ReportWidget implements Parcelable {

	public TicketReferralsWidget() {
		super();
	}
	
	public List<TicketReferralCount> referrals;

	public List<TicketReferralCount> getReferralCounts() {
		return referrals;
	}

	/**
	 * Stores the caller's list and then sorts that same list in place, largest amount first, so
	 * the caller sees its own list reordered. A null list makes Collections.sort throw
	 * NullPointerException.
	 */
	public void setReferrals(List<TicketReferralCount> referrals) {
		this.referrals = referrals;
		Collections.sort(referrals);
	}

	public TicketReferralsWidget(Parcel in) {
		super(in);
		// No re-sort is needed here because writeTypedList keeps list order; a null list written
		// there comes back as null.
		referrals = in.createTypedArrayList(TicketReferralCount.CREATOR);
	}
	public static final Parcelable.Creator<TicketReferralsWidget> CREATOR = new Parcelable.Creator<TicketReferralsWidget>() {
        public TicketReferralsWidget createFromParcel(Parcel in) {
            return new TicketReferralsWidget(in);
        }

        public TicketReferralsWidget[] newArray(int size) {
            return new TicketReferralsWidget[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	super.writeToParcel(dest, flags);
    	dest.writeTypedList(referrals);
    }
	
}
