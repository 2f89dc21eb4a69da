package com.dsi.v2.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.appointment.LoggedInServer;
import app.colorcode.adapter.SelectColorCodeFragment;
import app.data.DataAccess;
import app.service.exception.EditServiceExceptionsFragment;
import app.service.exception.EditServiceFragment;
import app.service.exception.EmployeeExceptionDialog;
import app.service.exception.ServiceListAdapter;
import app.service.exception.ServiceListFragment;
import app.service.fragments.ColorCodeFragment;

import com.dsi.v2.bll.services.DsiService;
import com.dsi.v2.bll.services.LevelPriceList;
import com.dsi.v2.bll.services.Service;
import com.dsi.v2.ui.home.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import io.realm.Realm;

import server.paths.ServicePaths;

/**
 * The service editor as the service list opens it (ServiceActivity with a "service" extra),
 * saving to the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * From the home screen's More tab, Services: the add button's service is saved and listed; tapped, it
     * opens fetched (ServiceFetchFragment), takes a level price, and is deleted.
     */
    @Test
    public void addsEditsWithLevelPriceAndDeletesAService() {
        // Services shows on the More tab with the point-of-sale subscription set up.
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).posSubscriptionSetup = true;
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Services");
        LoggedInServer.waitFor("the services", () -> MainActivity.findFragment(home.getSupportFragmentManager(), ServiceListFragment.class) != null);
        ServiceListFragment list = MainActivity.findFragment(home.getSupportFragmentManager(), ServiceListFragment.class);
        list.addButton.performClick();
        ServiceActivity adding = (ServiceActivity) LoggedInServer.next(home);
        save(adding, "Beard Trim", "35.00");
        LoggedInServer.waitFor("the new service", adding::isFinishing);
        back(home, adding);
        JsonObject saved = api.table("service").<JsonObject>list().get(0);
        assertEquals("Beard Trim", saved.get("Name").getAsString());
        assertEquals(35.0, saved.get("Price").getAsDouble(), 0.001);

        // Edit: the price levels screen hands back the service with a level price, then Save.
        tapRow(list, "Beard Trim");
        ServiceActivity editing = (ServiceActivity) LoggedInServer.next(home);
        Service service = editing.editFragment.service;
        LevelPriceList level = new LevelPriceList();
        level.setEmployeeLevelId(2);
        level.setPrice(42.0);
        Service withLevel = service.copy();
        withLevel.addLevelPrice(level);
        editing.onSaveService(withLevel);
        save(editing, "Beard Trim", "40.00");
        LoggedInServer.waitFor("the updated service", editing::isFinishing);
        back(home, editing);
        JsonObject updated = api.table("service").<JsonObject>list().get(0);
        assertEquals(1, api.table("service").rows.size());
        assertEquals(40.0, updated.get("Price").getAsDouble(), 0.001);
        assertEquals(42.0, updated.getAsJsonArray("LevelPriceList").get(0).getAsJsonObject().get("Price").getAsDouble(), 0.001);

        // Delete, as the confirmed delete dialog does.
        tapRow(list, "Beard Trim");
        ServiceActivity deleting = (ServiceActivity) LoggedInServer.next(home);
        deleting.onDeleteService(deleting.editFragment.service);
        LoggedInServer.waitFor("the deleted service", () -> api.table("service").rows.isEmpty());
        assertEquals(service.getDescription(), api.table("deleted_service").list().get(0));
    }

    /**
     * Taps the listed service's row (ServiceListRow) once the list shows it.
     */
    private static void tapRow(ServiceListFragment list, String name) {
        ServiceListAdapter.ServiceViewHolder[] row = new ServiceListAdapter.ServiceViewHolder[1];
        LoggedInServer.waitFor(name + " listed", () -> {
            for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
                row[0] = (ServiceListAdapter.ServiceViewHolder) list.recyclerView.getChildViewHolder(list.recyclerView.getChildAt(i));
                if (row[0].descriptionText.isShown() && name.equals(row[0].descriptionText.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
        row[0].rowLayout.performClick();
    }

    /**
     * The screen's result handed back to the home screen, as the system does when it closes.
     */
    private static void back(MainActivity home, Activity screen) {
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        Shadows.shadowOf(home).receiveResult(screen.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(screen).getResultIntent());
    }

    @Test
    public void aSecondServiceWithTheSameNameIsRefused() {
        ServiceActivity first = open(new Service());
        save(first, "Color", "75.00");
        LoggedInServer.waitFor("the first service", first::isFinishing);

        ServiceActivity second = open(new Service());
        save(second, "color", "80.00");
        LoggedInServer.waitFor("the refusal", () -> alert(second) != null);
        assertTrue(alert(second).contains("already exists"));
        assertFalse(second.isFinishing());
        assertEquals(1, api.table("service").rows.size());
    }

    /**
     * Employee exceptions: the owner's row opens the exception dialog; the price typed there,
     * Done, then Save sends the service with the owner's own price.
     */
    @Test
    public void anEmployeesOwnPriceIsSavedWithTheService() {
        ServiceActivity editing = open(stored());
        editing.editFragment.onClick(editing.editFragment.employeeExceptionsEdit);
        LoggedInServer.waitFor("the exceptions screen", () -> editing.exceptionsFragment != null && editing.exceptionsFragment.isAdded());
        EditServiceExceptionsFragment exceptions = editing.exceptionsFragment;
        exceptions.exceptionSwitch.setChecked(true);
        exceptions.employeeListLayout.getChildAt(0).performClick();
        LoggedInServer.waitFor("the exception dialog", () -> editing.getSupportFragmentManager().findFragmentByTag("EditServiceExceptionDialogFragment") != null);
        EmployeeExceptionDialog dialog = (EmployeeExceptionDialog) editing.getSupportFragmentManager().findFragmentByTag("EditServiceExceptionDialogFragment");
        dialog.priceText.setText("50.00");
        dialog.onClick(dialog.saveButton);
        LoggedInServer.waitFor("the exception on the list", () -> exceptions.service.hasExceptionFor(api.ownerId()));
        exceptions.saveButton.performClick();
        LoggedInServer.waitFor("the editor", () -> editing.editFragment.isAdded() && editing.editFragment.service.hasExceptionFor(api.ownerId()));

        save(editing, "Haircut", "35.00");
        LoggedInServer.waitFor("the updated service", editing::isFinishing);
        JsonObject price = api.table("service").<JsonObject>list().get(0).getAsJsonArray("ExceptionPriceList").get(0).getAsJsonObject();
        assertEquals(api.ownerId(), price.get("EmployeeID").getAsInt());
        assertEquals(50.0, price.get("Value").getAsDouble(), 0.001);
    }

    /**
     * An employee's own duration typed with a decimal, which the save methods read, is kept: Save
     * in the exception dialog does not crash.
     */
    @Test
    public void anEmployeesDecimalDurationIsKept() {
        ServiceActivity editing = open(stored());
        editing.editFragment.onClick(editing.editFragment.employeeExceptionsEdit);
        LoggedInServer.waitFor("the exceptions screen", () -> editing.exceptionsFragment != null && editing.exceptionsFragment.isAdded());
        EditServiceExceptionsFragment exceptions = editing.exceptionsFragment;
        exceptions.exceptionSwitch.setChecked(true);
        exceptions.employeeListLayout.getChildAt(0).performClick();
        LoggedInServer.waitFor("the exception dialog", () -> editing.getSupportFragmentManager().findFragmentByTag("EditServiceExceptionDialogFragment") != null);
        EmployeeExceptionDialog dialog = (EmployeeExceptionDialog) editing.getSupportFragmentManager().findFragmentByTag("EditServiceExceptionDialogFragment");
        dialog.durationText.setText("30.5");
        dialog.onClick(dialog.saveButton);
        LoggedInServer.waitFor("the exception on the list", () -> exceptions.service.hasExceptionFor(api.ownerId()));
        assertEquals(30.5, exceptions.service.getDurationExceptions().get(0).getValue(), 0.001);
    }

    /**
     * The book colour: the colours from getAppointmentColorCodes, one picked, Done, Save.
     */
    @Test
    public void theBookColourIsSavedWithTheService() {
        ServiceActivity editing = open(stored());
        editing.replaceTagFragment(ColorCodeFragment.newInstance(), "color_codes");
        LoggedInServer.waitFor("the colours", () -> DataAccess.getServiceColorCodes(Realm.getDefaultInstance()).size()
                == ServicePaths.COLOR_CODES.length);
        editing.editFragment.onClick(editing.editFragment.apptBookColorLayout);
        LoggedInServer.waitFor("the colour picker", () -> editing.colorCodeFragment != null && editing.colorCodeFragment.isAdded());
        SelectColorCodeFragment colours = editing.colorCodeFragment;
        colours.onColorCodeSelected(colours.colorCodes.get(3));
        colours.doneButton.performClick();
        LoggedInServer.waitFor("the editor", () -> editing.editFragment.isAdded());

        save(editing, "Haircut", "35.00");
        LoggedInServer.waitFor("the updated service", editing::isFinishing);
        assertEquals(colours.colorCodes.get(3).getColorId(),
                api.table("service").<JsonObject>list().get(0).get("ColorCodeID").getAsInt());
    }

    /**
     * A service the server keeps (as addService stored it), as the list opens it.
     */
    private Service stored() {
        JsonObject cut = new JsonObject();
        cut.addProperty("Name", "Haircut");
        cut.addProperty("Price", 35.0);
        cut.addProperty("Dur", 45);
        ServicePaths.store(api.table("service"), 1, cut);
        return new Service(new Gson().fromJson(api.table("service").<JsonObject>get(1), DsiService.class));
    }

    /**
     * The message of the alert the activity shows, or null.
     */
    public static String alert(androidx.fragment.app.FragmentActivity activity) {
        androidx.fragment.app.Fragment alert = activity.getSupportFragmentManager().findFragmentByTag("Alert");
        return alert == null ? null : alert.getArguments().getString("message");
    }

    private static ServiceActivity open(Service service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class);
        intent.putExtra("service", service);
        return Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
    }

    /**
     * Types the name and price on the editor and taps Save on its action bar.
     */
    private static void save(ServiceActivity activity, String name, String price) {
        EditServiceFragment editor = activity.editFragment;
        editor.descriptionEdit.setText(name);
        editor.priceEdit.setText(price);
        editor.durationEdit.setText("45");
        editor.onClick(editor.saveButton);
    }
}
