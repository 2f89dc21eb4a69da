/*
 * Carries a gift card's id, balance and redeem amount. show2 gives the dialog to the activity's
 * onGiftCardRedeem, and toRequest sends all three values along with the dialog id and an is_set of
 * "true". canSubmit follows completed alone, and no method here sets it, so setCompleted must be
 * called before the dialog can be submitted. The parcel holds title, message, id, card id,
 * balance, amount and the completion flag, in that order.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.actions.ActionHandler;
import app.xml.XmlElement;
import app.xml.XmlNode;

public class ActionDialogGiftCardRedeem
	extends ActionDialog
	implements Parcelable
{
	public ActionDialogGiftCardRedeem()
	{
	}


	// ************************************************************
	//
	// 	WebService
	//
	// ************************************************************

	
	public XmlNode toRequest()
	{
		XmlElement xml = new XmlElement("action_dialog_gift_card_add_or_edit");
		
		xml.addInteger("action_dialog_id", dialogId);
		// is_set is always sent as "true", whatever completed holds.
		xml.addString("action_dialog_is_set", "true");
		// Both amounts are sent exactly as stored; each is 0.0 if it was never set.
		xml.addDouble("action_dialog_gift_card_balance", giftCardBalance);
		xml.addDouble("action_dialog_gift_card_redeem_amount", redeemAmount);
		xml.addString("action_dialog_gift_card_id", giftCardId);

		return xml;
	}
	
	
	// ************************************************************
	//
	// 	User Interface
	//
	// ************************************************************


	public boolean isError()
	{
		return false;
	}


	public boolean canSubmit()
	{
		return completed;
	}

	
	public void show2(ActionHandler host)
	{
		this.host = host;
		host.getActivity().onGiftCardRedeem(this);
	}

	
	public double getGiftCardBalance()
	{
		return giftCardBalance;
	}
	

	public String getGiftCardId()
	{
		return giftCardId;
	}
	

	public double getRedeemAmount()
	{
		return redeemAmount;
	}
	
	
	// ************************************************************
	//
	// 	Parcelable
	//
	// ************************************************************

	
	public int describeContents()
	{
		return 0;
	}

	
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(title);
		out.writeString(message);
		// writeInt unboxes dialogId, so a null id throws here.
		out.writeInt(dialogId);
		out.writeString(giftCardId);
		out.writeDouble(giftCardBalance);
		out.writeDouble(redeemAmount);
		// Encoded as 0 for true; readFromParcel decodes 0 back as true.
		out.writeInt(completed ? 0 : 1);
	}

		
	public void readFromParcel(Parcel in) 
	{
		title = in.readString();
		message = in.readString();
		dialogId = in.readInt();
		giftCardId = in.readString();
		giftCardBalance = in.readDouble();
		redeemAmount = in.readDouble();
		// Reads in the order writeToParcel wrote. Fields that were not written, such as guid and
		// employees, keep their defaults.
		completed = in.readInt() == 0;
    }

    
    public ActionDialogGiftCardRedeem(Parcel source) 
    {
    	readFromParcel(source);
    }


	// ************************************************************
    //
    // 	Creator
    //
    // ************************************************************


    @SuppressWarnings("rawtypes")
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
    {
        public ActionDialogGiftCardRedeem createFromParcel(Parcel in) 
        {
            return new ActionDialogGiftCardRedeem(in);
        }

        
        public ActionDialogGiftCardRedeem[] newArray(int size) 
        {
            return new ActionDialogGiftCardRedeem[size];
        }
    };


	public void setGiftCardBalance(double giftCardBalance)
	{
		this.giftCardBalance = giftCardBalance;
	}
	public double giftCardBalance;


	public void setGiftCardId(String giftCardId)
	{
		this.giftCardId = giftCardId;
	}
	public String giftCardId;
	

	public void setRedeemAmount(double redeemAmount)
	{
		this.redeemAmount = redeemAmount;
	}
	public double redeemAmount;
  
	    
}
