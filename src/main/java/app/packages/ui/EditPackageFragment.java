/*
 * Creates a new package or edits an existing one, choosing add mode or edit mode by whether the
 * working container is empty. The container arrives as an argument and is deep-copied on first
 * creation, then rebound to the views whenever it changes. Text watchers and readFieldsIntoModel
 * copy the screen back into the model before item selection, activity launches, pause and save.
 * Results from the service, product and category pickers either start an add-item task or set the
 * category. Save checks the package and hands it to an update task. The host activity must
 * implement EditPackageListener, since onAttach casts it.
 */
package app.packages.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppUtils;
import app.util.EntityKey;
import app.ui.base.BaseFragment;
import app.ui.base.CurrencyTextWatcher;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.reports.callbacks.FavoriteToggleListener;
import app.ui.packages.fragments.AddPackageItemFragment;
import app.ui.packages.fragments.BaseIdFragment;
import app.ui.packages.fragments.UpdatePackageFragment;
import app.ui.packages.fragments.UpdatePackageSilentlyFragment;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.packages.DsiPackage;
import com.dsi.v2.bll.packages.DsiPackageContainer;
import com.dsi.v2.bll.packages.PackageItem;
import com.dsi.v2.bll.packages.PackageItemView;
import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.ui.application.commands.BaseIdCommand;
import com.dsi.v2.ui.lists.OptionListActivity;
import com.dsi.v2.ui.packages.commands.AddPackageItemCommand;
import com.dsi.v2.ui.packages.commands.UpdatePackageCommand;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;
import com.google.android.material.textfield.TextInputLayout;

