/*
 * Hosts a client-picking screen that puts one of three lists in fragment_container: a tabbed
 * today's-clients view on a tablet when the intent carries "todays_clients", a pet list in the pet
 * app, or a plain client list otherwise. The lists and dialogs call back through the implemented
 * listener interfaces. From those callbacks the activity opens client or pet screens under the
 * EntityKey.CLIENT request code, starts task fragments, and shows quick-add or search dialogs by
 * tag. onActivityResult feeds returned pets or clients into whichever list is added, and a chosen
 * ticket ends the activity with RESULT_OK. The fragment tags used when adding fragments must match
 * the tags used to look them up later.
 */
package com.dsi.v2.ui.clients;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.dsi.v2.R;
import app.data.results.ApiConfig;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;
import app.ui.base.MainActivity2;
import app.clients.ui.ClientAppointmentsDialog;
import app.clients.ui.ClientListFragment;
import app.clients.ui.ClientSearchDialog;
import app.clients.ui.QuickAddClientDialog;
import app.clients.ui.TicketClientListFragment;
import app.clients.ui.TodayClientsFragment;
import app.client.fragments.ClientFieldsFragment;
import app.pet.edit.TicketPetsFragment;
import app.pet.command.PetForAddingFragment;
import app.ticket.command.GetTicketFragment2;

import com.dsi.v2.bll.application.IntentFactory;
import com.dsi.v2.bll.appointments.ClientsAppointmentSummary;
import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.pets.PetSimple;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.clients.commands.ClientCommand;
import com.dsi.v2.ui.pets.PetActivity;
import com.dsi.v2.ui.pets.commands.GetPetForAddingCommand;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;

import java.util.ArrayList;
import java.util.List;

