/*
 * Shows one pet and its owning client as a read-only screen, with a photo, upcoming appointments,
 * required vaccinations and info, grooming, personality and medical sections. Pet, client and the
 * from-ticket flag come from the arguments on first creation and from saved state after
 * recreation. The screen is built in a fixed order: findAllViews fills the view fields, and only
 * then can setClickListeners, bindPetViews and bindAllValues use them. Rows are shown or hidden
 * based on the pet's fields. User actions go to the host activity through VaccinationListener, and
 * each call is guarded by a null check and isAdded.
 */
package app.pet.edit;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.photos.net.ProgressWheelDrawable;
import app.data.results.ApiConfig;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.SwipeDismissTouchListener;
import app.client.fragments.ClientForViewingFragment;
import app.ui.dialogs.AlertDialogs;
import app.reports.callbacks.FavoriteToggleListener;
import app.pet.vaccination.callback.VaccinationListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.TicketSimple;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.dsi.v2.ui.pets.PetVaccinationView;
import com.dsi.v2.ui.tickets.UpcomingTicketView;

import java.util.Collections;

/**
 * Handles clicks on its own views through onClick, and clicks on the photo popup menu through
 * onMenuItemClick.
 */
public class PetDetailFragment extends BaseFragment
		implements View.OnClickListener, PopupMenu.OnMenuItemClickListener
{
	/**
	 * Stores the values under the keys "pet", "client" and "from_ticket". onCreateView reads these
	 * keys back, and onSaveInstanceState writes the same keys, so all three places must agree.
	 */
	public static PetDetailFragment newInstance(Pet pet, Client client, boolean fromTicket)
	{
		PetDetailFragment fragment = new PetDetailFragment();

		Bundle args = new Bundle();

		args.putBoolean("from_ticket", fromTicket);
		args.putParcelable("pet", pet);
		args.putParcelable("client", client);

		fragment.setArguments(args);

		return fragment;
	}

	// The root view that hosts all of the other views on the screen.
	public View rootView;
	/**
	 * Set when an upcoming appointment row is swiped away and confirmed by the permission check,
	 * then passed to showProgress if the user accepts the confirmation dialog.
	 */
	public int selectedTicketId;
	public Pet pet;

	public Client client;
	public MainActivity2 activity;

	public TextView clientNameText;
	public TextView clientEmailText;
	public ImageView petPhotoView;
	public ImageView deletePhotoView;
	public LinearLayout photosLayout;
	public TextView activityTitleText;
	public Button editButton;
	public Button addAppointmentButton;
	public Button addClientButton;
	public LinearLayout infoView;
	public LinearLayout personalityView;
	public LinearLayout medicalView;
	public LinearLayout upcomingAppointmentsLayout;
	public TextView upcomingEmptyText;
	/**
	 * When true, appointment rows are built without click or swipe handling, and the
	 * add-appointment button is hidden.
	 */
	public boolean fromTicket;
	public View vaccinationLayoutRoot;
	public LinearLayout vaccinationList;
	/**
	 * The host context cast in onAttach; it stays null until the fragment is attached.
	 */
	public VaccinationListener vaccinationListener;
	public TextView weightText;
	public TextView generalCommentsText;
	public TextView typeText;
	public TextView breedText;
	public TextView birthDateText;
	public TextView lastVisitText;
	public TextView inactiveText;
	public TextView sexText;
	public LinearLayout breedView;
	public LinearLayout birthDateView;
	public LinearLayout lastVisitView;
	public LinearLayout weightView;
	public LinearLayout generalCommentsView;
	public LinearLayout inactiveView;
	public LinearLayout sexView;
	public TextView lengthText;
	public TextView colorText;
	public TextView textureText;
	public TextView groomingCommentsText;
	public TextView sensitiveText;
	public TextView burnsText;
	public TextView scaredText;
	public TextView difficultyText;
	public LinearLayout lengthView;
	public LinearLayout colorView;
	public LinearLayout textureView;
	public LinearLayout sensitiveView;
	public LinearLayout burnsView;
	public LinearLayout scaredView;
	public LinearLayout groomingCommentsView;
	public TextView diabeticText;
	public TextView heartConditionText;
	public TextView deafText;
	public TextView epilepticText;
	public TextView rabiesShotText;
	public TextView blindText;
	public TextView deceasedText;
	public TextView medicalCommentsText;
	public TextView vetText;
	public TextView medicalBreedText;
	public LinearLayout diabeticView;
	public LinearLayout heartConditionView;
	public LinearLayout deafView;
	public LinearLayout epilepticView;
	public LinearLayout rabiesShotView;
	public LinearLayout blindView;
	public LinearLayout deceasedView;
	public LinearLayout medicalCommentsView;
	public LinearLayout vetView;
	public LinearLayout medicalBreedView;
	public TextView personalityCommentsText;
	public TextView aggressiveAnimalsText;
	public TextView aggressivePeopleText;
	public TextView barkerText;
	public TextView biterText;
	public TextView chewsText;
	public TextView shyText;
	public TextView hyperText;
	public TextView keepLeashOnText;
	public LinearLayout aggressiveAnimalsView;
	public LinearLayout aggressivePeopleView;
	public LinearLayout barkerView;
	public LinearLayout biterView;
	public LinearLayout chewsView;
	public LinearLayout shyView;
	public LinearLayout hyperView;
	public LinearLayout keepLeashOnView;
	public LinearLayout personalityCommentsView;

	/**
	 * Passed to the yes/no dialog after a swipe. Accepting goes to onFavoriteToggled. Declining
	 * calls bindAllValues, which rebuilds the appointment list from client.getTickets() and so
	 * brings back the swiped row.
	 */
	public FavoriteToggleListener presenterListener = new FavoriteToggleListener()
	{
		@Override
		public void onFavoriteToggle()
		{
			onFavoriteToggled();
		}

		@Override
		public void onFavoriteCancel()
		{
			bindAllValues();
		}
	};

	/**
	 * The swipe removes only the row view, and the ticket stays in client.getTickets(). So a size
	 * of 1 means the only listed appointment was just swiped away, and the empty text is shown in
	 * its place.
	 */
	public final void onFavoriteToggled()
	{
		if (client.getTickets().size() == 1)
		{
			upcomingEmptyText.setVisibility(View.VISIBLE);
		}

		if (vaccinationListener != null && isAdded())
		{
			vaccinationListener.showProgress(selectedTicketId);
		}
	}

	/**
	 * difficultyText has no row view of its own, so bindGroomingTexts fills it but no binder hides
	 * it.
	 */
	public void findGroomingViews()
	{
		lengthText = rootView.findViewById(ViewIds.ViewPetLengthText);
		colorText = rootView.findViewById(ViewIds.ViewPetColorText);
		textureText = rootView.findViewById(ViewIds.ViewPetTextureText);
		groomingCommentsText = rootView.findViewById(ViewIds.ViewPetGroomingCommentsText);
		sensitiveText = rootView.findViewById(ViewIds.ViewPetSensitiveText);
		burnsText = rootView.findViewById(ViewIds.ViewPetBurnsText);
		scaredText = rootView.findViewById(ViewIds.ViewPetScaredText);
		difficultyText = rootView.findViewById(ViewIds.ViewPetDifficultyText);

		lengthView = rootView.findViewById(ViewIds.ViewPetLengthView);
		colorView = rootView.findViewById(ViewIds.ViewPetColorView);
		textureView = rootView.findViewById(ViewIds.ViewPetTextureView);
		sensitiveView = rootView.findViewById(ViewIds.ViewPetSensitiveView);
		burnsView = rootView.findViewById(ViewIds.ViewPetBurnsView);
		scaredView = rootView.findViewById(ViewIds.ViewPetScaredView);
		groomingCommentsView = rootView.findViewById(ViewIds.ViewPetGroomingCommentsView);
	}

	/**
	 * These views are looked up inside the photo header include. Despite their names,
	 * bindAllValues puts the pet's name in clientNameText and the getPetTitle result in
	 * clientEmailText.
	 */
	public void findClientHeaderViews()
	{
		View view = rootView.findViewById(ViewIds.ClientPhotoHeader);

		clientNameText = view.findViewById(ViewIds.EditClientHeaderNameText);
		clientEmailText = view.findViewById(ViewIds.EditClientHeaderEmailText);
		petPhotoView = view.findViewById(ViewIds.EditClientHeaderPhotoImage);
		deletePhotoView = view.findViewById(ViewIds.EditClientDeleteImageView);
	}

	/**
	 * Needs rootView to be inflated already. It also finds photosLayout, via findInfoViews, which
	 * setClickListeners and bindPetViews use.
	 */
	public void findAllViews()
	{
		upcomingAppointmentsLayout = rootView.findViewById(ViewIds.PetUpcomingAppointmentLayout);
		upcomingEmptyText = rootView.findViewById(ViewIds.PetUpcomingAppointmentsEmptyText);
		addAppointmentButton = rootView.findViewById(ViewIds.PetAddAppointmentButton);
		addClientButton = rootView.findViewById(ViewIds.AddPetViewClientButton);

		infoView = rootView.findViewById(ViewIds.ViewPetInfoView);
		personalityView = rootView.findViewById(ViewIds.ViewPetPersonalityView);
		medicalView = rootView.findViewById(ViewIds.ViewPetMedicalView);
		findClientHeaderViews();
		findInfoViews();
		findGroomingViews();
		findPersonalityViews();
		findMedicalViews();
		findVaccinationViews();
	}

	/**
	 * There is no medicalCommentsText-style lookup for the row views beyond those listed here;
	 * every medical row view and its text field must resolve, because the bind methods dereference
	 * them.
	 */
	public final void findMedicalViews()
	{
		medicalCommentsText = rootView.findViewById(ViewIds.ViewPetMedicalCommentsText);
		diabeticView = rootView.findViewById(ViewIds.ViewPetDiabeticView);
		heartConditionView = rootView.findViewById(ViewIds.ViewPetHeartConditionView);
		deafView = rootView.findViewById(ViewIds.ViewPetDeafView);
		epilepticView = rootView.findViewById(ViewIds.ViewPetEpilepticView);
		rabiesShotView = rootView.findViewById(ViewIds.ViewPetRabiesShotView);
		blindView = rootView.findViewById(ViewIds.ViewPetBlindView);
		deceasedView = rootView.findViewById(ViewIds.ViewPetDeceasedView);
		medicalCommentsView = rootView.findViewById(ViewIds.ViewPetMedicalCommentsView);
		vetView = rootView.findViewById(ViewIds.ViewPetVetView);
		medicalBreedView = rootView.findViewById(ViewIds.ViewPetBreedingStatusView);
		diabeticText = rootView.findViewById(ViewIds.ViewPetDiabeticText);
		heartConditionText = rootView.findViewById(ViewIds.ViewPetHeartConditionText);
		deafText = rootView.findViewById(ViewIds.ViewPetDeafText);
		epilepticText = rootView.findViewById(ViewIds.ViewPetEpilepticText);
		rabiesShotText = rootView.findViewById(ViewIds.ViewPetRabiesShotText);
		blindText = rootView.findViewById(ViewIds.ViewPetBlindText);
		deceasedText = rootView.findViewById(ViewIds.ViewPetDeceasedText);
		vetText = rootView.findViewById(ViewIds.ViewPetVetText);
		medicalBreedText = rootView.findViewById(ViewIds.ViewBreedingStatusText);
	}

	/**
	 * Receives an image chosen through the camera or gallery flows started from onMenuItemClick,
	 * and hands it to the host together with the current pet.
	 */
	@Override
	public void onImageSelected(Uri uri)
	{
		if (vaccinationListener != null && isAdded())
		{
			vaccinationListener.uploadPhoto(pet, uri, true);
		}
	}

	public final void findPersonalityViews()
	{
		personalityCommentsText = rootView.findViewById(ViewIds.ViewPetPersonalityCommentsText);
		aggressiveAnimalsView = rootView.findViewById(ViewIds.ViewPetAggressiveAnimalsView);
		aggressivePeopleView = rootView.findViewById(ViewIds.ViewPetAggressivePeopleView);
		barkerView = rootView.findViewById(ViewIds.ViewPetBarkerView);
		biterView = rootView.findViewById(ViewIds.ViewPetBiterView);
		chewsView = rootView.findViewById(ViewIds.ViewPetChewsView);
		shyView = rootView.findViewById(ViewIds.ViewPetShyView);
		hyperView = rootView.findViewById(ViewIds.ViewPetHyperView);
		keepLeashOnView = rootView.findViewById(ViewIds.ViewPetKeepLeashOnView);
		personalityCommentsView = rootView.findViewById(ViewIds.ViewPetPersonalityCommentsView);
		aggressiveAnimalsText = rootView.findViewById(ViewIds.ViewPetAggressiveAnimalsText);
		aggressivePeopleText = rootView.findViewById(ViewIds.ViewPetAggressivePeopleText);
		barkerText = rootView.findViewById(ViewIds.ViewPetBarkerText);
		biterText = rootView.findViewById(ViewIds.ViewPetBiterText);
		chewsText = rootView.findViewById(ViewIds.ViewPetChewsText);
		shyText = rootView.findViewById(ViewIds.ViewPetShyText);
		hyperText = rootView.findViewById(ViewIds.ViewPetHyperText);
		keepLeashOnText = rootView.findViewById(ViewIds.ViewPetKeepLeashOnText);
	}

	/**
	 * The list is looked up inside the vaccination layout root, so that root must exist in the
	 * inflated layout.
	 */
	public void findVaccinationViews()
	{
		vaccinationLayoutRoot = rootView.findViewById(ViewIds.PetVaccinationLayout);
		vaccinationList = vaccinationLayoutRoot.findViewById(ViewIds.VaccinationList);
	}

	/**
	 * Picks one of three cases. If there is no photo and isElo is true, no menu is shown and the
	 * host gets onPetAdded. If isElo is true and a photo exists, the photo_menu_elo menu is used.
	 * Otherwise photo_menu is used, and when there is no photo its view item is dropped.
	 */
	public void showPhotoMenu()
	{
		boolean hasPhoto = pet.getPhoto() != null;

		if (!hasPhoto && AppState.isElo())
		{
			if (vaccinationListener != null && isAdded())
			{
				vaccinationListener.onPetAdded(pet);
			}

			return;
		}

		PopupMenu menu = new PopupMenu(new ContextThemeWrapper(activity, StyleIds.popup_menu),
				petPhotoView);
		menu.setOnMenuItemClickListener(this);

		if (AppState.isElo())
		{
			menu.inflate(MenuIds.photo_menu_elo);
		}
		else
		{
			menu.inflate(MenuIds.photo_menu);

			if (!hasPhoto)
			{
				menu.getMenu().removeItem(ViewIds.photo_menu_view);
				// Runs after the view item is removed, so index 0 is whichever remaining item the
				// menu resource lists first.
				menu.getMenu().getItem(0).setTitle("Take a Photo");
			}
		}

		//
		// Show the popup menu
		//

		menu.show();
	}

	/**
	 * Works on client.copy() and pet.deepCopy() rather than the passed objects. A null pet leaves
	 * every view untouched, while a null client only empties the client-dependent parts. Unlike
	 * onCreateView, it also loads the photo immediately.
	 */
	public void bindPetAndClient(Client client, Pet pet)
	{
		this.client = client != null ? client.copy() : null;

		this.pet = pet != null ? pet.deepCopy() : null;

		if (this.pet != null)
		{
			findAllViews();
			setClickListeners();
			bindPetViews();
			bindAllValues();
			loadPetPhoto();
		}
	}

	/**
	 * Each vaccination whose default master value equals the given one is removed and the given
	 * one appended at the end. Position does not matter here, because refreshVaccinationList sorts
	 * the list again before drawing.
	 */
	public void updateVaccination(Vaccination vaccination)
	{
		for (int i = 0; i < pet.getVaccinations().size(); i++)
		{
			Vaccination findVaccination = pet.getVaccinations().get(i);

			if (findVaccination.getDefaultMasterVaccinationValue() ==
					vaccination.getDefaultMasterVaccinationValue())
			{
				pet.getVaccinations().remove(i);
				pet.getVaccinations().add(vaccination);
			}
		}

		refreshVaccinationList();
	}

	public Client getClient()
	{
		return client;
	}

	/**
	 * Builds the header title from the client's name and the pet's type or breed. For a client
	 * named N with type "Dog" and no breed, it gives "N's dog". With breed "Poodle" it gives "N's
	 * Poodle", because the breed replaces the lower-cased type.
	 */
	public String getPetTitle()
	{
		String clientFirstName = "";

		if (client != null && !AppUtils.isBlank(client.getFullName()))
		{
			clientFirstName = client.getFullName() + "'s ";
		}

		String petType = "";

		if (!AppUtils.isBlank(pet.getType()))
		{
			petType = pet.getType().toLowerCase();
		}

		if (!AppUtils.isBlank(pet.getBreed()))
		{
			petType = pet.getBreed();
		}

		// The word "pet" is used only when there is a client name. Without a client name and with
		// no type or breed, the result is "".
		if (clientFirstName.length() > 0 && AppUtils.isBlank(petType))
		{
			petType = "pet";
		}

		return clientFirstName + petType;
	}

	/**
	 * Calls setupActionBar on every bind, then sets section visibility from the account's
	 * pet-extras setting and the pet's summary flags, before the per-row binders run.
	 */
	public void bindPetViews()
	{
		setupActionBar();

		// The vaccination block needs both the account setting and a due vaccination on the pet.
		if (getAccount().isPetExtrasEnabled() && pet.hasDueVaccination())
		{
			vaccinationLayoutRoot.setVisibility(View.VISIBLE);
		}
		else
		{
			vaccinationLayoutRoot.setVisibility(View.GONE);
		}

		setVisibleIf(pet.hasBehaviorInfo(), personalityView);
		setVisibleIf(pet.hasMedicalInfo(), medicalView);

		// The info section stays visible with pet extras on, even when the pet has no details.
		setVisibleIf(pet.hasAnyDetail() || getAccount().isPetExtrasEnabled(), infoView);

		photosLayout.setVisibility(getAccount().isPetExtrasEnabled() ? View.VISIBLE : View.GONE);
		deletePhotoView.setVisibility(View.GONE);
		setVisibleIf(getAccount().isPetExtrasEnabled(), petPhotoView);

		if (pet.isInactive())
		{
			inactiveView.setVisibility(View.GONE);
		}

		// A pet with client id 0 has a photo view that ignores taps.
		petPhotoView.setEnabled(pet.getClientId() != 0);
		// The hint appears only when bindAllValues sets an empty title, that is, when there is no
		// client name, no type and no breed.
		clientEmailText.setHint("No breed selected");
		bindInfoFields();
		bindGroomingFields();
		bindPersonalityFields();
		bindMedicalFields();
	}

	public void bindInfoFields()
	{
		setVisibleIfNotEmpty(pet.getWeight(), weightView);
		setVisibleIfNotEmpty(pet.getBreed(), breedView);
		setVisibleIfPresent(pet.getDob(), birthDateView);
		setVisibleIfPresent(pet.getLastVisit(), lastVisitView);
		setVisibleIfNotEmpty(pet.getComments(), generalCommentsView);
		setVisibleIfNotEmpty(pet.getGender(), sexView);
		// This runs after the inactive check in bindPetViews, so it sets the final visibility of
		// inactiveView.
		setVisibleIf(pet.isInactive(), inactiveView);
	}

	public void bindGroomingFields()
	{
		setVisibleIfNotEmpty(pet.getLength(), lengthView);
		setVisibleIfNotEmpty(pet.getColor(), colorView);
		setVisibleIfNotEmpty(pet.getTexture(), textureView);
		setVisibleIfNotEmpty(pet.getGroomComments(), groomingCommentsView);
		setVisibleIf(pet.isSensitiveSkin(), sensitiveView);
		setVisibleIf(pet.isBurns(), burnsView);
		setVisibleIf(pet.isHairDryer(), scaredView);
	}

	public void bindMedicalFields()
	{
		setVisibleIf(pet.isDiabetic(), diabeticView);
		setVisibleIf(pet.isHeart(), heartConditionView);
		setVisibleIf(pet.isDeaf(), deafView);
		setVisibleIf(pet.isEpileptic(), epilepticView);
		setVisibleIf(pet.isRabies(), rabiesShotView);
		setVisibleIf(pet.isBlind(), blindView);
		setVisibleIf(pet.isDead(), deceasedView);
		setVisibleIfNotEmpty(pet.getMedicalComments(), medicalCommentsView);
		setVisibleIfNotEmpty(pet.getVet(), vetView);
		setVisibleIfNotEmpty(pet.getBreeding(), medicalBreedView);
	}

	public void bindPersonalityFields()
	{
		setVisibleIf(pet.isAgWithAnimals(), aggressiveAnimalsView);
		setVisibleIf(pet.isAgWithPeople(), aggressivePeopleView);
		setVisibleIf(pet.isBarker(), barkerView);
		setVisibleIf(pet.isBiter(), biterView);
		setVisibleIf(pet.isChews(), chewsView);
		setVisibleIf(pet.isShy(), shyView);
		setVisibleIf(pet.isHyper(), hyperView);
		setVisibleIf(pet.isLeashOn(), keepLeashOnView);
		setVisibleIfNotEmpty(pet.getPersonalityComments(), personalityCommentsView);
	}

	/**
	 * The host must be a MainActivity2 that also implements VaccinationListener; otherwise either
	 * cast throws ClassCastException.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		activity = (MainActivity2) context;
		vaccinationListener = (VaccinationListener) context;
	}

	/**
	 * Compares by identity against the stored views. editButton comes from the action bar in
	 * setupActionBar, not from rootView.
	 */
	@Override
	public void onClick(View view)
	{
		if (view == editButton && vaccinationListener != null && isAdded())
		{
			vaccinationListener.openPetDetails(pet);
		}

		if (view == petPhotoView && vaccinationListener != null && isAdded())
		{
			showPhotoMenu();
		}

		if (view == addAppointmentButton && vaccinationListener != null && isAdded())
		{
			vaccinationListener.onCancel();
		}

		// Opens the client screen as a task fragment, using a command built from the pet's client
		// id.
		if (view == addClientButton && vaccinationListener != null && isAdded())
		{
			// Launch the fragment to view the pet's client

			final GetClientForViewingCommand command =
					new GetClientForViewingCommand(pet.getClientId());

			activity.startTaskFragment(ClientForViewingFragment.newInstance(command));
		}

		if (view == photosLayout && vaccinationListener != null && isAdded())
		{
			vaccinationListener.onPetAdded(pet);
		}
	}

	/**
	 * A non-null savedInstanceState takes priority over the arguments. Views are looked up and
	 * bound only when a pet was found. The photo is not loaded here; onResume does that.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(LayoutIds.view_pet, container, false);

		if (savedInstanceState == null)
		{
			if (getArguments() != null)
			{
				pet = getArguments().getParcelable("pet");
				client = getArguments().getParcelable("client");
				fromTicket = getArguments().getBoolean("from_ticket");
			}
		}
		else
		{
			pet = savedInstanceState.getParcelable("pet");
			client = savedInstanceState.getParcelable("client");
			fromTicket = savedInstanceState.getBoolean("from_ticket");
		}

		if (pet != null)
		{
			findAllViews();
			setClickListeners();
			bindPetViews();
			bindAllValues();
		}

		return rootView;
	}

	/**
	 * Camera and gallery start only after checkPermission with code 208 passes. The viewing items
	 * need the listener and an attached fragment. The method always returns true, which marks the
	 * click as handled.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		if (item.getItemId() == ViewIds.photo_menu_view &&
				vaccinationListener != null && isAdded())
		{
			vaccinationListener.onPhotoSelected(pet.getPhoto());
		}

		if (item.getItemId() == ViewIds.photo_menu_take_new &&
				ApiConfig.checkPermission(208, getSession(), activity, true))
		{
			startCameraCapture();
		}

		if (item.getItemId() == ViewIds.photo_menu_upload &&
				ApiConfig.checkPermission(208, getSession(), activity, true))
		{
			startGalleryPick();
		}

		if (item.getItemId() == ViewIds.photo_menu_view_all &&
				vaccinationListener != null && isAdded())
		{
			vaccinationListener.onPetAdded(pet);
		}

		return true;
	}

	/**
	 * Looks up the pet's photo in AppState again on every resume, so the image matches what
	 * AppState holds at that moment.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		loadPetPhoto();
	}

	/**
	 * Pet and client are written only when non-null. The keys match newInstance so that
	 * onCreateView reads both sources the same way.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (pet != null)
		{
			outState.putParcelable("pet", pet);
		}

		if (client != null)
		{
			outState.putParcelable("client", client);
		}

		outState.putBoolean("from_ticket", fromTicket);
	}

	/**
	 * Fills the header, then either lists the client's tickets or clears the list and shows the
	 * empty text when there is no client or no tickets. The add-appointment button is only ever
	 * hidden here, never shown again.
	 */
	public void bindAllValues()
	{
		clientNameText.setText(pet.getName());
		clientEmailText.setText(getPetTitle());

		if (client != null && !AppUtils.isEmptyArrayList(client.getTickets()))
		{
			showUpcomingTickets();
		}
		else
		{
			upcomingAppointmentsLayout.removeAllViews();
			upcomingEmptyText.setVisibility(View.VISIBLE);
		}

		if (fromTicket)
		{
			addAppointmentButton.setVisibility(View.GONE);
		}

		bindInfoTexts();
		bindGroomingTexts();
		bindMedicalTexts();
		bindPersonalityTexts();
		refreshVaccinationList();
	}

	/**
	 * A null birth date or last visit leaves its text as it was; bindInfoFields hides the matching
	 * row in that case.
	 */
	public final void bindInfoTexts()
	{
		weightText.setText(pet.getWeight());
		generalCommentsText.setText(pet.getComments());
		inactiveText.setText(AppUtils.booleanToYesNo(pet.isInactive()));
		typeText.setText(pet.getType());
		breedText.setText(pet.getBreed());
		sexText.setText(pet.getGender());



		if (pet.getDob() != null)
		{
			birthDateText.setText(pet.getDob().formatShortMonthDayYear());
		}

		if (pet.getLastVisit() != null)
		{
			lastVisitText.setText(pet.getLastVisit().formatShortMonthDayYear());
		}

		sexText.setText(pet.getGender());
	}

	public void bindGroomingTexts()
	{
		sensitiveText.setText(AppUtils.booleanToYesNo(pet.isSensitiveSkin()));
		burnsText.setText(AppUtils.booleanToYesNo(pet.isBurns()));
		lengthText.setText(pet.getLength());
		colorText.setText(pet.getColor());
		textureText.setText(pet.getTexture());
		groomingCommentsText.setText(pet.getGroomComments());
		difficultyText.setText(pet.getGroomLevelName());
		scaredText.setText(AppUtils.booleanToYesNo(pet.isHairDryer()));
	}

	public final void bindMedicalTexts()
	{
		diabeticText.setText(AppUtils.booleanToYesNo(pet.isDiabetic()));
		heartConditionText.setText(AppUtils.booleanToYesNo(pet.isHeart()));
		deafText.setText(AppUtils.booleanToYesNo(pet.isDeaf()));
		epilepticText.setText(AppUtils.booleanToYesNo(pet.isEpileptic()));
		rabiesShotText.setText(AppUtils.booleanToYesNo(pet.isRabies()));
		blindText.setText(AppUtils.booleanToYesNo(pet.isBlind()));
		deceasedText.setText(AppUtils.booleanToYesNo(pet.isDead()));
		medicalCommentsText.setText(pet.getMedicalComments());
		vetText.setText(pet.getVet());
		medicalBreedText.setText(pet.getBreeding());
	}

	public final void bindPersonalityTexts()
	{
		aggressiveAnimalsText.setText(AppUtils.booleanToYesNo(pet.isAgWithAnimals()));
		aggressivePeopleText.setText(AppUtils.booleanToYesNo(pet.isAgWithPeople()));
		barkerText.setText(AppUtils.booleanToYesNo(pet.isBarker()));
		biterText.setText(AppUtils.booleanToYesNo(pet.isBiter()));
		chewsText.setText(AppUtils.booleanToYesNo(pet.isChews()));
		shyText.setText(AppUtils.booleanToYesNo(pet.isShy()));
		hyperText.setText(AppUtils.booleanToYesNo(pet.isHyper()));
		keepLeashOnText.setText(AppUtils.booleanToYesNo(pet.isLeashOn()));
		personalityCommentsText.setText(pet.getPersonalityComments());
	}

	// Rebuilds the list of the client's upcoming appointments.
	public void showUpcomingTickets()
	{
		// The old rows are cleared first, because this runs again on every bindAllValues and would
		// otherwise add duplicate rows.
		upcomingAppointmentsLayout.removeAllViews();

		// Hide the empty view since there are tickets to be shown.

		upcomingEmptyText.setVisibility(View.GONE);

		for (final TicketSimple ticket : client.getTickets())
		{
			// Passing !fromTicket tells the row whether it is interactive, matching the listeners
			// added below.
			final UpcomingTicketView upcomingTicketView =
					new UpcomingTicketView(activity, ticket, !fromTicket);

			if (!fromTicket)
			{
				// A tap sends the ticket's saved id to the host's showMessage.
				upcomingTicketView.getView().setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
					if (vaccinationListener != null && isAdded())
					{
						vaccinationListener.showMessage(ticket.getSavedTicketId());
					}
					}
				});

				// Tickets that are not pending can be swiped away to cancel them.
				if (!ticket.getStatus().equalsIgnoreCase("Pending"))
				{
					upcomingTicketView.getView().setOnTouchListener(new
							SwipeDismissTouchListener(upcomingTicketView.getView(), null,
							new SwipeDismissTouchListener.SwipeCallbacks()
							{
								@Override
								public void onDismiss(View view, Object token)
								{
									// The row is removed and its id remembered only when the check
									// with code 98 passes.
									if (ApiConfig.checkPermission(
											98, getSession(),
											getActivity(), true))
									{
										// Only the view is removed here. The ticket stays in the
										// client's list until the dialog outcome is handled.
										upcomingAppointmentsLayout.removeView(view);
										selectedTicketId = ticket.getSavedTicketId();

										//
										//	Ask for confirmation before cancelling the appointment
										//

										AlertDialogs.showYesNoDialog("All items " +
														"on the appointment will be " +
														"canceled.", "Cancel " +
														"Appointment?", activity,
												presenterListener);
									}
								}

								@Override
								public boolean canSwipe(Object token)
								{
									// Every row that gets this listener can be swiped; the token
									// is not used.
									return true;
								}
							}));
				}
			}

			upcomingAppointmentsLayout.addView(upcomingTicketView.getView());
		}
	}

	/**
	 * Sorts the pet's own vaccination list in place, then rebuilds the rows. Vaccinations that are
	 * not required are skipped. Every row gets the same alert-icon flag, taken from the pet as a
	 * whole, and only rows with a non-blank URL respond to taps.
	 */
	public void refreshVaccinationList()
	{
		final boolean showAlertIcon = pet.hasVaccinationNotes();

		vaccinationList.removeAllViews();
		Collections.sort(pet.getVaccinations());

		for (final Vaccination vaccination : pet.getVaccinations())
		{
			if (!vaccination.isRequired())
			{
				continue;
			}

			PetVaccinationView petVaccinationView =
					new PetVaccinationView(activity, vaccination, showAlertIcon);

			if (!AppUtils.isBlank(vaccination.getUrl()))
			{
				petVaccinationView.getView().setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (vaccinationListener != null && isAdded())
						{
							vaccinationListener.onVaccinationSaved(vaccination, pet);
						}
					}
				});
			}

			vaccinationList.addView(petVaccinationView.getView());
		}
	}

	/**
	 * When AppState has no photo for the pet's id, the load gets an empty URL. Glide then shows a
	 * progress wheel while loading and the pet placeholder on error or a missing model, always
	 * cropped to a circle. Nothing happens when pet is null.
	 */
	public final void loadPetPhoto()
	{
		if (pet != null)
		{
			String photoUrl = "";
			Photo foundPhoto = AppState.findPetPhoto(pet.getId());

			if (foundPhoto != null)
			{
				photoUrl = foundPhoto.getThumbnailUrl();
			}

			Glide.with(activity).
					load(photoUrl).
					error(DrawableRes.pet_placeholder).
					apply(RequestOptions.circleCropTransform()).
					placeholder(new ProgressWheelDrawable(activity, 10.0F)).
					fallback(DrawableRes.pet_placeholder).
					into(petPhotoView);
		}
	}

	/**
	 * editButton is not wired here, because setupActionBar creates it and attaches this listener
	 * itself.
	 */
	public void setClickListeners()
	{
		petPhotoView.setOnClickListener(this);
		addAppointmentButton.setOnClickListener(this);
		addClientButton.setOnClickListener(this);
		photosLayout.setOnClickListener(this);
	}

	// Sets up the custom action bar with the Edit button and the title.
	public void setupActionBar()
	{
		// When the activity has no support action bar, editButton and activityTitleText stay
		// unset, and the Edit action is not available.
		ActionBar actionBar = activity.getSupportActionBar();

		if (actionBar != null)
		{
			//
			// Set the save layout with the save button as the action bar layout
			//
			actionBar.setCustomView(LayoutIds.save_actionbar_layout);

			//
			// Set the custom view option, show home
			//

			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM |
					ActionBar.DISPLAY_SHOW_HOME);

			//
			//  Save button click listener
			//

			editButton = actionBar.getCustomView().findViewById(ViewIds.save_button);
			// The action bar layout's save button is reused and relabelled, so a tap goes to
			// onClick as the edit action.
			editButton.setText("Edit");
			editButton.setOnClickListener(this);

			//
			//  Set the title text
			//

			activityTitleText = actionBar.getCustomView().findViewById(ViewIds.activity_title);
			activityTitleText.setText("View Pet");
		}
	}

	/**
	 * Besides the info rows, this finds photosLayout, which setClickListeners and bindPetViews
	 * both dereference, so this method must run before either of them.
	 */
	public void findInfoViews()
	{
		weightText = rootView.findViewById(ViewIds.ViewPetWeightText);
		generalCommentsText = rootView.findViewById(ViewIds.ViewPetGeneralCommentsText);
		typeText = rootView.findViewById(ViewIds.ViewPetTypeText);
		breedText = rootView.findViewById(ViewIds.ViewPetBreedText);
		birthDateText = rootView.findViewById(ViewIds.ViewPetBirthDateText);
		lastVisitText = rootView.findViewById(ViewIds.ViewPetLastVisitText);
		inactiveText = rootView.findViewById(ViewIds.ViewPetInactiveText);
		sexText = rootView.findViewById(ViewIds.ViewPetSexText);

		LinearLayout typeView = rootView.findViewById(ViewIds.ViewPetTypeView);
		breedView = rootView.findViewById(ViewIds.ViewPetBreedView);
		birthDateView = rootView.findViewById(ViewIds.ViewPetBirthDateView);
		lastVisitView = rootView.findViewById(ViewIds.ViewPetLastVisitView);
		weightView = rootView.findViewById(ViewIds.ViewPetWeightView);
		generalCommentsView = rootView.findViewById(ViewIds.ViewPetGeneralCommentsView);
		inactiveView = rootView.findViewById(ViewIds.ViewPetInactiveView);
		sexView = rootView.findViewById(ViewIds.ViewPetSexView);
		photosLayout = rootView.findViewById(ViewIds.ViewPetPhotosLayout);
	}
}
