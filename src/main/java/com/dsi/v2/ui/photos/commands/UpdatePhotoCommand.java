/*
 * Wraps one Photo for an update request and carries it across a Parcel as a nested Parcelable.
 */
package com.dsi.v2.ui.photos.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.photos.Photo;

public class UpdatePhotoCommand implements Parcelable {

    public Photo photo;

    public UpdatePhotoCommand(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public static final Parcelable.Creator<UpdatePhotoCommand> CREATOR
            = new Parcelable.Creator<UpdatePhotoCommand>() {
        public UpdatePhotoCommand createFromParcel(Parcel in) {
            return new UpdatePhotoCommand(in);
        }

        public UpdatePhotoCommand[] newArray(int size) {
            return new UpdatePhotoCommand[size];
        }
    };

    public void readFromParcel(Parcel in) {
        // Photo's class loader is passed so that readParcelable can resolve the class name that
        // writeParcelable recorded on the writing side.
        photo = in.readParcelable(Photo.class.getClassLoader());
    }

    public UpdatePhotoCommand(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null photo is written as a null marker and reads back as null.
        dest.writeParcelable(photo, flags);
    }
}
