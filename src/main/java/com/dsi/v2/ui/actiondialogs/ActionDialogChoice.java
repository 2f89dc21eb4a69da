/*
 * A dialog that offers the user the options from the server's OptionList. show2 passes it to the
 * activity's onChoice, and selectOption records the chosen option's id, marks the dialog completed
 * and asks the host to process the action. toRequest then sends the dialog id, guid and selected
 * option id. The parcel methods use their own field layout, separate from the base class's.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.actions.ActionHandler;
import app.xml.XmlElement;
import app.xml.XmlNode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActionDialogChoice
	extends ActionDialog
	implements Parcelable
{
	public ActionDialogChoice()
	{
	}
	
	
	// ************************************************************
	//
	// 	Server Validation
	//
	// ************************************************************

	
	@SerializedName("SelectedOption")
	@Expose
	public String selectedOption;
	

	public boolean isError()
	{
		return false;
	}


	public ArrayList<ActionDialogChoiceOption> getOptions()
	{
		return options;
	}	
    @SerializedName("OptionList")
	@Expose(serialize=false)
	public ArrayList<ActionDialogChoiceOption> options = new ArrayList<ActionDialogChoiceOption>();

	
	public XmlNode toRequest()
	{
		XmlElement xml = new XmlElement("action_dialog_choice");
		
		xml.addInteger("action_dialog_id", dialogId);
		xml.addString("action_dialog_guid", guid);
		xml.addString("action_dialog_selected_option", selectedOption);
		
		return xml;
	}


	// ************************************************************
	//
	// 	View Validation
	//
	// ************************************************************

	
	public boolean canSubmit()
	{
		// Both conditions are needed, because a dialog marked completed without a selection has
		// nothing to send in toRequest.
		return completed && selectedOption != null;
	}

	
	public void show2(ActionHandler host)
	{
		// The host is stored before the activity gets the dialog, because selectOption calls
		// host.processAction later.
		this.host = host;
		host.getActivity().onChoice(this);
	}


	public void setOptions(ArrayList<ActionDialogChoiceOption> options)
	{
		this.options = options;
	}


	public void selectOption(int index)
	{
		completed = true;
		
		// index picks a position in options, so with three options an index of 2 sends the third
		// option's id. An index out of range throws IndexOutOfBoundsException after completed has
		// already been set to true.
		selectedOption = options.get(index).getOptionId();
				
		// Throws NullPointerException if show2 has not set the host first.
		host.processAction();
	}


	public void setSelectedOption(String selectedOption)
	{
		this.selectedOption = selectedOption;
	}
	
	
	// ************************************************************
	//
	// 	Parcelable
	//
	// ************************************************************
	

    @SuppressWarnings({ "unchecked", "rawtypes" })
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public ActionDialogChoice createFromParcel(Parcel in) 
        {
            return new ActionDialogChoice(in) ;
        }

        public ActionDialogChoice[] newArray(int size) 
        {
            return new ActionDialogChoice[size];
        }
    };
    

	public int describeContents()
	{
		return 0;
	}
	
	
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(guid);
		out.writeString(title);
		out.writeString(message);
		out.writeString(selectedOption);
		// writeInt unboxes dialogId, so a null id throws here.
		out.writeInt(dialogId);
		// Encoded as 0 for true and 1 for false; readFromParcel decodes 0 as true, so both lines
		// must change together.
		out.writeInt(completed ? 0 : 1);
		out.writeTypedList(options);
	}

		
	public void readFromParcel(Parcel in) 
	{
		// Reads in the order writeToParcel wrote. type, typeMarker, setStatus, host and employees
		// are not in the parcel and keep their defaults.
		guid = in.readString();
		title = in.readString();
		message = in.readString();
		selectedOption = in.readString();
		dialogId = in.readInt();
		completed = in.readInt() == 0;
		// readTypedList fills a list it is given, so a new list is created first.
		options = new ArrayList<ActionDialogChoiceOption>();
		
		in.readTypedList(options, ActionDialogChoiceOption.CREATOR);
    }

    
    public ActionDialogChoice(Parcel source) 
    {
    	readFromParcel(source);
    }
    
	
}
