/*
 * Hosts a supplier list fragment and returns the picked supplier's name to the calling activity as
 * a result, then closes. List events come back through SupplierSelectionListener. Each of those
 * callbacks either reloads the list, asks it to edit a supplier, or closes the edit dialog, and it
 * skips the call when the fragment is not attached.
 */
package com.dsi.v2.ui.suppliers;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dsi.v2.R;
import app.util.EntityKey;
import app.ui.base.MainActivity2;
import app.supplier.list.SupplierListFragment;

import com.dsi.v2.bll.suppliers.SupplierSimple;

public class SuppliersListActivity extends MainActivity2
        implements SupplierListFragment.SupplierSelectionListener {

    /***************** MEMBERS  */
    public SupplierListFragment supplierListFragment;

    /***************** CONSTRUCTOR  */
    public SuppliersListActivity() {
        // This default instance is added on first creation. On recreation, onCreate swaps in the
        // instance the fragment manager restored.
        this.supplierListFragment = new SupplierListFragment();
    }

    /***************** HELPERS  */
    public void returnSupplierResult(String supplierName) {
        Intent result = new Intent();
        // Only the name is returned, under the EntityKey.supplierKey extra. RESULT_OK followed by
        // finish hands it to the launching activity.
        result.putExtra(EntityKey.supplierKey.value(), supplierName);

        setResult(RESULT_OK, result);
        finish();
    }

    /***************** LIFECYCLE  */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_base);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, supplierListFragment)
                    .commit();
        } else {
            // The fragment was added without a tag, so it is found by container id. The cast
            // assumes the container still holds a SupplierListFragment; a null result makes the
            // isAdded guards below skip every call.
            supplierListFragment = (SupplierListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
        }
    }

    @Override
    public void onSupplierArchived(SupplierSimple supplierSimple) {
        if (supplierListFragment != null && supplierListFragment.isAdded()) {
            supplierListFragment.reloadSuppliers();
        }
    }

    @Override
    public void onSupplierPicked(SupplierSimple supplier) {
        if (supplierListFragment != null && supplierListFragment.isAdded()) {
            supplierListFragment.reloadSuppliers();
            // The dialog tagged EditSupplierDialogFragment is closed only after the list reloads,
            // and only while the list is attached.
            dismissDialogFragment("EditSupplierDialogFragment");
        }
    }

    @Override
    public void onEditRequested() {
        if (supplierListFragment != null && supplierListFragment.isAdded()) {
            supplierListFragment.loadSuppliers();
        }
    }

    @Override
    public void onSupplierSelected(SupplierSimple supplier) {
        // This callback needs no fragment: it ends the activity with the supplier's name as the
        // result.
        returnSupplierResult(supplier.getName());
    }

    @Override
    public void onSupplierRemoved(SupplierSimple supplier) {
        if (supplierListFragment != null && supplierListFragment.isAdded()) {
            supplierListFragment.editSelectedSupplier(supplier);
        }
    }

    @Override
    public void onSupplierSaved(SupplierSimple supplier) {
        if (supplierListFragment != null && supplierListFragment.isAdded()) {
            supplierListFragment.reloadSuppliers();
            dismissDialogFragment("EditSupplierDialogFragment");
        }
    }

    @Override
    public void onSupplierUpdated(SupplierSimple supplier) {
        if (supplierListFragment != null && supplierListFragment.isAdded()) {
            supplierListFragment.editSupplier(supplier);
        }
    }
}
