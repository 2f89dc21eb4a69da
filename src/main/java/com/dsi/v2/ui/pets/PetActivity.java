/*
 * Hosts the pet screens in one container, switching among a detail fragment tagged "view", an edit
 * fragment tagged "edit" and a vaccination fragment tagged "view_vaccination". It is also the
 * callback target for the task fragments it starts. The working pet and client live in fields that
 * most callbacks overwrite with deep copies, and they are saved and restored across recreation.
 * Results go back to the caller through setResult, usually carrying the client and pet. Many
 * callbacks look up fragments by tag again, refreshing the cached fields before use.
 */
package com.dsi.v2.ui.pets;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.data.results.ApiConfig;
import app.util.AppUtils;
import app.util.EntityKey;
import app.ui.base.MainActivity2;
import app.client.fragments.BaseGetClientFragment;
import app.client.fragments.CancelTicketFragment;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.OptionSelectDialog;
import app.reports.callbacks.FavoriteToggleListener;
import app.pet.edit.EditPetFragment;
import app.pet.edit.PetDetailFragment;
import app.pet.edit.ViewVaccinationFragment;
import app.pet.vaccination.callback.VaccinationListener;
import app.pet.command.AddPetFragment;
import app.pet.command.DataListFragment;
import app.pet.command.DeleteVaccinationDocumentFragment;
import app.pet.command.PetCommandFragment;
import app.pet.command.StringListFragment;
import app.pet.command.UpdatePetFragment;
import app.photos.fragment.GetPhotoForAddingFragment;
import app.photos.fragment.GetPhotoListFragment;

import com.dsi.v2.bll.application.IntentFactory;
import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.TicketSimple;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.clients.ClientActivity;
import com.dsi.v2.ui.clients.commands.CancelTicketAndRefreshClientCommand;
import com.dsi.v2.ui.lists.OptionListActivity;
import com.dsi.v2.ui.pets.commands.PetCommand;
import com.dsi.v2.ui.photos.PhotoActivity;
import com.dsi.v2.ui.photos.PhotoGallery;
import com.dsi.v2.ui.photos.commands.GetPhotoForAddingCommand;
import com.dsi.v2.ui.photos.commands.GetPhotoListCommand;
import com.dsi.v2.ui.vets.VetsListActivity;

import java.util.ArrayList;
import java.util.List;

public class PetActivity extends MainActivity2 implements VaccinationListener, ViewVaccinationFragment.Callbacks, OptionSelectDialog.OptionSelectListener, DeleteVaccinationDocumentFragment.DeleteCallback {
	public PetDetailFragment viewFragment;
	public EditPetFragment editFragment;
	public ViewVaccinationFragment vaccinationFragment;
	public Pet pet;
	public Client client;
	/**
	 * Vaccination names the client offers but the pet lacks. The index chosen in the option dialog
	 * is looked up in this list.
	 */
	public List<String> availableVaccinations;
	public boolean fromTicket;
	/**
	 * The URI from the last uploadPhoto call. It is stored even when no upload starts, and
	 * onPhotoRemoved attaches it to the returned photo as its local path.
	 */
	public Uri photoUri3;

	@Override
	public void uploadPhoto(Pet inPet, Uri uri, boolean openGallery) {
		photoUri3 = uri;
		// The photo task starts only when both the pet and the URI are present.
		if(inPet != null && uri != null) {
			startTaskFragment(GetPhotoForAddingFragment.newInstance(new GetPhotoForAddingCommand(inPet, openGallery)));
		}
	}

	@Override
	public void onPhotoRemoved(Photo photo) {
		if(photoUri3 != null){
			photo.setLocalPath(photoUri3.toString());
		}
		openPhotoActivity(photo);
	}

	@Override
	public void onPhotoSelected(Photo photo) {
		Intent photoActivity = new Intent(PetActivity.this, PhotoActivity.class);
		photoActivity.putExtra("photo", photo);
		startActivityForResult(photoActivity, EntityKey.PHOTO.getRequestCode());
	}

