/*
 * One option in a choice dialog: an id that is sent back to the server and a title, read from the
 * JSON keys "ID" and "Title" and carried through parcels as two strings.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionDialogChoiceOption
	implements Parcelable
{
	public ActionDialogChoiceOption()
	{
	}

	
	// ************************************************************
	//
	// 	Server Validation
	//
	// ************************************************************

	
	public String getOptionId()
	{
		return optionId;
	}
	/**
	 * The JSON key here is "ID" in capitals, while the dialog itself uses "Id".
	 */
	@SerializedName("ID")
	@Expose
	public String optionId;
	

	public String getTitle()
	{
		return title;
	}
    @SerializedName("Title")
	@Expose
	public String title;
	
	
	public void setOptionId(String optionId)
	{
		this.optionId = optionId;
	}
	
	
	public void setTitle(String title)
	{
		this.title = title;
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
	

    @SuppressWarnings({ "unchecked", "rawtypes" })
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public ActionDialogChoiceOption createFromParcel(Parcel in) 
        {
            return new ActionDialogChoiceOption(in) ;
        }

        public ActionDialogChoiceOption[] newArray(int size) 
        {
            return new ActionDialogChoiceOption[size];
        }
    };
    

	public void writeToParcel(Parcel out, int flags)
	{
		// readFromParcel reads optionId and then title, so the write order must match.
		out.writeString(optionId);
		out.writeString(title);
	}

	
	/**
	 * Being final, this method cannot be overridden, so the constructor that calls it always runs
	 * this exact code.
	 */
	public final void readFromParcel(Parcel in) 
	{
		optionId = in.readString();
		title = in.readString();
    }

    
    public ActionDialogChoiceOption(Parcel source) 
    {
    	readFromParcel(source);
    }

    
}
