package com.dsi.v2.ui.pets;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import java.io.File;
import java.nio.file.Files;
import app.pet.edit.PetDetailFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.appointment.LoggedInServer;
import app.appointment.book.AppointmentBookFragment;
import app.clients.ui.ClientFragment;
import app.clients.ui.ClientSearchDialog;
import app.pet.edit.EditPetFragment;
import app.pet.edit.PetListFragment;
import app.pet.edit.ViewVaccinationFragment;
import app.resources.ViewIds;
import app.sync.ClientCommands;
import app.ticket.Tickets;
import app.tickets.ui.AddTicketFragment;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.clients.ClientActivity;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.tickets.EditTicketActivity;

import java.time.LocalDate;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import server.Xml;

/**
 * The pet screen as the client screen opens it, against the stand-in web API: a new pet of the
 * client is saved; a pet added from More -> Pets is listed on return; a pet booked on an open
 * appointment is not deleted; a listed pet's Add Appointment leads to the book and its services stay that pet's; an inactive pet is opened
 * from the client's Inactive Pets.
 */
@RunWith(RobolectricTestRunner.class)
public class PetActivityTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private ClientActivity clientScreen() throws Exception {
        Client loaded = (Client) ClientCommands.getClientForViewing(new GetClientForViewingCommand(8), null).getResult(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientActivity.class).putExtra("client", loaded);
        return Robolectric.buildActivity(ClientActivity.class, intent).setup().get();
    }

    /**
     * Ann Lee (id 8), saved earlier, with the given pets.
     */
    private void storeClient(Xml... pets) {
        Xml list = new Xml("client_pet_list");
        for (Xml pet : pets) {
            list.add(pet);
        }
        Xml client = new Xml("client").add("client_id", 8).add("client_guid", "client-guid-8")
                .add("client_first_name", "Ann").add("client_last_name", "Lee").add(list);
        api.table("client").put(8, client);
    }

    private List<Xml> storedPets() {
        return api.record("client", 8).child("client_pet_list").children("pet");
    }

    @Test
    public void newPetIsAddedFromTheClient() throws Exception {
        storeClient();
        ClientActivity owner = clientScreen();
        ClientFragment view = (ClientFragment) owner.getSupportFragmentManager().findFragmentByTag("view");

        view.petListFragment.addButton.performClick();
        waitFor("the pet screen", () -> shadowOf(owner).peekNextStartedActivity() != null);
        PetActivity screen = Robolectric.buildActivity(PetActivity.class, shadowOf(owner).getNextStartedActivity()).setup().get();
        EditPetFragment edit = (EditPetFragment) screen.getSupportFragmentManager().findFragmentByTag("edit");
        edit.nameEdit.setText("Rex");
        edit.saveButton.performClick();

        waitFor("the saved pet", screen::isFinishing);
        assertEquals("Rex", storedPets().get(0).text("pet_name"));
        Client result = shadowOf(screen).getResultIntent().getParcelableExtra("client");
        assertEquals("Rex", result.getSortedPets().get(0).getName());
    }

    /** Clients -> the client, Inactive Pets, the inactive pet picked: its pet screen opens. */
    @Test
    public void inactivePetIsOpenedFromTheClient() {
        storeClient(new Xml("pet").add("pet_id", 5).add("pet_guid", "pet-guid-5").add("pet_name", "Rex").add("pet_client_id", 8),
                new Xml("pet").add("pet_id", 6).add("pet_guid", "pet-guid-6").add("pet_name", "Tom").add("pet_client_id", 8).add("pet_inactive", true));
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Clients");
        LoggedInServer.tap(home, "Ann Lee");
        ClientActivity owner = (ClientActivity) LoggedInServer.next(home);
        LoggedInServer.tap(owner, "Inactive Pets");
        waitFor("the picker", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildCount() == 1);
        android.widget.ListView pets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Tom", ((TextView) pets.getChildAt(0)).getText().toString());
        pets.performItemClick(pets.getChildAt(0), 0, 0);

        PetActivity screen = (PetActivity) LoggedInServer.next(owner);
        assertEquals("Tom", screen.getIntent().<Pet>getParcelableExtra("pet").getName());
    }

    /** More -> Pets: the list's row of the pet with that name, once listed. */
    /** More -> Pets -> the named pet's row: its screen. */
    private static PetActivity openPet(MainActivity home, String name) {
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Pets");
        petRow(home, name).findViewById(ViewIds.ListWithPictureRow).performClick();
        return (PetActivity) LoggedInServer.next(home);
    }

    private static View petRow(MainActivity home, String name) {
        View[] row = new View[1];
        waitFor(name + " listed", () -> {
            PetListFragment pets = MainActivity.findFragment(home.getSupportFragmentManager(), PetListFragment.class);
            for (int i = 0; pets != null && pets.recyclerView != null && i < pets.recyclerView.getChildCount(); i++) {
                row[0] = pets.recyclerView.getChildAt(i);
                if (((TextView) row[0].findViewById(ViewIds.ListWithPictureTopLeft)).getText().toString().contains(name)) {
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** More -> Pets -> +, the owner picked, the pet saved: back on the list, the pet is listed. */
    @Test
    public void petAddedFromThePetListIsListedOnReturn() {
        storeClient();
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Pets");
        waitFor("the pet list", () -> MainActivity.findFragment(home.getSupportFragmentManager(), PetListFragment.class) != null);
        MainActivity.findFragment(home.getSupportFragmentManager(), PetListFragment.class).addButton.performClick();
        ClientSearchDialog[] owners = new ClientSearchDialog[1];
        waitFor("the owners", () -> (owners[0] = (ClientSearchDialog) home.getSupportFragmentManager().findFragmentByTag("ClientList")) != null
                && owners[0].recyclerView.getChildCount() > 0);
        owners[0].recyclerView.getChildAt(0).findViewById(ViewIds.ListWithPictureRow).performClick();
        PetActivity screen = (PetActivity) LoggedInServer.next(home);
        EditPetFragment edit = (EditPetFragment) screen.getSupportFragmentManager().findFragmentByTag("edit");
        edit.nameEdit.setText("Rex");
        edit.saveButton.performClick();
        app.ticket.Tickets.returnTo(home, screen);
        petRow(home, "Rex");
    }

    @Test
    public void bookedPetIsNotDeleted() throws Exception {
        storeClient(new Xml("pet").add("pet_id", 5).add("pet_guid", "pet-guid-5").add("pet_name", "Biscuit").add("pet_client_id", 8));
        LocalDate day = LocalDate.now().plusDays(1);
        api.table("ticket").put(70, new Xml("ticket").add("ticket_id", 70).add("ticket_client_id", 8).add("ticket_status", "Open")
                .add(new Xml("ticket_item_list").add(new Xml("ticket_item").add("ticket_item_pet_id", 5).add("ticket_item_ps", "S").add("ticket_item_description", "Bath")
                        .add("ticket_item_start_time", day + "T09:00:00").add("ticket_item_end_time", day + "T10:00:00"))));
        // More -> Pets, the pet's row: the pet loaded with its owner (GetPetFragment) opens.
        MainActivity home = LoggedInServer.home();
        PetActivity screen = openPet(home, "Biscuit");
        assertEquals("Biscuit", screen.getIntent().<Pet>getParcelableExtra("pet").getName());

        screen.onRefresh();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the refusal", () -> alertMessage(screen) != null);
        assertTrue(alertMessage(screen).contains("open appointments"));
        assertFalse(screen.isFinishing());
        assertEquals(1, storedPets().size());
    }

    /**
     * More -> Pets, Search: the field is tapped and typed in, the keyboard's search key lists the
     * matching pet; a tap on the field's clear icon lists all again.
     */
    @Test
    public void petsAreSearchedByTheSearchField() {
        storeClient(new Xml("pet").add("pet_id", 5).add("pet_guid", "pet-guid-5").add("pet_name", "Biscuit").add("pet_client_id", 8),
                new Xml("pet").add("pet_id", 6).add("pet_guid", "pet-guid-6").add("pet_name", "Rex").add("pet_client_id", 8));
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Pets");
        petRow(home, "Rex");
        com.dsi.v2.ui.products.ProductActivityTest.tapMenu(home, "Search");
        android.widget.EditText field = MainActivity.findFragment(home.getSupportFragmentManager(), PetListFragment.class).searchField;
        touch(field, field.getWidth() / 2);
        field.setText("bis");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor("Biscuit alone", () -> petCount(home) == 1);
        petRow(home, "Biscuit");
        touch(field, 1);
        waitFor("both pets", () -> petCount(home) == 2);
    }

    /** A pet's Edit, one tap on Breed (not a focus and keyboard first) opens the breed list; Beagle picked and saved: the server's pet is a Beagle. */
    @Test
    public void breedIsPickedWithOneTap() {
        storeClient(new Xml("pet").add("pet_id", 5).add("pet_guid", "pet-guid-5").add("pet_name", "Rex").add("pet_type", "Dog").add("pet_client_id", 8));
        api.table("list:pet_breed").add(new Xml("option").add("item", "Beagle").add("order", 0).add("guid", "breed-guid-1").add("type_name", "Dog"));
        MainActivity home = LoggedInServer.home();
        PetActivity screen = openPet(home, "Rex");
        LoggedInServer.tap(screen, "Edit");
        waitFor("the edit screen", () -> screen.getSupportFragmentManager().findFragmentByTag("edit") != null);
        EditPetFragment edit = (EditPetFragment) screen.getSupportFragmentManager().findFragmentByTag("edit");

        touch(edit.breedEdit, 1);
        com.dsi.v2.ui.lists.OptionListActivity breeds = (com.dsi.v2.ui.lists.OptionListActivity) LoggedInServer.next(screen);
        LoggedInServer.tap(breeds, "Beagle");
        shadowOf(screen).receiveResult(breeds.getIntent(), Activity.RESULT_OK, shadowOf(breeds).getResultIntent());
        LoggedInServer.tap(screen, "Save");
        waitFor("the saved breed", () -> "Beagle".equals(storedPets().get(0).text("pet_breed")));
    }

    /** More -> Pets -> Rocco (no medical details), Edit, Vet: Animal Clinic picked, Save: the pet's view shows its vet. */
    @Test
    public void vetPickedInTheEditIsShownAfterTheSave() {
        storeClient(new Xml("pet").add("pet_id", 6).add("pet_guid", "pet-guid-6").add("pet_name", "Rocco").add("pet_client_id", 8));
        api.table("veterinarian").put(4, new Xml("veterinarian").add("veterinarian_id", 4)
                .add("veterinarian_guid", "vet-guid-4").add("veterinarian_business", "Animal Clinic"));
        MainActivity home = LoggedInServer.home();
        PetActivity screen = openPet(home, "Rocco");
        LoggedInServer.tap(screen, "Edit");
        waitFor("the edit screen", () -> screen.getSupportFragmentManager().findFragmentByTag("edit") != null);
        PetDetailFragment view = (PetDetailFragment) screen.getSupportFragmentManager().findFragmentByTag("view");

        touch(((EditPetFragment) screen.getSupportFragmentManager().findFragmentByTag("edit")).vetEdit, 1);
        Activity vets = LoggedInServer.next(screen);
        LoggedInServer.tap(vets, "Animal Clinic");
        shadowOf(screen).receiveResult(vets.getIntent(), Activity.RESULT_OK, shadowOf(vets).getResultIntent());
        LoggedInServer.tap(screen, "Save");
        waitFor("the saved vet", () -> "Animal Clinic".equals(storedPets().get(0).text("pet_vet")));
        waitFor("the vet on the view", () -> screen.getSupportFragmentManager().findFragmentByTag("edit") == null && view.vetView.isShown());
    }

    /** Rocco's Edit, Medical: one tap on Breeding opens its list; Spayed picked, Save: saved, and shown on the pet's view. */
    @Test
    public void breedingIsPickedWithOneTap() {
        storeClient(new Xml("pet").add("pet_id", 6).add("pet_guid", "pet-guid-6").add("pet_name", "Rocco").add("pet_client_id", 8));
        PetActivity screen = openPet(LoggedInServer.home(), "Rocco");
        LoggedInServer.tap(screen, "Edit");
        waitFor("the edit screen", () -> screen.getSupportFragmentManager().findFragmentByTag("edit") != null);
        PetDetailFragment view = (PetDetailFragment) screen.getSupportFragmentManager().findFragmentByTag("view");
        LoggedInServer.tap(screen, "Medical");

        touch(((EditPetFragment) screen.getSupportFragmentManager().findFragmentByTag("edit")).breedingEdit, 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.ListView statuses = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < statuses.getChildCount(); i++) {
            if ("Spayed".equals(String.valueOf(((android.view.MenuItem) statuses.getItemAtPosition(i)).getTitle()))) {
                statuses.performItemClick(statuses.getChildAt(i), i, i);
            }
        }
        LoggedInServer.tap(screen, "Save");
        waitFor("the saved breeding", () -> "Spayed".equals(storedPets().get(0).text("pet_breeding")));
        waitFor("Spayed on the view", () -> view.medicalBreedText.isShown() && "Spayed".equals(view.medicalBreedText.getText().toString()));
    }

    public static void touch(View view, float x) {
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
        }
    }

    private static int petCount(MainActivity home) {
        return MainActivity.findFragment(home.getSupportFragmentManager(), PetListFragment.class).recyclerView.getChildCount();
    }

    /**
     * More -> Pets -> the first of two pets, Add Appointment: back home, the book is booking that pet for its owner; a slot's +
     * opens it with the pet. Two services added, saved, reopened and a third added: each is the first pet's.
     */
    @Test
    public void newAppointmentFromThePetListShowsTheBook() {
        storeClient(new Xml("pet").add("pet_id", 5).add("pet_guid", "pet-guid-5").add("pet_name", "Biscuit").add("pet_client_id", 8),
                new Xml("pet").add("pet_id", 6).add("pet_guid", "pet-guid-6").add("pet_name", "Rocco").add("pet_client_id", 8));
        Tickets.service(api, 3, "Color", 75.0, 90);
        MainActivity home = LoggedInServer.home();
        PetActivity screen = openPet(home, "Biscuit");
        LoggedInServer.tap(screen, "Add Appointment");
        assertTrue(screen.isFinishing());

        shadowOf(home).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitFor("the book booking Biscuit", () -> home.getAppointmentBook() != null && home.getAppointmentBook().getCurrentPageFragment() != null
                && "Booking Biscuit for Ann Lee".equals(home.getAppointmentBook().getCurrentPageFragment().rebookingLabel.getText().toString()));

        AppointmentBookFragment page = home.getAppointmentBook().getCurrentPageFragment();
        DsiDateTime slot = new DsiDateTime();
        slot.setHourAndMinute(10, 0);
        page.onEmptyCellSelected(page.columns.get(0), slot);
        page.addButton.performClick();
        EditTicketActivity booking = (EditTicketActivity) LoggedInServer.next(home);
        waitFor("the header", () -> MainActivity.findFragment(booking.getSupportFragmentManager(), AddTicketFragment.class) != null);
        assertEquals("Ann Lee w/ Biscuit", MainActivity.findFragment(booking.getSupportFragmentManager(), AddTicketFragment.class)
                .getClientFragment().titleView.getText().toString());

        addColor(booking, 1);
        addColor(booking, 2);
        assertEquals("Ann Lee w/ Biscuit", MainActivity.findFragment(booking.getSupportFragmentManager(), AddTicketFragment.class)
                .getClientFragment().titleView.getText().toString());
        shadowOf(booking).clickMenuItem(ViewIds.menu_save);
        waitFor("the saved appointment", booking::isFinishing);
        int id = api.table("ticket").lastId;
        addColor(Tickets.fromBook(id), 3);
        List<Xml> items = Tickets.stored(api, id).child("ticket_item_list").children("ticket_item");
        assertEquals(3, items.size());
        for (Xml item : items) {
            assertEquals("5", item.text("ticket_item_pet_id"));
            assertEquals("Biscuit", item.text("ticket_item_pet_name"));
        }
    }

    /** The ticket screen's Add Service, Color picked: the ticket comes back with the given count of items. */
    private static void addColor(EditTicketActivity screen, int items) {
        LoggedInServer.tap(screen, "Add Service");
        Activity search = LoggedInServer.next(screen);
        LoggedInServer.tap(search, "Color");
        Tickets.returnTo(screen, search);
        waitFor("the service on the ticket", () -> screen.ticket.getItemCount() == items);
    }

    @Test
    public void vaccinationDocumentIsAttachedAndRemoved() throws Exception {
        storeClient(new Xml("pet").add("pet_id", 5).add("pet_guid", "pet-guid-5").add("pet_name", "Rex").add("pet_client_id", 8)
                .add(new Xml("pet_vaccination_list").add(new Xml("pet_vaccination").add("pet_vaccination_pets_vaccination_id", 11)
                        .add("pet_vaccination_guid", "vaccination-guid-11").add("pet_vaccination_required", true)
                        .add("pet_vaccination_default_master_vaccination_value", 4).add("pet_vaccination_default_master_vaccination_name", "Rabies"))));
        ClientActivity owner = clientScreen();
        owner.onPetSelected(owner.client.getSortedPets().get(0));
        waitFor("the pet screen", () -> shadowOf(owner).peekNextStartedActivity() != null);
        PetActivity screen = Robolectric.buildActivity(PetActivity.class, shadowOf(owner).getNextStartedActivity()).setup().get();
        ((PetDetailFragment) screen.getSupportFragmentManager().findFragmentByTag("view")).editButton.performClick();
        waitFor("the edit screen", () -> screen.getSupportFragmentManager().findFragmentByTag("edit") != null);
        EditPetFragment edit = (EditPetFragment) screen.getSupportFragmentManager().findFragmentByTag("edit");

        // The rabies row's document, picked from a file.
        edit.onDocumentClick(edit.pet.getVaccinations().get(0));
        File scan = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rabies.pdf");
        Files.write(scan.toPath(), "%PDF-1.4".getBytes("UTF-8"));
        edit.onDocumentPicked(Uri.fromFile(scan), false);
        waitFor("the document on the server", () -> api.table("vaccination_document").has(11));
        waitFor("the document on the row", () -> edit.pet.getVaccinations().get(0).getUrl() != null);

        // Opened and deleted (the confirmation's OK).
        edit.onDocumentClick(edit.pet.getVaccinations().get(0));
        waitFor("the document screen", () -> screen.getSupportFragmentManager().findFragmentByTag("view_vaccination") != null);
        screen.getSupportFragmentManager().findFragmentByTag("view_vaccination").onActivityResult(78, Activity.RESULT_OK, null);
        waitFor("the document removed", () -> !api.table("vaccination_document").has(11));
        assertNull(storedPets().get(0).child("pet_vaccination_list").children("pet_vaccination").get(0).text("pet_vaccination_url"));
    }

    /**
     * A pet's PDF vaccination document, shared once storage may be written: it opens in a viewer.
     */
    @Test
    public void aSharedPdfVaccinationDocumentOpensInAViewer() throws Exception {
        String url = "https://files.example.com/rabies.pdf";
        storeClient(new Xml("pet").add("pet_id", 5).add("pet_guid", "pet-guid-5").add("pet_name", "Rex").add("pet_client_id", 8)
                .add(new Xml("pet_vaccination_list").add(new Xml("pet_vaccination").add("pet_vaccination_pets_vaccination_id", 11)
                        .add("pet_vaccination_guid", "vaccination-guid-11").add("pet_vaccination_url", url)
                        .add("pet_vaccination_default_master_vaccination_value", 4).add("pet_vaccination_default_master_vaccination_name", "Rabies"))));
        ClientActivity owner = clientScreen();
        owner.onPetSelected(owner.client.getSortedPets().get(0));
        waitFor("the pet screen", () -> shadowOf(owner).peekNextStartedActivity() != null);
        PetActivity screen = Robolectric.buildActivity(PetActivity.class, shadowOf(owner).getNextStartedActivity()).setup().get();
        waitFor("the pet", () -> screen.pet != null);
        screen.onVaccinationSaved(screen.pet.getVaccinations().get(0), screen.pet);
        waitFor("the document screen", () -> screen.getSupportFragmentManager().findFragmentByTag("view_vaccination") != null);
        ViewVaccinationFragment document = (ViewVaccinationFragment) screen.getSupportFragmentManager().findFragmentByTag("view_vaccination");

        document.onOptionsItemSelected(new RoboMenuItem(ViewIds.vaccination_menu_share));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        document.onRequestPermissionsResult(213, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(url, viewer.getDataString());
    }
}