	@Override
	public void onPhotosLoaded(ArrayList<Photo> photos) {
		Intent photoActivity = new Intent(this, PhotoGallery.class);
		photoActivity.putExtra("photos_list", photos);
		photoActivity.putExtra("pet", pet);

		startActivityForResult(photoActivity, EntityKey.PHOTOS.getRequestCode());
	}

	@Override
	public void onPetAdded(Pet pet) {
		this.pet = pet;
		// A pet id of 0 does nothing, and a client id of 0 shows an alert instead of loading
		// photos.
		if(this.pet.getId() != 0){
			if(this.pet.getClientId() != 0) {
				startTaskFragment(GetPhotoListFragment.newInstance(new GetPhotoListCommand(this.pet.getClientId(), this.pet.getId())));
			}
			else{
				MessageAlerts.showAlertFragment("Photos are not available for the Walk In client.", "Feature Not Available", getSupportFragmentManager());
			}
		}
	}

	/**
	 * Handles the confirm choice of the dialog shown by onRefresh: once the permission check
	 * passes and a client is set, it starts a PetCommandFragment with the current pet and client.
	 */
	public FavoriteToggleListener dialogListener = new FavoriteToggleListener() {
		@Override
		public void onFavoriteToggle() {
			if (ApiConfig.checkPermission(201, getSession(), PetActivity.this, true)) {
				if(getClient(PetActivity.this) != null) {
					startTaskFragment(PetCommandFragment.newInstance(new PetCommand(getPet(PetActivity.this), getClient(PetActivity.this))));
				}
			}
		}

		@Override
		public void onFavoriteCancel() {
			//Don't do anything.
		}
	};

	/**
	 * Static accessors let the anonymous listener read the activity's current client and pet.
	 */
	public static Client getClient(PetActivity inPetActivity) { return inPetActivity.client; }
	public static Pet getPet(PetActivity inPetActivity) { return inPetActivity.pet; }

	@Override
	public void openPetDetails(Pet pet) {
		// The copy is stored before the permission check, so the pet is updated even if the client
		// load is refused.
		this.pet = pet.deepCopy();
		if (ApiConfig.checkPermission(200, getSession(), this, true)) {
			startTaskFragment(BaseGetClientFragment.newInstance(new BaseGetCommand(this.pet.getClientId())));
		}
	}

	@Override
	public void onClientViewed(Client loadedClient) {
		Pet sortedPet = null;
		// Finds the loaded client's pet with the current pet's id. If none matches, sortedPet
		// stays null and showViewFragment receives a null pet. The result is set before the view
		// is refreshed.
		if(!AppUtils.isEmptyArrayList(loadedClient.getSortedPets()) && pet != null){
			for(Pet p : loadedClient.getSortedPets()){
				if(p.getId() == pet.getId()){
					sortedPet = p.deepCopy();
					break;
				}
			}
		}
		returnClientResult(loadedClient);
		showViewFragment(loadedClient, sortedPet);

	}

	@Override
	public void onClientSaved(Client loadedClient) {
		openEditFragment(loadedClient);
	}

	public void openEditFragment(Client loadedClient) {
		// The loop does not stop at the first match, so each matching pet is copied in turn. The
		// edit screen opens only when the detail fragment is visible.
		if (pet != null && !AppUtils.isEmptyArrayList(loadedClient.getSortedPets())) {
			for (Pet p : loadedClient.getSortedPets()) {
				if (p.getId() == pet.getId()) {
					pet = p.deepCopy();
					if (viewFragment != null && viewFragment.isVisible()) {
						editFragment = EditPetFragment.newInstance(p, loadedClient);
						replaceFragmentInContainer(editFragment, "edit", true);
					}
				}
			}
		}
	}

	@Override
	public void onClientLoaded(Client loadedClient) {
		returnClientResult(loadedClient);
		finish();
	}

	@Override
	public void onClientFlagChanged(Client loadedClient, boolean isFlagged) {
		Intent petActivity = new Intent(this, ClientActivity.class);
		petActivity.putExtra("client", loadedClient);
		petActivity.putExtra("from_ticket", fromTicket);
		// FORWARD_RESULT passes ClientActivity's eventual result to this activity's caller, so
		// finishing here right away keeps that path.
		petActivity.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(petActivity);
		finish();
	}

