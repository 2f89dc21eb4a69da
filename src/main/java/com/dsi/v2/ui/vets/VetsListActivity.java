/*
 * Hosts a VetsListFragment and relays MainActivity2 vet callbacks to it. Delete, update and save
 * reload the list, the two loaded callbacks open the add or edit dialog, and a loaded list is
 * handed straight to the fragment.
 */
package com.dsi.v2.ui.vets;

import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.MainActivity2;
import app.vets.VetsListFragment;

import com.dsi.v2.bll.vets.VetSimple;

import java.util.ArrayList;

public class VetsListActivity extends MainActivity2 {
	
	/**
	 * This eagerly created instance is added only on first creation. After recreation it is
	 * replaced by the fragment restored in the container.
	 */
	public VetsListFragment listFragment = new VetsListFragment();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.fragment_base);
		
		if (savedInstanceState == null) 
			getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, listFragment).commit();
		else
			listFragment = (VetsListFragment)getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
	}
	
	@Override
	public void onVetDeleted(VetSimple vet) {
		// The null check covers findFragmentById finding nothing after recreation, and isAdded
		// skips updates while the fragment is detached. In either case the event is dropped.
		if (listFragment != null && listFragment.isAdded())
			listFragment.refreshVets();
	}
	
	@Override
	public void onVetForAddingLoaded(VetSimple vet) {
		if (listFragment != null && listFragment.isAdded())
			listFragment.showAddDialog(vet);
	}
	
	@Override
    public void onVetUpdated(VetSimple vet) {
		if (listFragment != null && listFragment.isAdded())
			listFragment.refreshVets();
    }
	
	@Override
    public void onVetSaved(VetSimple vet) {
		if (listFragment != null && listFragment.isAdded())
			listFragment.refreshVets();
	}	
	
	@Override
	public void onVetForEditingLoaded(VetSimple vet) {
		if (listFragment != null && listFragment.isAdded())
			listFragment.showEditDialog(vet);
	}
	
	@Override
    public void onVetsLoaded(ArrayList<VetSimple> vetList) {
		if (listFragment != null && listFragment.isAdded())
			listFragment.setVets(vetList);
    }	
	
}
