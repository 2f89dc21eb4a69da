/*
 * Bundles a TimeBlock with an optional DsiDateList into a Parcelable. Both are marshalled as
 * nested Parcelables and are written and read in the same order.
 */
package com.dsi.v2.ui.timeblocks.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateList;
import com.dsi.v2.bll.timeblocks.TimeBlock;

public class TimeBlockCommand implements Parcelable {

  public TimeBlock timeBlock;
  public DsiDateList dateList;

  public TimeBlockCommand(TimeBlock timeBlock) {
    // The single-argument form leaves dateList null.
    this(timeBlock, null);
  }

  public TimeBlockCommand(TimeBlock timeBlock, DsiDateList dateList) {
    this.timeBlock = timeBlock;
    this.dateList = dateList;
  }

  public DsiDateList getDateList() {
    return dateList;
  }

  public TimeBlock getTimeBlock() {
    return timeBlock;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.timeBlock, flags);
    // dateList is null when the one-argument constructor was used. writeParcelable records the
    // null, and readFromParcel then gets null back.
    dest.writeParcelable(this.dateList, flags);
  }

  public void readFromParcel(Parcel source) {
    // The read order must match writeToParcel: first the time block, then the date list.
    this.timeBlock = source.readParcelable(TimeBlock.class.getClassLoader());
    this.dateList = source.readParcelable(DsiDateList.class.getClassLoader());
  }

  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public TimeBlockCommand createFromParcel(Parcel source) {
      return new TimeBlockCommand(source);
    }

    public TimeBlockCommand[] newArray(int size) {
      return new TimeBlockCommand[size];
    }
  };

  public TimeBlockCommand(Parcel in) {
    this.readFromParcel(in);
  }
}
