package com.dsi.v2.ui.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.appointment.LoggedInServer;
import app.products.search.ProductSearchFragment;
import app.ticket.Tickets;
import app.products.search.EditProductFragment;
import app.resources.ViewIds;

import com.dsi.v2.bll.products.Product;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;
import app.util.EntityKey;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Xml;

/**
 * The product editor (ProductActivity) as the product list opens it, against the stand-in web
 * API: add, find, open by id, change, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * From the home screen's More tab, Products: the add button's blank product
     * (ProductDetailFragment) is saved and found by part of its name; the listed product, tapped,
     * opens by its id (ProductStringFragment) and is changed, and the list shows its new price on
     * return; then deleted from its screen, and a new search no longer lists it.
     */
    @Test
    public void addsFindsEditsAndDeletesAProduct() {
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Products");
        products(home).addButton.performClick();
        ProductActivity adding = (ProductActivity) LoggedInServer.next(home);
        type(adding.editFragment, "Hair Oil", "HO-1", "12.50");
        adding.editFragment.onClick(adding.editFragment.saveButton);
        LoggedInServer.waitFor("the new product", adding::isFinishing);
        Xml saved = api.table("product").<Xml>list().get(0);
        assertEquals("HO-1", saved.text("product_id"));
        assertNotNull(saved.text("product_guid"));
        Tickets.returnTo(home, adding);
        search(home, "oil");
        LoggedInServer.waitFor("Hair Oil found by part of its name", () -> products(home).adapter.getItemCount() == 1);

        // More -> Products again lists it; its row opens it for editing.
        LoggedInServer.tap(home, "Clients");
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Products");
        View[] row = new View[1];
        LoggedInServer.waitFor("Hair Oil listed", () -> {
            for (int i = 0; i < products(home).recyclerView.getChildCount(); i++) {
                row[0] = products(home).recyclerView.getChildAt(i);
                if ("Hair Oil".equals(((TextView) row[0].findViewById(ViewIds.ServiceListItemDescriptionText)).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
        row[0].findViewById(ViewIds.ServiceListRow).performClick();
        ProductActivity editing = (ProductActivity) LoggedInServer.next(home);
        assertEquals("HO-1", editing.editFragment.product.getProductId());
        editing.editFragment.retailPriceInput.setText("14.00");
        editing.editFragment.onClick(editing.editFragment.saveButton);
        LoggedInServer.waitFor("the changed product", editing::isFinishing);
        assertEquals(14.0, Double.parseDouble(api.table("product").<Xml>list().get(0).text("product_retail")), 0.001);

        // Back on the list, which searches again, the row shows the saved price.
        Tickets.returnTo(home, editing);
        LoggedInServer.waitFor("Hair Oil at its new price", () -> {
            for (int i = 0; i < products(home).recyclerView.getChildCount(); i++) {
                View shown = products(home).recyclerView.getChildAt(i);
                if ("Hair Oil".equals(((TextView) shown.findViewById(ViewIds.ServiceListItemDescriptionText)).getText().toString())) {
                    return "$14.00".equals(((TextView) shown.findViewById(ViewIds.ServiceListItemPriceText)).getText().toString());
                }
            }
            return false;
        });

        // Its screen's confirmed delete: gone on the server, and a new search of every product no
        // longer lists it.
        LoggedInServer.tap(home, "Hair Oil");
        ProductActivity deleting = (ProductActivity) LoggedInServer.next(home);
        deleting.onProductChanged(deleting.editFragment.product);
        Tickets.returnTo(home, deleting);
        assertTrue(api.table("product").rows.isEmpty());
        assertTrue(api.table("deleted_product").list().contains("HO-1"));
        search(home, "");
        LoggedInServer.waitFor("Hair Oil gone", () -> {
            for (int i = 0; i < products(home).recyclerView.getChildCount(); i++) {
                if ("Hair Oil".equals(((TextView) products(home).recyclerView.getChildAt(i).findViewById(ViewIds.ServiceListItemDescriptionText)).getText().toString())) {
                    return false;
                }
            }
            return products(home).recyclerView.getChildCount() == products(home).adapter.getItemCount();
        });
    }

    /**
     * On a phone, More -> Products lists active products; the bar's Filter -> Inactive lists the
     * inactive one too.
     */
    @Test
    public void filterInactiveListsInactiveProducts() {
        Tickets.product(api, "SH-1", "Shampoo", "12.50");
        api.table("product").add(new Xml("product").add("product_id", "GL-1").add("product_name", "Old Gel")
                .add("product_retail", "5.00").add("product_inactive", true));
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Products");
        LoggedInServer.waitFor("the active product", () -> products(home).adapter.getItemCount() == 1);
        tapMenu(home, "Filter", "Inactive");
        LoggedInServer.waitFor("the inactive product too", () -> products(home).adapter.getItemCount() == 2);
    }

    /**
     * Taps the shown items of the home bar's menu by their titles, each next one in the submenu
     * the one before opened (e.g. "Filter", "Inactive").
     */
    public static void tapMenu(MainActivity home, String... titles) {
        Menu menu = ((Toolbar) home.findViewById(ViewIds.toolbar)).getMenu();
        for (String title : titles) {
            MenuItem tapped = null;
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible() && title.contentEquals(menu.getItem(i).getTitle())) {
                    tapped = menu.getItem(i);
                }
            }
            assertNotNull(title + " in the menu", tapped);
            menu.performIdentifierAction(tapped.getItemId(), 0);
            menu = tapped.getSubMenu();
        }
    }

    private static void search(MainActivity home, String text) {
        org.robolectric.Shadows.shadowOf(home).clickMenuItem(ViewIds.search);
        products(home).searchField.setText(text);
        products(home).searchField.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    private static app.products.search.ProductListFragment products(MainActivity home) {
        LoggedInServer.waitFor("the products", () -> MainActivity.findFragment(home.getSupportFragmentManager(), app.products.search.ProductListFragment.class) != null);
        return MainActivity.findFragment(home.getSupportFragmentManager(), app.products.search.ProductListFragment.class);
    }

    @Test
    public void aProductIdCanBeUsedOnce() {
        ProductActivity first = open();
        type(first.editFragment, "Shampoo", "SH-1", "12.50");
        first.editFragment.onClick(first.editFragment.saveButton);
        LoggedInServer.waitFor("the first product", first::isFinishing);

        ProductActivity second = open();
        type(second.editFragment, "Conditioner", "sh-1", "9.00");
        second.editFragment.onClick(second.editFragment.saveButton);
        LoggedInServer.waitFor("the refusal", () -> com.dsi.v2.ui.services.ServiceActivityTest.alert(second) != null);
        assertTrue(com.dsi.v2.ui.services.ServiceActivityTest.alert(second).contains("already exists"));
        assertEquals(1, api.table("product").rows.size());
    }

    /**
     * A barcode read in the ticket's product search (the scanner's onBarcodeRead) sells the
     * product with that id on the ticket.
     */
    @Test
    public void aScannedBarcodeSellsTheProductOnTheTicket() throws Exception {
        Tickets.product(api, "0123456789", "Shampoo", "12.50");
        Tickets.ticket(api, 90, LocalDate.now().atTime(9, 0), "35.00", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketItemSearchActivity.class)
                .putExtra("ticket_item_type", EntityKey.PRODUCT.getValue())
                .putExtra("ticket", Tickets.load(90));
        TicketItemSearchActivity screen = Robolectric.buildActivity(TicketItemSearchActivity.class, intent).setup().get();
        ProductSearchFragment search = (ProductSearchFragment) screen.fragment;
        LoggedInServer.waitFor("the product list", () -> search.allProductsFragment != null && search.allProductsFragment.isAdded());

        search.allProductsFragment.onBarcodeRead("0123456789");
        LoggedInServer.waitFor("the sale", screen::isFinishing);
        Xml sold = Tickets.stored(api, 90).child("ticket_item_list").children("ticket_item").get(1);
        assertEquals("Shampoo", sold.text("ticket_item_description"));
        assertEquals("47.50", Tickets.stored(api, 90).text("ticket_total"));
    }

    /**
     * The client's product purchase history (the history screen's products tab): the products
     * of the client's closed tickets from getClientProductPurchaseHistory, not their services.
     */
    @Test
    public void purchaseHistoryListsTheClientsBoughtProducts() throws Exception {
        Tickets.client(api, 7, "Ann", "Lee");
        Xml closed = Tickets.ticket(api, 91, LocalDate.now().minusDays(3).atTime(9, 0), "35.00", true);
        closed.child("ticket_item_list").add(new Xml("ticket_item").add("ticket_item_id", "SH-1")
                .add("ticket_item_description", "Shampoo").add("ticket_item_ps", "P")
                .add("ticket_item_price", "12.50").add("ticket_item_row_total", "12.50").add("ticket_item_quantity", 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("fragment_tag", "purchase_history").putExtra("parcel", Tickets.load(91));
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        LoggedInServer.waitFor("the products tab", () -> screen.historyTabsFragment.productsFragment != null
                && screen.historyTabsFragment.productsFragment.tickets != null
                && !screen.historyTabsFragment.productsFragment.tickets.isEmpty());

        java.util.List<app.appointment.status.TicketLineItem> bought = screen.historyTabsFragment.productsFragment.tickets.get(0).getItems();
        assertEquals(1, bought.size());
        assertEquals("Shampoo", bought.get(0).getName());
        assertEquals(12.5, bought.get(0).getTotal().doubleValue(), 0.001);
    }

    private static ProductActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class);
        intent.putExtra("product", new Product());
        return Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
    }

    private static void type(EditProductFragment editor, String name, String id, String price) {
        editor.descriptionInput.setText(name);
        editor.idInput.setText(id);
        editor.retailPriceInput.setText(price);
    }
}
