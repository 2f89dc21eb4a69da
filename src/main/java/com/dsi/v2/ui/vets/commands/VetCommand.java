/*
 * Parcelable wrapper around one VetSimple, written as a nested parcelable and restored through the
 * Parcel constructor and CREATOR.
 */
package com.dsi.v2.ui.vets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.vets.VetSimple;

public class VetCommand implements Parcelable {
	
	public VetSimple vet;
	
	public VetCommand(VetSimple vet) {
		this.vet = vet;
	}
	
	public VetSimple getVet() {
		return vet;
	}
	
    /**
     * The VetSimple class loader is needed to rebuild the nested object, and this single read must
     * mirror the single write in writeToParcel.
     */
    public void readFromParcel(Parcel source) {
    	this.vet = source.readParcelable(VetSimple.class.getClassLoader());
    }	
    
    public VetCommand(Parcel source) {
    	readFromParcel(source);
    }	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(vet, flags);
	}
	
    public static final Parcelable.Creator CREATOR = new Creator() {
        public VetCommand createFromParcel(Parcel source) {
            return new VetCommand(source);
        }

        public VetCommand[] newArray(int size) {
            return new VetCommand[size];
        }
    };		

}