	@Override
	public void onClientMerged(Client loadedClient) {
		returnClientResult(loadedClient);
		finish();
	}

	public void returnClientResult(Client loadedClient){
		Intent intent = new IntentFactory();
		intent.putExtra(EntityKey.CLIENT.getKey(), loadedClient);
		// The pet's client id is set to the loaded client's id before it is returned, so both
		// extras agree.
		if(pet != null) {
			pet.setClientId(loadedClient.getClientId());
			intent.putExtra(EntityKey.PET.getKey(), pet);
		}
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onTicketsLoaded(ArrayList<TicketSimple> result) {
		viewFragment = (PetDetailFragment) getSupportFragmentManager().findFragmentByTag("view");
		// Tickets are applied only when the detail fragment is visible; otherwise the loaded list
		// is dropped.
		if(viewFragment != null && viewFragment.isVisible()){
			viewFragment.client.setTickets(result);
			viewFragment.bindAllValues();
		}
	}

	@Override
	public void onPetSelected(Pet pet) {
		this.pet = pet.deepCopy();
		startTaskFragment(StringListFragment.newInstance(new BaseStringCommand(this.pet.getType())));
	}

	@Override
	public void onListItemsSelected(ArrayList<DsiListItem> listItems) {
		// Request code 12 ties this launch to the type-change branch of onActivityResult, and 13
		// ties the next one to the rename branch. Each branch reads its extra through
		// DsiListItem.getTypeKey with the same code.
		startActivityForResult(DsiListItem.createIntentWithPetType(this, OptionListActivity.class, listItems, 12, pet.getType()), 12);
	}

	@Override
	public void onListItemsLoaded(ArrayList<DsiListItem> listItems) {
		startActivityForResult(DsiListItem.createIntent(this, OptionListActivity.class, listItems, 13), 13);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == EntityKey.VET.getRequestCode() && resultCode == RESULT_OK) {
			// The vet name is stored on the pet even when the edit fragment is not attached; the
			// fragment gets the pet only if it is added.
			pet.setVet(data.getStringExtra("vet_name"));
			editFragment = (EditPetFragment) getSupportFragmentManager().findFragmentByTag("edit");
			if (editFragment != null && editFragment.isAdded()) {
				editFragment.setPet(pet);
			}
		}
		if (requestCode == 13 && resultCode == RESULT_OK) {
			// Uses the cached editFragment without looking it up again by tag.
			if (editFragment != null && editFragment.isAdded()) {
				editFragment.onPetRenamed(data.getStringExtra(DsiListItem.getTypeKey(13)));
			}
		}
		if (requestCode == 12 && resultCode == RESULT_OK) {
			if (editFragment != null && editFragment.isAdded()) {
				editFragment.onTypeChanged(data.getStringExtra(DsiListItem.getTypeKey(12)));
			}
		}
		if (requestCode == EntityKey.CLIENT.getRequestCode() && resultCode == RESULT_OK) {
			// A client result only updates the pending result; the activity stays open.
			returnClientResult((Client) data.getParcelableExtra(EntityKey.CLIENT.getKey()));
		}

	}

