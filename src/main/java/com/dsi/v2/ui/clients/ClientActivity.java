/*
 * Hosts one client's add, view and edit screens, along with history, upcoming-appointment and
 * prepaid lists, in a single container, and passes each callback from fragments, dialogs and
 * background task fragments to whichever screen is added or visible at that moment. Fragment
 * fields are not relied on between calls: most handlers first call refreshFragmentReferences,
 * which looks them up again by tag. The client from the intent extra "client" is the shared model,
 * and many handlers write the latest client back into the intent and the activity result. Saves
 * and loads run through startTaskFragment with a command, and their results return through
 * callbacks such as onClientPrinted, onClientDeleted and onPhotosLoaded. Picking a pet while
 * editing takes two steps: petPending and petId remember the pet, the client is saved first, and
 * onClientPrinted or onClientDeleted then loads the pet.
 */
package com.dsi.v2.ui.clients;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.appointment.status.AppointmentStatus;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.texting.TextingManager;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;
import app.ui.base.AddressFragment;
import app.ui.base.BaseFragment;
import app.ui.base.ContactFragment;
import app.ui.base.MainActivity2;
import app.clients.ui.AddClientFragment;
import app.clients.ui.ClientFragment;
import app.clients.ui.EditClientFragment;
import app.clients.ui.PrepaidServiceListFragment;
import app.client.history.ClientHistorySearchFragment;
import app.client.history.ClientHistoryTabsFragment;
import app.client.history.UpcomingAppointmentsFragment;
import c.g.u.b.d.notes.ClientActions;
import app.client.fragments.BaseGetClientFragment;
import app.client.fragments.CancelTicketFragment;
import app.client.fragments.ClientHistoryFragment;
import app.client.fragments.ClientSyncFragment;
import app.client.fragments.UpdateClientFragment;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.CallDialogLauncher;
import app.ui.dialogs.CancelAppointmentDialog;
import app.ui.dialogs.MonthDayPickerDialog;
import app.ui.dialogs.SmsLauncher;
import app.ui.dialogs.YearPickerDialogFragment;
import app.pet.edit.ClientPetsFragment;
import app.pet.edit.PetPickerDialog;
import app.pet.command.GetPetFragment;
import app.pet.command.PetForAddingFragment;
import app.photos.fragment.GetPhotoForAddingFragment;
import app.photos.fragment.GetPhotoListFragment;
import app.tickets.ui.AppointmentTicket;
import app.tickets.ui.TicketListFragment;
import app.ticket.command.TicketCancelFragment;

import com.dsi.v2.bll.application.IntentFactory;
import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.clients.PrepaidService;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.texting.Conversation;
import com.dsi.v2.bll.texting.TextConversationBundle;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tickets.TicketSimple;
import com.dsi.v2.ui.application.DsiDrawerLayout;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.clients.commands.CancelTicketAndRefreshClientCommand;
import com.dsi.v2.ui.clients.commands.ClientCommand;
import com.dsi.v2.ui.clients.notes.ClientNoteListActivity;
import com.dsi.v2.ui.pets.PetActivity;
import com.dsi.v2.ui.pets.commands.GetPetCommand;
import com.dsi.v2.ui.pets.commands.GetPetForAddingCommand;
import com.dsi.v2.ui.photos.PhotoActivity;
import com.dsi.v2.ui.photos.PhotoGallery;
import com.dsi.v2.ui.photos.commands.GetPhotoForAddingCommand;
import com.dsi.v2.ui.photos.commands.GetPhotoListCommand;
import com.dsi.v2.ui.tickets.EditTicketActivity;
import com.dsi.v2.ui.tickets.commands.TicketCancelCommand;

import java.util.ArrayList;

