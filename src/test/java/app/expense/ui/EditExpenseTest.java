package app.expense.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.ticket.Tickets;

import com.dsi.v2.bll.expense.Expense;
import com.dsi.v2.bll.expense.ExpenseCategory;
import com.dsi.v2.bll.suppliers.SupplierSimple;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import server.Xml;

/**
 * Expenses against the stand-in web API: the category list saved from its list screen, an
 * expense saved from the editor (FragmentContainerActivity "edit_expense"), voided, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class EditExpenseTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * From the home screen (More > Accounting > Expenses, the plan's expenses feature on): the
     * list's add button opens the editor, the saved expense is listed on return; tapped, it opens
     * again, and is voided (its row then reading Voided) and deleted from there.
     */
    @Test
    public void savesVoidsAndDeletesAnExpense() {
        JsonObject rent = new JsonObject();
        rent.addProperty("ID", 1);
        rent.addProperty("Name", "Rent");
        api.table("expense_category").put(1, rent);
        MainActivity home = homeWithExpenses();
        FragmentContainerActivity adding = addExpense(home);

        // The category picked and the amount typed, then the save item.
        DsiListItem picked = item("Rent", 0);
        picked.setGuid("1");
        editor(adding).expense.getItems().get(0).setCategory(new ExpenseCategory(picked));
        editor(adding).amountEdit.setText("1200");
        editor(adding).onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_save));
        LoggedInServer.waitFor("the saved expense", adding::isFinishing);
        JsonObject saved = api.table("expense").<JsonObject>list().get(0);
        assertEquals("Rent", saved.getAsJsonArray("ExpenseItemList").get(0).getAsJsonObject()
                .getAsJsonObject("ExpenseCategory").get("Name").getAsString());
        Shadows.shadowOf(home).receiveResult(adding.getIntent(), Shadows.shadowOf(adding).getResultCode(), Shadows.shadowOf(adding).getResultIntent());
        LoggedInServer.waitFor("the listed expense", () -> list(home).adapter.getItemCount() == 1 && overlay(home) != null);
        assertFalse(overlay(home).isShown());
        // The row's tap, made as its listener call rather than as a tap on the row layout.
        list(home).onItemSelected(saved.get("ID").getAsInt());

        // The editor's Void and Delete, as their confirm dialogs run them.
        FragmentContainerActivity voiding = (FragmentContainerActivity) LoggedInServer.next(home);
        editor(voiding).voidListener.onFavoriteToggle();
        LoggedInServer.waitFor("the void", voiding::isFinishing);
        assertNotNull(api.table("expense").<JsonObject>list().get(0).get("DateTimeVoided"));
        // Back on the list, its row reads Voided.
        Tickets.returnTo(home, voiding);
        LoggedInServer.waitFor("the voided row", () -> overlay(home) != null && overlay(home).isShown()
                && "Voided".contentEquals(overlay(home).getText()));

        // Opened again from its row, deleted: the editor closes and the list no longer shows it.
        list(home).onItemSelected(saved.get("ID").getAsInt());
        FragmentContainerActivity deleting = (FragmentContainerActivity) LoggedInServer.next(home);
        editor(deleting).deleteListener.onFavoriteToggle();
        LoggedInServer.waitFor("the deletion", () -> api.table("expense").rows.isEmpty());
        Tickets.returnTo(home, deleting);
        LoggedInServer.waitFor("the list without it", () -> list(home).adapter.getItemCount() == 0);
    }

    /**
     * Add Expense from the expense list: Payment Method, Transaction Type, Reference and Comment
     * are not shown until "More Options" is tapped; then they are.
     */
    @Test
    public void moreOptionsRevealsTheFields() {
        FragmentContainerActivity adding = addExpense(homeWithExpenses());
        EditExpenseFragment editor = editor(adding);
        View[] fields = {editor.paymentMethodEdit, editor.transactionTypeEdit, editor.referenceEdit, editor.commentEdit};
        for (View field : fields) {
            assertFalse(field.isShown());
        }
        LoggedInServer.tap(adding, "More Options");
        for (View field : fields) {
            assertTrue(field.isShown());
        }
    }

    /** An expense whose later item has no category is listed, its row reading Split. */
    @Test
    public void anExpenseWithAnUncategorisedItemIsListedAsSplit() {
        JsonObject rent = new JsonObject();
        rent.addProperty("ID", 1);
        rent.addProperty("Name", "Rent");
        JsonObject categorised = new JsonObject();
        categorised.addProperty("ID", 1);
        categorised.add("ExpenseCategory", rent);
        categorised.addProperty("Amount", 50);
        JsonObject uncategorised = new JsonObject();
        uncategorised.addProperty("ID", 2);
        uncategorised.addProperty("Amount", 25);
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        items.add(categorised);
        items.add(uncategorised);
        JsonObject expense = new JsonObject();
        expense.addProperty("ID", 1);
        expense.addProperty("DateTime", new Expense().getDateTime());
        expense.addProperty("Type", 1);
        expense.addProperty("Total", 75);
        expense.add("ExpenseItemList", items);
        api.table("expense").put(1, expense);
        MainActivity home = homeWithExpenses();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Accounting");
        LoggedInServer.tap(home, "Expenses");

        LoggedInServer.waitFor("the listed expense", () -> list(home) != null && list(home).adapter != null
                && list(home).adapter.getItemCount() == 1);
        assertEquals("Split", list(home).adapter.items.get(0).getDescription());
    }

    /** The home, with the Expenses feature on for the business. */
    private MainActivity homeWithExpenses() {
        api.table("cloud_feature").put(1, new Xml("cloud_feature").add("customer_cloud_feature_key", 8)
                .add("customer_cloud_feature_name", "Expenses").add("customer_cloud_feature_value", true).add("customer_cloud_feature_active", true));
        return LoggedInServer.home();
    }

    /** More -> Accounting -> Expenses -> the list's add button: the Add Expense screen. */
    private static FragmentContainerActivity addExpense(MainActivity home) {
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Accounting");
        LoggedInServer.tap(home, "Expenses");
        LoggedInServer.waitFor("the expense list", () -> list(home) != null && list(home).addButton != null);
        list(home).addButton.performClick();
        return (FragmentContainerActivity) LoggedInServer.next(home);
    }

    /** The first row's overlay word on the expense list, once the row is laid out. */
    private static TextView overlay(MainActivity home) {
        RecyclerView.ViewHolder row = list(home).recyclerView.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView.findViewById(ViewIds.ListOverlayText);
    }

    private static ExpenseListFragment list(MainActivity home) {
        return MainActivity.findFragment(home.getSupportFragmentManager(), ExpenseListFragment.class);
    }

    /**
     * The payee field opens the payee picker; a supplier tapped on its Suppliers tab (listed from
     * get_supplier_list) becomes the expense's payee and the picker closes.
     */
    @Test
    public void picksASupplierAsPayee() {
        api.table("supplier").put(1, new Xml("supplier").add("supplier_id", "1").add("supplier_name", "Acme Supply"));
        FragmentContainerActivity activity = open(new Expense());
        EditExpenseFragment editor = editor(activity);
        editor.onClick(editor.payeeEdit);
        LoggedInServer.waitFor("the payee picker", () -> activity.getSupportFragmentManager().findFragmentByTag("ExpensePayeeListFragment") != null);
        PayeeTabFragment picker = (PayeeTabFragment) activity.getSupportFragmentManager().findFragmentByTag("ExpensePayeeListFragment");
        LoggedInServer.waitFor("the suppliers tab", () -> picker.suppliersFragment.isAdded());
        picker.suppliersFragment.onTapAction();
        LoggedInServer.waitFor("the supplier", () -> acme(picker) != null);

        picker.suppliersFragment.onSupplierClick(acme(picker));
        LoggedInServer.waitFor("the picker to close", () -> activity.getSupportFragmentManager().findFragmentByTag("ExpensePayeeListFragment") == null);
        assertEquals("Acme Supply", editor.payeeEdit.getText().toString());
        assertEquals("Acme Supply", editor.expense.getPayee().getName());
    }

    private static SupplierSimple acme(PayeeTabFragment picker) {
        for (SupplierSimple supplier : picker.suppliersFragment.suppliers) {
            if ("Acme Supply".equals(supplier.getName())) {
                return supplier;
            }
        }
        return null;
    }

    private static FragmentContainerActivity open(Expense expense) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("fragment_tag", "edit_expense").putExtra("parcel", expense);
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    private static EditExpenseFragment editor(FragmentContainerActivity activity) {
        return (EditExpenseFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_tag");
    }

    static DsiListItem item(String name, int order) {
        DsiListItem item = new DsiListItem();
        item.setName(name);
        item.setOrder(order);
        return item;
    }
}
