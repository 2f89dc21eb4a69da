package com.dsi.v2.ui.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.appointment.LoggedInServer;
import app.product.fragments.ProductListFragment;
import app.product.fragments.ProductStringFragment;
import app.products.search.EditProductFragment;
import app.util.AppState;
import app.util.SearchBox;

import com.dsi.v2.bll.products.Product;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.products.commands.GetProductsListCommand;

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

    @Test
    public void addsFindsEditsAndDeletesAProduct() {
        ProductActivity adding = open();
        type(adding.editFragment, "Shampoo", "SH-1", "12.50");
        adding.editFragment.onClick(adding.editFragment.saveButton);
        LoggedInServer.waitFor("the new product", adding::isFinishing);
        Xml saved = api.table("product").<Xml>list().get(0);
        assertEquals("SH-1", saved.text("product_id"));
        assertNotNull(saved.text("product_guid"));

        // The list's search, then opening the product by its id as a tap on it does.
        ProductActivity editing = open();
        editing.startTaskFragment(ProductListFragment.newInstance(new GetProductsListCommand(new SearchBox("sham"))));
        LoggedInServer.waitFor("the search result", () -> AppState.getProducts().size() == 1);
        assertEquals("SH-1", AppState.getProducts().get(0).getBarcode());
        editing.startTaskFragment(ProductStringFragment.newInstance(new BaseStringCommand("SH-1")));
        LoggedInServer.waitFor("the product for editing", () -> editing.editFragment.product != null
                && "SH-1".equals(editing.editFragment.product.getProductId()));
        editing.editFragment.retailPriceInput.setText("14.00");
        editing.editFragment.onClick(editing.editFragment.saveButton);
        LoggedInServer.waitFor("the changed product", editing::isFinishing);
        assertEquals(14.0, Double.parseDouble(api.table("product").<Xml>list().get(0).text("product_retail")), 0.001);

        // The confirmed delete dialog.
        ProductActivity deleting = open();
        deleting.onProductChanged(editing.editFragment.product);
        LoggedInServer.waitFor("the deleted product", () -> api.table("product").rows.isEmpty());
        assertTrue(api.table("deleted_product").list().contains("SH-1"));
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
