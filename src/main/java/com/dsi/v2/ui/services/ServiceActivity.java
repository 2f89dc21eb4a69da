/*
 * Hosts service editing in one fragment container. The edit fragment appears first, and its
 * callbacks push price-level, employee-exception and color-code fragments or open dialogs.
 * Fragment references live in fields and are recovered by tag after recreation, so the tags in
 * onCreate must match those given to replaceFragmentInContainer. Save and exception callbacks pop
 * back to the edit fragment and pass it the changed service. The simple-result and removal
 * callbacks set RESULT_OK and finish the activity, and only the simple-result path adds a service
 * extra.
 */
package com.dsi.v2.ui.services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.ui.base.MainActivity2;
import app.colorcode.adapter.SelectColorCodeFragment;
import app.ui.dialogs.AlertDialogs;
import app.reports.callbacks.FavoriteToggleListener;
import app.service.exception.EditPriceLevelDialog;
import app.service.exception.EditServiceExceptionsFragment;
import app.service.exception.EditServiceFragment;
import app.service.exception.EmployeeExceptionDialog;
import app.service.exception.ServiceExceptionsFragment;
import app.service.fragments.AddServiceFragment;
import app.service.fragments.DeleteServiceFragment;
import app.service.fragments.UpdateServiceFragment;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.services.DsiService;
import com.dsi.v2.bll.services.LevelPriceList;
import com.dsi.v2.bll.services.Service;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.ui.services.commands.DeleteServiceCommand;
import com.dsi.v2.ui.services.commands.ServiceCommand;