public class EditPackageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Working container that the screen edits and rebinds; replaceContainer swaps it for a deep
     * copy of an incoming one.
     */
    public DsiPackageContainer packageContainer;
    /**
     * Snapshot taken on first creation and restored from saved state, so it keeps the state from
     * when the screen first opened; only getTitle reads it.
     */
    public DsiPackageContainer originalContainer;
    public View rootView;
    public TextView descriptionHeader;
    public EditText descriptionText;
    public TextView quantityHeader;
    public LinearLayout headerLayout;
    public LinearLayout addServiceLayout;
    public LinearLayout addProductLayout;
    public MainActivity2 host;
    public EditPackageListener listener;
    public EditText categoryText;
    public EditText editPriceText;
    public EditText addPriceText;
    public TextInputLayout editPriceLayout;
    public TextInputLayout addPriceLayout;
    public TextView editRetailPriceText;
    public TextView addRetailPriceText;
    public SwitchCompat inactiveSwitch;
    public LinearLayout itemsLayout;
    public ImageView deleteImage;

    /**
     * onCreateView reads the container back under the "package" key only when there is no saved
     * state, and it dereferences it right away.
     */
    public static EditPackageFragment newInstance(DsiPackageContainer packageContainer) {
        EditPackageFragment fragment = new EditPackageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("package", packageContainer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        setHasOptionsMenu(true);
        applyToolbar(getTitle(), false);
        // Resizing the window for the soft keyboard keeps the lower price fields reachable while
        // typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public String getTitle() {
        // This checks the snapshot rather than the working container, so a package that started
        // empty keeps the "Add Package" title even after items are added to it.
        if(originalContainer.isEmpty()) {
            return "Add Package";
        }

        return "Edit Package";
    }

    public void setupFieldsForMode() {
        // Add mode hides the header and inactive switch and uses the add price field. Edit mode
        // uses the edit price field and mirrors the description into the header. Each call adds
        // new watchers to the field it shows.
        if(packageContainer.isEmpty()) {
            headerLayout.setVisibility(View.GONE);
            inactiveSwitch.setVisibility(View.GONE);
            addPriceLayout.setVisibility(View.VISIBLE);
            editPriceLayout.setVisibility(View.GONE);
            addPriceText.addTextChangedListener(new CurrencyTextWatcher(addPriceText));
        } else {
            addPriceLayout.setVisibility(View.GONE);
            editPriceLayout.setVisibility(View.VISIBLE);
            editPriceText.addTextChangedListener(new CurrencyTextWatcher(editPriceText));

            descriptionText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    descriptionHeader.setText(descriptionText.getText().toString());
                }
            });
        }
    }

    public void bindData() {
        descriptionText.setText(packageContainer.getDsiPackage().getName());
        // The singular or plural label depends on the number of item lines, while the number shown
        // is the summed quantity from getTotalQuantity.
        String quantityLabel = packageContainer.getDsiPackage().getPackageItems().size() == 1 ? " item" : " items";
        quantityHeader.setText(String.valueOf(packageContainer.getDsiPackage().getTotalQuantity()) + quantityLabel);

        inactiveSwitch.setChecked(packageContainer.getDsiPackage().isInactive());
        categoryText.setText(packageContainer.getDsiPackage().getCategory());

        // attachListeners runs before the first bindData, so setting these texts fires both price
        // watchers. Each watcher writes the parsed text back into the model price. The edit field
        // is set last, so its parsed value ends up in the model.
        addPriceText.setText(AppUtils.formatCurrency(packageContainer.getDsiPackage().getPrice()));
        editPriceText.setText(AppUtils.formatCurrency(packageContainer.getDsiPackage().getPrice()));

        // The rows must be rebuilt before the labels are refreshed, because updatePriceLabels
        // reads the item list through hasPriceChanged and buildPriceSummary.
        populateItems();
        updatePriceLabels();
    }

    public final void populateItems() {
        // When the item list is null, the existing rows stay as they are. Otherwise every row is
        // removed and built again, so repeated calls do not duplicate rows.
        if (packageContainer.getDsiPackage().getPackageItems() != null) {
            itemsLayout.removeAllViews();

            for (final PackageItem item : packageContainer.getDsiPackage().getPackageItems()) {
                PackageItemView packageItemView = new PackageItemView(host, item);
                packageItemView.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The screen fields are read first, so the container handed to the
                        // listener carries unsaved edits. Both the container and the item are deep
                        // copies, so the receiver can change them without touching this screen's
                        // model.
                        readFieldsIntoModel();
                        listener.onPackageItemSelected(packageContainer.deepCopy(), item.deepCopy());
                    }
                });

                itemsLayout.addView(packageItemView.getView());
            }
        }
    }

    public final String buildPriceSummary() {
        String summaryMessage = "";

        // With no items the result is an empty string. The singular wording is used only for one
        // item line with quantity 1. For example, one line with quantity 2 totalling 40.00 gives
        // "The regular price for these items is" followed by the formatted 40.00.
        if (!AppUtils.isEmptyList(packageContainer.getDsiPackage().getPackageItems())) {
            String totalPriceAsString = AppUtils.formatCurrency(packageContainer.getDsiPackage().getTotalValue());

            summaryMessage = (
                            packageContainer.getDsiPackage().getPackageItems().size() == 1 &&
                            packageContainer.getDsiPackage().getPackageItems().size() == 1 &&
                            packageContainer.getDsiPackage().getPackageItems().get(0).getQuantity() == 1) ?
                                    "The regular price for this item is " + totalPriceAsString + "." :
                                    "The regular price for these items is " + totalPriceAsString + ".";
        }

        return summaryMessage;
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes RequestCodes2 and RequestCodes3 are the ones openItemSearch uses for
        // services and products. A successful result with the matching extra starts an add-item
        // task on the current package, and a missing extra is ignored.
        if (requestCode == EntityKey.RequestCodes2.getValue() &&
                resultCode == Activity.RESULT_OK) {
            ServiceSimple service = data.getParcelableExtra("service");
            if (service != null) {
                host.startTaskFragment(AddPackageItemFragment.newInstance(new AddPackageItemCommand(packageContainer.getDsiPackage(), service)));
            }
        }

        if (requestCode == EntityKey.RequestCodes3.getValue() &&
                resultCode == Activity.RESULT_OK) {
            ProductSimple product = data.getParcelableExtra("product");
            if (product != null) {
                host.startTaskFragment(AddPackageItemFragment.newInstance(new AddPackageItemCommand(packageContainer.getDsiPackage(), product)));
            }
        }

        // The category picker is launched in onClick with request code 15, and
        // DsiListItem.getTypeKey(15) names the extra that holds the chosen category. Setting it is
        // followed by a full rebind so the category field shows it.
        if (requestCode == 15 &&
            resultCode == Activity.RESULT_OK &&
                data.hasExtra(DsiListItem.getTypeKey(15))) {
            packageContainer.getDsiPackage().setCategory(data.getStringExtra(DsiListItem.getTypeKey(15)));
            bindData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the attaching activity is a MainActivity2
        // that also implements EditPackageListener.
        host = (MainActivity2) context;
        listener = (EditPackageListener) context;
    }

    @Override
    public void onClick(View view) {
        // The fields are read before any branch, so the model is current before another screen
        // opens or a result triggers a rebind.
        readFieldsIntoModel();

        if (view == categoryText) {
            startActivityForResult(
                    DsiListItem.createIntent(host, OptionListActivity.class, DataAccess.getPackageCategoryItems(getSession()), 15),
                    15
            );
        } else if (view == addProductLayout) {
            openItemSearch(EntityKey.RequestCodes3.getValue());
        } else if (view == addServiceLayout) {
            openItemSearch(EntityKey.RequestCodes2.getValue());
        } else if (view == deleteImage && checkAccess(65, true)) {
            AlertDialogs.showOptionalMessageDialog("Are you sure you want to delete this package?", "Delete Package?", "Delete", "Cancel", host, favoriteListener);
        }
    }

    // Confirms the delete dialog and starts the delete task for this package.
    public FavoriteToggleListener favoriteListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            host.startTaskFragment(BaseIdFragment.newInstance(new BaseIdCommand(packageContainer.getDsiPackage().getPackageId())));
        }

        @Override
        public void onFavoriteCancel() { }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.save_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(LayoutIds.edit_package, container, false);

        // On first creation the original is a deep copy of the argument. On recreation both
        // containers come back from the keys written by onSaveInstanceState, so the original stays
        // the first-creation snapshot.
        if(savedInstanceState == null) {
            if(getArguments() != null) {
                packageContainer = getArguments().getParcelable("package");
                originalContainer = packageContainer.deepCopy();
            }
        } else {
            packageContainer = savedInstanceState.getParcelable("package");
            originalContainer = savedInstanceState.getParcelable("package_copy");
        }

        // This guarantees a package object, so every later getDsiPackage() call can be
        // dereferenced.
        if(packageContainer.getDsiPackage() == null) {
            packageContainer.setDsiPackage(new DsiPackage());
        }

        // Views must be bound before listeners, mode setup and data binding use them. Listeners
        // are attached before bindData so its setText calls update the model price through the
        // watchers.
        bindViews();

        attachListeners();

        setupFieldsForMode();

        bindData();

        setupActionBar();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and save are checked separately, and the method returns true for every item after
        // calling super.
        if (item.getItemId() == android.R.id.home) {
            host.onBackPressed();
        }

        if (item.getItemId() == ViewIds.menu_save) {
            save();
        }

        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onPause() {
        // Reading the fields on pause puts the screen's current values into the container that
        // onSaveInstanceState parcels.
        readFieldsIntoModel();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (packageContainer != null) {
            outState.putParcelable("package", packageContainer);
        }

        if (originalContainer != null) {
            outState.putParcelable("package_copy", originalContainer);
        }
    }

    // True when the package price differs from the summed value of its items.
    public final boolean hasPriceChanged() {
        // For example, a price of 90.00 on items worth 100.00 returns true, and a price of 100.00
        // returns false, which hides both summary labels.
        return !AppUtils.equalDoubles(packageContainer.getDsiPackage().getPrice(), packageContainer.getDsiPackage().getTotalValue());
    }

    public void submitUpdate() {
        // A new package goes to UpdatePackageFragment, and an existing one goes to
        // UpdatePackageSilentlyFragment. Both receive the same command built from the working
        // package.
        if (packageContainer.isEmpty()) {
            host.startTaskFragment(UpdatePackageFragment.newInstance(new UpdatePackageCommand(packageContainer.getDsiPackage())));
        } else {
            host.startTaskFragment(UpdatePackageSilentlyFragment.newInstance(new UpdatePackageCommand(packageContainer.getDsiPackage())));
        }
    }

    public void attachListeners() {
        categoryText.setOnClickListener(this);
        addProductLayout.setOnClickListener(this);
        addServiceLayout.setOnClickListener(this);
        deleteImage.setOnClickListener(this);

        // These watchers keep the model price in step with each edit through
        // AppUtils.parseDoubleOrZero. They then refresh the summary label, so it appears or
        // disappears as the typed price moves away from or back to the items' total.
        editPriceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                packageContainer.getDsiPackage().setPrice(AppUtils.parseDoubleOrZero(editPriceText.getText().toString()));
                updatePriceLabels();
            }
        });

        addPriceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                packageContainer.getDsiPackage().setPrice(AppUtils.parseDoubleOrZero(addPriceText.getText().toString()));
                updatePriceLabels();
            }
        });
    }

    /**
     * The name is always read. In add mode only the add price field is read, and the hidden
     * inactive switch is left alone. In edit mode both the switch and the edit price field are
     * read.
     */
    public final void readFieldsIntoModel() {
        packageContainer.getDsiPackage().setName(descriptionText.getText().toString());

        if (packageContainer.isEmpty()) {
            packageContainer.getDsiPackage().setPrice(AppUtils.parseDoubleOrZero(addPriceText.getText().toString()));
        } else {
            packageContainer.getDsiPackage().setInactive(inactiveSwitch.isChecked());
            packageContainer.getDsiPackage().setPrice(AppUtils.parseDoubleOrZero(editPriceText.getText().toString()));
        }
    }

    public final void updatePriceLabels() {
        // The mode picks which of the two summary labels is shown, and the other is hidden. When
        // the price equals the items' value, both are hidden.
        if (hasPriceChanged()) {
            if (packageContainer.isEmpty()) {
                editRetailPriceText.setVisibility(View.GONE);
                addRetailPriceText.setVisibility(View.VISIBLE);
                addRetailPriceText.setText(buildPriceSummary());
            } else {
                addRetailPriceText.setVisibility(View.GONE);
                editRetailPriceText.setVisibility(View.VISIBLE);
                editRetailPriceText.setText(buildPriceSummary());
            }
        } else {
            addRetailPriceText.setVisibility(View.GONE);
            editRetailPriceText.setVisibility(View.GONE);
        }
    }

    public void bindViews() {
        descriptionHeader = rootView.findViewById(ViewIds.EditPackageHeaderDescriptionText);
        quantityHeader = rootView.findViewById(ViewIds.EditPackageHeaderQuantityText);
        descriptionText = rootView.findViewById(ViewIds.EditPackageDescription);
        TextInputLayout categoryTextLayout = rootView.findViewById(ViewIds.EditPackageCategoryLayout);
        headerLayout = rootView.findViewById(ViewIds.EditPackageHeader);
        addServiceLayout = rootView.findViewById(ViewIds.EditPackageAddServiceLayout);
        addProductLayout = rootView.findViewById(ViewIds.EditPackageAddProductLayout);
        inactiveSwitch = rootView.findViewById(ViewIds.EditPackageInactiveSwitch);
        itemsLayout = rootView.findViewById(ViewIds.EditPackageItemsLayout);
        deleteImage = rootView.findViewById(ViewIds.EditPackageDeleteImageView);
        categoryText = rootView.findViewById(ViewIds.EditPackageCategoryText);
        editPriceLayout = rootView.findViewById(ViewIds.EditPackageEditPriceLayout);
        addPriceLayout = rootView.findViewById(ViewIds.EditPackageAddPriceLayout);
        editPriceText = rootView.findViewById(ViewIds.EditPackageEditPriceText);
        addPriceText = rootView.findViewById(ViewIds.EditPackageAddPriceText);
        addRetailPriceText = rootView.findViewById(ViewIds.EditPackageAddRetailPriceText);
        editRetailPriceText = rootView.findViewById(ViewIds.EditPackageEditRetailPriceText);
    }

    /**
     * itemType serves as both the request code and the "ticket_item_type" extra, so
     * onActivityResult can tell service results from product results by request code alone.
     */
    public void openItemSearch(int itemType) {
        Intent intent = new Intent(host, TicketItemSearchActivity.class);
        intent.putExtra("ticket_item_type", itemType);
        startActivityForResult(intent, itemType);
    }

    /**
     * Items are checked before the name, and only the first failure is reported. A blank name is
     * flagged only once the package has at least one item.
     */
    public void save() {
        readFieldsIntoModel();

        if (AppUtils.isEmptyList(packageContainer.getDsiPackage().getPackageItems())) {
            MessageAlerts.showAlertFragment("Add at least one item to this package to save it.", "Package Items Required", getFragmentManager());
        } else if (AppUtils.isBlank(packageContainer.getDsiPackage().getName())) {
            MessageAlerts.showAlertFragment("Please enter a name for the package.", "Name Required", getFragmentManager());
        } else {
            submitUpdate();
        }
    }

    public void replaceContainer(DsiPackageContainer packageContainer) {
        // hasPriceChanged is evaluated against the old container before it is replaced. For
        // example, if the user typed 90.00 over items worth 100.00 and the incoming package
        // carries 120.00, the result keeps 90.00. If the old price had matched its total, 120.00
        // would be used.
        double newPrice = packageContainer.getDsiPackage().getPrice();

        // A price the user already edited is kept over the incoming one.
        if (hasPriceChanged()) {
            newPrice = this.packageContainer.getDsiPackage().getPrice();
        }

        // The incoming container is deep-copied, so the caller's instance is not changed by later
        // edits here.
        this.packageContainer = packageContainer.deepCopy();
        this.packageContainer.getDsiPackage().setPrice(newPrice);

        setupFieldsForMode();
        bindData();
    }

    /**
     * The host is told which item row was tapped and receives deep copies of the container and the
     * item.
     */
    public interface EditPackageListener {
        public void onPackageItemSelected(final DsiPackageContainer packageContainer, final PackageItem packageItem);
    }

}
