/*
 * Runs an Android screen for adding or editing one pet, spread over four tabs (info, grooming,
 * personality, medical with vaccinations). The pet and client come from fragment arguments or
 * saved state, and a deep copy of the pet is kept as the baseline for detecting changes. The order
 * is fixed: bindViews looks up every widget, setupViews and showTab style the screen, and
 * refreshViews writes the pet's values into the widgets. On every click, savePetFromViews copies
 * the widgets back into the pet before the click is handled. Actions that leave this screen, such
 * as saving, photos, type, breed and vaccination documents, are passed to the attached activity as
 * a VaccinationListener, and picked dates return through onActivityResult.
 */
package app.pet.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.dsi.v2.R;
import app.data.results.ApiConfig;
import c.g.u.a.pets.BreedingStatus;
import c.g.u.a.pets.Difficulty;
import app.photos.net.BitmapSaver;
import app.photos.net.ProgressWheelDrawable;
import app.util.AppState;
import app.util.AppUtils;
import app.util.FileUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.reports.callbacks.FavoriteToggleListener;
import app.pet.vaccination.callback.VaccinationListener;
import app.pet.command.AddVaccinationDocumentFragment;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.enumerations.DefaultVaccination;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.pets.EditVaccinationView;
import com.dsi.v2.ui.pets.commands.AddVaccinationDocumentCommand;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;

public class EditPetFragment extends BaseFragment implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener, EditVaccinationView.EditVaccinationListener {
    public View rootView;
    /**
     * pet is the working object that every editor writes to. petCopy is the baseline that
     * hasChanges compares it with, and it is only changed by replaceVaccination.
     */
    public Pet pet, petCopy;
    public Client client;
    /**
     * Set in onAttach to the attaching activity; also used as the Context for menus, Glide and
     * colors.
     */
    public MainActivity2 host;

    // ui variables
    public EditText nameEdit, weightEdit, commentsEdit, typeEdit, breedEdit, birthDayEdit, lastVisitEdit, breedingEdit;
    public TextInputEditText sexEdit;
    public TextInputLayout lastVisitLayout;
    public SwitchCompat inactiveSwitch;
    public LinearLayout headerLayout, buttonsLayout;
    public View infoLayout, groomingView, personalityView, medicalView, vaccinationsView;
    public LinearLayout infoButtonLayout, groomingButtonLayout, medicalButtonLayout, personalityButtonLayout, viewPhotosLayout;
    public TextView infoButtonText, groomingButtonText, personalityButtonText, medicalButtonText, titleText, clientNameText, clientEmailText;
    public ImageView photoImage, photoDeleteIcon, infoButtonIcon, groomingButtonIcon, personalityButtonIcon, medicalButtonIcon;
    public ScrollView scrollView;
    public Button saveButton, addVaccinationButton;

    // groomer fields
    public EditText groomingLengthEdit, groomingColorEdit, groomingTextureEdit, groomingComments, difficultyEdit;
    public SwitchCompat sensitiveSkinSwitch, burnsSwitch, hairDryerSwitch;

    // personality fields
    public SwitchCompat aggAnimalsSwitch, aggPeopleSwitch, biterSwitch, barkerSwitch, chewsSwitch, shySwitch, hyperSwitch, leashSwitch;
    public EditText personalityComments;

    // medical fields
    public SwitchCompat diabeticSwitch, heartSwitch, deafSwitch, epilepticSwitch, rabiesSwitch, blindSwitch, deceasedSwitch;
    public EditText medicalComments, vetEdit;
    public LinearLayout vaccinationsList;
    /**
     * Index of the tab on screen, one of the *_TAB constants; kept in saved state so showTab can
     * reopen the same tab after recreation.
     */
    public int selectedButton;
    /**
     * Default master vaccination value of the vaccination that a dialog, date picker or file pick
     * is acting on; 0 means none, and setVaccinationDate, onDocumentPicked and the removal dialog
     * do nothing while it is 0.
     */
    public int selectedVaccinationId;

    /**
     * Tab indexes passed to showTab and stored in selectedButton; INFO_TAB matches
     * selectedButton's default of 0, so a new screen opens on the info tab.
     */
    private final int INFO_TAB = 0;
    private final int GROOMING_TAB = 1;
    private final int PERSONALITY_TAB = 2;
    private final int MEDICAL_TAB = 3;

    /**
     * Refers to the same activity as host, cast to the callback interface in onAttach.
     */
    public VaccinationListener presenter;

    /**
     * Puts the pet and client in the arguments under the keys "pet" and "client", which
     * onCreateView reads on first creation.
     */
    public static EditPetFragment newInstance(Pet pet, Client client) {
        EditPetFragment frag = new EditPetFragment();
        Bundle args = new Bundle();
        args.putParcelable("pet", pet);
        args.putParcelable("client", client);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.add_pet, container, false);

