package com.dsi.v2.ui.suppliers;

import static org.junit.Assert.assertEquals;

import app.appointment.LoggedInServer;
import app.expense.ui.SupplierDialogFragment;
import app.supplier.list.SupplierListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Xml;

/**
 * The supplier picker (SuppliersListActivity) against the stand-in web API: the + button, the
 * long-press menu's Edit and Delete.
 */
@RunWith(RobolectricTestRunner.class)
public class SuppliersListActivityTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Test
    public void addsRenamesAndDeletesASupplier() {
        SuppliersListActivity activity = Robolectric.buildActivity(SuppliersListActivity.class).setup().get();
        SupplierListFragment list = activity.supplierListFragment;

        list.showAddSupplier();
        save(activity, "Acme Supply");
        LoggedInServer.waitFor("the new supplier in the list", () -> list.suppliers.size() == 2);
        assertEquals("Acme Supply", list.suppliers.get(1).getName());
        Xml added = api.table("supplier").<Xml>list().get(0);
        assertEquals(list.suppliers.get(1).getId(), added.text("supplier_id"));

        // Long-press menu: Edit (index 0) loads the supplier into the dialog.
        list.onSupplierLongClick(list.suppliers.get(1));
        list.onIndexSelected(0);
        save(activity, "Acme Supplies");
        LoggedInServer.waitFor("the renamed supplier", () -> list.suppliers.size() == 2
                && "Acme Supplies".equals(list.suppliers.get(1).getName()));
        assertEquals(1, api.table("supplier").rows.size());

        // Delete (index 1).
        list.onSupplierLongClick(list.suppliers.get(1));
        list.onIndexSelected(1);
        LoggedInServer.waitFor("the deleted supplier", () -> api.table("supplier").rows.isEmpty());
    }

    /**
     * Waits for the supplier dialog, types the name and taps Save.
     */
    private static void save(SuppliersListActivity activity, String name) {
        LoggedInServer.waitFor("the supplier dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("EditSupplierDialogFragment") != null);
        SupplierDialogFragment dialog = (SupplierDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EditSupplierDialogFragment");
        dialog.nameEdit.setText(name);
        dialog.onClick(dialog.saveButton);
        LoggedInServer.waitFor("the dialog to close", () -> activity.getSupportFragmentManager().findFragmentByTag("EditSupplierDialogFragment") == null);
    }
}
