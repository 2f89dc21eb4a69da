/*
 * Gift card history action enumeration. It adds only its own CREATOR, so unparceling returns this
 * subclass while the field layout stays that of Enumeration.
 */
package com.dsi.v2.bll.enumerations;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftCardHistoryAction extends Enumeration
{
	public GiftCardHistoryAction(){}
	public GiftCardHistoryAction(Parcel in)
	{
	    super(in);
	}
	public static final Parcelable.Creator<GiftCardHistoryAction> CREATOR = new Parcelable.Creator<GiftCardHistoryAction>()
	{
	    public GiftCardHistoryAction createFromParcel(Parcel in)
	    {
	            return new GiftCardHistoryAction(in);
	    }
	
	    public GiftCardHistoryAction[] newArray(int size)
	    {
	            return new GiftCardHistoryAction[size];
	    }
	};

}