public class ClientsListActivity extends MainActivity2 implements ClientListFragment.ClientListListener,
		TicketPetsFragment.RetryListener, QuickAddClientDialog.QuickAddListener, 
		ClientSearchDialog.ClientDialogListener, ClientAppointmentsDialog.AppointmentListener {

	/**
	 * Created eagerly, so this is never null on a fresh start even when another list is shown;
	 * callers check isAdded or isVisible to tell whether it is actually on screen.
	 */
	public TicketClientListFragment clientsFragment = new TicketClientListFragment();
	public TicketPetsFragment petsFragment = new TicketPetsFragment();
	/**
	 * Set only on the tablet today's-clients path, so it stays null elsewhere.
	 */
	public TodayClientsFragment tabbedClientsFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_base);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar); 
		setSupportActionBar(toolbar);

		// After recreation the fragment manager has already restored the fragments, so the fields
		// are rebound by tag rather than added again, which would stack a second copy; a lookup
		// that finds nothing leaves the field null.
		if (savedInstanceState != null) {
			//Restore the fragment instances
			if (isTablet() && getIntent().hasExtra("todays_clients")) {
				tabbedClientsFragment = (TodayClientsFragment) getSupportFragmentManager().findFragmentByTag("tabbed_clients");
			} else if (AppUtils.isPetApp()) {
				petsFragment = (TicketPetsFragment) getSupportFragmentManager().findFragmentByTag("pets");
			} else {
				clientsFragment = (TicketClientListFragment) getSupportFragmentManager().findFragmentByTag("clients");
			}
		} else if (findViewById(R.id.fragment_container) != null) {
			if (isTablet() && getIntent().hasExtra("todays_clients")) {
				tabbedClientsFragment = TodayClientsFragment.newInstance(getIntent().getParcelableArrayListExtra("todays_clients"));
				getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, tabbedClientsFragment, "tabbed_clients")
				.commit();
			} else if (AppUtils.isPetApp()) {
				getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, petsFragment, "pets")
				.commit();
			}
			else {
				getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, clientsFragment, "clients")
				.commit();
			}
		}
	}

	@Override
	public void onBackgrounded() {
		if (AppUtils.isPetApp()) {
			// This local shadows the clientsFragment field and finds the search dialog that
			// onRetryRequested shows under the "ClientList" tag.
			ClientSearchDialog clientsFragment = (ClientSearchDialog) getSupportFragmentManager().findFragmentByTag("ClientList");
			if (clientsFragment != null && clientsFragment.isAdded()) {
				clientsFragment.refreshAdapter();
			}
		} else {
			// Both candidates can be non-null at once, so visibility decides which list is
			// refreshed.
			if (clientsFragment != null && clientsFragment.isVisible()) {
				clientsFragment.refreshContent();
			} else if (tabbedClientsFragment != null && tabbedClientsFragment.isVisible()) {
				tabbedClientsFragment.getAllClientsFragment().refreshContent();
			}
		}
	}

	@Override
	public void onClientChosen(Client client) {
		Intent intent = new IntentFactory(ClientActivity.class, client);
		// This request code is the one onActivityResult checks, so the client screen's result
		// comes back there.
		startActivityForResult(intent, EntityKey.CLIENT.getRequestCode().intValue());
	}

	@Override
	public void onClientChosen2(Client client) {
		// The editor opens only when ApiConfig.checkPermission returns true for 102 and the
		// current session; otherwise the call does nothing.
		if (ApiConfig.checkPermission(102, this.getSession(), this, true)) {
			ClientFieldsFragment frag = ClientFieldsFragment.newInstance(new ClientCommand(client));
			startTaskFragment(frag);
		}
	}

	/**
	 * Opens the pet screen on the first pet, in getSortedPets order, whose guid is blank, passing
	 * a deep copy stamped with the client's id. If no pet has a blank guid, nothing is started.
	 */
	public void openPetActivity(Client client) {
		Pet petToStartWith = null;
		List<Pet> pets = client.getSortedPets();
		for (Pet pet : pets) {
			if (AppUtils.isBlank(pet.getGuid())) {
				petToStartWith = pet.deepCopy();
				petToStartWith.setClientId(client.getClientId());
				break;
			}
		}

		Intent petIntent = new IntentFactory(PetActivity.class, client);

		if (petToStartWith != null) {
			petIntent.putExtra("pet", petToStartWith);
			petIntent.putExtra("client", client);
			startActivityForResult(petIntent, EntityKey.CLIENT.getRequestCode().intValue());
		}
	}

	/**
	 * Returns the ticket to the calling activity under the "ticket" extra with RESULT_OK and
	 * closes this screen.
	 */
	public void finishWithTicket(Ticket ticket) {
		Intent intent = new Intent();
		intent.putExtra("ticket", ticket);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onTicketChosen(Ticket ticket) {
		// The dialog receives the ticket through its arguments and is tagged "quick_add" so
		// onTicketVoided can dismiss it.
		QuickAddClientDialog quickAdd = new QuickAddClientDialog();

		Bundle args = new Bundle();
		args.putParcelable("ticket", ticket);
		quickAdd.setArguments(args);

		quickAdd.show(getSupportFragmentManager(), "quick_add");
	}

	@Override
	public void onTicketVoided(Ticket ticket) {
		// The dialog is dismissed first. After finishing, the shared search text, pending items
		// and filter text in AppState are reset so the next search starts empty.
		dismissDialogFragment("quick_add");

		finishWithTicket(ticket);
		AppState.getSearchText().setValue("");
		AppState.setPendingItems(new ArrayList<>());
		AppState.getFilterText().setValue("");
	}

	@Override
	public void onAddNewClient() {
		if (ApiConfig.checkPermission(102, this.getSession(), this, true)) {
			ClientFieldsFragment frag = ClientFieldsFragment.newInstance(new ClientCommand());
			startTaskFragment(frag);
		}
	}

	@Override
	public void onObjectSelected(Object item) {
		// Only Client items are handled; any other selection is ignored.
		if (item instanceof Client) {
			openPetActivity((Client) item);
		}
	}

	@Override
	public void onSyncFailed() {
		// The field is re-read by tag because the stored instance may not be the one currently
		// attached.
		petsFragment = (TicketPetsFragment) getSupportFragmentManager().findFragmentByTag("pets");
		if (petsFragment != null && petsFragment.isAdded()) {
			petsFragment.reload();
		}
	}

	@Override
	public void onRetryRequested() {
		DialogFragment frag = new ClientSearchDialog();
		// The dialog uses the current theme, and the "ClientList" tag is what onBackgrounded looks
		// it up by.
		frag.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeId());
		frag.show(getSupportFragmentManager(), "ClientList");
	}

	@Override
	public void onClientSelected(ClientSimple client) {
		// A null selection is ignored.
		if (client != null) {
			startTaskFragment(PetForAddingFragment.newInstance(new GetPetForAddingCommand(client.getId(), true)));
		}
	}

	@Override
	public void onAppointmentSelected(ClientsAppointmentSummary appointment) {
		GetTicketCommand command = new GetTicketCommand(appointment.getCount());
		GetTicketFragment2 frag = GetTicketFragment2.newInstance(command);
		startTaskFragment(frag);
	}

	@Override
	public void onClientAdded(Ticket ticket, Client client) {
		// The new client goes to the plain list when it is attached, otherwise to the all-clients
		// tab of the tabbed view; if neither is attached it is dropped.
		if (clientsFragment != null && clientsFragment.isAdded()) {
			clientsFragment.dispatchClientSelected(client);
		} else if (tabbedClientsFragment != null && tabbedClientsFragment.isAdded()) {
			tabbedClientsFragment.getAllClientsFragment().dispatchClientSelected(client);
		}
	}

	@Override
	public void onTicketNoted(Ticket ticket, String resNumber) {
		finishWithTicket(ticket);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results from the client or pet screens are handled, and data is assumed
		// non-null. A pet extra goes to the pet list, and otherwise a client extra goes to the
		// client list.
		if (requestCode == EntityKey.CLIENT.getRequestCode().intValue() && resultCode == Activity.RESULT_OK) {
			if (data.hasExtra(EntityKey.PET.getKey())) {
				PetSimple pet = null;
				// A pet can come back either as a PetSimple or as a full Pet; the latter is
				// converted only when a client is also returned to build the PetSimple from.
				if (data.getParcelableExtra(EntityKey.PET.getKey()) instanceof PetSimple) {
					pet = (PetSimple) data.getParcelableExtra(EntityKey.PET.getKey());
				} else {
					if (data.getParcelableExtra(EntityKey.PET.getKey()) instanceof Pet && data.hasExtra("client")) {
						Client client = data.getParcelableExtra(EntityKey.CLIENT.getKey());
						if (client != null) {
							Pet bllPet = data.getParcelableExtra(EntityKey.PET.getKey()); 
							pet = new PetSimple(bllPet, client);
						}
					}
				}
				if (pet != null) {
					if (petsFragment != null && petsFragment.isAdded())
						petsFragment.onPetSelected(pet);
				}
			} else {
				if (data.hasExtra("client")) {
					Client client = data.getParcelableExtra(EntityKey.CLIENT.getKey());
					if (client != null) {
						// As in onClientAdded, the plain client list takes precedence over the
						// tabbed view's all-clients list.
						if (clientsFragment != null && clientsFragment.isAdded())
							clientsFragment.onClientClick(new ClientSimple(client));
						else if (tabbedClientsFragment != null && tabbedClientsFragment.isAdded()) 
							tabbedClientsFragment.getAllClientsFragment().onClientClick(new ClientSimple(client));
					}
				}
			}
		}
	}
}
