/*
 * Hosts an EmployeeListFragment in the fragment_base layout's container. onCreate adds a new
 * fragment only on first creation; after recreation it takes the fragment the manager restored, so
 * no duplicate is added. onRefreshAll marks the app state as needing a refresh and closes the
 * activity.
 */
package com.dsi.v2.ui.appointments;

import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.MainActivity2;
import app.util.AppState;
import app.appointment.book.EmployeeListFragment;

public class EmployeeOrderListActivity extends MainActivity2 {
    public EmployeeListFragment listFragment = new EmployeeListFragment();

    @Override
    public void onRefreshAll() {
        AppState.setNeedsRefresh(true);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.fragment_base);

        if(savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, listFragment).commit();
        }
        else
        {
            listFragment = (EmployeeListFragment)this.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        }
    }
}
