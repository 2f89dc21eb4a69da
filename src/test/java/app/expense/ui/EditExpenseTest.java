package app.expense.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import app.appointment.LoggedInServer;
import app.expense.picker.ExpenseSaveFragment;

import com.dsi.v2.bll.expense.Expense;
import com.dsi.v2.bll.expense.ExpenseCategory;
import com.dsi.v2.bll.suppliers.SupplierSimple;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.expenses.commands.ExpenseCommand;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.lists.OptionListActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Xml;

/**
 * Expenses against the stand-in web API: the category list saved from its list screen, an
 * expense saved from the editor (FragmentContainerActivity "edit_expense"), voided, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class EditExpenseTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Test
    public void savesVoidsAndDeletesAnExpense() {
        FragmentContainerActivity adding = open(new Expense());
        ArrayList<DsiListItem> categories = new ArrayList<>();
        categories.add(item("Rent", 0));
        categories.add(item("Supplies", 1));
        OptionListActivity lists = Robolectric.buildActivity(OptionListActivity.class,
                DsiListItem.createIntent(adding, OptionListActivity.class, categories, 17)).setup().get();
        lists.onSaveRequested(categories);
        LoggedInServer.waitFor("the categories", () -> api.table("expense_category").rows.size() == 2);
        JsonObject rent = api.table("expense_category").<JsonObject>list().get(0);

        // Save, as the editor's save item does with the category picked and the amount typed.
        DsiListItem picked = item("Rent", 0);
        picked.setGuid(rent.get("ID").getAsString());
        Expense expense = new Expense();
        expense.getItems().get(0).setCategory(new ExpenseCategory(picked));
        expense.getItems().get(0).setAmount(1200.0);
        adding.startTaskFragment(ExpenseSaveFragment.newInstance(new ExpenseCommand(expense)));
        LoggedInServer.waitFor("the saved expense", adding::isFinishing);
        JsonObject saved = api.table("expense").<JsonObject>list().get(0);
        assertEquals("Rent", saved.getAsJsonArray("ExpenseItemList").get(0).getAsJsonObject()
                .getAsJsonObject("ExpenseCategory").get("Name").getAsString());

        // The editor's Void and Delete, as their confirm dialogs run them.
        Expense stored = new Gson().fromJson(saved, Expense.class);
        FragmentContainerActivity voiding = open(stored);
        editor(voiding).voidListener.onFavoriteToggle();
        LoggedInServer.waitFor("the void", voiding::isFinishing);
        assertNotNull(api.table("expense").<JsonObject>list().get(0).get("DateTimeVoided"));

        FragmentContainerActivity deleting = open(stored);
        editor(deleting).deleteListener.onFavoriteToggle();
        LoggedInServer.waitFor("the deletion", () -> api.table("expense").rows.isEmpty());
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