	@Override
	public void onBackPressed() {
		editFragment = (EditPetFragment) getSupportFragmentManager().findFragmentByTag("edit");
		vaccinationFragment = (ViewVaccinationFragment) getSupportFragmentManager().findFragmentByTag("view_vaccination");
		// In editing, unsaved changes ask for confirmation; an unsaved pet with no guid, or no
		// pet, uses the normal back; a saved pet returns to the detail view through closeActivity.
		// Outside editing, the vaccination screen goes back to the detail view.
		if (editFragment != null && editFragment.isVisible()) {
			pet = editFragment.getPet();
			if (editFragment.hasChanges()) {
				confirmDiscardChanges();
			} else if (pet == null || pet.hasNoGuid()) {
				super.onBackPressed();
			} else {
				closeActivity();
			}
		} else {
			if(vaccinationFragment != null && vaccinationFragment.isVisible()){
				showViewFragment(client, pet);
			}
			else{
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.fragment_base);
		fromTicket = getIntent().getBooleanExtra("from_ticket", false);

		if(findViewById(ViewIds.fragment_container) != null){
			if(savedInstanceState == null){
				// On first launch the pet and client come from the intent extras. A pet with no
				// guid opens straight into editing, any other pet into the detail view.
				pet = getIntent().getExtras().getParcelable("pet");
				client = getIntent().getExtras().getParcelable("client");
				if(pet.hasNoGuid()){
					editFragment = EditPetFragment.newInstance(pet, client);
					getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container,editFragment,"edit").commit();
				}
				else{
					viewFragment = PetDetailFragment.newInstance(pet, client, fromTicket);
					getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, viewFragment, "view").commit();
				}
			}
			else{
				// After recreation the fragment manager has restored the fragments, so they are
				// only found again, and the pet and client come from the saved state.
				viewFragment =(PetDetailFragment) getSupportFragmentManager().findFragmentByTag("view");
				editFragment = (EditPetFragment) getSupportFragmentManager().findFragmentByTag("edit");
				pet = savedInstanceState.getParcelable("pet");
				client = savedInstanceState.getParcelable("client");
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only non-null values are saved, so a missing pet or client restores as null.
		if(pet != null){
			outState.putParcelable("pet", pet);
		}
		if(client != null){
			outState.putParcelable("client", client);
		}
	}

	@Override
	public void onRefresh() {
		// Shows the delete confirmation, and its confirm choice is handled by dialogListener.
		AlertDialogs.showOptionalMessageDialog(getString(StringResources.addeditpet_deletedialog_message),
				"Delete Pet?",
				"Delete",
				"Cancel", this, dialogListener);
	}

	@Override
	public void onSwipe() {
		viewFragment = (PetDetailFragment) getSupportFragmentManager().findFragmentByTag("view");
		if(viewFragment != null && viewFragment.isVisible()){
			viewFragment.bindAllValues();
		}
	}

	@Override
	public void closeActivity() {
		editFragment = (EditPetFragment) getSupportFragmentManager().findFragmentByTag("edit");
		if(editFragment != null && editFragment.isVisible()){
			// Takes copies of the edit fragment's pet and client. A pet with a guid returns to the
			// detail view, and any other pet ends the activity.
			pet = editFragment.getPetCopy().deepCopy();
			client = editFragment.getClient().copy();
			if(pet != null && !pet.hasNoGuid()){
				showViewFragment(client, pet);
			}
			else{
				finish();
			}
		}
		else {
			finish();
		}
	}

	@Override
	public void onVaccinationSaved(Vaccination vaccination, Pet modifiedPet) {
		// The activity keeps a copy, while the new fragment receives modifiedPet itself.
		pet = modifiedPet.deepCopy();
		vaccinationFragment = ViewVaccinationFragment.newInstance(vaccination, modifiedPet);
		replaceFragmentInContainer(vaccinationFragment,"view_vaccination", true);
	}

	@Override
	public void onPetLoaded(Pet pet, Client client) {
		this.pet = pet.deepCopy();
		this.client = client.copy();
		// Computes the vaccinations the pet lacks. An empty result shows a toast; otherwise an
		// option dialog opens, and its pick returns through onItemSelected2.
		availableVaccinations = this.pet.getMissingVaccinations(this.client.getVaccinations());
		if(AppUtils.isEmptyList(availableVaccinations)){
			showToast("There are no more available vaccinations for this pet");
		}
		else{
			OptionSelectDialog option = OptionSelectDialog.newInstanceFromList(availableVaccinations, "Choose Vaccination to Add");
			showGiftCardDialog(option, "dialog");
		}
	}

	@Override
	public void onVaccinationAdded(Vaccination vaccination) {
		refreshVaccinationFragment(vaccination);
	}

	public void refreshVaccinationFragment(Vaccination vaccination) {
		editFragment = (EditPetFragment) getSupportFragmentManager().findFragmentByTag("edit");
		viewFragment = (PetDetailFragment) getSupportFragmentManager().findFragmentByTag("view");
		// If both fragments are added, the edit fragment takes precedence over the detail
		// fragment.
		if (editFragment != null && editFragment.isAdded()) {
			editFragment.replaceVaccination(vaccination);
		}
		else if(viewFragment != null && viewFragment.isAdded()){
			viewFragment.updateVaccination(vaccination);
		}
	}

	@Override
	public void showErrorText(String errorText) {
		editFragment = (EditPetFragment) getSupportFragmentManager().findFragmentByTag("edit");
		if(editFragment != null && editFragment.isAdded()) {
			editFragment.onPetNameChanged(errorText);
		}
	}

	@Override
	public void onCancel() {
		// Only when the permission check passes is the ticket client and pet returned and the
		// activity closed; otherwise nothing changes.
		if (ApiConfig.checkPermission(33, getSession(), this, true)) {
			Intent intent = new Intent();
			intent.putExtra("ticket_client", client);
			intent.putExtra("ticket_pet", pet);
			PetActivity.this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void showMessage(int inTicketNumber) {
		// The ticket id is returned and the activity finishes only if the permission check passes.
		if(ApiConfig.checkPermission(52, getSession(), PetActivity.this, true)) {
			Intent intent = new Intent();
			intent.putExtra("ticket_id", inTicketNumber);
			PetActivity.this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void showProgress(int loadedTicketId) {
		// Starts cancelling the given ticket, passing the pet's client id and pet id so the client
		// can be refreshed afterwards.
		startTaskFragment(CancelTicketFragment.newInstance(new CancelTicketAndRefreshClientCommand(pet.getClientId(), loadedTicketId,pet.getId())));
	}

	@Override
	public void onPetDeleted(Pet pet) {
		// Stores a copy of the pet and opens the vet list with its current vet. The choice returns
		// through the VET branch of onActivityResult.
		this.pet = pet.deepCopy();
		editFragment = (EditPetFragment) getSupportFragmentManager().findFragmentByTag("edit");
		Intent vetsActivity = new Intent(this, VetsListActivity.class);
		vetsActivity.putExtra("current_vet", this.pet.getVet());
		startActivityForResult(vetsActivity, EntityKey.VET.getRequestCode());
	}

	@Override
	public void onPetClientUpdated(Pet modifiedPet, Client modifiedClient) {
		pet = modifiedPet.deepCopy();
		// A pet without a name only shows an alert. A pet with no guid is added; any other pet is
		// updated.
		if(!pet.hasName()){
			MessageAlerts.showAlertFragment("Please enter a pet name", "Name Required", getSupportFragmentManager());
		}
		else {
			if (pet.hasNoGuid()) {
				startTaskFragment(AddPetFragment.newInstance(new PetCommand(pet, modifiedClient)));
			} else {
				startTaskFragment(UpdatePetFragment.newInstance(new PetCommand(pet, modifiedClient)));
			}
		}
	}

	@Override
	public void onItemSelected2(int index) {
		// The list is not saved across recreation, so it is rebuilt from the pet and client when
		// missing. An index past its end is ignored.
		if(availableVaccinations == null){
			availableVaccinations = pet.getMissingVaccinations(client.getVaccinations());
		}
		if(availableVaccinations != null && index < availableVaccinations.size()) {
			// The vaccination is added only when the edit fragment is attached.
			if (editFragment != null && editFragment.isAdded()) {
				editFragment.addVaccination(availableVaccinations.get(index));
			}
		}
	}

	@Override
	public void onDocumentDeleted(Vaccination vaccination){
		// The document screen is popped first, so the refresh reaches the fragment underneath.
		popBackStackSafely();
		refreshVaccinationFragment(vaccination);
	}

	@Override
	public void onDone2() {
		startTaskFragment(DataListFragment.newInstance());
	}

	public void openPhotoActivity(Photo p) {
		Intent photoActivity = new Intent(this, PhotoActivity.class);
		photoActivity.putExtra("photo", p);
		startActivityForResult(photoActivity, EntityKey.PHOTO.getRequestCode());
	}

	public void showViewFragment(Client client, Pet pet){
		// Pops the back stack so the detail fragment shows again, then rebinds it with the given
		// client and pet if it is still added.
		popBackStackSafely();
		viewFragment = (PetDetailFragment) getSupportFragmentManager().findFragmentByTag("view");
		if(viewFragment != null && viewFragment.isAdded()){
			viewFragment.bindPetAndClient(client, pet);
		}
	}

}
