/*
 * Wraps an employee price level list container so it can cross a Parcel. writeToParcel writes the
 * container as a nested Parcelable, and the Parcel constructor, called by CREATOR, reads it back
 * with the container class's loader. describeContents returns 0, so no file descriptors are
 * flagged.
 */
package com.dsi.v2.ui.employees.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.services.EmployeeLevelListContainer;

public class SaveEmployeePriceLevelCommand implements Parcelable {

	public EmployeeLevelListContainer levelContainer;

	public EmployeeLevelListContainer getLevelContainer() {
		return levelContainer;
	}

	public SaveEmployeePriceLevelCommand(EmployeeLevelListContainer levelContainer) {
		this.levelContainer = levelContainer;
	}
	
	@Override
	public int describeContents() {
		return 0;

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.levelContainer, flags);

	}

	public static final Parcelable.Creator<SaveEmployeePriceLevelCommand> CREATOR = new Creator<SaveEmployeePriceLevelCommand>() {
		@Override
		public SaveEmployeePriceLevelCommand createFromParcel(Parcel source) {
			return new SaveEmployeePriceLevelCommand(source);
		}

		@Override
		public SaveEmployeePriceLevelCommand[] newArray(int size) {
			return new SaveEmployeePriceLevelCommand[size];
		}
	};
	
	/**
	 * Reads back the one field that was written, so a container written as null is restored as
	 * null.
	 */
	public SaveEmployeePriceLevelCommand(Parcel in) {
		this.levelContainer = in.readParcelable(EmployeeLevelListContainer.class.getClassLoader());
	}
}
