/*
 * Lets a SparseBooleanArray pass through a Parcel by flattening it into a count, a key array and a
 * value array, and rebuilding it from them in the same order. The copy constructor turns a plain
 * SparseBooleanArray into this type so its contents can be parceled.
 */
package com.dsi.v2.bll.application;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class SparseBooleanArrayParcelable extends SparseBooleanArray implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both arrays are sized to the entry count, and keyAt and valueAt share an index, so
        // keys[i] and values[i] form one entry. For {3:true, 7:false} this writes 2, then [3, 7],
        // then [true, false].
        final int[] keys = new int[this.size()];
        final boolean[] values = new boolean[this.size()];
        // Copy the keys and values
        for (int idx = 0; idx < this.size(); idx += 1) {
            keys[idx] = this.keyAt(idx);
            values[idx] = this.valueAt(idx);
        }
        // Write to the parcel
        dest.writeInt(this.size());
        dest.writeIntArray(keys);
        dest.writeBooleanArray(values);
    }

    public SparseBooleanArrayParcelable() {
        super();
    }

    public SparseBooleanArrayParcelable(SparseBooleanArray aSparseboolArray) {
        super();

        // Copies the entries by index and leaves the source unchanged.
        for (int idx = 0; idx < aSparseboolArray.size(); idx += 1)
        {
            this.put(aSparseboolArray.keyAt(idx), aSparseboolArray.valueAt(idx));
        }
    }

    private SparseBooleanArrayParcelable(Parcel in) {
        super();
        // Read in the same order it was written: size, then keys, then values.
        final int size = in.readInt();
        final int[] keys = in.createIntArray();
        final boolean[] values = in.createBooleanArray();
        for (int idx = 0; idx < size; idx += 1) {
            this.put(keys[idx], values[idx]);
        }
    }

    public static final Parcelable.Creator<SparseBooleanArrayParcelable> CREATOR =
            new Parcelable.Creator<SparseBooleanArrayParcelable>() {
        @Override
        public SparseBooleanArrayParcelable createFromParcel(Parcel in) {
            return new SparseBooleanArrayParcelable(in);
        }

        @Override
        public SparseBooleanArrayParcelable[] newArray(int size) {
            return new SparseBooleanArrayParcelable[size];
        }
    };
}
