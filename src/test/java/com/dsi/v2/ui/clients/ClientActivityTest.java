package com.dsi.v2.ui.clients;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.appointment.LoggedInServer;
import app.clients.ui.AddClientFragment;
import app.clients.ui.ClientContactDialog;
import app.clients.ui.ClientFragment;
import app.clients.ui.EditClientFragment;
import app.ui.base.ContactFragment;
import app.clients.ui.PrepaidServiceListFragment;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.pets.PetSimple;
import app.sync.ClientCommands;
import app.clients.ui.ClientListFragment;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.DsiAddress;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.ui.photos.PhotoActivity;
import com.dsi.v2.ui.photos.PhotoGallery;
import com.dsi.v2.R;
import app.photos.ui.EditPhotoFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import java.util.ArrayList;
import org.robolectric.fakes.RoboMenuItem;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.tickets.EditTicketActivity;
import com.dsi.v2.bll.tickets.DsiDateTime;
import app.appointment.book.AppointmentBookFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import server.Xml;

import java.time.LocalDateTime;

/**
 * The client screens as the home screen's Clients tab opens them (ClientListFragment ->
 * ClientActivity), against the stand-in web API: finding, adding, editing and deleting a client.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * The home screen's Clients tab, and the screen it starts (the intent it sends), run.
     */
    private static ClientActivity started(MainActivity home) {
        waitFor("the client screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ClientActivity.class, intent).setup().get();
    }

    private static ClientListFragment clientsTab(MainActivity home) {
        home.showTab(MainActivity.TAB_CLIENTS);
        waitFor("the clients tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), ClientListFragment.class) != null);
        return MainActivity.findFragment(home.getSupportFragmentManager(), ClientListFragment.class);
    }

    /**
     * A client the server keeps (saved earlier, so with its guid).
     */
    private Xml client(int id, String first, String last) {
        Xml client = new Xml("client").add("client_id", id).add("client_guid", "client-guid-" + id)
                .add("client_first_name", first).add("client_last_name", last).add("client_cell_phone", "5550100");
        api.table("client").put(id, client);
        return client;
    }

    @Test
    public void clientIsSearchedAndOpened() {
        client(8, "Ann", "Lee");
        client(9, "Bob", "Ray");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClientListFragment list = clientsTab(home);
        home.syncIfConnected();
        waitFor("the sync", () -> !home.syncInProgress);

        list.getSearchState().setText("lee");
        list.fetchSearchResults();
        waitFor("the found client", () -> list.adapter != null && list.adapter.getItemCount() == 1);
        list.onClientClick(list.adapter.clients.get(0));

        ClientActivity screen = started(home);
        assertEquals("Ann Lee", screen.client.getFullName());
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("view") instanceof ClientFragment);
    }

    /**
     * From the home screen: Clients, the add button; the new client is listed when its screen
     * closes.
     */
    @Test
    public void clientIsAddedOnlyWithAName() {
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Clients");
        waitFor("the clients tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), ClientListFragment.class) != null);
        ClientListFragment list = MainActivity.findFragment(home.getSupportFragmentManager(), ClientListFragment.class);
        list.addButton.performClick();
        ClientActivity screen = (ClientActivity) LoggedInServer.next(home);
        AddClientFragment add = (AddClientFragment) screen.getSupportFragmentManager().findFragmentByTag("add");

        add.saveButton.performClick();
        waitFor("the refusal", () -> alertMessage(screen) != null);
        assertTrue(alertMessage(screen).contains("name is required"));
        assertTrue(api.table("client").rows.isEmpty());

        add.firstNameEditText.setText("Cy");
        add.lastNameEditText.setText("Stone");
        add.saveButton.performClick();
        waitFor("the new client", screen::isFinishing);
        Xml saved = api.table("client").<Xml>list().get(0);
        assertEquals("Stone", saved.text("client_last_name"));
        Client result = shadowOf(screen).getResultIntent().getParcelableExtra("client");
        assertEquals(saved.intValue("client_id", 0), result.getClientId());

        shadowOf(home).receiveResult(screen.getIntent(), android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitFor("the new client listed", () -> {
            for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
                if (((android.widget.TextView) list.recyclerView.getChildAt(i).findViewById(ViewIds.ListWithPictureTopLeft)).getText().toString().contains("Stone")) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * From the home screen: Clients, a client, New Appointment: the book shows the booking, and the
     * next slot opens the new appointment with that client.
     */
    @Test
    public void newAppointmentFromAClientIsBookedInTheNextSlot() {
        client(8, "Ann", "Lee");
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Clients");
        LoggedInServer.tap(home, "Ann Lee");
        ClientActivity screen = (ClientActivity) LoggedInServer.next(home);
        LoggedInServer.tap(screen, "New Appointment");
        assertTrue(screen.isFinishing());

        shadowOf(home).receiveResult(screen.getIntent(), android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitFor("the book's columns", () -> home.getAppointmentBook() != null && home.getAppointmentBook().getCurrentPageFragment() != null
                && !home.getAppointmentBook().getCurrentPageFragment().columns.isEmpty());
        AppointmentBookFragment page = home.getAppointmentBook().getCurrentPageFragment();
        assertEquals(android.view.View.VISIBLE, page.rebookingView.getVisibility());
        assertEquals("Booking for Ann Lee", page.rebookingLabel.getText().toString());

        DsiDateTime slot = new DsiDateTime();
        slot.setHourAndMinute(15, 15);
        page.onEmptyCellSelected(page.columns.get(0), slot);
        page.addButton.performClick();
        EditTicketActivity booking = (EditTicketActivity) LoggedInServer.next(home);
        assertEquals("new", booking.getIntent().getStringExtra("ticket_type"));
        assertEquals(8, ((Ticket) booking.getIntent().getParcelableExtra("ticket")).getClientId());
    }

    /**
     * The client screen as the list opens it, on the server's client (get_client_for_viewing).
     */
    private ClientActivity open(int id) throws Exception {
        Client client = (Client) ClientCommands.getClientForViewing(new GetClientForViewingCommand(id), null).getResult(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientActivity.class).putExtra("client", client);
        return Robolectric.buildActivity(ClientActivity.class, intent).setup().get();
    }

    /**
     * The view screen's edit button: the client for modifying, in the edit screen.
     */
    private static EditClientFragment edit(ClientActivity screen) {
        ClientFragment view = (ClientFragment) screen.getSupportFragmentManager().findFragmentByTag("view");
        view.editButton.performClick();
        waitFor("the edit screen", () -> screen.getSupportFragmentManager().findFragmentByTag("edit") != null
                && screen.getSupportFragmentManager().findFragmentByTag("edit").isResumed());
        return (EditClientFragment) screen.getSupportFragmentManager().findFragmentByTag("edit");
    }

    /**
     * From the home screen: Clients. Its menu offers Search, which brings Inactive; Inactive lists
     * the inactive client beside the active one.
     */
    @Test
    public void inactiveClientIsListedFromTheMenu() {
        client(8, "Ann", "Lee");
        client(9, "Bob", "Ray").add("client_inactive", true);
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Clients");
        waitFor("the clients tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), ClientListFragment.class) != null);
        ClientListFragment list = MainActivity.findFragment(home.getSupportFragmentManager(), ClientListFragment.class);
        waitFor("the active client", () -> list.adapter != null && list.adapter.getItemCount() == 1);
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) home.findViewById(ViewIds.toolbar)).getMenu();
        assertNull(menu.findItem(ViewIds.search_list_menu_item_inactive));

        LoggedInServer.tap(home, "Search");
        menu.performIdentifierAction(ViewIds.search_list_menu_item_inactive, 0);
        waitFor("the inactive client listed", () -> list.adapter.getItemCount() == 2);
    }

    @Test
    public void editedClientIsSavedAndShown() throws Exception {
        client(8, "Ann", "Lee");
        ClientActivity screen = open(8);
        EditClientFragment edit = edit(screen);

        edit.lastNameEdit.setText("Leigh");
        edit.saveButton.performClick();

        waitFor("the view screen again", () -> screen.getSupportFragmentManager().findFragmentByTag("edit") == null);
        assertEquals("Leigh", api.record("client", 8).text("client_last_name"));
        ClientFragment view = (ClientFragment) screen.getSupportFragmentManager().findFragmentByTag("view");
        assertEquals("Ann Leigh", view.getClient().getFullName());
    }

    @Test
    public void deletedClientIsGoneFromTheServer() throws Exception {
        client(8, "Ann", "Lee");
        ClientActivity screen = open(8);
        EditClientFragment edit = edit(screen);

        edit.deleteImage.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the deletion", screen::isFinishing);
        assertNull(api.table("client").get(8));
    }

    @Test
    public void historyListsPastAppointmentsAndBoughtProducts() throws Exception {
        client(7, "Ann", "Lee");
        Xml past = api.addTicket(40, LocalDateTime.now().minusDays(3), 60, true);
        past.child("ticket_item_list").add(new Xml("ticket_item").add("ticket_item_id", "40-2")
                .add("ticket_item_description", "Shampoo").add("ticket_item_ps", "P").add("ticket_item_employee_id", api.ownerId()));
        ClientActivity screen = open(7);
        ClientFragment view = (ClientFragment) screen.getSupportFragmentManager().findFragmentByTag("view");

        view.bookPreviousLayout.performClick();

        waitFor("the history", () -> screen.historyFragment != null && screen.historyFragment.productsFragment != null
                && screen.historyFragment.appointmentsFragment.tickets != null && screen.historyFragment.productsFragment.tickets != null
                && !screen.historyFragment.productsFragment.tickets.isEmpty());
        assertEquals(40, screen.historyFragment.appointmentsFragment.tickets.get(0).getTicketNumber());
        assertEquals("Shampoo", screen.historyFragment.productsFragment.tickets.get(0).getItems().get(0).getName());
    }

    @Test
    public void upcomingAppointmentIsCanceledFromTheClient() throws Exception {
        client(7, "Ann", "Lee");
        api.addTicket(41, LocalDateTime.now().plusDays(2), 60, false);
        ClientActivity screen = open(7);
        ClientFragment view = (ClientFragment) screen.getSupportFragmentManager().findFragmentByTag("view");
        assertEquals(1, view.upcomingAppointmentLayout.getChildCount());

        // The row swiped away, then Yes in "Cancel Appointment?".
        view.pendingAppointmentId = 41;
        view.appointmentListener.onFavoriteToggle();

        waitFor("the cancellation", () -> "Canceled".equals(api.record("ticket", 41).text("ticket_status")));
        waitFor("no upcoming appointment", () -> view.getClient().getTickets().isEmpty());
    }

    /**
     * An upcoming appointment canceled, then the client edited and saved: the history load the
     * cancel started does not stop the save.
     */
    @Test
    public void clientIsEditedAfterAnAppointmentIsCanceled() throws Exception {
        client(7, "Ann", "Lee");
        api.addTicket(41, LocalDateTime.now().plusDays(2), 60, false);
        ClientActivity screen = open(7);
        ClientFragment view = (ClientFragment) screen.getSupportFragmentManager().findFragmentByTag("view");
        view.pendingAppointmentId = 41;
        view.appointmentListener.onFavoriteToggle();
        waitFor("no upcoming appointment", () -> view.getClient().getTickets().isEmpty());

        EditClientFragment edit = edit(screen);
        edit.lastNameEdit.setText("Leigh");
        edit.saveButton.performClick();

        waitFor("the view screen again", () -> screen.getSupportFragmentManager().findFragmentByTag("edit") == null);
        assertEquals("Leigh", api.record("client", 7).text("client_last_name"));
    }

    @Test
    public void prepaidServicesAreListed() throws Exception {
        client(7, "Ann", "Lee");
        api.table("prepaid").put(3, new Xml("prepaid_service").add("prepaid_service_prepaid_id", 3).add("prepaid_service_client_id", 7)
                .add("prepaid_service_description", "5 Haircuts").add("prepaid_service_original_quantity", 5).add("prepaid_service_current_quantity", 2));
        ClientActivity screen = open(7);
        ClientFragment view = (ClientFragment) screen.getSupportFragmentManager().findFragmentByTag("view");

        view.bookServiceLayout.performClick();

        waitFor("the prepaid services", () -> screen.getSupportFragmentManager().findFragmentByTag("prepaids") != null);
        PrepaidServiceListFragment prepaids = (PrepaidServiceListFragment) screen.getSupportFragmentManager().findFragmentByTag("prepaids");
        assertEquals("5 Haircuts", prepaids.prepaidServices.get(0).getName());
        assertEquals(2, prepaids.prepaidServices.get(0).getRemainingQuantity());
    }

    @Test
    public void contactRowsCallTextEmailAndMap() throws Exception {
        client(8, "Ann", "Lee").add("client_e_mail", "ann@example.com").add("client_address", "1 Main Street").add("client_city", "Springfield");
        ClientActivity screen = open(8);
        ContactFragment contact = ((ClientFragment) screen.getSupportFragmentManager().findFragmentByTag("view")).contactFragment;
        waitFor("the contact rows", () -> contact.isResumed());

        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        contact.mobileTextImage.performClick();
        assertEquals("smsto:5550100", started.getNextStartedActivity().getDataString());
        contact.emailImage.performClick();
        Intent email = started.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ann@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        contact.addressImage.performClick();
        assertTrue(started.getNextStartedActivity().getDataString().startsWith("google.navigation:q=1 Main Street"));
        contact.mobileCallImage.performClick();
        waitFor("the call dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the dialer", () -> started.peekNextStartedActivity() != null);
        assertEquals("tel:5550100", started.getNextStartedActivity().getDataString());
    }

    /** A client with a postal address but no phone or email gets the address, not the empty notice. */
    @Test
    public void contactDialogShowsAnAddressOnlyClient() {
        Client client = new Client();
        client.setAddress(new DsiAddress());
        client.getAddress().setLine1("1 Main Street");
        ClientContactDialog dialog = ClientContactDialog.newInstance(client);
        dialog.client = client;
        dialog.dialogView = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.contact_dialog, null);
        dialog.bindViews();
        dialog.populateContent();
        assertEquals(View.GONE, dialog.emptyStateLayout.getVisibility());
        assertEquals(View.VISIBLE, dialog.addressLayout.getVisibility());
    }

    @Test
    public void anInternationalMobileIsDialledWithItsPlus() throws Exception {
        client(8, "Ann", "Lee").set("client_cell_phone", "+44 20 7946 0000");
        ClientActivity screen = open(8);
        ContactFragment contact = ((ClientFragment) screen.getSupportFragmentManager().findFragmentByTag("view")).contactFragment;
        waitFor("the contact rows", () -> contact.isResumed());

        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        contact.mobileCallImage.performClick();
        waitFor("the call dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the dialer", () -> started.peekNextStartedActivity() != null);
        assertEquals("tel:+442079460000", started.getNextStartedActivity().getDataString());
    }

    /**
     * A photo of client 7 as the server keeps an uploaded one.
     */
    private void photo(int id, boolean main) {
        api.table("photo").put(id, new Xml("photo").add("photo_id", id).add("photo_guid", "photo-guid-" + id).add("photo_client_id", 7)
                .add("photo_is_valid_photo", true).add("photo_primary_client_photo", main).add("photo_date_created", Store.now()));
    }

    @Test
    public void aGalleryPhotoIsMadeTheMainOne() throws Exception {
        client(7, "Ann", "Lee");
        photo(1, true);
        photo(2, false);
        ClientActivity screen = open(7);

        ((ClientFragment) screen.getSupportFragmentManager().findFragmentByTag("view")).photosLayout.performClick();
        waitFor("the gallery", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        ArrayList<Photo> photos = opened.getParcelableArrayListExtra("photos_list");
        assertEquals(2, photos.size());
        PhotoGallery gallery = Robolectric.buildActivity(PhotoGallery.class, opened).setup().get();
        gallery.onPhotoClick(photos.get(0).getId() == 2 ? photos.get(0) : photos.get(1));
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        photo.getSupportFragmentManager().findFragmentByTag("view").onOptionsItemSelected(new RoboMenuItem(ViewIds.photo_menu_edit));
        waitFor("the edit screen", () -> photo.getSupportFragmentManager().findFragmentByTag("edit") != null
                && photo.getSupportFragmentManager().findFragmentByTag("edit").isResumed());
        EditPhotoFragment edit = (EditPhotoFragment) photo.getSupportFragmentManager().findFragmentByTag("edit");
        edit.clientProfileSwitch.setPressed(true);
        edit.clientProfileSwitch.setChecked(true);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));

        waitFor("the saved photo", photo::isFinishing);
        assertTrue(api.record("photo", 2).bool("photo_primary_client_photo"));
        assertFalse(api.record("photo", 1).bool("photo_primary_client_photo"));

        // A new photo picked from the device's gallery opens for editing and is saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.onClick(gallery.addButton);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(gallery).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        waitFor("the new photo's editor", () -> shadowOf(gallery).peekNextStartedActivity() != null);
        PhotoActivity adding = Robolectric.buildActivity(PhotoActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        EditPhotoFragment added = (EditPhotoFragment) adding.getSupportFragmentManager().findFragmentByTag("edit");
        added.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        waitFor("the added photo", adding::isFinishing);
        assertTrue(api.record("photo", 3).text("photo_image_stream").length() > 0);
        assertEquals(7, api.record("photo", 3).intValue("photo_client_id", 0));
    }

    /**
     * From the home: a client's photo, menu Edit, Type: the type picked is saved on the server.
     */
    @Test
    public void aPhotosTypeIsPickedAndSaved() throws Exception {
        client(7, "Ann", "Lee");
        photo(1, true);
        api.table("photo_type").put(1, new Xml("photo_type").add("enumeration_display_name", "Before"));
        api.table("photo_type").put(2, new Xml("photo_type").add("enumeration_display_name", "After"));
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Clients");
        LoggedInServer.tap(home, "Ann Lee");
        android.app.Activity client = LoggedInServer.next(home);
        LoggedInServer.tap(client, "View Client Photos");
        PhotoGallery gallery = (PhotoGallery) LoggedInServer.next(client);
        waitFor("the photo", () -> gallery.recyclerView.getChildCount() == 1);
        gallery.recyclerView.getChildAt(0).findViewById(ViewIds.PhotoGalleryImageBackground).performClick();
        PhotoActivity photo = (PhotoActivity) LoggedInServer.next(gallery);
        shadowOf(photo).clickMenuItem(ViewIds.photo_menu_edit);
        waitFor("the edit screen", () -> photo.getSupportFragmentManager().findFragmentByTag("edit") != null
                && photo.getSupportFragmentManager().findFragmentByTag("edit").isResumed());
        ((EditPhotoFragment) photo.getSupportFragmentManager().findFragmentByTag("edit")).typeText.performClick();
        android.widget.ListView types = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.performItemClick(null, "After".equals(String.valueOf(types.getAdapter().getItem(0))) ? 0 : 1, 0);
        shadowOf(photo).clickMenuItem(R.id.menu_save);
        waitFor("the saved photo", photo::isFinishing);
        assertEquals("After", api.record("photo", 1).text("photo_type"));
    }

    @Test
    public void aPetAndItsOwnerArePickedForATicket() throws Exception {
        client(8, "Ann", "Lee").add(new Xml("client_pet_list").add(new Xml("pet").add("pet_id", 5).add("pet_guid", "pet-guid-5")
                .add("pet_name", "Rex").add("pet_client_id", 8)));
        Client owner = (Client) ClientCommands.getClientForViewing(new GetClientForViewingCommand(8), null).getResult(0);
        // As the ticket screen opens the list for its ticket (the pet app lists pets).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientsListActivity.class).putExtra("ticket", new Ticket());
        ClientsListActivity list = Robolectric.buildActivity(ClientsListActivity.class, intent).setup().get();

        list.petsFragment.onPetSelected(new PetSimple(owner.getSortedPets().get(0), owner));

        waitFor("the ticket back", list::isFinishing);
        Ticket ticket = shadowOf(list).getResultIntent().getParcelableExtra("ticket");
        assertEquals(8, ticket.getClientId());
        assertEquals("Ann Lee", ticket.getClient().getFullName());
    }
}