public class ServiceActivity extends MainActivity2
    implements EditServiceFragment.ServiceEditListener,
        EditServiceExceptionsFragment.ExceptionsListener,
        ServiceExceptionsFragment.ServiceExceptionsListener,
        EditPriceLevelDialog.EditPriceLevelListener,
        EmployeeExceptionDialog.EmployeeExceptionListener,
        SelectColorCodeFragment.SelectColorCodeHost {


    public EditServiceFragment editFragment;
    public EditServiceExceptionsFragment exceptionsFragment;
    public ServiceExceptionsFragment priceLevelsFragment;
    public SelectColorCodeFragment colorCodeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.fragment_base);

        // Reads the service from the launching intent under the key "service". getExtras() is
        // dereferenced without a check, so the activity must be started with extras.
        Service service = getIntent().getExtras().getParcelable("service");

        View fragmentContainer = findViewById(ViewIds.fragment_container);
        // Fragments are set up only when the layout contains fragment_container. Otherwise the
        // fields stay null, and the callbacks that check them do nothing.
        if (fragmentContainer != null) {
            // On a fresh start the edit fragment replaces the container without a back-stack
            // entry, so back from it leaves the activity. After recreation the manager restores
            // the fragments itself and only the fields are re-read by tag. Any fragment that was
            // never shown comes back null.
            if (savedInstanceState == null) {
                editFragment = EditServiceFragment.newInstance(service);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(ViewIds.fragment_container, editFragment, "edit")
                        .commit();
            }
            else {
                editFragment = (EditServiceFragment)getSupportFragmentManager().findFragmentByTag("edit");
                exceptionsFragment = (EditServiceExceptionsFragment)getSupportFragmentManager().findFragmentByTag("employee_exceptions");
                priceLevelsFragment = (ServiceExceptionsFragment)getSupportFragmentManager().findFragmentByTag("price_levels");
                colorCodeFragment = (SelectColorCodeFragment)getSupportFragmentManager().findFragmentByTag("select_color_code");
            }
        }
    }

    @Override
    public void onServiceSelected(Service service) {
        //Pop back to the edit fragment
        popBackStackSafely();

        // Skips the update when the edit fragment was never created or is not currently attached.
        if (editFragment != null && editFragment.isAdded()) {
            //Set the selected service
            editFragment.setService(service);
        }
    }

    @Override
    public void onServiceSelected(ServiceSimple service) {
        returnSimpleResult(service);
    }

    @Override
    public void onSaveService(Service service) {
        //Go back to edit fragment
        popBackStackSafely();
        if (editFragment != null && editFragment.isAdded()) {
            editFragment.setService(service);
        }
    }

    @Override
    public void onSaveService2(Service service) {
        // An active service goes through AddServiceFragment and an inactive one through
        // UpdateServiceFragment. Both wrap it in a ServiceCommand that records its color code id
        // at this moment.
        if (service.isActive()) {
            startTaskFragment(AddServiceFragment.newInstance(new ServiceCommand(new DsiService(service))));
        }
        else {
            startTaskFragment(UpdateServiceFragment.newInstance(new ServiceCommand(new DsiService(service))));
        }
    }

    @Override
    public void onDeleteService(Service service) {
        // The delete command is built from the service's description string.
        startTaskFragment(DeleteServiceFragment.newInstance(new DeleteServiceCommand(service.getDescription())));
    }

    @Override
    public void onServiceRemoved(ServiceSimple serviceSimple) {
        // Returns RESULT_OK with an empty intent, so the caller receives no "service" extra,
        // unlike returnSimpleResult.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onServiceUpdated(Service service) {
        // Refreshes the price-levels screen only while it is attached; otherwise the update is
        // dropped.
        if (priceLevelsFragment != null && priceLevelsFragment.isAdded()) {
            priceLevelsFragment.updateService(service);
        }
    }

    @Override
    public void onServiceUpdated(ServiceSimple service) {
        returnSimpleResult(service);
    }

    @Override
    public void onPricingLevelsClicked(Service service) {
        // The field is replaced before the transaction so that later onServiceUpdated calls reach
        // this new instance.
        priceLevelsFragment = ServiceExceptionsFragment.newInstance(service);

        replaceFragmentInContainer(
                priceLevelsFragment, "price_levels", true);
    }

    @Override
    public void onEmployeeExceptionsClicked(Service service) {
        exceptionsFragment = EditServiceExceptionsFragment.newInstance(service);

        replaceFragmentInContainer(exceptionsFragment, "employee_exceptions", true);
    }

    @Override
    public void onApptBookColorClicked(Service service) {
        // Color codes are loaded with the current session each time this is clicked and handed
        // with the service to the new fragment.
        colorCodeFragment = SelectColorCodeFragment.newInstance(
                service,
                DataAccess.getServiceColorCodes(getSession()));

        replaceFragmentInContainer(
                colorCodeFragment,
                "select_color_code", true);
    }

    @Override
    public void onEmployeeLevelClicked(LevelPriceList levelPriceList, Service service) {
        EditPriceLevelDialog dialog = EditPriceLevelDialog.newInstance(levelPriceList, service);
        showGiftCardDialog(dialog, "EditPriceLevelOnServiceDialogFragment");
    }

    @Override
    public void onEmployeeToggled(EmployeeSimple employee, Service service) {
        final EmployeeExceptionDialog dialog = EmployeeExceptionDialog.newInstance(employee,
                service.copy());
        showGiftCardDialog(dialog, "EditServiceExceptionDialogFragment");
    }

    @Override
    public void onSaveServiceExceptions(Service changes) {
        //Pop back to the edit fragment
        popBackStackSafely();

        if (editFragment != null && editFragment.isAdded()) {
            editFragment.setService(changes);
        }
    }

    @Override
    public void onServiceChanged(Service service) {
        // Pushes the changed service into the exceptions fragment only while it is attached.
        if (exceptionsFragment != null && exceptionsFragment.isAdded()) {
            exceptionsFragment.setService(service);
        }
    }

    /**
     * Listener for the discard prompt raised in onBackPressed. Its toggle callback finishes the
     * activity and drops unsaved edits, and its cancel callback does nothing, which leaves the
     * user on the edit screen.
     */
    public FavoriteToggleListener discardListener3 = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            finish();
        }

        @Override
        public void onFavoriteCancel() {
        }
    };

    @Override
    public void onBackPressed() {
        // Re-reading by tag on each press means the check sees the fragment the manager currently
        // holds, not a stale field.
        editFragment = (EditServiceFragment) getSupportFragmentManager().findFragmentByTag("edit");
        if (editFragment != null && editFragment.isVisible()) {
            // With unsaved edits, back shows a two-button prompt instead of leaving, and the
            // activity then closes only through discardListener3.
            if (editFragment.hasUnsavedChanges()) {
                AlertDialogs.showTwoButtonDialog(
                        "Discard Changes?", "Discard", "Cancel", this,
                                discardListener3
                        );
            }
            else {
                super.onBackPressed();
            }
        }
        else {
            //If the edit fragment isn't visible, just let the back button do its thing
            super.onBackPressed();
        }
    }

    /**
     * Shared by both ServiceSimple callbacks. It returns the service under "service" with
     * RESULT_OK and closes the activity.
     */
    public void returnSimpleResult(ServiceSimple service) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("service", service);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
