/*
 * Shows a form for creating or editing one Product and hands the result to the host activity.
 * onCreate takes the product from the arguments or from saved state, and keeps a second copy so
 * changes can be detected. onCreateView then looks up the views, attaches listeners, sets up the
 * action bar and header, and copies product fields into the inputs. Text fields are written back
 * to the product only by readInputsToProduct, but switches and the type, brand and supplier
 * pickers update it at once. Save and delete confirmation leave the fragment through the
 * ProductEditListener that the host activity must implement.
 */
package app.products.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import app.resources.AnimIds;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;
import app.ui.base.BaseFragment;
import app.ui.base.CurrencyTextWatcher;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.reports.callbacks.FavoriteToggleListener;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.products.Product;
import com.dsi.v2.ui.lists.OptionListActivity;
import com.dsi.v2.ui.suppliers.SuppliersListActivity;
import com.google.android.material.textfield.TextInputLayout;

public class EditProductFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Implemented by the host activity; onAttach casts the context to this type and stores it in
     * listener.
     */
    public interface ProductEditListener {

        /**
         * Called when the user saves the product
         */
        void onProductSaved2(Product product);

        /**
         * Called when the user confirms deleting the product
         */
        void onProductChanged(Product product);
    }

    /**
     * This key is shared by the arguments bundle, the saved state and the host intent extra.
     */
    private static final String PRODUCT_KEY = "product";
    /**
     * Bundle key for the unedited copy, written with the product in onSaveInstanceState and read
     * back in onCreate.
     */
    private static final String PRODUCT_COPY_KEY = "product_copy";
    // Views
    public EditText descriptionInput, sizeInput, idInput, typeInput, brandInput, supplierInput;
    public EditText wholesalePriceInput, retailPriceInput, stockCountInput;
    public LinearLayout headerLayout, taxesLayout, idLayout;
    public ImageButton scanButton;
    public SwitchCompat backbarSwitch, favoritesSwitch, tax1Switch, tax2Switch, tax3Switch, inactiveSwitch;
    public Button saveButton;
    public ImageView deleteImage;
    public TextView titleText;     // Text view for "Edit" or "Create"
    public TextInputLayout retailPriceLayout;
    public TextView headerTypeBrandText, headerNameText;
    public TextInputLayout otherSizeLayout;
    // State
    public View rootView;
    /**
     * product is the instance being edited in place; productCopy is a copy taken on first creation
     * that hasChanges compares it against.
     */
    public Product product, productCopy;
    public MainActivity2 hostActivity;
    public ProductEditListener listener;
    /**
     * Notified when the user answers the delete confirmation dialog.
     */
    public FavoriteToggleListener deleteConfirmCallback = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            notifyProductUpdated();
        }

        @Override
        public void onFavoriteCancel() {
        }
    };

    /**
     * The product travels as a Parcelable argument under PRODUCT_KEY, and onCreate reads it only
     * when there is no saved state.
     */
    public static EditProductFragment newInstance(Product product) {
        EditProductFragment fragment = new EditProductFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(PRODUCT_KEY, product);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onBarcodeRead(String productId) {
        // Only the text field changes here; the product gets the new ID the next time
        // readInputsToProduct runs.
        idInput.setText(productId);
    }

    public void notifyProductUpdated() {
        // isAdded keeps the callback from firing after the fragment has been detached from its
        // activity.
        if (listener != null && isAdded()) {
            listener.onProductChanged(product);
        }
    }

    public void updateActivityProduct() {
        // Puts productCopy, not the edited product, into the host intent under the same
        // PRODUCT_KEY used for arguments and saved state.
        if (hostActivity != null && isAdded() && productCopy != null) {
            // Hand the unchanged copy back to the activity's intent
            hostActivity.getIntent().putExtra(PRODUCT_KEY, productCopy);
        }
    }

    /**
     * Each tax switch is shown only when its matching note on the product is non-blank, and is
     * labelled from it; a note of "GST" gives the label "Apply GST". Any non-blank note also makes
     * taxesLayout visible.
     */
    public void updateTaxButtons() {
        if (!AppUtils.isBlank(product.getNote1())) {
            taxesLayout.setVisibility(View.VISIBLE);
            tax1Switch.setVisibility(View.VISIBLE);
            tax1Switch.setText("Apply " + product.getNote1());
        }
        else {
            tax1Switch.setVisibility(View.GONE);
        }

        if (!AppUtils.isBlank(product.getNote2())) {
            taxesLayout.setVisibility(View.VISIBLE);
            tax2Switch.setVisibility(View.VISIBLE);
            tax2Switch.setText("Apply " + product.getNote2());
        }
        else {
            tax2Switch.setVisibility(View.GONE);
        }

        if (!AppUtils.isBlank(product.getNote3())) {
            taxesLayout.setVisibility(View.VISIBLE);
            tax3Switch.setVisibility(View.VISIBLE);
            tax3Switch.setText("Apply " + product.getNote3());
        }
        else {
            tax3Switch.setVisibility(View.GONE);
        }
    }

    public void showEditHeader() {
        // Edit mode shows the header card and the ID row, which create mode leaves as the layout
        // defines them or hides.
        titleText.setText("Edit Product");
        headerLayout.setVisibility(View.VISIBLE);
        idLayout.setVisibility(View.VISIBLE);
        // A new watcher is added on every call, so this method is meant to run once per created
        // view.
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Watch for changes in the name so the header
                // name gets updated as we type
                headerNameText.setText(descriptionInput.getText().toString());
            }
        });
    }

    public void showCreateHeader() {
        // The inactive switch is hidden for new products, so only existing ones can be marked
        // inactive.
        titleText.setText("Create Product");
        inactiveSwitch.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
    }

    /**
     * Setup the action bar with the save button and the title, the header
     * for creating or editing, and the scan button
     */
    public void setupActionBar() {
        // The other-size field is always hidden here, whether the product is new or existing.
        otherSizeLayout.setVisibility(View.GONE);
        int primaryAccentColor = getResources().getColor(ColorResources.primary_accent_color);
        deleteImage.setColorFilter(primaryAccentColor);

        // Create the actionbar
        ActionBar actionBar = hostActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(LayoutIds.save_actionbar_layout);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            // saveButton and titleText exist only in the custom action bar view, so they stay null
            // when there is no action bar. showCreateHeader and showEditHeader, called below, both
            // write to titleText.
            saveButton = actionBar.getCustomView().findViewById(ViewIds.save_button);
            saveButton.setOnClickListener(this);
            titleText = actionBar.getCustomView().findViewById(ViewIds.activity_title);
        }

        if (product.isNew()) {
            showCreateHeader();
        }
        else {
            showEditHeader();
        }

        // The scan button appears when the device has at least one camera or when AppState reports
        // a scanner connected; the same test is used by the list fragment's isBarcodeEnabled.
        boolean hasCamera = Camera.getNumberOfCameras() > 0;
        boolean showScanButton = hasCamera || AppState.isScannerConnected();

        scanButton.setVisibility(showScanButton ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the header and every input from the product, and is called again after each picker
     * result so the header reflects the new type, brand or supplier. Because bindListeners runs
     * first in onCreateView, the setChecked calls here can fire onCheckedChanged, which writes the
     * value back to the product and, for the back bar switch, runs the retail price animation.
     */
    public void bindProduct() {
        headerNameText.setText(product.getName());
        // The header line is built from category and make: "Shampoo" and "Acme" give "Shampoo by
        // Acme", a category alone gives "Shampoo" after trimming, and a make alone gives "by
        // Acme".
        String infoText = "";
        if (!AppUtils.isBlank(product.getCategory())) {
            infoText += product.getCategory() + " ";
        }
        if (!AppUtils.isBlank(product.getMake())) {
            infoText += "by " + product.getMake();
        }
        headerTypeBrandText.setText(infoText.trim());
        // If there is no type or brand
        if (AppUtils.isBlank(infoText)) {
            headerTypeBrandText.setText("No type or brand selected");
            headerTypeBrandText.setTypeface(headerTypeBrandText.getTypeface(), Typeface.ITALIC);
        }
        // There is a type and/or brand selected, so its normal
        else {
            headerTypeBrandText.setTypeface(null, Typeface.NORMAL);
        }
        descriptionInput.setText(product.getName());
        brandInput.setText(product.getMake());
        typeInput.setText(product.getCategory());
        sizeInput.setText(product.getSize());
        // Prices are BigDecimal-like values turned into doubles for AppUtils.formatCurrency; the
        // CurrencyTextWatcher added in bindListeners then handles later typing in these fields.
        retailPriceInput.setText(AppUtils.formatCurrency(product.getRetailPrice().doubleValue()));
        wholesalePriceInput.setText(AppUtils.formatCurrency(product.getWholesalePrice().doubleValue()));
        backbarSwitch.setChecked(product.isBackBar());
        stockCountInput.setText(String.valueOf(product.getStockCount()));
        supplierInput.setText(product.getSupplier());
        inactiveSwitch.setChecked(product.isInactive());
        favoritesSwitch.setChecked(product.isFavorite());
        idInput.setText(product.getProductId());
        tax1Switch.setChecked(product.isTax1Off());
        tax2Switch.setChecked(product.isTax2Off());
        tax3Switch.setChecked(product.isTax3Off());
        updateTaxButtons();
    }

    /**
     * Reads the inputs into the product and compares it with the copy
     * taken when the fragment was created.
     *
     * @return true if the product differs from the copy, otherwise false
     */
    public boolean hasChanges() {
        // This has a side effect: it overwrites the product's text-based fields with the current
        // input values before comparing.
        readInputsToProduct();
        return !(product.isEquivalentTo(productCopy));
    }

    /**
     * Type, brand and supplier fields act as buttons that open pickers rather than taking typed
     * text; all switches share the single onCheckedChanged handler.
     */
    public void bindListeners() {
        typeInput.setOnClickListener(this);
        brandInput.setOnClickListener(this);
        supplierInput.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        favoritesSwitch.setOnCheckedChangeListener(this);
        backbarSwitch.setOnCheckedChangeListener(this);
        inactiveSwitch.setOnCheckedChangeListener(this);
        tax1Switch.setOnCheckedChangeListener(this);
        tax2Switch.setOnCheckedChangeListener(this);
        tax3Switch.setOnCheckedChangeListener(this);
        retailPriceInput.addTextChangedListener(new CurrencyTextWatcher(retailPriceInput));
        wholesalePriceInput.addTextChangedListener(new CurrencyTextWatcher(wholesalePriceInput));
    }

    /**
     * Only free-text fields are read here; switches and picker fields already wrote to the product
     * when they changed. Prices and stock count go through AppUtils parse helpers, so text that
     * will not parse does not throw here.
     */
    public void readInputsToProduct() {
        product.setName(descriptionInput.getText().toString());
        product.setSize(sizeInput.getText().toString());
        product.setWholesalePrice(AppUtils.parseLocalDoubleOrZero(wholesalePriceInput.getText().toString()));
        product.setRetailPrice(AppUtils.parseLocalDoubleOrZero(retailPriceInput.getText().toString()));
        product.setStockCount(AppUtils.parseIntOrDefault(stockCountInput.getText().toString()));
        product.setProductId(idInput.getText().toString());
    }

    public void findViews() {
        descriptionInput = (EditText) rootView.findViewById(ViewIds.EditProductDescriptionEditText);
        retailPriceInput = (EditText) rootView.findViewById(ViewIds.EditProductRetailPriceText);
        wholesalePriceInput = (EditText) rootView.findViewById(ViewIds.EditProductWholesalePriceText);
        stockCountInput = (EditText) rootView.findViewById(ViewIds.EditProductStockCountText);
        sizeInput = (EditText) rootView.findViewById(ViewIds.EditProductSizeEditText);
        idInput = (EditText) rootView.findViewById(ViewIds.EditProductIdText);
        headerLayout = (LinearLayout) rootView.findViewById(ViewIds.EditProductHeader);
        typeInput = (EditText) rootView.findViewById(ViewIds.EditProductTypeTextView);
        otherSizeLayout = (TextInputLayout) rootView.findViewById(ViewIds.EditProductOtherSizeLayout);
        supplierInput = (EditText) rootView.findViewById(ViewIds.EditProductSupplierEditText);
        taxesLayout = (LinearLayout) rootView.findViewById(ViewIds.EditProductTaxesLayout);
        retailPriceLayout = (TextInputLayout) rootView.findViewById(ViewIds.EditProductRetailPriceLayout);
        idLayout = (LinearLayout) rootView.findViewById(ViewIds.EditProductIdLayout);
        headerNameText = (TextView) rootView.findViewById(ViewIds.EditProductHeaderNameText);
        headerTypeBrandText = (TextView) rootView.findViewById(ViewIds.EditProductHeaderTypeBrandText);
        brandInput = (EditText) rootView.findViewById(ViewIds.EditProductBrandTextView);
        supplierInput = (EditText) rootView.findViewById(ViewIds.EditProductSupplierEditText);
        typeInput = (EditText) rootView.findViewById(ViewIds.EditProductTypeTextView);
        deleteImage = (ImageView) rootView.findViewById(ViewIds.EditProductDeleteImageView);
        backbarSwitch = (SwitchCompat) rootView.findViewById(ViewIds.EditProductBackbarSwitch);
        favoritesSwitch = (SwitchCompat) rootView.findViewById(ViewIds.EditProductFavoritesSwitch);
        tax1Switch = (SwitchCompat) rootView.findViewById(ViewIds.EditProductTax1Switch);
        tax2Switch = (SwitchCompat) rootView.findViewById(ViewIds.EditProductTax2Switch);
        tax3Switch = (SwitchCompat) rootView.findViewById(ViewIds.EditProductTax3Switch);
        inactiveSwitch = (SwitchCompat) rootView.findViewById(ViewIds.EditProductInactiveSwitch);
        scanButton = (ImageButton) rootView.findViewById(ViewIds.ProductScanButton);
    }

    /**
     * Each branch matches the request code used by one of the open*Picker methods, and only a
     * RESULT_OK reply that holds the expected extra changes the product.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Type picker
        if (requestCode == 10) {
            // Request code 10 and the extra key from DsiListItem.getTypeKey(10) are the same
            // values openTypePicker uses to build its list and start the picker.
            if (resultCode == Activity.RESULT_OK && data.hasExtra(DsiListItem.getTypeKey(10))) {
                product.setCategory(data.getStringExtra(DsiListItem.getTypeKey(10)));
                bindProduct();
            }
        }
        // Brand picker
        if (requestCode == 9) {
            // Code 9 pairs with openBrandPicker in the same way, setting the product's make.
            if (resultCode == Activity.RESULT_OK && data.hasExtra(DsiListItem.getTypeKey(9))) {
                product.setMake(data.getStringExtra(DsiListItem.getTypeKey(9)));
                bindProduct();
            }
        }
        // Supplier picker was opened
        if (requestCode == EntityKey.SUPPLIER.getRequestCode()) {
            if (resultCode == Activity.RESULT_OK && data.hasExtra(EntityKey.SUPPLIER.getExtraKey())) {
                product.setSupplier(data.getStringExtra(EntityKey.SUPPLIER.getExtraKey()));
                bindProduct();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host is not a MainActivity2 that also
        // implements ProductEditListener.
        hostActivity = (MainActivity2) context;
        listener = (ProductEditListener) context;
    }

    /**
     * Every switch writes straight into product, so its state takes effect without
     * readInputsToProduct. The back bar switch also shows or hides the retail price field.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton == backbarSwitch) {
            product.setBackBar(b);
            animateRetailPriceLayout();
        }
        if (compoundButton == favoritesSwitch) {
            product.setFavorite(b);
        }
        if (compoundButton == tax1Switch) {
            product.setTax1Off(b);
        }
        if (compoundButton == tax2Switch) {
            product.setTax2Off(b);
        }
        if (compoundButton == tax3Switch) {
            product.setTax3Off(b);
        }
        if (compoundButton == inactiveSwitch) {
            product.setInactive(b);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == typeInput) {
            openTypePicker();
        }
        if (view == brandInput) {
            openBrandPicker();
        }
        if (view == supplierInput) {
            openSupplierPicker();
        }
        // The confirmation dialog opens only when checkAccess(26, true) passes.
        if (view == deleteImage && checkAccess(26, true) ) {
            String message = "Are you sure you want to delete this product?";
            String title = "Delete Product?";
            AlertDialogs.showOptionalMessageDialog(message, title, "Delete", "Cancel", hostActivity, deleteConfirmCallback);
        }
        // Save reads the inputs, requires a name and then an ID, showing one alert for the first
        // one missing, and only then calls onProductSaved2.
        if (view == saveButton) {
            hideKeyboard();
            readInputsToProduct();
            if (AppUtils.isBlank(product.getName())) {
                MessageAlerts.showAlertFragment("Please enter a name for this product.", "Product Name Required", hostActivity.getSupportFragmentManager());
            } else if (AppUtils.isBlank(product.getProductId())) {
                MessageAlerts.showAlertFragment("Please enter an ID for this service.", "Product ID Required", hostActivity.getSupportFragmentManager());
            } else {
                // Back bar products are saved with a zero retail price, and the field is updated
                // to show that value.
                if (product.isBackBar()) {
                    product.setRetailPrice(0.0);
                    retailPriceInput.setText(AppUtils.formatCurrency(product.getRetailPrice().doubleValue()));
                }
                if (listener != null && isAdded()) {
                    listener.onProductSaved2(product);
                }
            }
        }
        if (view == scanButton) {
            // When a scanner is connected, focus moves to the ID field so scanned input lands
            // there; otherwise the camera scan is started.
            if (AppState.isScannerConnected())  {
                idInput.requestFocus();
                hostActivity.configurePrinterMode();
            }
            else {
                startScanCapture();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the product comes from the arguments and is copied once. After
        // recreation both objects come back from saved state, so hasChanges still compares against
        // the original copy. Without arguments or saved state, product stays null.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                product = getArguments().getParcelable(PRODUCT_KEY);
                // Keep an untouched copy to detect changes
                productCopy = product.copy();
            }
        } else {
            product = savedInstanceState.getParcelable(PRODUCT_KEY);
            productCopy = savedInstanceState.getParcelable(PRODUCT_COPY_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be found before listeners and the action bar use them, and
        // bindProduct runs last so it fills views that are already wired.
        rootView = inflater.inflate(LayoutIds.edit_product, container, false);
        findViews();
        bindListeners();
        setupActionBar();
        bindProduct();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onPause() {
        // Reading inputs here keeps the product up to date before onSaveInstanceState parcels it.
        readInputsToProduct();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null checks let this run even when onCreate found no arguments.
        if (product != null) {
            outState.putParcelable(PRODUCT_KEY, product);
        }
        if (productCopy != null) {
            outState.putParcelable(PRODUCT_COPY_KEY, productCopy);
        }
    }

    /**
     * Both animations are loaded on every call, but only one is started, depending on the
     * product's back bar flag, which onCheckedChanged has just set.
     */
    public void animateRetailPriceLayout() {
        Animation fadeIn = AnimationUtils.loadAnimation(hostActivity, AnimIds.fade_in);
        Animation fadeOut = AnimationUtils.loadAnimation(hostActivity, AnimIds.fade_out);
        fadeIn.reset();
        fadeOut.reset();
        // Not a back bar product, so fade in the price layout,
        // which is the layout holding the price edit text
        if (!product.isBackBar()) {
            // Only bother fading if the visibility is not visible
            if (retailPriceLayout.getVisibility() != View.VISIBLE) {
                retailPriceLayout.setVisibility(View.VISIBLE);
                retailPriceLayout.startAnimation(fadeIn);
            }
        }
        // Back bar product, so fade out and then hide the price layout
        else {
            // INVISIBLE during the fade keeps the space reserved; the listener switches to GONE
            // only when the fade ends, so the form closes the gap afterwards.
            retailPriceLayout.setVisibility(View.INVISIBLE);
            retailPriceLayout.startAnimation(fadeOut);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    retailPriceLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    public void openTypePicker() {
        // The options come from AppPreferences under the same key, 10, that onActivityResult reads
        // the chosen type from.
        ArrayList<DsiListItem> typeList = AppPreferences.getDsiListItems(DsiListItem.getTypeKey(10));
        Intent intent = DsiListItem.createIntent(hostActivity, OptionListActivity.class, typeList, 10);
        startActivityForResult(intent, 10);
    }

    public void openBrandPicker() {
        ArrayList<DsiListItem> brandList = AppPreferences.getDsiListItems(DsiListItem.getTypeKey(9));
        Intent intent = DsiListItem.createIntent(hostActivity, OptionListActivity.class, brandList, 9);
        startActivityForResult(intent, 9);
    }

    public void openSupplierPicker() {
        // Unlike the other pickers, this passes no option list; the supplier activity builds its
        // own.
        Intent intent = new Intent(getActivity(), SuppliersListActivity.class);
        startActivityForResult(intent, EntityKey.SUPPLIER.getRequestCode());
    }

}
