/*
 * Hosts an EditProductFragment, tagged "edit", for the product passed in the launching Intent, and
 * acts as its listener. Fragment callbacks either start a task fragment built from a
 * ProductCommand, swap in a new edit fragment, or end the activity with RESULT_OK. Add and remove
 * put the product in the "product" extra. Back presses check the edit fragment for unsaved changes
 * and ask before discarding them.
 */
package com.dsi.v2.ui.products;

import android.content.Intent;
import android.os.Bundle;

import com.dsi.v2.R;
import app.ui.base.MainActivity2;
import app.products.search.EditProductFragment;
import app.product.fragments.AddProductFragment;
import app.product.fragments.ProductCommandFragment;
import app.product.fragments.RemoveProductFragment;
import app.ui.dialogs.AlertDialogs;
import app.reports.callbacks.FavoriteToggleListener;

import com.dsi.v2.bll.products.Product;
import com.dsi.v2.ui.products.commands.ProductCommand;

public class ProductActivity extends MainActivity2  implements EditProductFragment.ProductEditListener {

    /**
     * Assigned in onCreate, onProductForEditingLoaded and onBackPressed, each time by the "edit"
     * tag or a new instance under that tag, so the tag must stay the same in all three places.
     */
    public EditProductFragment editFragment;

    @Override
    public void onProductRemoved(Product product) {
        finishWithProduct(product);
    }

    @Override
    public void onProductSelected(Product product) {
        // The product is not put in the result, so the caller gets RESULT_OK with an Intent that
        // has no extras.
        finishWithoutProduct(product);
    }

    @Override
    public void onProductAdded(Product product) {
        finishWithProduct(product);
    }

    @Override
    public void onProductForEditingLoaded(Product product) {
        editFragment = EditProductFragment.newInstance(product);
        replaceFragmentInContainer(editFragment, "edit", true);
    }

    @Override
    public void onProductChanged(Product product) {
        startTaskFragment(RemoveProductFragment.newInstance(new ProductCommand(product)));
    }

    /**
     * A new product (blank guid) goes to AddProductFragment. Any other product goes to
     * ProductCommandFragment.
     */
    @Override
    public void onProductSaved2(Product product) {
        if (product.isNew()) {
            startTaskFragment(AddProductFragment.newInstance(new ProductCommand(product)));
        } else {
            startTaskFragment(ProductCommandFragment.newInstance(new ProductCommand(product)));
        }
    }

    public void finishWithProduct(Product product) {
        Intent result = new Intent();
        result.putExtra("product", product);
        setResult(RESULT_OK, result);
        finish();
    }

    public void finishWithoutProduct(Product product) {
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_base);

        // The launching Intent must carry extras holding a "product" Parcelable, because
        // getExtras() returns null when there are none.
        Product product = getIntent().getExtras().getParcelable("product");
        if (findViewById(R.id.fragment_container) != null) {
            // After a restart the fragment manager restores the edit fragment by itself, so it is
            // looked up by tag instead of adding a second copy.
            if (savedInstanceState != null) {
                editFragment = (EditProductFragment)getSupportFragmentManager().findFragmentByTag("edit");
            } else {
                editFragment = EditProductFragment.newInstance(product);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, editFragment,  "edit").commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Looked up again because onProductForEditingLoaded may have replaced the fragment under
        // the same tag.
        editFragment = (EditProductFragment) getSupportFragmentManager().findFragmentByTag("edit");
        if (editFragment != null && editFragment.isVisible()) {
            if (editFragment.hasChanges()) {
                AlertDialogs.showTwoButtonDialog(
                        "Discard Changes?",
                        "Discard",
                        "Cancel",
                        this,
                        discardListener2);
            } else {
                // updateActivityProduct runs before super.onBackPressed, while the fragment is
                // still attached.
                editFragment.updateActivityProduct();
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Receives the result of the discard dialog. onFavoriteToggle finishes without calling
     * setResult, so the caller sees RESULT_CANCELED unless a result was set earlier.
     * onFavoriteCancel does nothing, and the editor stays open.
     */
    public FavoriteToggleListener discardListener2 = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            finish();
        }

        @Override
        public void onFavoriteCancel() {

        }
    };
}
