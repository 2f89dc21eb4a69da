/*
 * Carries a list of photos to delete, either a given list or a single photo wrapped in a new
 * one-element list, and moves it across a Parcel as a typed list of Photo. getPhotoIds reduces
 * that list to the set of photo ids.
 */
package com.dsi.v2.ui.photos.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.photos.Photo;

import java.util.ArrayList;
import java.util.HashSet;

public class DeletePhotoListCommand implements Parcelable {

    /**
     * The one-photo constructor and readFromParcel each build their own list, while the list
     * constructor keeps the caller's reference.
     */
    public ArrayList<Photo> photos;

    public DeletePhotoListCommand(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    public DeletePhotoListCommand(Photo photo) {
        this.photos = new ArrayList<Photo>();
        this.photos.add(photo);
    }

    /**
     * Duplicate ids collapse, so two Photo objects with id 7 give a one-element set; an empty list
     * gives an empty set.
     */
    public HashSet<Integer> getPhotoIds () {
        HashSet<Integer> ids = new HashSet<Integer>();
        for (Photo photo : photos) {
            ids.add(photo.getId());
        }
        return ids;
    }

    public static final Parcelable.Creator<DeletePhotoListCommand> CREATOR = new Parcelable.Creator<DeletePhotoListCommand>() {
        public DeletePhotoListCommand createFromParcel(Parcel in) {
            return new DeletePhotoListCommand(in);
        }

        public DeletePhotoListCommand[] newArray(int size) {
            return new DeletePhotoListCommand[size];
        }
    };

    public void readFromParcel(Parcel in) {
        photos = new ArrayList<Photo>();
        in.readTypedList(photos, Photo.CREATOR);
    }

    public DeletePhotoListCommand(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(photos);
    }
}
