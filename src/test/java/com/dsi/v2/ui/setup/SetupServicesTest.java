package com.dsi.v2.ui.setup;

import static org.junit.Assert.assertEquals;

import app.appointment.LoggedInServer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The setup wizard's services step: the starter list from the stand-in web API, one category
 * picked, saved as the business's services.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupServicesTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Test
    public void pickedStarterServicesBecomeTheBusinessServices() {
        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();
        wizard.openServicesFlow();
        LoggedInServer.waitFor("the starter list", () -> wizard.servicesFragment.adapter != null);

        wizard.servicesFragment.adapter.selectGroup(0);
        wizard.servicesFragment.saveServices();
        LoggedInServer.waitFor("the saved services", () -> api.table("service").rows.size() == 3);

        List<String> names = new ArrayList<>();
        for (JsonObject service : api.table("service").<JsonObject>list()) {
            names.add(service.get("Name").getAsString());
            assertEquals("Hair", service.get("Category").getAsString());
        }
        assertEquals(3, names.size());
    }
}
