// Stand-in for com.github.mikephil.charting.interfaces.datasets.IDataSet (MPAndroidChart): the library isn't served here,
// so this plain stand-in is compiled into the app instead.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * A labelled series of entries with its colours.
 */
public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    List<Integer> getColors();

    int getColor(int index);

    boolean isDrawValuesEnabled();

    float getYMin();

    float getYMax();
}
