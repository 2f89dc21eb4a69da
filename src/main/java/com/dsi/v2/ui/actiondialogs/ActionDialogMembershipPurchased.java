/*
 * Reports a membership purchase and carries a list of card profiles along with the id of the
 * chosen one. show2 passes the dialog to the activity's onMembershipPurchased, setters fill the
 * profile list and the chosen id, and complete() marks the dialog done and calls processAction
 * when a host is present. toRequest nests the client membership's own request element next to the
 * chosen profile id, with is_set taken from completed. Parceling writes and reads the fields in
 * one shared order, and the nested membership goes in as a Parcelable.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.actions.ActionHandler;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.memberships.ClientMembership;

import java.util.ArrayList;

public class ActionDialogMembershipPurchased
	extends ActionDialog
	implements Parcelable
{
	public ActionDialogMembershipPurchased()
	{
	}

	
	// ************************************************************
	//
	//	WebService
	//
	// ************************************************************


	public void setClientMembership(ClientMembership membership)
	{
		clientMembership = membership;
	}

	
	public XmlNode toRequest()
	{
		XmlElement xml = new XmlElement("action_dialog_membership_purchased");
		
		xml.addInteger("action_dialog_id", dialogId);
		// Unlike the dialogs that always send "true", is_set here reflects whether complete() or
		// setCompleted has run.
		xml.addBoolean("action_dialog_is_set", completed);
		
		// clientMembership must be set before this call; a null membership throws
		// NullPointerException.
		xml.addChild(clientMembership.toRequest("action_dialog_membership_purchased_client_membership"));
		xml.addString("action_dialog_membership_purchased_client_card_connect_profile_id", bralaVanProfileId);

		return xml;
	}


	// ************************************************************
	//
	//	UI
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
		host.getActivity().onMembershipPurchased(this);
	}
	
	
	public void complete()
	{
		setCompleted(true);
		
		// The null check lets complete() run on a dialog that was never shown or was rebuilt from
		// a parcel, where host is null; the completed flag is still recorded.
		if (null != host)
		{
			host.processAction();
		}
	}
	
	
	public ArrayList<BralaVanProfile> getBralaVanProfiles()
	{
		return bralaVanProfiles;
	}

	
	public String getBralaVanProfileId()
	{
		return bralaVanProfileId;
	}
	
	
	public int getPurchaseCount()
	{
		return purchaseCount;
	}
	
	
	public ClientMembership getClientMembership()
	{
		return clientMembership;
	}
	
	
	/**
	 * Where the purchase was made: 0 when the membership is sold on its own (the linked card goes
	 * straight into the purchase dialog), otherwise the ticket the membership was rung up on (the
	 * host puts the membership back on that ticket once the card is on file).
	 */
	public int getTerminalType()
	{
		// A null clientMembership also gives 0, so it reads the same as a membership sold on its
		// own; a membership with ticketId 17 gives 17.
		return clientMembership == null ? 0 : clientMembership.ticketId;
	}
	
	
	// ************************************************************
	//
	//	Parcelable
	//
	// ************************************************************


	@Override
	public int describeContents()
	{
		return 0;
	}

	
	/**
	 * The constructor below reads these fields in this exact order. A null bralaVanProfiles or
	 * employees list comes back as null.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// writeParcelable accepts null, and readParcelable in the constructor needs
		// ClientMembership's class loader to rebuild the membership.
		out.writeParcelable(clientMembership, flags);
		out.writeString(bralaVanProfileId);
		out.writeString(purchaseReference);
		out.writeInt(purchaseCount);
		out.writeTypedList(bralaVanProfiles);
		// writeInt unboxes dialogId, so a null id throws here.
		out.writeInt(dialogId);
		// Encoded as 1 for true; the constructor decodes it with != 0.
		out.writeByte((byte) (completed ? 1 : 0));
		out.writeString(title);
		out.writeString(message);
		out.writeTypedList(employees);
	}

		
	public ActionDialogMembershipPurchased(Parcel source) 
	{
		clientMembership = source.readParcelable(ClientMembership.class.getClassLoader());
		bralaVanProfileId = source.readString();
		purchaseReference = source.readString();
		purchaseCount = source.readInt();
		bralaVanProfiles = source.createTypedArrayList(BralaVanProfile.CREATOR);
		dialogId = source.readInt();
		completed = source.readByte() != 0;
		title = source.readString();
		message = source.readString();	
		employees = source.createTypedArrayList(EmployeeSimple.CREATOR);
	}


    @SuppressWarnings("rawtypes")
	public static final Parcelable.Creator<ActionDialogMembershipPurchased> CREATOR = new Parcelable.Creator<ActionDialogMembershipPurchased>()
    {
        public ActionDialogMembershipPurchased createFromParcel(Parcel in) 
        {
            return new ActionDialogMembershipPurchased(in) ;
        }

        public ActionDialogMembershipPurchased[] newArray(int size) 
        {
            return new ActionDialogMembershipPurchased[size];
        }
    };


	public void setBralaVanProfiles(ArrayList<BralaVanProfile> bralaVanProfiles)
	{
		this.bralaVanProfiles = bralaVanProfiles;
	}
	public ArrayList<BralaVanProfile> bralaVanProfiles;


	public void setBralaVanProfileId(String bralaVanProfileId)
	{
		this.bralaVanProfileId = bralaVanProfileId;
	}
	public String bralaVanProfileId;
	

	public void setPurchaseCount(int purchaseCount)
	{
		this.purchaseCount = purchaseCount;
	}
	/**
	 * Stays 0 unless setPurchaseCount is called; it is carried through parcels but not sent by
	 * toRequest.
	 */
	public int purchaseCount;
	

	/**
	 * Has no setter and is not sent by toRequest; it only travels through the parcel.
	 */
	public String purchaseReference;
	public ClientMembership clientMembership;
	

}