public class ClientActivity extends MainActivity2 implements ClientActions, AddressFragment.EmailListener, ContactFragment.ContactListener,
		ClientPetsFragment.ClientPetsListener, YearPickerDialogFragment.YearListener, MonthDayPickerDialog.DatePickedListener,
		TicketListFragment.TicketListActions,ClientHistorySearchFragment.ClientHistorySearchListener, CancelAppointmentDialog.CancelListener, PetPickerDialog.OnPetSelectedListener,
		TextingManager.MessagesListener{


	/**
	 * Working client. It is set from the intent in onCreate and replaced by
	 * refreshClientFromFragments and onClientDeleted; its id feeds most of the commands started
	 * here.
	 */
	public Client client;
	/**
	 * Copy of the client as it was passed in, taken before any screen can change the working
	 * client.
	 */
	public Client clientSnapshot;
	/**
	 * Cached fragment lookups. Each one is null when no fragment with its tag is in the fragment
	 * manager, and refreshFragmentReferences reassigns them all.
	 */
	public AddClientFragment addFragment;
	public EditClientFragment editFragment;
	public ClientFragment viewFragment;

	public ClientHistoryTabsFragment historyFragment;
	public UpcomingAppointmentsFragment upcomingFragment;
	public PrepaidServiceListFragment prepaidsFragment;

	/**
	 * Passed on to ClientFragment, EditClientFragment and PetActivity. setVisible can overwrite it
	 * later.
	 */
	public boolean fromTicket;
	/**
	 * When true, sendText finishes this activity instead of opening a text conversation.
	 */
	public boolean fromMessage;
	/**
	 * Defaults to 0 when the extra is absent. It is passed to the history tabs in clearSelection.
	 */
	public int currentTicketId;
	/**
	 * URI kept by attachImage, even when it is null, and later written as the photo's local path
	 * in onPhotoRemoved.
	 */
	public Uri photoUri2;
	/**
	 * Set when a pet was picked while the client still had to be saved. onClientPrinted and
	 * onClientDeleted clear it and load pet petId; with petId 0 no pet is loaded.
	 */
	public boolean petPending;
	public int petId;
	/**
	 * Looked up only after setContentView. onOpenSearchOptions and onTitleClicked use it without a
	 * null check.
	 */
	public DsiDrawerLayout drawerLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.fragment_base);

		// Save a reference to the original client passed in from the intent
		client = getIntent().getParcelableExtra("client");
		// The "client" extra must be present; if getParcelableExtra returns null, copy() throws
		// here.
		clientSnapshot = client.copy();
		fromTicket = getIntent().getBooleanExtra("from_ticket", false);
		fromMessage = getIntent().getBooleanExtra("from_message", false);
		currentTicketId = getIntent().getIntExtra("current_ticket_id", 0);



		// Check whether we're recovering from a previous instance state
		if (findViewById(ViewIds.fragment_container) != null) {
			// On recreation the fragment manager restores the fragments itself, so only the
			// references are looked up again. On first creation, the tags "add" and "view" must
			// match the ones refreshFragmentReferences searches for.
			if (savedInstanceState == null) {
				// A new client (no guid yet) opens in the add screen; any other client opens
				// in the view screen.
				if (client.isNew()) {
					addFragment = AddClientFragment.newInstance(client);
					getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, addFragment, "add").commit();
				} else {
					viewFragment = ClientFragment.newInstance(client, fromTicket);
					getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, viewFragment, "view").commit();
				}
			} else {
				historyFragment = savedInstanceState.getParcelable("mClientPurchaseHistory");
				refreshFragmentReferences();
			}
		}

		// Cast to DsiDrawerLayout, so the layout's drawer_layout view must be of that type.
		drawerLayout = (DsiDrawerLayout) findViewById(ViewIds.drawer_layout);
	}

	@Override
	public void onSwipe() {
		// Re-populates the client view only when it is visible, so hidden screens are not redrawn.
		refreshFragmentReferences();
		if(viewFragment != null && viewFragment.isVisible()) {
			viewFragment.populateViews();
		}
	}

	@Override
	public void onOpenSearchOptions() {
		drawerLayout.openDrawer(GravityCompat.END);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(ViewIds.detail_fragment_container, ClientHistorySearchFragment.newInstance(historyFragment.getAppointmentFilter()), "tag");
		// commitAllowingStateLoss does not throw if the state has already been saved; the change
		// can then be lost on restore.
		ft.commitAllowingStateLoss();
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(@NonNull View view, float v) {

			}

			@Override
			public void onDrawerOpened(@NonNull View view) {

			}

			@Override
			public void onDrawerClosed(@NonNull View view) {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				// The listener removes itself and the search fragment and relocks the drawer on
				// close. Without this, every opening would leave another listener attached.
				drawerLayout.removeDrawerListener(this);
				BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tag");
				if (fragment != null) {
					getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
				}
			}

			@Override
			public void onDrawerStateChanged(int i) {

			}
		});
	}

	@Override
	public void selectTab(int position) {
		if (ApiConfig.checkPermission(52, getSession(), this, true)) {
			Intent intent = new Intent();
			intent.putExtra("ticket_id", position);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onEmailChanged(String newEmail) {
		refreshFragmentReferences();
		if(addFragment != null && addFragment.isAdded()) {
			addFragment.setEmailText(newEmail);
		} else if(editFragment != null && editFragment.isAdded()) {
			editFragment.setEmailText(newEmail);
		}
	}

	@Override
	public void setRange(int position, int ticketId) {
		startTaskFragment(CancelTicketFragment.newInstance(new CancelTicketAndRefreshClientCommand(position, ticketId)));
	}

	@Override
	public void onDateSelected(DsiDateTime date) {
		refreshFragmentReferences();
		if(editFragment != null && editFragment.isAdded()) {
			editFragment.setBirthDate(date);
		} else if (addFragment != null && addFragment.isAdded()) {
			addFragment.setBirthDate(date);
		}
	}

	@Override
	public void setDate(DsiDateTime date) {
		MonthDayPickerDialog monthDayPickerDialog = MonthDayPickerDialog.newInstance(date);
		showGiftCardDialog(monthDayPickerDialog, "year_picker");
	}

	@Override
	public void setPosition(int position) {
		YearPickerDialogFragment yearPickerDialogFragment = YearPickerDialogFragment.newInstance(position);
		showGiftCardDialog(yearPickerDialogFragment, "year_picker");
	}

	@Override
	public void onYearSelected(int year) {
		refreshFragmentReferences();
		if(editFragment != null && editFragment.isAdded()) {
			editFragment.setBirthYear(year);
		} else if(addFragment != null && addFragment.isAdded()) {
			addFragment.setBirthYear(year);
		}
	}

	@Override
	public void onClientSaved(Client updatedClient) {
		Client passedInClient = getIntent().getExtras().getParcelable("client");
		if(passedInClient != null) {
			updatedClient.setTickets(passedInClient.getTickets());
		}

		showEditClient(updatedClient);
	}

	@Override
	public void onObjectSelected(Object item) {
		if(item instanceof Pet) {
			openPetActivity((Pet) item);
		}
	}

	@Override
	public void attachImage(Client client, Uri uri) {
		photoUri2 = uri;
		if(client != null && uri != null) {
			startTaskFragment(GetPhotoForAddingFragment.newInstance(new GetPhotoForAddingCommand(client.getClientId(), true)));
		}
	}

	@Override
	public void addPhoto(Photo photo) {
		Intent intent = new Intent(this, PhotoActivity.class);
		intent.putExtra("photo", photo);
		startActivityForResult(intent, EntityKey.PHOTO.requestCode());
	}

	@Override
	public void viewClient(Client client) {
		if (ApiConfig.checkPermission(36, getSession(), this, true)) {
			Intent intent = new Intent(this, ClientNoteListActivity.class);
			intent.putExtra("client", client);
			startActivityForResult(intent, EntityKey.CLIENT.requestCode());
		}
	}

	@Override
	public void clearSelection() {
		// The field is assigned inside the call. The "history" tag lets refreshFragmentReferences
		// find the fragment again.
		replaceFragmentInContainer(historyFragment = ClientHistoryTabsFragment.newInstance(client.getClientId(), currentTicketId), "history", true);
	}

	@Override
	public void openHistory(Client updatedClient) {
		startTaskFragment(ClientSyncFragment.newInstance(new BaseGetCommand(updatedClient.getClientId())));
	}

	@Override
	public void removeClient(Client updatedClient) {
		startTaskFragment(UpdateClientFragment.newInstance(new ClientCommand(updatedClient)));
	}

	@Override
	public void openClient(Client updatedClient) {
		// Fully qualified because AddClientFragment is already imported from app.clients.ui for
		// the add screen; this one is the task fragment from app.client.fragments.
		startTaskFragment(app.client.fragments.AddClientFragment.newInstance(new ClientCommand(updatedClient)));
	}

	@Override
	public void callClient(String formattedNumber, boolean isMobile) {
		if (ApiConfig.checkPermission(87, getSession(), this, true)) {
			String callTitle;
			// Falls back to "Call Client" when there is no client or its full name is blank;
			// otherwise the name follows "Call ".
			if (client == null || AppUtils.isBlank(client.getFullName())) {
				callTitle = "Call Client";
			} else {
				callTitle = "Call " + client.getFullName();
			}
			CallDialogLauncher.showCallDialog(formattedNumber, callTitle, this, getSupportFragmentManager());
		}
	}

	@Override
	public void openSmsCompose(String number) {
		SmsLauncher.sendSms(number, this);
	}

	@Override
	public void sendText(String number) {
		if (fromMessage) {
			finish();
		} else if (ApiConfig.checkPermission(87, getSession(), this, true)) {
			if (isTwoWayTextingEnabled()) {
				Conversation conversation = DataAccess.getConversationByPhone(number, getSession());
				if (conversation != null) {
					// Runs with this activity as the listener, so the result arrives in
					// onMessagesLoaded or onMessagesFailed.
					TextingManager.getInstance().fetchMessages(conversation, false, this);
				} else {
					openFragmentContainer("text_conversations", new TextConversationBundle(new ClientSimple(client), false));
				}
			} else {
				SmsLauncher.sendSms(number, this);
			}
		}
	}


	@Override
	public void onPhotosLoaded(ArrayList<Photo> photos) {
		Intent intent = new Intent(this, PhotoGallery.class);
		intent.putExtra("photos_list", photos);
		intent.putExtra("client", client);
		startActivityForResult(intent, EntityKey.PHOTOS.requestCode());
	}

	@Override
	public void onTicketsLoaded(ArrayList<TicketSimple> items) {
		refreshFragmentReferences();

		// Cleared because the fragment under "history" is about to be replaced by a
		// ClientHistoryFragment.
		historyFragment = null;
		replaceTagFragment(ClientHistoryFragment.newInstance(new BaseGetCommand(client.getClientId())), "history");

		// The loaded tickets are pushed into the view screen only while it is visible.
		if (viewFragment != null && viewFragment.isVisible()) {
			viewFragment.getClient().setTickets(items);
			viewFragment.populateViews();
		}
	}

	@Override
	public void onMessagesLoaded(TextConversationBundle bundle) {
		openFragmentContainer("text_conversations", bundle);
	}

	@Override
	public void onMessagesFailed() {
		showToast("Error retrieving messages");
	}

	@Override
	public void onPrepaidServicesLoaded(ArrayList<PrepaidService> prepaidServices) {
		prepaidsFragment = PrepaidServiceListFragment.newInstance(prepaidServices);
		replaceFragmentInContainer(prepaidsFragment, "prepaids", true);
	}


	@Override
	public void onTicketNoted(Ticket ticket, String ticketId) {
		// Open the ticket read-only while the history fragment is added
		if(historyFragment != null && historyFragment.isAdded()) {
			Intent intent = new Intent(this, EditTicketActivity.class);
			intent.putExtra("ticket_type", "read_only");
			intent.putExtra("ticket", ticket);
			startActivityForResult(intent, EntityKey.TICKET.requestCode());
		}
	}

	@Override
	public void onItemsSelected(ArrayList<AppointmentTicket> list) {
		if(upcomingFragment != null && upcomingFragment.isAdded()) {
			upcomingFragment.setTickets(list);
		} else if(historyFragment != null && historyFragment.isAdded()) {
			historyFragment.setAppointments(list);
		}
	}

	@Override
	public void onItemsUpdated(ArrayList<AppointmentTicket> list) {
		if(historyFragment != null && historyFragment.isAdded()) {
			historyFragment.setProducts(list);
		}
	}

	@Override
	public void onFilterSelected(AppointmentStatus status) {
		// Return to client history fragment if filters were updated
		onTitleClicked();
		if(historyFragment != null && historyFragment.isAdded()) {
			historyFragment.filterAppointments(status);
		}
	}

	@Override
	public void onTitleClicked() {
		drawerLayout.closeDrawer(GravityCompat.END);
	}

	@Override
	public void onCancelConfirmed(int position, String reasonText, int reasonId) {
		startTaskFragment(TicketCancelFragment.create(new TicketCancelCommand(position, reasonText, reasonId)));
	}

	@Override
	public void onTicketCancelled() {
		// Call to force refresh of historical information
		dismissDialogFragment("CancelAppointmentDialog");
		if(historyFragment != null && historyFragment.isAdded() && historyFragment.isVisible()) {
			historyFragment.refreshFragments();
		}
	}

	@Override
	public void setVisible(int clientId, boolean fromTicket) {
		this.fromTicket = fromTicket;
		startTaskFragment(BaseGetClientFragment.newInstance(new BaseGetCommand(clientId)));
	}

	@Override
	public void assignPet(Client client, Pet pet) {
		if (ApiConfig.checkPermission(33, getSession(), this, true)) {
			Intent intent = new Intent();
			intent.putExtra("ticket_client", client);
			intent.putExtra("ticket_pet", pet);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onPhotoRemoved(Photo photo) {
		if(photoUri2 != null) {
			photo.setLocalPath(photoUri2.toString());
		}
		openPhotoActivity(photo);
	}

	@Override
	public void onAddTicket(DsiDateTime startTime, int petId) {
		// no op
	}

	@Override
	public void onAddTimeBlock(DsiDateTime startTime, int petId) {
		// no op
	}

	@Override
	public void onClientPrinted(Client client) {
		getIntent().putExtra("client", client);
		Intent intent = new Intent();
		intent.putExtra("client", client);
		setResult(RESULT_OK, intent);
		// Conversations are refreshed only when two-way texting is on and feature 252 is
		// available.
		if(isTwoWayTextingEnabled() && hasFeatureAccess(252, false)) {
			TextingManager.getInstance().fetchConversations(false);
		}

		// With a pet pending, the pet load replaces the usual close. Otherwise a visible add
		// screen finishes the activity, and any other screen pops back to the client view.
		if(petPending) {
			petPending = false;
			if(petId != 0) {
				startTaskFragment(GetPetFragment.newInstance(new GetPetCommand(client.getClientId(), petId)));
			}
		} else {
			refreshFragmentReferences();
			if(addFragment != null && addFragment.isVisible()) {
				finish();
			} else {
				returnToClient(client);
			}
		}
	}

	@Override
	public void onAddPet() {
		if (ApiConfig.checkPermission(200, getSession(), this, true)) {
			startTaskFragment(PetForAddingFragment.newInstance(new GetPetForAddingCommand(client.getClientId(), false)));
		}
	}

	@Override
	public void onPetSelected(Pet pet) {
		if (client != null) {
			onPetSelected(pet, client);
		}
	}

	@Override
	public void onPetSelected(Pet pet, Client client) {
		petId = pet.getId();
		refreshFragmentReferences();
		if(isFragmentEditing()) {
			if (addFragment != null && addFragment.isAdded()) {
				petPending = true;
				addFragment.saveClient();
			} else if (editFragment != null && editFragment.isAdded()) {
				petPending = true;
				editFragment.saveClient();
			} else {
				startTaskFragment(GetPetFragment.newInstance(new GetPetCommand(client.getClientId(), pet.getId())));
			}
		} else {
			startTaskFragment(GetPetFragment.newInstance(new GetPetCommand(client.getClientId(), pet.getId())));
		}
	}

	@Override
	public void onPetAssigned(Client returnedClient, Pet returnedPet) {
		if (returnedPet != null) {
			Intent intent = new Intent(this, PetActivity.class);
			intent.putExtra("from_ticket", fromTicket);
			intent.putExtra("pet", returnedPet);
			intent.putExtra("client", returnedClient);
			intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
			finish();
		} else {
			showToast("Error loading pet information.");
		}
	}


	@Override
	public void refreshList() {
		// The client is refreshed from the screens first, so the id reflects what is shown. An id
		// of 0 gets an alert instead of the photo task.
		refreshClientFromFragments();

		if (client.getClientId() != 0) {
			startTaskFragment(GetPhotoListFragment.newInstance(new GetPhotoListCommand(client.getClientId())));
		} else {
			MessageAlerts.showAlertFragment("Photos are not available for the Walk In client.", "Feature Not Available", getSupportFragmentManager());
		}
	}

	public void openPetActivity(Pet pet) {
		refreshClientFromFragments();

		if(pet != null) {
			Intent intent = new Intent(this, PetActivity.class);
			// The pet is tied to the current client id before it is sent. The CLIENT request code
			// makes PetActivity's result go through the client branch of onActivityResult.
			pet.setClientId(client.getClientId());
			intent.putExtra("pet", pet);
			intent.putExtra("client", client);
			startActivityForResult(intent, EntityKey.CLIENT.requestCode());
		}
	}

	public void openPhotoActivity(Photo photo) {
		Intent intent = new Intent(this, PhotoActivity.class);
		intent.putExtra("photo", photo);
		startActivityForResult(intent, EntityKey.PHOTO.requestCode());
	}

	@Override
	public void closeActivity() {
		refreshFragmentReferences();
		if (addFragment != null && addFragment.isVisible()) {
			super.closeActivity();
		} else if (editFragment != null && editFragment.isVisible()) {
			Client updatedClient = editFragment.getClientCopy();
			Client currentClient = editFragment.getClient();
			updatedClient.setClientNotes(currentClient.getClientNotes());
			updatedClient.setPets(currentClient.getSortedPets());

			getIntent().putExtra("client", updatedClient);
			returnToClient(updatedClient);
		}
	}

	@Override
	public void onClientDeleted(Client client) {
		// Save a reference to the client with changes in case it's needed during pet selection
		this.client = client.copy();

		Intent intent = new Intent();
		intent.putExtra("client", client);

		// The result carries the first sorted pet under the PET key, but only when the client has
		// pets.
		if(!AppUtils.isEmptyArrayList(client.getSortedPets())) {
			intent.putExtra(EntityKey.PET.key(), client.getSortedPets().get(0));
		}
		setResult(RESULT_OK, intent);

		if(petPending) {
			petPending = false;
			if(petId != 0) {
				startTaskFragment(GetPetFragment.newInstance(new GetPetCommand(client.getClientId(), petId)));
			}
		} else {
			finish();
		}
	}

	/**
	 * The checks run in order and later matches overwrite earlier ones, so a visible view screen
	 * wins over a visible add screen, which wins over an added edit screen. The edit check uses
	 * isAdded, not isVisible.
	 */
	public void refreshClientFromFragments() {
		refreshFragmentReferences();
		if(editFragment!= null && editFragment.isAdded()) {
			client = editFragment.getClient();
		}

		if(addFragment != null && addFragment.isVisible()) {
			client = addFragment.getClientForSave();
		}

		if(viewFragment != null && viewFragment.isVisible()) {
			client = viewFragment.getClient();
		}
	}

	@Override
	public void onSettingsSaved() {
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/**
	 * Also refreshes the fragment references. Without an add screen, it reports changes only from
	 * an edit screen that exists.
	 */
	public boolean isFragmentEditing() {
		refreshFragmentReferences();
		if(addFragment != null && addFragment.isAdded()) {
			// An add screen counts as editing when the client is new, even with no
			// other changes.
			return addFragment.getClientForSave().isNew() || addFragment.hasUnsavedChanges();
		} else {
			return editFragment != null && editFragment.hasChanges();
		}
	}

	public void setClientResult(Client client) {
		// Stores the client under the CLIENT entity key rather than the "client" extra used
		// elsewhere.
		Intent intent = new IntentFactory();
		intent.putExtra(EntityKey.CLIENT.key(), client);
		setResult(RESULT_OK, intent );
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each branch is checked on its own. Codes 16 and 8 read the string stored under
		// DsiListItem.getTypeKey with the same number, and data is assumed non-null.
		if (requestCode == 16 && resultCode == RESULT_OK) {
			String referredByText = data.getStringExtra(DsiListItem.getTypeKey(16));
			applyResultString(referredByText);
		}

		if (requestCode == 8 && resultCode == RESULT_OK) {
			String filterText = data.getStringExtra(DsiListItem.getTypeKey(8));
			applyFilterString(filterText);
		}

		if(requestCode == EntityKey.CLIENT.requestCode() && resultCode == RESULT_OK) {
			// A result that names a ticket client is forwarded through assignPet using this
			// activity's client, with or without a pet. Otherwise the returned client becomes the
			// result, its pets are stored in AppState, and it is pushed into the visible screen.
			if(data.hasExtra("ticket_client")) {
				if (data.hasExtra("ticket_pet")) {
					assignPet(client, data.getParcelableExtra("ticket_pet"));
				} else {
					assignPet(client, null);	// No Pet
				}
			} else {
				Client clientFromPetActivity = data.getParcelableExtra(EntityKey.CLIENT.key());
				setClientResult(clientFromPetActivity);
				AppState.storePets(clientFromPetActivity.getSortedPets());
				applyClientResult(clientFromPetActivity);
			}
		}

		if (requestCode == EntityKey.PHOTO.requestCode() && resultCode == RESULT_OK) {
			applyPhotoToFragment((Photo) data.getParcelableExtra(EntityKey.PHOTO.key()));
		}
	}

	public void applyResultString(String result) {
		// The add screen takes the string as referred-by; the edit screen takes it as its
		// category.
		refreshFragmentReferences();
		if(addFragment != null && addFragment.isVisible()) {
			addFragment.setReferredBy(result);
		} else if (editFragment != null && editFragment.isVisible()) {
			editFragment.setCategory(result);
		}
	}

	/**
	 * The add screen takes the string as its category; the edit screen takes it as a comment.
	 */
	public void applyFilterString(String filter) {
		refreshFragmentReferences();
		if(addFragment != null && addFragment.isVisible()) {
			addFragment.setCategory(filter);
		} else if (editFragment != null && editFragment.isVisible()) {
			editFragment.setComment(filter);
		}
	}

	public void applyClientResult(Client client) {
		// The intent is updated first because the edit screen's restoreClientFromIntent reads the
		// client from it.
		getIntent().putExtra("client", client);
		refreshFragmentReferences();
		if(addFragment != null && addFragment.isVisible()) {
			addFragment.onClientLoaded(client);
		} else if(viewFragment != null && viewFragment.isVisible()) {
			viewFragment.updateClient(client);
		} else if(editFragment != null && editFragment.isVisible()) {
			editFragment.restoreClientFromIntent();
		}
	}

	public void applyPhotoToFragment(Photo photo) {
		// Only the first visible screen, in the order add, view, edit, receives the photo.
		refreshFragmentReferences();
		if (addFragment != null && addFragment.isVisible()) {
			addFragment.updatePhoto(photo);
		} else if (viewFragment != null && viewFragment.isVisible()) {
			viewFragment.onPhotoUpdated(photo);
		} else if (editFragment != null && editFragment.isVisible()) {
			editFragment.onPhotoChanged(photo);
		}
	}

	@Override
	public void onBackPressed() {
		// An open search drawer is closed first. Otherwise an add or edit screen with unsaved
		// changes asks before discarding, an unchanged edit screen closes through closeActivity,
		// and any other screen uses the default back handling.
		if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
			onTitleClicked();
		} else {
			refreshFragmentReferences();
			if (addFragment != null && addFragment.isVisible()) {
				if (addFragment.hasUnsavedChanges()) {
					confirmDiscardChanges();
				} else {
					super.onBackPressed();
				}
			} else if (editFragment != null && editFragment.isVisible()) {
				if (editFragment.hasChanges()) {
					confirmDiscardChanges();
				} else {
					closeActivity();
				}
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Pops the back stack and shows the latest client information in the view fragment
	 * @param client	The client information to be updated
	 */
	public void returnToClient(Client client) {
		// An IllegalStateException from popBackStackImmediate, such as after the state is saved,
		// or a NullPointerException while updating the view, ends the activity instead of leaving
		// a stale screen.
		try {
			getSupportFragmentManager().popBackStackImmediate();
			refreshFragmentReferences();
			if (viewFragment != null && viewFragment.isVisible()) {
				try {
					viewFragment.updateClient(client);
				} catch (NullPointerException e) {
					finish();
				}
			}
		} catch (IllegalStateException e) {
			finish();
		}
	}

	public void showEditClient(Client client) {
		// When the view screen is visible, a new edit screen is built for client. Otherwise the
		// edit fragment found by tag is shown again with false, and only the intent carries the
		// new client.
		getIntent().putExtra("client", client);
		refreshFragmentReferences();
		if(viewFragment != null && viewFragment.isVisible()) {
			editFragment = EditClientFragment.newInstance(client, fromTicket);
			replaceFragmentInContainer(editFragment, "edit", true);
		} else {
			replaceFragmentInContainer(editFragment, "edit", false);
		}
	}

	@Override
	public void dismiss2() {
		// Builds the upcoming-appointments list for the working client's id under the "upcoming"
		// tag.
		upcomingFragment = UpcomingAppointmentsFragment.newInstance(client.getClientId());
		replaceFragmentInContainer(upcomingFragment, "upcoming", true);
	}

	/**
	 * Looks up the client fragments by their tags
	 */
	public void refreshFragmentReferences() {
		addFragment = (AddClientFragment) getSupportFragmentManager().findFragmentByTag("add");
		editFragment = (EditClientFragment) getSupportFragmentManager().findFragmentByTag("edit");
		viewFragment = (ClientFragment) getSupportFragmentManager().findFragmentByTag("view");
		upcomingFragment = (UpcomingAppointmentsFragment) getSupportFragmentManager().findFragmentByTag("upcoming");
		prepaidsFragment = (PrepaidServiceListFragment) getSupportFragmentManager().findFragmentByTag("prepaids");
		// The "history" tag can hold another type, such as the ClientHistoryFragment put there by
		// onTicketsLoaded, so anything that is not tabs leaves historyFragment null. The other
		// tags are cast directly, and a different type under them would throw ClassCastException.
		Object history = getSupportFragmentManager().findFragmentByTag("history");
		historyFragment = history instanceof ClientHistoryTabsFragment ? (ClientHistoryTabsFragment) history : null;
	}

}
