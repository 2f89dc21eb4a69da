package app.pet.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.ui.pets.PetView;

import java.util.ArrayList;

/**
 * A Fragment to represent a Client's list of Pets. Two modes: add Pets while
 * creating a client, or view the Client's list of Pets
 */
public class ClientPetsFragment extends BaseFragment implements View.OnClickListener {

  /**
   * The client who owns the pets associated with this fragment
   */
  public Client client;

  /**
   * Tracks which mode this fragment is in; either creating clients or viewing clients
   */
  public boolean viewMode;

  /**
   * The host activity through which most of the fragments actions take place
   */
  public MainActivity2 host;

  /**
   * A container for this fragment's views
   */
  public View rootView;

  /**
   * This fragment's Button that allows a user to add a pet to a client while in either view or create
   * mode
   */
  public Button addButton;

  /**
   * A container that holds this fragment's in-active pets entry, if any
   */
  public LinearLayout inactiveLayout;

  /**
   * inactiveText opens a dialog listing the client's inactive pets; emptyText is shown when the
   * client has no pets
   */
  public TextView inactiveText, emptyText;

  /**
   * Holds only the client's inactive or dead pets, for the picker opened from inactiveText. Active
   * pets become rows in petLayout instead.
   */
  public ArrayList<Pet> pets;

  public ClientPetsListener listener;

  /**
   * This Fragment's container for it's pet views
   */
  public LinearLayout petLayout;

  /**
   * @param currentClient the currently selected client
   * @param view_mode     whether the fragment is in view/edit mode or create mode
   * @return the new fragment
   */
  public static ClientPetsFragment newInstance(Client currentClient, boolean view_mode) {
    ClientPetsFragment fragment = new ClientPetsFragment();
    Bundle args = new Bundle();
    args.putParcelable("client", currentClient);
    args.putBoolean("view_mode", view_mode);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Populate the petLayout with PetViews of each of this client's active pets
   */
  public void populatePets() {
    // Everything after the first child is removed so repeated calls don't duplicate rows. The
    // first child from the layout stays.
    if (petLayout.getChildCount() > 1) {
      petLayout.removeViews(1, petLayout.getChildCount() - 1);
    }
    if (pets == null) {
      pets = new ArrayList<>();
    } else {
      pets.clear();
    }

    if (!AppUtils.isEmptyArrayList(client.getSortedPets())) {
      emptyText.setVisibility(View.GONE);
      for (final Pet pet : client.getSortedPets()) {
        // Inactive and dead pets are collected for the picker and get no row. Active pets get a
        // PetView, editable only outside view mode.
        if (pet.isInactive() || pet.isDead()) {
          pets.add(pet);
        } else {
          PetView petView = new PetView(host, pet, !viewMode);
          petView.getView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              // Clicks that arrive after the fragment is detached are ignored.
              if (listener != null && isAdded()) {
                listener.onPetSelected(pet, client);
              }
            }
          });
          petLayout.addView(petView.getView());
        }
      }
      // The inactive entry is shown only when at least one inactive or dead pet was found.
      if(AppUtils.isEmptyArrayList(pets)) {
        inactiveLayout.setVisibility(View.GONE);
      }else{
        inactiveLayout.setVisibility(View.VISIBLE);
      }
    } else {
      // The client has no pets at all, so only the empty text is shown.
      emptyText.setVisibility(View.VISIBLE);
      inactiveLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Hide the addPetButton if the user is viewing clients
   */
  public void hideAddButton() {
    if (viewMode) {
      addButton.setVisibility(View.GONE);
    }
  }

  /**
   * Set the OnClickListeners for the addPetButton and the inactive pets text
   */
  public void setupClicks() {
    addButton.setOnClickListener(this);
    inactiveText.setOnClickListener(this);
  }

  /**
   * Initialize our views
   */
  public void findViews() {
    addButton = (Button) rootView.findViewById(ViewIds.AddPetButton);
    petLayout = (LinearLayout) rootView.findViewById(ViewIds.PetLayout);
    emptyText = (TextView) rootView.findViewById(ViewIds.PetListEmptyText);
    inactiveLayout = (LinearLayout) rootView.findViewById(ViewIds.PetListInactivePetLayout);
    inactiveText = (TextView) rootView.findViewById(ViewIds.PetListInactivePetText);
  }

  /**
   * A setter for the fragment's current client
   *
   * @param client The currently selected client
   */
  public void setClient(Client client) {
    // This repopulates at once, so the views must already have been found in onCreateView.
    this.client = client;
    populatePets();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    host = (MainActivity2) context;
    // The host activity must implement ClientPetsListener, or attaching fails with a
    // ClassCastException.
    listener = (ClientPetsListener) context;

  }

  @Override
  public void onClick(View v) {

    if (v == addButton) {
      if (listener != null && isAdded()) {
        listener.onAddPet();
      }
    } else if (v == inactiveText) {
      // The picker receives only the inactive and dead pets gathered by populatePets.
      PetPickerDialog dialog = PetPickerDialog.newInstance(pets);
      host.showGiftCardDialog(dialog, "SelectPetDialogFragment");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A fresh creation reads the arguments. A recreation reads the saved state, which holds the
    // latest client set through setClient. viewMode defaults to false, which is create mode.
    if (savedInstanceState == null) {
      if (getArguments() != null) {
        client = getArguments().getParcelable("client");
        viewMode = getArguments().getBoolean("view_mode", false);
      }
    } else {
      client = savedInstanceState.getParcelable("client");
      viewMode = savedInstanceState.getBoolean("view_mode", false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(LayoutIds.client_pet_list, container, false);
    findViews();
    populatePets();
    setupClicks();
    hideAddButton();
    return rootView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (client != null) {
      outState.putParcelable("client", client);
      // The client is also written into the activity's intent extras, so later reads of that
      // intent see the latest client.
      host.getIntent().putExtra("client", client);
    }
    outState.putBoolean("view_mode", viewMode);
  }

  public interface ClientPetsListener {
    void onAddPet();

    void onPetSelected(Pet pet, Client client);
  }

}
