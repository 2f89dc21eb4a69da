package app.resources.list;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.appointment.LoggedInServer;
import app.data.DataAccess;
import app.util.EntityKey;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.google.gson.JsonObject;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Xml;

/**
 * The resource list of the home screen and the resource editor it opens in
 * FragmentContainerActivity (add, edit, delete), against the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceScreensTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private MainActivity home;

    private ResourceListFragment openList() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.navigateTo("resources_list");
        waitFor("the resource list", () -> list() != null && list().adapter != null);
        return list();
    }

    private ResourceListFragment list() {
        return MainActivity.findFragment(home.getSupportFragmentManager(), ResourceListFragment.class);
    }

    /**
     * The editor the home screen started (FragmentContainerActivity, "add_edit_resource").
     */
    private FragmentContainerActivity openedEditor() {
        waitFor("the resource editor", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("add_edit_resource", intent.getStringExtra("fragment_tag"));
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    private static EditResourceFragment form(FragmentContainerActivity screen) {
        return (EditResourceFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_tag");
    }

    private static void linkService(EditResourceFragment form, String id, String name) {
        ServiceSimple service = new ServiceSimple();
        service.setId(id);
        service.setName(name);
        Intent picked = new Intent();
        picked.putExtra("service", service);
        form.onActivityResult(EntityKey.SERVICE.getCode(), Activity.RESULT_OK, picked);
    }

    @Test
    public void resourceIsAddedEditedAndDeleted() {
        JsonObject room = new JsonObject();
        room.addProperty("Item", "Rooms");
        room.addProperty("Order", 1);
        api.table("employee_role").add(room);
        ResourceListFragment list = openList();
        assertEquals(0, list.adapter.getItemCount());

        // Add
        list.openAddResource();
        FragmentContainerActivity screen = openedEditor();
        EditResourceFragment form = form(screen);
        assertEquals("Add Resource", form.getTitle());
        form.descriptionText.setText("Chair 1");
        linkService(form, "7", "Haircut");
        Intent category = new Intent();
        category.putExtra(DsiListItem.getTypeKey(7), "Rooms");
        form.onActivityResult(7, Activity.RESULT_OK, category);
        form.saveResource();
        waitFor("the added resource", screen::isFinishing);
        Xml added = (Xml) api.table("resource").list().get(0);
        assertEquals("Chair 1", added.text("resource_name"));
        assertEquals("Rooms", added.text("resource_category"));
        assertEquals("1", added.text("resource_service_link_count"));

        // The list reloads (getResourceDisplayList) when the editor comes back.
        home.onActivityResult(676, Activity.RESULT_OK, new Intent());
        waitFor("the listed resource", () -> list.adapter.getItemCount() == 1);
        // Logged in with resources: no empty-state panel over the list.
        for (int i = 0; i < list.emptyLayout.getChildCount(); i++) {
            assertFalse(list.emptyLayout.getChildAt(i) instanceof ListViewEmptyState);
        }

        // Edit: getResource opens the editor with the resource and the categories.
        list.onResourceSelected(DataAccess.getResources(Realm.getDefaultInstance()).get(0));
        FragmentContainerActivity edit = openedEditor();
        EditResourceFragment editForm = form(edit);
        assertEquals("Edit Resource", editForm.getTitle());
        assertEquals("Chair 1", editForm.descriptionText.getText().toString());
        assertEquals(1, DataAccess.getResourceCategoryItems(Realm.getDefaultInstance()).size());
        editForm.descriptionText.setText("Chair 2");
        linkService(editForm, "8", "Color");
        editForm.saveResource();
        waitFor("the updated resource", edit::isFinishing);
        assertEquals("Chair 2", added.text("resource_name"));
        assertEquals("2", added.text("resource_service_link_count"));

        // Delete, after the confirmation.
        list.onResourceSelected(DataAccess.getResources(Realm.getDefaultInstance()).get(0));
        FragmentContainerActivity delete = openedEditor();
        form(delete).deleteListener.onFavoriteToggle();
        waitFor("the deleted resource", delete::isFinishing);
        assertTrue(api.table("resource").rows.isEmpty());
    }

    @Test
    public void resourceNeedsAServiceAndThenAName() {
        openList();
        list().openAddResource();
        FragmentContainerActivity screen = openedEditor();
        EditResourceFragment form = form(screen);

        form.descriptionText.setText("Chair 1");
        form.saveResource();
        waitFor("the service alert", () -> LoggedInServer.alertMessage(screen) != null);
        assertEquals("Add at least one service to this resource to save it.", LoggedInServer.alertMessage(screen));

        screen.getSupportFragmentManager().beginTransaction()
                .remove(screen.getSupportFragmentManager().findFragmentByTag("Alert")).commitNow();
        linkService(form, "7", "Haircut");
        form.descriptionText.setText("  ");
        form.saveResource();
        waitFor("the name alert", () -> LoggedInServer.alertMessage(screen) != null);
        assertEquals("Please enter a name for the resource.", LoggedInServer.alertMessage(screen));
        assertTrue(api.table("resource").rows.isEmpty());
    }
}