        // On first creation the baseline is a deep copy of the argument pet. On recreation all
        // three objects come from saved state, so the baseline keeps the original values instead
        // of copying the already edited pet; setupViews dereferences pet, so arguments must be
        // set, as newInstance does.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                pet = getArguments().getParcelable("pet");
                client = getArguments().getParcelable("client");
                petCopy = pet.deepCopy();
            }
        } else {
            pet = savedInstanceState.getParcelable("pet");
            client = savedInstanceState.getParcelable("client");
            petCopy = savedInstanceState.getParcelable("pet_copy");
            selectedButton = savedInstanceState.getInt("selected_button");
        }

        // bindViews must run first because the next three calls use the widget fields; setupViews
        // shows the restored tab, then refreshViews fills the widgets from pet.
        bindViews();
        setClickListeners();
        setupViews();
        refreshViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the activity is a MainActivity2 that also
        // implements VaccinationListener.
        host = (MainActivity2)context;
        presenter = (VaccinationListener)context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Null objects are just left out; getParcelable on restore then returns null for the
        // missing key.
        if (pet != null) {
            outState.putParcelable("pet", pet);
        }

        if (petCopy != null) {
            outState.putParcelable("pet_copy", petCopy);
        }

        if (client != null) {
            outState.putParcelable("client", client);
        }

        // Stored so that showTab(selectedButton) in setupViews reopens this tab.
        outState.putInt("selected_button", selectedButton);
    }

    @Override
    public void onResume() {
        super.onResume();

        // load
        if (getAccount().isPetExtrasEnabled()) {
            // Reloads the header photo on each resume, but only for accounts with pet extras, the
            // same condition that makes the photo view visible.
            updatePhoto();
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before any branch so that pet already holds what the widgets show when a handler
        // reads it or passes it to the presenter; switching tabs does not rebind, so typed values
        // stay in the widgets and in pet.
        savePetFromViews();

        if (v == infoButtonLayout) {
            showTab(INFO_TAB);
        } else if (v == groomingButtonLayout) {
            showTab(GROOMING_TAB);
        } else if (v == personalityButtonLayout) {
            showTab(PERSONALITY_TAB);
        } else if (v == medicalButtonLayout) {
            showTab(MEDICAL_TAB);
        }

        if (v == photoDeleteIcon && presenter != null && isAdded()) {
            presenter.onRefresh();
        }

        if (v == saveButton && presenter != null && isAdded()) {
            // Save hands the widget-updated pet and the client to the activity.
            presenter.onPetClientUpdated(pet, client);
        }

        if (v == photoImage) {
            // With no photo and AppState.isElo() true, the click goes straight to
            // presenter.onPetAdded; any other case opens a photo popup.
            boolean hasImage = pet.getPhoto() != null;

            if (!hasImage && AppState.isElo()) {
                if (presenter != null && isAdded()) {
                    presenter.onPetAdded(pet);
                }
            } else {
                PopupMenu popup = new PopupMenu(new ContextThemeWrapper(host, R.style.popup_menu), v);
                // Clicks on the photo menu items are handled by this fragment's onMenuItemClick,
                // which matches them by menu resource id.
                popup.setOnMenuItemClickListener(this);

                if (AppState.isElo()) {
                    popup.inflate(R.menu.photo_menu_elo);
                } else {
                    popup.inflate(R.menu.photo_menu);

                    // Without a photo the view item is removed, and whichever item is then at
                    // index 0 is retitled.
                    if (!hasImage) {
                        popup.getMenu().removeItem(R.id.photo_menu_view);
                        popup.getMenu().getItem(0).setTitle("Take a Photo");
                    }
                }

                popup.show();
            }
        }

        if (v == typeEdit && presenter != null && isAdded()) {
            presenter.onDone2();
        }

        if (v == breedEdit && presenter != null && isAdded()) {
            presenter.onPetSelected(pet);
        }

        if (v == birthDayEdit) {
            // The request code 0 selects the birth-date branch of onActivityResult, just as 1
            // below selects last visit.
            showDatePicker(0, pet.getDob(), true);
        }

        if (v == lastVisitEdit) {
            showDatePicker(1, pet.getLastVisit(), true);
        }

        if (v == viewPhotosLayout && presenter != null && isAdded()) {
            presenter.onPetAdded(pet);
        }

        if (v == vetEdit && presenter != null && isAdded()) {
            presenter.onPetDeleted(pet);
        }

        if (v == addVaccinationButton && presenter != null && isAdded()) {
            presenter.onPetLoaded(pet, client);
        }

        if (v == difficultyEdit) {
            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(host, R.style.popup_menu), v);

            // Each item id is the Difficulty id, so the handler can pass getItemId straight to
            // setGroomLevel; the order values 0 to 2 fix the display order.
            popup.getMenu().add(Menu.NONE, Difficulty.EASY.getId(), 0, Difficulty.EASY.getName());
            popup.getMenu().add(Menu.NONE, Difficulty.AVERAGE.getId(), 1, Difficulty.AVERAGE.getName());
            popup.getMenu().add(Menu.NONE, Difficulty.CHALLENGING.getId(), 2, Difficulty.CHALLENGING.getName());
            popup.show();
            // The listener is attached right after show, before the user can pick an item; the
            // field is refilled from pet.getGroomLevelName instead of from the item title.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    pet.setGroomLevel(item.getItemId());
                    difficultyEdit.setText(pet.getGroomLevelName());
                    return true;
                }
            });
        }

        if (v == breedingEdit) {
            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(host, R.style.popup_menu), v);

            // This fragment implements OnMenuItemClickListener
            popup.setOnMenuItemClickListener(this);
            // Item ids and order values are the BreedingStatus ids, so findById maps the picked
            // item back; pet stores the status name, not its id.
            popup.getMenu().add(Menu.NONE, BreedingStatus.NONE.getId(), BreedingStatus.NONE.getId(), BreedingStatus.NONE.getName());
            popup.getMenu().add(Menu.NONE, BreedingStatus.FULLY_FUNCTIONAL.getId(), BreedingStatus.FULLY_FUNCTIONAL.getId(), BreedingStatus.FULLY_FUNCTIONAL.getName());
            popup.getMenu().add(Menu.NONE, BreedingStatus.SPAYED.getId(), BreedingStatus.SPAYED.getId(), BreedingStatus.SPAYED.getName());
            popup.getMenu().add(Menu.NONE, BreedingStatus.NEUTERED.getId(), BreedingStatus.NEUTERED.getId(), BreedingStatus.NEUTERED.getName());
            popup.getMenu().add(Menu.NONE, BreedingStatus.DYSFUNCTIONAL.getId(), BreedingStatus.DYSFUNCTIONAL.getId(), BreedingStatus.DYSFUNCTIONAL.getName());
            popup.getMenu().add(Menu.NONE, BreedingStatus.UNABLE.getId(), BreedingStatus.UNABLE.getId(), BreedingStatus.UNABLE.getName());
            popup.show();
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The breeding text is written to pet and then to the field, and
                    // savePetFromViews reads the same field back on the next click.
                    pet.setBreeding(BreedingStatus.findById((item.getItemId())).getName());
                    breedingEdit.setText(pet.getBreeding());
                    return true;
                }
            });
        }

        if (v == sexEdit) {
            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(host, R.style.popup_menu), v);
            // Ids 0 to 2 only set the order; the handler stores the picked item's title, not its
            // id, as the gender.
            popup.getMenu().add(Menu.NONE, 0, 0, "");
            popup.getMenu().add(Menu.NONE, 1, 1, "Male");
            popup.getMenu().add(Menu.NONE, 2, 2, "Female");
            popup.show();
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    pet.setGender(item.getTitle().toString());
                    sexEdit.setText(item.getTitle().toString());
                    return true;
                }
            });
        }
    }

    /**
     * Does nothing until pet is set. A pet without a guid gets no photo header. Otherwise the
     * photo's guid, when not blank, becomes the primary picture guid of both the pet and the
     * client, and the thumbnail is loaded with a circle crop.
     */
    public void updatePhoto() {
        if (pet != null) {
            if (pet.hasNoGuid()) {
                headerLayout.setVisibility(View.GONE);
            } else {
                Photo photo = pet.getPhoto();

                if (photo != null && !AppUtils.isBlank(photo.getGuid())) {
                    pet.setPrimaryPictureGuid(photo.getGuid());
                }

                // With no photo an empty URL is passed, and the error and fallback drawables are
                // both pet_placeholder, so a failed or empty load shows the placeholder.
                String imageUrl = photo == null ? "" : photo.getThumbnailUrl();

                Glide.with(host)
                        .load(imageUrl)
                        .error(R.drawable.pet_placeholder)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(new ProgressWheelDrawable(host, 10.0F))
                        .fallback(R.drawable.pet_placeholder)
                        .into(photoImage);

                // The header and image are only made visible when a photo exists; without one they
                // keep whatever visibility setupViews and setupActionBar gave them.
                if (photo != null) {
                    if (!AppUtils.isBlank(photo.getGuid())) {
                        client.setPrimaryPictureGuid(photo.getGuid());
                    }

                    headerLayout.setVisibility(View.VISIBLE);
                    photoImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Every listed view goes to onClick, which tells them apart by identity; the save button is
     * wired in setupActionBar. Needs bindViews to have run first.
     */
    public void setClickListeners() {
        typeEdit.setOnClickListener(this);
        breedEdit.setOnClickListener(this);
        birthDayEdit.setOnClickListener(this);
        lastVisitEdit.setOnClickListener(this);
        viewPhotosLayout.setOnClickListener(this);
        groomingButtonLayout.setOnClickListener(this);
        personalityButtonLayout.setOnClickListener(this);
        medicalButtonLayout.setOnClickListener(this);
        photoDeleteIcon.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        infoButtonLayout.setOnClickListener(this);
        difficultyEdit.setOnClickListener(this);
        breedingEdit.setOnClickListener(this);
        vetEdit.setOnClickListener(this);
        sexEdit.setOnClickListener(this);
        addVaccinationButton.setOnClickListener(this);
    }

    /**
     * Clears every tab's highlight and hides every panel, then shows one panel and highlights its
     * button; an index outside the four constants leaves every panel hidden.
     */
    public void showTab(int which) {
        applyIconTints();
        hideAllTabs();

        switch (which) {
            case INFO_TAB:
                infoLayout.setVisibility(View.VISIBLE);
                applyTabColors(infoButtonIcon, infoButtonText);
                break;
            case GROOMING_TAB:
                groomingView.setVisibility(View.VISIBLE);
                applyTabColors(groomingButtonIcon, groomingButtonText);
                break;
            case PERSONALITY_TAB:
                personalityView.setVisibility(View.VISIBLE);
                applyTabColors(personalityButtonIcon, personalityButtonText);
                break;
            case MEDICAL_TAB:
                medicalView.setVisibility(View.VISIBLE);

                // The vaccinations panel sits outside medicalView and is only shown on the medical
                // tab for accounts with pet extras.
                if (getAccount().isPetExtrasEnabled()) {
                    vaccinationsView.setVisibility(View.VISIBLE);
                }

                applyTabColors(medicalButtonIcon, medicalButtonText);
                break;
        }

        // Scrolls to the top only when the tab actually changes, so restoring the same tab keeps
        // the position; the 100 ms post makes the scroll run after this visibility change instead
        // of during it.
        if (selectedButton != which) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            }, 100);
        }

        // Updated after the comparison above so that it still holds the previous tab during that
        // check.
        selectedButton = which;
    }

    /**
     * Selected tabs tint the icon with the button-bar color and the label with the accent color.
     */
    public void applyTabColors(ImageView icon, TextView textView) {
        icon.setColorFilter(getButtonBarSelectedColor());
        textView.setTextColor(getPrimaryAccentColor());
    }

    /**
     * Resets all four tab icons and labels to the deselected color before showTab highlights one.
     */
    public void applyIconTints() {
        infoButtonIcon.setColorFilter(getTabDeselectedColor());
        groomingButtonIcon.setColorFilter(getTabDeselectedColor());
        medicalButtonIcon.setColorFilter(getTabDeselectedColor());
        personalityButtonIcon.setColorFilter(getTabDeselectedColor());
        infoButtonText.setTextColor(getTabDeselectedColor());
        groomingButtonText.setTextColor(getTabDeselectedColor());
        medicalButtonText.setTextColor(getTabDeselectedColor());
        personalityButtonText.setTextColor(getTabDeselectedColor());
    }

    public void hideAllTabs() {
        infoLayout.setVisibility(View.GONE);
        groomingView.setVisibility(View.GONE);
        personalityView.setVisibility(View.GONE);
        medicalView.setVisibility(View.GONE);
        // Vaccinations are hidden here as well, because showTab only shows them again for the
        // medical tab.
        vaccinationsView.setVisibility(View.GONE);
    }

    /**
     * Compares the working pet with the baseline through Pet.matches; widget edits only reach pet
     * through savePetFromViews, so that must run first for an up-to-date answer.
     */
    public boolean hasChanges() {
        return !pet.matches(petCopy);
    }

    public void setPet(Pet pet) {
        // Keeps a deep copy so that later edits here do not change the caller's object; only the
        // vet field is refreshed, and petCopy keeps the earlier baseline.
        this.pet = pet.deepCopy();
        vetEdit.setText(this.pet.getVet());
    }

    public Pet getPet() {
        return pet;
    }

    public Pet getPetCopy() {
        return petCopy;
    }

    public Client getClient() {
        return client;
    }

    /**
     * The header name, subtitle, photo and delete icon come from the ClientPhotoHeader include,
     * and the four helpers below bind each tab's panel and fields.
     */
    public void bindViews() {
        headerLayout = (LinearLayout)rootView.findViewById(R.id.PetHeader);
        buttonsLayout = (LinearLayout)rootView.findViewById(R.id.PetButtonsLayout);
        infoButtonLayout = (LinearLayout)rootView.findViewById(R.id.PetInfoButtonLayout);
        groomingButtonLayout = (LinearLayout)rootView.findViewById(R.id.PetGroomingButtonLayout);
        medicalButtonLayout = (LinearLayout)rootView.findViewById(R.id.PetMedicalButtonLayout);
        personalityButtonLayout = (LinearLayout)rootView.findViewById(R.id.PetPersonalityButtonLayout);
        infoButtonText = (TextView)rootView.findViewById(R.id.PetInfoButtonText);
        groomingButtonText = (TextView)rootView.findViewById(R.id.PetGroomingButtonText);
        personalityButtonText = (TextView)rootView.findViewById(R.id.PetPersonalityButtonText);
        medicalButtonText = (TextView)rootView.findViewById(R.id.PetMedicalButtonText);
        scrollView = (ScrollView)rootView.findViewById(R.id.PetScrollView);

        View clientPhotoHeader = rootView.findViewById(R.id.ClientPhotoHeader);
        clientNameText = (TextView)clientPhotoHeader.findViewById(R.id.EditClientHeaderNameText);
        clientEmailText = (TextView)clientPhotoHeader.findViewById(R.id.EditClientHeaderEmailText);
        photoImage = (ImageView)clientPhotoHeader.findViewById(R.id.EditClientHeaderPhotoImage);
        photoDeleteIcon = (ImageView)clientPhotoHeader.findViewById(R.id.EditClientDeleteImageView);

        infoButtonIcon = (ImageView)rootView.findViewById(R.id.PetInfoButtonIcon);
        groomingButtonIcon = (ImageView)rootView.findViewById(R.id.PetGroomingButtonIcon);
        personalityButtonIcon = (ImageView)rootView.findViewById(R.id.PetPersonalityButtonIcon);
        medicalButtonIcon = (ImageView)rootView.findViewById(R.id.PetMedicalButtonIcon);

        bindPetInfoViews();
        bindGroomingViews();
        bindPersonalityViews();
        bindMedicalViews();
    }

    /**
     * Each tab's fields are looked up inside that tab's panel, so ids only need to be unique
     * within a panel.
     */
    public void bindPetInfoViews() {
        infoLayout = rootView.findViewById(R.id.PetInfoLayout);
        nameEdit = (EditText)infoLayout.findViewById(R.id.PetInfoNameEditText);
        weightEdit = (EditText)infoLayout.findViewById(R.id.PetInfoWeightEditText);
        commentsEdit = (EditText)infoLayout.findViewById(R.id.PetInfoCommentsEditText);
        typeEdit = (EditText)infoLayout.findViewById(R.id.PetInfoTypeTextView);
        breedEdit = (EditText)infoLayout.findViewById(R.id.PetInfoBreedTextView);
        birthDayEdit = (EditText)infoLayout.findViewById(R.id.PetInfoBirthDayEditText);
        lastVisitEdit = (EditText) infoLayout.findViewById(R.id.PetInfoLastVisitEditText);
        TextInputLayout sexView = (TextInputLayout)infoLayout.findViewById(R.id.PetInfoSexView);
        sexEdit = (TextInputEditText)infoLayout.findViewById(R.id.PetInfoSexText);
        lastVisitLayout = (TextInputLayout)infoLayout.findViewById(R.id.PetInfoLastVisitView);
        viewPhotosLayout = (LinearLayout)infoLayout.findViewById(R.id.PetInfoViewPhotosLayout);
        inactiveSwitch = (SwitchCompat)infoLayout.findViewById(R.id.PetInfoInactiveSwitch);
    }

    public void bindGroomingViews() {
        groomingView = rootView.findViewById(R.id.PetGroomingLayout);
        groomingLengthEdit = (EditText)groomingView.findViewById(R.id.PetGroomingLengthEditText);
        groomingColorEdit = (EditText)groomingView.findViewById(R.id.PetGroomingColorEditText);
        groomingTextureEdit = (EditText)groomingView.findViewById(R.id.PetGroomingTextureEditText);
        groomingComments = (EditText)groomingView.findViewById(R.id.PetGroomingCommentsEditText);
        sensitiveSkinSwitch = (SwitchCompat)groomingView.findViewById(R.id.PetGroomingSensitiveSkinSwitch);
        burnsSwitch = (SwitchCompat)groomingView.findViewById(R.id.PetGroomingBurnsSwitch);
        hairDryerSwitch = (SwitchCompat)groomingView.findViewById(R.id.PetGroomingHairDryerSwitch);
        difficultyEdit = (EditText)groomingView.findViewById(R.id.PetGroomingDifficultyEditText);
    }

    public void bindPersonalityViews() {
        personalityView = rootView.findViewById(R.id.PetPersonalityLayout);
        aggAnimalsSwitch = (SwitchCompat)personalityView.findViewById(R.id.PetPersonalityAggAnimalsSwitch);
        aggPeopleSwitch = (SwitchCompat)personalityView.findViewById(R.id.PetPersonalityAggPeopleSwitch);
        barkerSwitch = (SwitchCompat)personalityView.findViewById(R.id.PetPersonalityBarkerSwitch);
        biterSwitch = (SwitchCompat)personalityView.findViewById(R.id.PetPersonalityBiterSwitch);
        chewsSwitch = (SwitchCompat)personalityView.findViewById(R.id.PetPersonalityChewsSwitch);
        shySwitch = (SwitchCompat)personalityView.findViewById(R.id.PetPersonalityShySwitch);
        hyperSwitch = (SwitchCompat)personalityView.findViewById(R.id.PetPersonalityHyperSwitch);
        leashSwitch = (SwitchCompat)personalityView.findViewById(R.id.PetPersonalityLeashSwitch);
        personalityComments = (EditText)personalityView.findViewById(R.id.PetPersonalityCommentsEditText);
    }

    /**
     * The vaccinations panel is found from rootView, not from medicalView, and its list and add
     * button are looked up inside it.
     */
    public void bindMedicalViews() {
        medicalView = rootView.findViewById(R.id.PetMedicalLayout);
        vaccinationsView = rootView.findViewById(R.id.PetVaccinationsLayout);
        diabeticSwitch = (SwitchCompat)medicalView.findViewById(R.id.PetMedicalDiabeticSwitch);
        heartSwitch = (SwitchCompat)medicalView.findViewById(R.id.PetMedicalHeartSwitch);
        deafSwitch = (SwitchCompat)medicalView.findViewById(R.id.PetMedicalDeafSwitch);
        epilepticSwitch = (SwitchCompat)medicalView.findViewById(R.id.PetMedicalEpilepticSwitch);
        rabiesSwitch = (SwitchCompat)medicalView.findViewById(R.id.PetMedicalRabiesSwitch);
        blindSwitch = (SwitchCompat)medicalView.findViewById(R.id.PetMedicalBlindSwitch);
        deceasedSwitch = (SwitchCompat)medicalView.findViewById(R.id.PetMedicalDeceasedSwitch);
        medicalComments = (EditText)medicalView.findViewById(R.id.PetMedicalCommentsEditText);
        breedingEdit = (EditText)medicalView.findViewById(R.id.PetMedicalBreedingEditText);
        vetEdit = (EditText)medicalView.findViewById(R.id.PetMedicalVetEditText);
        vaccinationsList = (LinearLayout)vaccinationsView.findViewById(R.id.EditPetVaccinationsLayout);
        addVaccinationButton = (Button)vaccinationsView.findViewById(R.id.AddPetVaccinationButton);
    }

    /**
     * Photo views only show with pet extras, and the photo cannot be clicked while the pet's
     * client id is 0. A pet without a guid hides last visit and inactive. Ends by opening the tab
     * in selectedButton.
     */
    public void setupViews() {
        setupActionBar();
        buttonsLayout.setVisibility(View.VISIBLE);

        setVisibleIf(getAccount().isPetExtrasEnabled(), photoImage);
        setVisibleIf(getAccount().isPetExtrasEnabled(), viewPhotosLayout);
        photoImage.setEnabled(pet.getClientId() != 0);
        clientEmailText.setHint("No breed selected");

        if (pet.hasNoGuid()) {
            lastVisitLayout.setVisibility(View.GONE);
            inactiveSwitch.setVisibility(View.GONE);
        }

        // Only afterTextChanged does work; it sends the trimmed name to presenter.showErrorText on
        // every edit.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (presenter != null && isAdded()) {
                    presenter.showErrorText(nameEdit.getText().toString().trim());
                }
            }
        });

        showTab(selectedButton);
    }

    /**
     * Puts a custom save bar in the activity's action bar; if there is no action bar, saveButton
     * and titleText stay null and the save button is never matched in onClick.
     */
    public void setupActionBar() {
        ActionBar actionBar = host.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setCustomView(R.layout.save_actionbar_layout);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            saveButton = (Button)actionBar.getCustomView().findViewById(R.id.save_button);
            saveButton.setOnClickListener(this);
            titleText = (TextView)actionBar.getCustomView().findViewById(R.id.activity_title);

            // A pet without a guid is shown as a new pet, with no photo header and no delete icon.
            if (pet.hasNoGuid()) {
                titleText.setText("Add Pet");
                headerLayout.setVisibility(View.GONE);
                photoDeleteIcon.setVisibility(View.GONE);
            } else {
                titleText.setText("Edit Pet");
                photoDeleteIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writes pet's values over whatever the widgets hold, including text not yet saved with
     * savePetFromViews, and then rebuilds the vaccination list.
     */
    public void refreshViews() {
        clientNameText.setText(pet.getName());
        clientEmailText.setText(getPetTitle());
        updatePhoto();
        bindInfoValues();
        bindGroomingValues();
        bindPersonalityValues();
        bindMedicalValues();
        refreshVaccinationList();
    }

    public final void bindInfoValues() {
        nameEdit.setText(pet.getName());
        weightEdit.setText(pet.getWeight());
        commentsEdit.setText(pet.getComments());
        inactiveSwitch.setChecked(pet.isInactive());
        typeEdit.setText(pet.getType());
        breedEdit.setText(pet.getBreed());
        sexEdit.setText(pet.getGender());

        // Dates are only written when present, so a null date leaves the field's current text
        // alone.
        if (pet.getDob() != null) {
            birthDayEdit.setText(pet.getDob().formatShortMonthDayYear());
        }

        if (pet.getLastVisit() != null) {
            lastVisitEdit.setText(pet.getLastVisit().formatShortMonthDayYear());
        }
    }

    public void bindGroomingValues() {
        burnsSwitch.setChecked(pet.isBurns());
        hairDryerSwitch.setChecked(pet.isHairDryer());
        sensitiveSkinSwitch.setChecked(pet.isSensitiveSkin());
        groomingLengthEdit.setText(pet.getLength());
        groomingColorEdit.setText(pet.getColor());
        groomingTextureEdit.setText(pet.getTexture());
        groomingComments.setText(pet.getGroomComments());
        difficultyEdit.setText(pet.getGroomLevelName());
    }

    public void bindPersonalityValues() {
        aggAnimalsSwitch.setChecked(pet.isAgWithAnimals());
        aggPeopleSwitch.setChecked(pet.isAgWithPeople());
        barkerSwitch.setChecked(pet.isBarker());
        biterSwitch.setChecked(pet.isBiter());
        chewsSwitch.setChecked(pet.isChews());
        shySwitch.setChecked(pet.isShy());
        hyperSwitch.setChecked(pet.isHyper());
        leashSwitch.setChecked(pet.isLeashOn());
        personalityComments.setText(pet.getPersonalityComments());
    }

    public void bindMedicalValues() {
        diabeticSwitch.setChecked(pet.isDiabetic());
        heartSwitch.setChecked(pet.isHeart());
        deafSwitch.setChecked(pet.isDeaf());
        epilepticSwitch.setChecked(pet.isEpileptic());
        rabiesSwitch.setChecked(pet.isRabies());
        blindSwitch.setChecked(pet.isBlind());
        deceasedSwitch.setChecked(pet.isDead());
        medicalComments.setText(pet.getMedicalComments());
        vetEdit.setText(pet.getVet());
        breedingEdit.setText(pet.getBreeding());
    }

    /**
     * Copies the tab widgets back into pet. Length, color, texture and grooming comments are
     * trimmed, the rest are not. Name, type, breed, sex, dates and difficulty are not read here;
     * pet gets them from the popup handlers, onActivityResult and the callbacks below.
     */
    public void savePetFromViews() {
        pet.setWeight(weightEdit.getText().toString());
        pet.setInactive(inactiveSwitch.isChecked());

        pet.setComments(commentsEdit.getText().toString());

        pet.setLength(groomingLengthEdit.getText().toString().trim());
        pet.setColor(groomingColorEdit.getText().toString().trim());
        pet.setTexture(groomingTextureEdit.getText().toString().trim());
        pet.setSensitiveSkin(sensitiveSkinSwitch.isChecked());
        pet.setBurns(burnsSwitch.isChecked());
        pet.setHairDryer(hairDryerSwitch.isChecked());
        pet.setGroomComments(groomingComments.getText().toString().trim());

        pet.setAgWithAnimals(aggAnimalsSwitch.isChecked());
        pet.setAgWithPeople(aggPeopleSwitch.isChecked());
        pet.setBiter(biterSwitch.isChecked());
        pet.setBarker(barkerSwitch.isChecked());
        pet.setChews(chewsSwitch.isChecked());
        pet.setShy(shySwitch.isChecked());
        pet.setHyper(hyperSwitch.isChecked());
        pet.setLeashOn(leashSwitch.isChecked());
        pet.setPersonalityComments(personalityComments.getText().toString());

        pet.setBreeding(breedingEdit.getText().toString());
        pet.setDiabetic(diabeticSwitch.isChecked());
        pet.setHeart(heartSwitch.isChecked());
        pet.setDeaf(deafSwitch.isChecked());
        pet.setEpileptic(epilepticSwitch.isChecked());
        pet.setRabies(rabiesSwitch.isChecked());
        pet.setBlind(blindSwitch.isChecked());
        pet.setDead(deceasedSwitch.isChecked());
        pet.setMedicalComments(medicalComments.getText().toString());
    }

    /**
     * Updates the pet's name and the header; the name field is left as it is.
     */
    public void onPetNameChanged(String name) {
        pet.setName(name);
        clientNameText.setText(pet.getName());
    }

    /**
     * Stores the given string as the pet's breed and then rebinds every widget from pet.
     */
    public void onTypeChanged(String type) {
        pet.setBreed(type);
        refreshViews();
    }

    /**
     * Stores the given string as the type and clears the breed, puts the pet into the host
     * activity's intent under "pet", then rebinds every widget.
     */
    public void onPetRenamed(String name) {
        pet.setType(name);
        pet.setBreed("");
        host.getIntent().putExtra("pet", pet);
        refreshViews();
    }

    /**
     * Builds the header subtitle, and a non-blank breed wins over the type. With client name N:
     * type "Dog" and a blank breed give "N's dog", because the type is lowercased; breed "Poodle"
     * gives "N's Poodle"; neither gives "N's pet". With no client name and nothing else the result
     * is an empty string.
     */
    public String getPetTitle() {
        String title = "", clientName = "";

        if (client != null && !AppUtils.isBlank(client.getFullName())) {
            clientName = client.getFullName() + "'s ";
        }

        if (!AppUtils.isBlank(pet.getType())) {
            title = pet.getType().toLowerCase();
        }

        if (!AppUtils.isBlank(pet.getBreed())) {
            title = pet.getBreed();
        }

        return clientName + (clientName.length() > 0 && AppUtils.isBlank(title) ? "pet" : title);
    }

    @Override
    public void onImageSelected(Uri uri) {
       // Sends the chosen image to the presenter for upload with the pet, as long as the fragment
       // is still added.
       if (presenter != null && isAdded()) {
            presenter.uploadPhoto(pet, uri, true);
        }
    }

    /**
     * If the pet already has a vaccination whose default master name equals the title by
     * AppUtils.equalStrings, that one is marked required. Otherwise the first matching client
     * default vaccination becomes a new record for this pet. With no match anywhere nothing is
     * added, but the list is still rebuilt.
     */
    public void addVaccination(String title) {
        boolean found = false;

        for (int i = 0; i < pet.getVaccinations().size(); i++) {
            if (AppUtils.equalStrings(pet.getVaccinations().get(i).getDefaultMasterVaccinationName(), title, true)) {
                pet.getVaccinations().get(i).setRequired(true);
                found = true;
                break; // let's break out of our loop if we already found it.
            }
        }

        if (!found) {
            // add record to our collection
            for (DefaultVaccination vaccination : client.getVaccinations()) {
                if (AppUtils.equalStrings(vaccination.getName(), title, true)) {
                    Vaccination vaccination1 = new Vaccination(vaccination, pet.getId());
                    pet.getVaccinations().add(vaccination1);
                    break;
                }
            }
        }

        refreshVaccinationList(); // refresh the view
    }

    /**
     * Puts the given vaccination into pet's list in place of the entry with the same default
     * master value. petCopy's matching entry then becomes a deep-copied twin from pet, so the
     * baseline matches the new value but is a separate object; if no copy matches, the given
     * object itself is used.
     */
    public void replaceVaccination(Vaccination vaccination) {
        for (int i = 0; i < pet.getVaccinations().size(); i++) {
            if (pet.getVaccinations().get(i).getDefaultMasterVaccinationValue() == vaccination.getDefaultMasterVaccinationValue()) {
                pet.getVaccinations().remove(i);
                pet.getVaccinations().add(vaccination);
            }
        }

        Vaccination baselineVaccination = vaccination;

        for (Vaccination copied : pet.deepCopy().getVaccinations()) {
            if (copied.getDefaultMasterVaccinationValue() == vaccination.getDefaultMasterVaccinationValue()) {
                baselineVaccination = copied;
                break;
            }
        }

        for (int i = 0; i < petCopy.getVaccinations().size(); i++) {
            if (petCopy.getVaccinations().get(i).getDefaultMasterVaccinationValue() == vaccination.getDefaultMasterVaccinationValue()) {
                petCopy.getVaccinations().remove(i);
                petCopy.getVaccinations().add(baselineVaccination);
            }
        }

        refreshVaccinationList(); // refresh the view
    }

    /**
     * Sorts pet's list in place by Vaccination's natural order and rebuilds one row per required
     * vaccination, with this fragment as each row's listener; a null list leaves the current rows
     * alone.
     */
    public void refreshVaccinationList() {
        if (pet.getVaccinations() != null) {
            vaccinationsList.removeAllViews();
            Collections.sort(pet.getVaccinations());

            for (Vaccination vaccination : pet.getVaccinations()) {
                if (vaccination.isRequired()) {
                    EditVaccinationView v = new EditVaccinationView(host, vaccination, this);
                    vaccinationsList.addView(v.getView());
                }
            }
        }
    }

    public int getButtonBarSelectedColor() {
        return ContextCompat.getColor(host, R.color.button_bar_selected_color);
    }

    public int getTabDeselectedColor() {
        return ContextCompat.getColor(host, R.color.tab_bar_deselcted_color);
    }

    public int getPrimaryAccentColor() {
        return ContextCompat.getColor(host, R.color.primary_accent_color);
    }

    /**
     * Handles the removal dialog. Confirming marks the selected vaccination as not required, which
     * keeps it in pet's list but drops its row; cancelling rebuilds the rows from the unchanged
     * data, so the row shows the vaccination as still required.
     */
    public FavoriteToggleListener vaccinationDialogListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            if (selectedVaccinationId != 0) {
                for (int i = 0; i < pet.getVaccinations().size(); i++) {
                    if (pet.getVaccinations().get(i).getDefaultMasterVaccinationValue() == selectedVaccinationId) {
                        pet.getVaccinations().get(i).setRequired(false);
                        refreshVaccinationList();
                        break;
                    }
                }
            }
        }

        @Override
        public void onFavoriteCancel() {
            refreshVaccinationList();
        }
    };

    @Override
    public void onVaccinationToggled(Vaccination vaccination, boolean isChecked) {
        // Vaccinations are matched by guid with AppUtils.equalStrings. Only unchecking does
        // anything: it records which one and asks for confirmation, and checking again is ignored
        // here.
        for (Vaccination vacc : pet.getVaccinations()) {
            if (AppUtils.equalStrings(vacc.getGuid(), vaccination.getGuid(), true)) {
                if (!isChecked) {
                    selectedVaccinationId = vaccination.getDefaultMasterVaccinationValue();
                    AlertDialogs.showOptionalMessageDialog("", "Remove Vaccination?", "Remove", "Cancel", host, vaccinationDialogListener);
                }

                break;
            }
        }
    }

    @Override
    public void onDocumentClick(Vaccination vaccination) {
        // A vaccination that already has a URL is handed to the presenter. Otherwise its id is
        // recorded and a file pick starts, whose result arrives in onDocumentPicked.
        if (!AppUtils.isBlank(vaccination.getUrl())) {
            if (presenter != null && isAdded()) {
                presenter.onVaccinationSaved(vaccination, pet);
            }
        } else {
            selectedVaccinationId = vaccination.getDefaultMasterVaccinationValue();
            startFilePick();
        }
    }

    @Override
    public void onExpirationClick(Vaccination vaccination) {
        // Request code 2 sends the picked date to the vaccination branch of onActivityResult,
        // which then calls setVaccinationDate.
        selectedVaccinationId = vaccination.getDefaultMasterVaccinationValue();
        showDatePicker(2, vaccination.getExpirationDate(), true);
    }

    /**
     * Sets the expiration date, which may be null to clear it, on the first vaccination with the
     * recorded id; selectedVaccinationId is not reset afterwards.
     */
    public void setVaccinationDate(DsiDateTime date) {
        if (selectedVaccinationId != 0) {
            for (Vaccination vaccination : pet.getVaccinations()) {
                if (vaccination.getDefaultMasterVaccinationValue() == selectedVaccinationId) {
                    vaccination.setExpirationDate(date);
                    refreshVaccinationList();
                    break;
                }
            }
        }
    }

    @Override
    public void onDocumentPicked(Uri uri, boolean saveToRemote) {
        // Needs both a recorded vaccination id and a uri. With saveToRemote the picked file is
        // decoded as a bitmap and saved again through BitmapSaver, and the new uri is used; if
        // decoding gives null, the original uri is kept.
        if (selectedVaccinationId != 0 && uri != null) {
            for (Vaccination vaccination : pet.getVaccinations()) {
                if (vaccination.getDefaultMasterVaccinationValue() == selectedVaccinationId) {
                    try {
                        if (saveToRemote) {
                            Bitmap image = BitmapSaver.loadBitmap(host, uri);

                            if (image != null) {
                                uri = BitmapSaver.saveBitmap(image, host);
                            }
                        }

                        // The file bytes and name are read here, and the upload runs as a task
                        // fragment started by the host; the loop only breaks after the command is
                        // started.
                        AddVaccinationDocumentCommand cmd = new AddVaccinationDocumentCommand(vaccination,
                                FileUtils.getFileData(host, uri), FileUtils.getFileName(host, uri));
                        host.startTaskFragment(AddVaccinationDocumentFragment.newInstance(cmd));
                        break;
                    } catch (Exception e) {
                        // A failure while reading or saving the file shows a toast instead of
                        // reaching the caller.
                        e.printStackTrace();
                        showToast("Error saving document");
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch needs RESULT_OK and a "date_selected" extra. A blank string clears both the
        // field and the pet's date by storing null.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK
                && data.hasExtra("date_selected")) {
            DsiDateTime date = null;
            String dateStr = data.getStringExtra("date_selected");

            if (!AppUtils.isBlank(dateStr)) {
                date = new DsiDateTime(dateStr);
                // A picked date is shown with formatMonthDayYear, while bindInfoValues uses
                // formatShortMonthDayYear.
                birthDayEdit.setText(date.formatMonthDayYear());
            } else {
                birthDayEdit.setText("");
            }

            pet.setDob(date);
        }

        if (requestCode == 1 && resultCode == Activity.RESULT_OK
                && data.hasExtra("date_selected")) {
            DsiDateTime date = null;
            String dateStr = data.getStringExtra("date_selected");

            if (!AppUtils.isBlank(dateStr)) {
                date = new DsiDateTime(dateStr);
                lastVisitEdit.setText(date.formatMonthDayYear());
            } else {
                lastVisitEdit.setText("");
            }

            pet.setLastVisit(date);
        }

        // Unlike the first two, this branch writes no field; setVaccinationDate updates the
        // vaccination and rebuilds its rows.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK
                && data.hasExtra("date_selected")) {
            DsiDateTime date = null;
            String dateStr = data.getStringExtra("date_selected");

            if (!AppUtils.isBlank(dateStr)) {
                date = new DsiDateTime(dateStr);
            }

            setVaccinationDate(date);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handles the photo popup: view and view-all go to the presenter, and camera or gallery
        // only start if ApiConfig.checkPermission allows it.
        if (item.getItemId() == R.id.photo_menu_view && presenter != null && isAdded()) {
            presenter.onPhotoSelected(pet.getPhoto());
        }

        if (item.getItemId() == R.id.photo_menu_take_new && ApiConfig.checkPermission(208,
                getSession(), host, true)) {
            startCameraCapture();
        }

        if (item.getItemId() == R.id.photo_menu_upload && ApiConfig.checkPermission(208,
                getSession(), host, true)) {
            startGalleryPick();
        }

        if (item.getItemId() == R.id.photo_menu_view_all && presenter != null && isAdded()) {
            presenter.onPetAdded(pet);
        }

        // Returns true for every item, so the popup counts every click as handled.
        return true;
    }
}
