package com.dsi.v2.ui.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.appointment.LoggedInServer;
import app.data.DataAccess;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.home.FragmentContainerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.Xml;

/**
 * The option list screen (OptionListActivity) against the stand-in web API: a list edited and
 * saved (update_&lt;list&gt;_list), a pick returned, a duplicate refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionListActivityTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Test
    public void aSortedListIsSavedAndAPickIsReturned() {
        // Payment types (4) open straight into the sortable editor: reordered, one added, saved.
        OptionListActivity payments = open(list("Cash", "Check"), 4);
        ArrayList<DsiListItem> edited = list("Check", "Cash", "Venmo");
        payments.onSaveRequested(edited);
        LoggedInServer.waitFor("the saved list", payments::isFinishing);

        List<String> saved = new ArrayList<>();
        for (Xml option : api.table("list:ticket_payment").<Xml>list()) {
            saved.add(option.text("item"));
        }
        assertEquals(Arrays.asList("Check", "Cash", "Venmo"), saved);
        List<String> local = new ArrayList<>();
        for (DsiListItem item : DataAccess.getSortedListItemsByType(4)) {
            local.add(item.getName());
        }
        assertEquals(saved, local);

        // A referral type (5) picker returns the name picked.
        OptionListActivity referrals = open(list("Friend", "Web"), 5);
        referrals.onItemClicked(referrals.items.get(1));
        Intent result = Shadows.shadowOf(referrals).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(referrals).getResultCode());
        assertEquals("Web", result.getStringExtra(DsiListItem.getTypeKey(5)));
    }

    @Test
    public void aNameAlreadyInTheListIsNotAdded() {
        OptionListActivity payments = open(list("Cash", "Check"), 4);
        payments.addItem(list("cash").get(0));
        LoggedInServer.waitFor("the duplicate alert", () -> LoggedInServer.alertMessage(payments) != null);
        assertTrue(LoggedInServer.alertMessage(payments).contains("already in the list"));
    }

    /**
     * Service categories (11) are saved through updateServiceCategoryList; the saved list comes
     * back to the screen and the device.
     */
    @Test
    public void serviceCategoriesAreSavedInTheirOrder() {
        // An empty list: the picker and the editor show their "No ... Found" panel until a save.
        OptionListActivity categories = open(list(), 11);
        assertEquals(1, categories.listFragment.emptyLayout.getChildCount());
        categories.onEditRequested2();
        LoggedInServer.waitFor("the editor", () -> categories.detailFragment.isAdded());
        for (DsiListItem added : list("Color", "Cuts", "Styling")) {
            categories.addItem(added);
        }
        assertEquals(0, categories.detailFragment.emptyLayout.getChildCount());
        categories.onSaveRequested(categories.detailFragment.items);
        LoggedInServer.waitFor("the saved categories", () -> api.table("service_category").rows.size() == 3
                && categories.items.size() == 3);
        LoggedInServer.waitFor("the picker's list", () -> categories.listFragment.recyclerView.isShown()
                && categories.listFragment.recyclerView.getHeight() > 0 && categories.listFragment.emptyLayout.getChildCount() == 0);

        List<String> saved = new ArrayList<>();
        for (Object category : api.table("service_category").list()) {
            saved.add(((com.google.gson.JsonObject) category).get("Item").getAsString());
        }
        assertEquals(Arrays.asList("Color", "Cuts", "Styling"), saved);
        List<String> shown = new ArrayList<>();
        for (DsiListItem item : categories.items) {
            shown.add(item.getName());
        }
        assertEquals(saved, shown);
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        assertEquals(3, DataAccess.getServiceCategoryItems(realm).size());
        realm.close();
    }

    /**
     * Two rows added in the editor (no guid yet); one opened and renamed: only that row changes.
     */
    @Test
    public void renamingANewRowRenamesOnlyThatRow() {
        OptionListActivity categories = open(list(), 11);
        categories.onEditRequested2();
        LoggedInServer.waitFor("the editor", () -> categories.detailFragment.isAdded());
        for (DsiListItem added : list("Color", "Cuts")) {
            categories.addItem(added);
        }
        categories.detailFragment.onItemSelected(categories.detailFragment.items.get(1));
        app.ui.dialogs.EditListItemDialogFragment editor = com.dsi.v2.ui.login.AccountServer.dialog(categories, "edit_item");
        editor.editText.setText("Cutting");
        editor.saveButton.performClick();

        List<String> names = new ArrayList<>();
        for (DsiListItem item : categories.detailFragment.items) {
            names.add(item.getName());
        }
        assertEquals(Arrays.asList("Color", "Cutting"), names);
    }

    /**
     * Package categories (15) are saved through updatePackageCategoryList, in their order.
     */
    @Test
    public void packageCategoriesAreSavedInTheirOrder() {
        OptionListActivity categories = open(list("Spa"), 15);
        categories.onSaveRequested(list("Bridal", "Spa"));
        LoggedInServer.waitFor("the saved categories", () -> api.table("package_category").rows.size() == 2
                && categories.items.size() == 2);

        List<String> saved = new ArrayList<>();
        for (Object category : api.table("package_category").list()) {
            saved.add(((com.google.gson.JsonObject) category).get("Item").getAsString());
        }
        assertEquals(Arrays.asList("Bridal", "Spa"), saved);
        assertEquals("Bridal", categories.items.get(0).getName());
    }

    /**
     * The screen turned while the editor is open: a row added afterwards reaches the editor.
     */
    @Test
    public void aRowAddedAfterTurningTheScreenIsKept() {
        FragmentContainerActivity caller = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class).putExtra("fragment_tag", "none")).setup().get();
        org.robolectric.android.controller.ActivityController<OptionListActivity> controller = Robolectric.buildActivity(OptionListActivity.class,
                DsiListItem.createIntent(caller, OptionListActivity.class, list("Color"), 11)).setup();
        controller.get().onEditRequested2();
        LoggedInServer.waitFor("the editor", () -> controller.get().detailFragment.isAdded());

        controller.recreate();
        OptionListActivity categories = controller.get();
        categories.addItem(list("Cuts").get(0));

        List<String> names = new ArrayList<>();
        for (DsiListItem item : ((app.list.picker.SortableListFragment) categories.getSupportFragmentManager().findFragmentByTag("edit")).items) {
            names.add(item.getName());
        }
        assertEquals(Arrays.asList("Color", "Cuts"), names);
    }

    private static OptionListActivity open(ArrayList<DsiListItem> items, int type) {
        FragmentContainerActivity caller = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class).putExtra("fragment_tag", "none")).setup().get();
        return Robolectric.buildActivity(OptionListActivity.class,
                DsiListItem.createIntent(caller, OptionListActivity.class, items, type)).setup().get();
    }

    private static ArrayList<DsiListItem> list(String... names) {
        ArrayList<DsiListItem> items = new ArrayList<>();
        for (String name : names) {
            DsiListItem item = new DsiListItem();
            item.setName(name);
            item.setOrder(items.size());
            items.add(item);
        }
        return items;
    }
}
