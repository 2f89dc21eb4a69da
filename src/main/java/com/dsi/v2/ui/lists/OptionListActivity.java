/*
 * Shows a list of DsiListItem options of one type, passed in through the intent, and either
 * returns the picked item to the caller or lets the user edit and save the list. items is the
 * working list, and originalItems is a sorted copy used to build the first fragment and to reset
 * the list when changes are discarded. Type 4 opens straight into the sortable editor and finishes
 * when that list is updated or closed. Other types open a searchable picker, switch to the editor
 * through onEditRequested2, and return to the picker after a save. onSaveRequested starts a task
 * fragment chosen by itemType, and each loaded callback converts domain objects into list items
 * and passes them to onListUpdated.
 */
package com.dsi.v2.ui.lists;

import android.content.Intent;
import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.EditListItemDialogFragment;
import app.service.fragments.ServiceCategoryListFragment;
import app.expense.picker.ExpenseCategoryListFragment;
import app.expense.picker.PaymentMethodListFragment;
import app.list.picker.SearchableListFragment;
import app.list.picker.SortableListFragment;
import app.lists.UpdateListFragment;
import app.resource.update.UpdateResourceCategoryListFragment;
import app.ui.packages.fragments.UpdatePackageCategoryListFragment;

import com.dsi.v2.bll.expense.ExpenseCategory;
import com.dsi.v2.bll.expense.ExpensePaymentMethod;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.packages.PackageCategoryList;
import com.dsi.v2.bll.resources.ResourceCategory;
import com.dsi.v2.bll.services.ServiceCategory;
import com.dsi.v2.ui.expenses.commands.UpdateExpenseCategoryListCommand;
import com.dsi.v2.ui.expenses.commands.UpdatePaymentMethodListCommand;
import com.dsi.v2.ui.lists.commands.UpdateListCommand;
import com.dsi.v2.ui.packages.commands.UpdatePackageCategoryListCommand;
import com.dsi.v2.ui.resources.commands.UpdateResourceCategoryListCommand;
import com.dsi.v2.ui.services.commands.UpdateServiceCategoryListCommand;

import java.util.ArrayList;
import java.util.Collections;

public class OptionListActivity extends MainActivity2 implements SearchableListFragment.SearchListener,
        SortableListFragment.SortableListListener,
        EditListItemDialogFragment.OnListItemEditedListener {
    /**
     * Both defaults are replaced in onCreate, either by newInstance or by the fragment manager's
     * lookup after a restore.
     */
    public SearchableListFragment listFragment = new SearchableListFragment();
    public SortableListFragment detailFragment = new SortableListFragment();
    /**
     * A filter on type name: onListUpdated keeps only the items whose type name matches it,
     * ignoring case, and keeps everything when it is null.
     */
    public String petType;
    public int itemType;
    public ArrayList<DsiListItem> items;
    public ArrayList<DsiListItem> originalItems;

    /**
     * The first fragment is registered under this tag, and for type 4 that fragment is the editor
     * rather than the picker.
     */
    public static String searchTag = "search";
    public static String editTag = "edit";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_base);

        // If the bundle extra is missing, getBundleExtra returns null and this line throws.
        items = getIntent().getBundleExtra("list_items").getParcelableArrayList("list_items_list");
        // The fragments are built from this sorted copy, while items keeps the order it arrived in
        // until something sorts it.
        originalItems = DsiListItem.copySorted(items);
        petType = getIntent().getExtras().getString("pet_type");
        itemType = getIntent().getExtras().getInt("item_type");

        setTitle("  " + DsiListItem.getTypeLabel(itemType));

        if (itemType == 4) {
            if (savedInstanceState != null) {
                // The fragment manager restores the editor, so point at it instead of adding another.
                detailFragment = (SortableListFragment) getSupportFragmentManager().findFragmentByTag(searchTag);
                return;
            }
            // The editor is added under searchTag, so the restore branch above looks it up under
            // that same tag.
            detailFragment = SortableListFragment.newInstance(originalItems, itemType, petType);
            getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, detailFragment, searchTag).commit();
        } else {

            // This is built even on a restore and then replaced by the fragment manager's lookup
            // below.
            listFragment = SearchableListFragment.newInstance(originalItems, itemType, petType);
            // Check that the activity is using the layout version with
            // the fragment_container FrameLayout
            if (findViewById(ViewIds.fragment_container) != null) {
                if (savedInstanceState != null) {
                    listFragment = (SearchableListFragment) getSupportFragmentManager().findFragmentByTag(searchTag);
                    // Returns null if the editor was not on screen when the state was saved.
                    detailFragment = (SortableListFragment) getSupportFragmentManager().findFragmentByTag(editTag);
                    return;
                }
                getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, listFragment, searchTag).commit();
            }
        }
    }

    @Override
    public void onListUpdated(ArrayList<DsiListItem> items) {
        if (itemType == 4) {
            // For type 4 the editor is the only screen, so a finished update closes the activity.
            finish();
        } else {
            // Filtering by petType: with petType "Dog" and incoming type names "dog" and "Cat",
            // only the "dog" item is kept.
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.clear();
            if (petType != null) {
                for (DsiListItem item : items) {
                    if (item.getTypeName().equalsIgnoreCase(petType)) {
                        this.items.add(item);
                    }
                }
            } else {
                this.items.addAll(items);
            }

            try {
                // Returns from the editor to the picker, and if that throws IllegalStateException
                // the activity finishes instead.
                popBackStackSafely();
                if (listFragment != null && listFragment.isAdded()) {
                    if (this.items != null) {
                        // Sorting before loading shows the refreshed picker in the same order as
                        // the initial sorted copy.
                        Collections.sort(this.items);
                    }
                    listFragment.loadItems(this.items);
                }
            } catch (IllegalStateException ise) {
                finish();
            }
        }

    }

    @Override
    public void onItemClicked(DsiListItem item) {
        Intent datIntent = new Intent();
        // Types 17 and 18 return the whole item, while every other type returns only its name;
        // both use the key from getTypeKey.
        if (itemType == 17 || itemType == 18) {
            datIntent.putExtra(DsiListItem.getTypeKey(itemType), item);
        } else {
            datIntent.putExtra(DsiListItem.getTypeKey(itemType), item.getName());

        }
        setResult(RESULT_OK, datIntent);
        finish();
    }

    @Override
    public void onEditRequested2() {
        // Sorts items in place, so the editor opens sorted and the working list stays sorted
        // afterwards.
        if (this.items != null) {
            Collections.sort(this.items);
        }
        detailFragment = SortableListFragment.newInstance(items, itemType, petType);
        // The editor replaces the picker in the container under editTag, which is the tag the
        // restore path uses to find it.
        replaceFragmentInContainer(detailFragment, editTag, true);
    }

    @Override
    public void onItemAdded(DsiListItem itoAdd) {
        // The dialog receives a deep copy, so edits made in it do not change the passed item until
        // it comes back through onListItemSaved.
        showGiftCardDialog(EditListItemDialogFragment.newInstance(itoAdd.deepCopy(), itemType), "edit_item");
    }

    @Override
    public void onListItemSaved(DsiListItem item) {
        addItem(item);
    }

    /**
     * Add the entered item to the list
     */
    public void addItem(DsiListItem item) {
        // Checks run in order: duplicate name first, then a required name for types 17 and 18,
        // then the save, which goes to the editor only when it is attached; otherwise the item is
        // dropped without notice.
        if (isDuplicate(item)) {
            showDuplicateError();
        } else {
            if ((itemType == 17 || itemType == 18)
                    && AppUtils.isBlank(item.getName())
                    ) {
                MessageAlerts.showAlertFragment("A name is required", "Missing Name", getSupportFragmentManager());
            } else {
                if (detailFragment != null && detailFragment.isAdded()) {
                    detailFragment.saveItem(item);
                }
            }
        }
    }

    /**
     * See if the entered item is a duplicate
     */
    public boolean isDuplicate(DsiListItem testItem) {
        boolean isDupe = false;
        // Compares names with the working list rather than the editor's current contents, ignoring
        // case, so "Cash" and "cash" count as duplicates.
        for (DsiListItem item : items) {
            if (item.getName().equalsIgnoreCase(testItem.getName())) {
                isDupe = true;
                break;
            }

        }
        return isDupe;
    }

    /**
     * Show the duplicate dialog...
     */
    public void showDuplicateError() {
        MessageAlerts.showAlertFragment("This item is already in the list and cannot be added again", "Duplicate Entry", getSupportFragmentManager());
    }

    @Override
    public void onSaveRequested(ArrayList<DsiListItem> items) {
        // The save is routed by itemType to a matching command and task fragment; any type not
        // listed falls back to the generic list command, which also receives itemType and petType.
        if (itemType == 15) {
            startTaskFragment(UpdatePackageCategoryListFragment.newInstance(new UpdatePackageCategoryListCommand(items)));
        } else if (itemType == 7 || itemType == 14) {
            startTaskFragment(UpdateResourceCategoryListFragment.newInstance(new UpdateResourceCategoryListCommand(items)));
        } else if (itemType == 11) {
            startTaskFragment(ServiceCategoryListFragment.newInstance(new UpdateServiceCategoryListCommand(items)));
        } else if (itemType == 18) {
            startTaskFragment(PaymentMethodListFragment.newInstance(new UpdatePaymentMethodListCommand(items)));
        } else if (itemType == 17) {
            startTaskFragment(ExpenseCategoryListFragment.newInstance(new UpdateExpenseCategoryListCommand(items)));
        } else {
            startTaskFragment(UpdateListFragment.newInstance(new UpdateListCommand(items, itemType, petType)));
        }
    }

    @Override
    public void closeActivity() {
        if (itemType == 4) {
            finish();
        } else {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // Discards edits by resetting items to a fresh sorted copy of the list the activity
            // started with.
            items = DsiListItem.copySorted(originalItems);
            try {
                popBackStackSafely();
            } catch (IllegalStateException ise) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With an attached editor that has unsaved changes, back asks the user to confirm
        // discarding them, and otherwise back behaves as usual.
        if (detailFragment != null && detailFragment.isAdded()) {
            if (detailFragment.isDirty()) {
                confirmDiscardChanges();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onServiceCategoriesLoaded(ArrayList<ServiceCategory> serviceCategories) {
        ArrayList<DsiListItem> items = new ArrayList<>();

        // A null argument gives an empty list, which onListUpdated then uses to clear the working
        // list.
        if (serviceCategories != null) {
            for (ServiceCategory category : serviceCategories) {
                items.add(new DsiListItem(category));
            }
        }

        onListUpdated(items);
    }

    @Override
    public void onResourceCategoriesLoaded(ArrayList<ResourceCategory> resourceCategories) {
        ArrayList<DsiListItem> items = new ArrayList<>();

        // The same conversion as for service categories, applied to resource categories.
        if (resourceCategories != null) {
            for (ResourceCategory category : resourceCategories) {
                items.add(new DsiListItem(category));
            }
        }

        onListUpdated(items);
    }

    @Override
    public void onPackageCategoriesLoaded(ArrayList<PackageCategoryList> packageCategories) {
        ArrayList<DsiListItem> items = new ArrayList<>();

        // The same conversion applied to package categories.
        if (packageCategories != null) {
            for (PackageCategoryList category : packageCategories) {
                items.add(new DsiListItem(category));
            }
        }

        onListUpdated(items);
    }

    @Override
    public void onPaymentMethodsLoaded(ArrayList<ExpensePaymentMethod> paymentMethods) {
        ArrayList<DsiListItem> items = new ArrayList<>();

        // The same conversion applied to payment methods.
        if (paymentMethods != null) {
            for (ExpensePaymentMethod category : paymentMethods) {
                items.add(new DsiListItem(category));
            }
        }

        onListUpdated(items);
    }

    @Override
    public void onExpenseCategoriesLoaded(ArrayList<ExpenseCategory> categoryArrayList) {
        ArrayList<DsiListItem> items = new ArrayList<>();

        // The same conversion applied to expense categories, ending in onListUpdated.
        if (categoryArrayList != null) {
            for (ExpenseCategory category : categoryArrayList) {
                items.add(new DsiListItem(category));
            }
        }

        onListUpdated(items);
    }
}
