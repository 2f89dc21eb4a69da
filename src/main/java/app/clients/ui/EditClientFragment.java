/*
 * Edits one Client in a form and forwards user actions such as save, notes, photos and date
 * picking to the host activity through ClientActions. onAttach takes the host, onCreate loads the
 * client, a snapshot copy and the from-ticket flag from saved state or arguments, and onCreateView
 * adds the contact and pet child fragments and then runs findViews, setClickListeners, setupViews
 * and refreshViews in that order. refreshViews copies client values into the widgets, and
 * saveFieldsToClient copies the widget values back. saveFieldsToClient runs before saving, change
 * checks, photo actions and pause, so the client object is current whenever it leaves this
 * fragment.
 */
package app.clients.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.ui.base.AddressFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.pet.edit.ClientPetsFragment;
import app.reports.callbacks.FavoriteToggleListener;
import c.g.u.b.d.notes.ClientActions;
import app.data.results.ApiConfig;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.photos.net.ProgressWheelDrawable;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringResources;
import app.resources.StyleIds;
import app.resources.ViewIds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.lists.OptionListActivity;

/**
 * Serves as the click listener for every form view and for the photo popup menu, telling the
 * sources apart by identity.
 */
public class EditClientFragment extends BaseFragment implements View.OnClickListener,
                                                                PopupMenu.OnMenuItemClickListener {
    /**
     * Both fields point to the same attached context and are set in onAttach, before onCreate
     * runs.
     */
    public MainActivity2 activity;
    public ClientActions listener;
    public View rootView;
    /**
     * The client is edited in place; clientCopy is the snapshot that hasChanges compares against.
     */
    public Client client;
    public Client clientCopy;

    public TextView activityTitleText;
    public TextView headerNameText;
    public TextView headerEmailText;
    public EditText firstNameEdit;
    public EditText lastNameEdit;
    public EditText firstVisitEdit;
    public EditText lastVisitEdit;
    public EditText referredByEdit;
    public EditText categoryEdit;
    public EditText birthDateEdit;
    public EditText birthYearEdit;
    public EditText commentEdit;

    public ImageView photoImage;
    public ImageView deleteImage;
    public Button notesButton;
    public Button saveButton;
    public LinearLayout remindersLayout;
    public SwitchCompat inactiveSwitch;
    public SwitchCompat smsRemindersSwitch;
    public SwitchCompat emailRemindersSwitch;
    public LinearLayout viewPhotosLayout;

    public AddressFragment contactFragment;
    public ClientPetsFragment petListFragment;

    /**
     * When true, setupViews hides the delete icon.
     */
    public boolean fromTicket;

    /**
     * Passed to the delete confirmation dialog: confirming runs onClientUpdated, and cancelling
     * does nothing.
     */
    public FavoriteToggleListener confirmListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            onClientUpdated();
        }

        @Override
        public void onFavoriteCancel() {
        }
    };

    /**
     * These static accessors are what the name TextWatchers in setupViews use to reach this
     * instance's fields.
     */
    public static EditText getFirstNameEdit(EditClientFragment fragment) {
        return fragment.firstNameEdit;
    }

    public static Client getClientOf(EditClientFragment fragment) {
        return fragment.client;
    }

    public static TextView getHeaderNameText(EditClientFragment fragment) {
        return fragment.headerNameText;
    }

    public static EditText getLastNameEdit(EditClientFragment fragment) {
        return fragment.lastNameEdit;
    }

    /**
     * Stores the client under "client" and the flag under "from_ticket", the keys onCreate reads
     * when it has no saved bundle.
     */
    public static EditClientFragment newInstance(Client client, boolean fromTicket){
        EditClientFragment fragment = new EditClientFragment();
        Bundle args = new Bundle();
        args.putParcelable("client", client);
        args.putBoolean("from_ticket", fromTicket);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The uri is forwarded only while the fragment is attached and has a listener; otherwise it is
     * dropped.
     */
    @Override
    public void onImageSelected(Uri photoUri) {
        if (listener != null && isAdded()) {
            listener.attachImage(client, photoUri);
        }
    }

    /**
     * With no dob yet, the passed object itself becomes the dob; otherwise only its month and day
     * are taken and the stored year is kept.
     */
    public void setBirthDate(DsiDateTime birthDate){
        if (client.getDob() == null) client.setDob(birthDate);
        else client.getDob().setMonthDayKeepYear(birthDate);
        refreshViews();
    }

    /**
     * Creates an empty DsiDateTime first when there is no dob, so the year has something to attach
     * to.
     */
    public void setBirthYear(int year){
        if (client.getDob() == null) client.setDob(new DsiDateTime());
        client.getDob().assignYear(year);
        refreshViews();
    }

    /**
     * Writes the widget values into the client first, so unsaved edits count; the result is true
     * when isSameAs finds the client differs from the snapshot.
     */
    public boolean hasChanges(){
        saveFieldsToClient();
        return !client.isSameAs(clientCopy);
    }

    /**
     * Reached from confirmListener after the delete confirmation is accepted.
     */
    public void onClientUpdated(){
        if (listener != null && isAdded()) {
            listener.openHistory(client);
        }
    }

    /**
     * Flushes the widgets first, so callers get the current edits.
     */
    public Client getClient(){
        saveFieldsToClient();
        return client;
    }

    public Client getClientCopy(){
        return clientCopy;
    }

    /**
     * Needs findViews to have run and the activity to be attached. The save button and title exist
     * only when the activity has an action bar; without one, saveButton stays null and no click
     * ever matches it.
     */
    public void setupViews() {
        setVisibleIf(getAccount().isPhotosEnabled(), photoImage);
        setVisibleIf(getAccount().isRemindersEnabled(), remindersLayout);
        setVisibleIf(getAccount().isPhotosEnabled(), viewPhotosLayout);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(LayoutIds.save_actionbar_layout);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

            saveButton = (Button) actionBar.getCustomView().findViewById(ViewIds.save_button);
            saveButton.setOnClickListener(this);
            saveButton.setText("Save");

            activityTitleText = (TextView) actionBar.getCustomView().findViewById(ViewIds.activity_title);
            activityTitleText.setText("Edit Client");
        }
        // On each edit, the name is written straight into the client and the header is rebuilt
        // from getFullName, so the header follows typing without a save.
        firstNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void afterTextChanged(Editable editable) {
                getClientOf(EditClientFragment.this).setFirstName(getFirstNameEdit(EditClientFragment.this).getText().toString());
                getHeaderNameText(EditClientFragment.this).setText(getClientOf(EditClientFragment.this).getFullName());
            }
        });
        lastNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void afterTextChanged(Editable editable) {
                getClientOf(EditClientFragment.this).setLastName(getLastNameEdit(EditClientFragment.this).getText().toString());
                getHeaderNameText(EditClientFragment.this).setText(getClientOf(EditClientFragment.this).getFullName());
            }
        });

        if (fromTicket){
            deleteImage.setVisibility(View.GONE);
        }
        // The photo is clickable only once the client has a nonzero id.
        photoImage.setEnabled(client.getClientId() != 0);
    }
    /**
     * Pushes client values into the widgets. Setting the name fields also fires the TextWatchers,
     * which write the same text back. Visit fields that are null keep whatever text they already
     * had.
     */
    public void refreshViews(){
        notesButton.setText("Edit " + getResources().getString(StringResources.client_notes_term));
        headerNameText.setText(client.getFullName());
        // Without permission 87, the email line shows a single space instead of the address.
        if (ApiConfig.checkPermission(87, getSession(), activity, false)){
            headerEmailText.setText(client.getAddress().getEmail());
        } else {
            headerEmailText.setText(" ");
        }

        firstNameEdit.setText(client.getFirstName());
        lastNameEdit.setText(client.getLastName());

        if (client.getFirstVisit() != null){
            firstVisitEdit.setText(client.getFirstVisit().formatShortMonthDayYear());
        }
        if (client.getLastVisit() != null){
            lastVisitEdit.setText(client.getLastVisit().formatShortMonthDayYear());
        }

        if (client.getDob() != null){
            birthDateEdit.setText(client.getDob().formatMonthDay());
            // A dob whose year is 1896 shows month and day but leaves the year field unchanged.
            if (client.getDob().getYear() != 1896){
                birthYearEdit.setText(client.getDob().formatYearText());
            }
        }
        referredByEdit.setText(client.getReferral());
        categoryEdit.setText(client.getClassType());
        commentEdit.setText(client.getComment());

        inactiveSwitch.setChecked(client.isInactive());
        // The reminder switches are set only when reminders are enabled for the account, matching
        // the hidden layout.
        if (getAccount().isRemindersEnabled()){
            emailRemindersSwitch.setChecked(client.isSendAppointmentNotificationEmails());
            smsRemindersSwitch.setChecked(client.isAptSms());
        }
    }
    /**
     * With no picture, the url is empty and Glide shows the fallback placeholder; failed loads
     * show the same drawable through error(). The photo's guid is also recorded as the primary
     * picture guid when it is not blank.
     */
    public void loadPhoto() {
        if (client != null) {
            Photo photo = client.getPicture();
            String photoUrl = photo == null ? "" : photo.getThumbnailUrl();
            Glide.with(activity).load(photoUrl)
                    .error(DrawableRes.client_placeholder)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(new ProgressWheelDrawable(activity, 10.0f))
                    .fallback(DrawableRes.client_placeholder)
                    .into(photoImage);
            if (photo != null && !AppUtils.isBlank(photo.getGuid())) {
                client.setPrimaryPictureGuid(photo.getGuid());
            }
        }
    }
    /**
     * The header name, email, photo and delete views are looked up inside the ClientPhotoHeader
     * view, not directly under the root.
     */
    public void findViews(){
        notesButton = (Button) rootView.findViewById(ViewIds.EditClientFormulaNotesButton);
        remindersLayout = (LinearLayout) rootView.findViewById(ViewIds.EditClientRemindersLayout);

        firstNameEdit = (EditText) rootView.findViewById(ViewIds.EditClientFirstNameEditText);
        lastNameEdit = (EditText) rootView.findViewById(ViewIds.EditClientLastNameEditText);
        firstVisitEdit = (EditText) rootView.findViewById(ViewIds.EditClientFirstVisitEditText);
        lastVisitEdit = (EditText) rootView.findViewById(ViewIds.EditClientLastVisitEditText);
        referredByEdit = (EditText) rootView.findViewById(ViewIds.EditClientReferredByTextView);
        categoryEdit = (EditText) rootView.findViewById(ViewIds.EditClientCategoryTextView);
        birthDateEdit = (EditText) rootView.findViewById(ViewIds.EditClientBirthDateEditText);
        birthYearEdit = (EditText) rootView.findViewById(ViewIds.EditClientBirthYearEditText);
        commentEdit = (EditText) rootView.findViewById(ViewIds.EditClientCommentEditText);
        inactiveSwitch = (SwitchCompat) rootView.findViewById(ViewIds.EditClientInactiveSwitch);
        smsRemindersSwitch = (SwitchCompat) rootView.findViewById(ViewIds.EditClientSMSRemindersSwitch);
        emailRemindersSwitch = (SwitchCompat) rootView.findViewById(ViewIds.EditClientEmailRemindersSwitch);
        viewPhotosLayout = (LinearLayout) rootView.findViewById(ViewIds.EditClientViewPhotosLayout);

        View header = rootView.findViewById(ViewIds.ClientPhotoHeader);
        headerNameText = (TextView) header.findViewById(ViewIds.EditClientHeaderNameText);
        headerEmailText = (TextView) header.findViewById(ViewIds.EditClientHeaderEmailText);
        photoImage = (ImageView) header.findViewById(ViewIds.EditClientHeaderPhotoImage);
        deleteImage = (ImageView) header.findViewById(ViewIds.EditClientDeleteImageView);
    }
    /**
     * Flushes the form before calling the listener's refreshList, so the host sees current edits.
     */
    public void openPhotos(){
        saveFieldsToClient();
        if (listener != null && isAdded()){
            listener.refreshList();
        }
    }
    /**
     * hasName decides: with a name, the client goes to listener.removeClient; without one, an
     * alert asks for a first or last name and nothing is sent.
     */
    public void saveClient(){
        saveFieldsToClient();
        if (client.hasName()) {
            if (listener != null && isAdded()) {
                listener.removeClient(client);
            }
        } else {
            MessageAlerts.showAlertFragment("A first or last name is required to save this client.",
                    "Client Name Required", activity.getSupportFragmentManager());
        }
    }
    /**
     * The save button is not wired here; setupViews attaches it when it finds the action bar view.
     */
    public void setClickListeners() {
        notesButton.setOnClickListener(this);
        referredByEdit.setOnClickListener(this);
        categoryEdit.setOnClickListener(this);
        firstVisitEdit.setOnClickListener(this);
        lastVisitEdit.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        viewPhotosLayout.setOnClickListener(this);
        birthDateEdit.setOnClickListener(this);
        birthYearEdit.setOnClickListener(this);
    }
    /**
     * Replaces the client with the "client" extra that onSaveInstanceState wrote into the activity
     * intent, and hands it to the pet list when that fragment is attached.
     */
    public void restoreClientFromIntent(){
        client = activity.getIntent().getExtras().getParcelable("client");
        if (petListFragment != null && petListFragment.isAdded()){
            petListFragment.setClient(client);
        }
    }
    public void setCategory(String category){
        client.setClassType(category);
        refreshViews();
    }
    public void setEmailText(String email){
        headerEmailText.setText(email);
    }
    /**
     * A primary photo becomes the client's picture. A non-primary photo whose id matches the
     * current picture clears it. Both cases then rerun setupViews and refreshViews.
     */
    public void onPhotoChanged(Photo photo){
        if (client != null) {
            if (photo.isPrimaryClientPhoto()) {
                client.setPicture(photo);
                if (photo.getGuid() != null) {
                    client.setPrimaryPictureGuid(photo.getGuid());
                }
            }else if (client.getPicture() != null && client.getPicture().getId() == photo.getId() && !photo.isPrimaryClientPhoto()){
                client.setPicture(null);
            }
        }
        setupViews();
        refreshViews();
    }
    /**
     * The value is stored with setReferral, so after the refresh it shows in the referred-by
     * field.
     */
    public void setComment(String comment){
        client.setReferral(comment);
        refreshViews();
    }

    /**
     * Request codes 0 and 1 are the ones onClick passes to showDatePicker for the first and last
     * visit. The list pickers are started on the activity, so their results arrive there, not
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data.hasExtra("date_selected")){
            DsiDateTime date = new DsiDateTime(data.getStringExtra("date_selected"));
            client.setFirstVisit(date);
            firstVisitEdit.setText(client.getFirstVisit().formatMonthDayYear());
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data.hasExtra("date_selected")){
            DsiDateTime date = new DsiDateTime(data.getStringExtra("date_selected"));
            client.setLastVisit(date);
            lastVisitEdit.setText(client.getLastVisit().formatMonthDayYear());
        }
    }

    /**
     * The host must be both a MainActivity2 and a ClientActions; otherwise these casts throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity2) context;
        listener = (ClientActions) context;
    }
    /**
     * The checks are separate ifs, not else-ifs, and each compares view identity, so only the
     * branch for the clicked view runs.
     */
    @Override
    public void onClick(View view) {
        if (view == saveButton){
            saveClient();
        }
        // Permission 3 gates the confirmation. Names fall back when the first name is blank: first
        // "Ann", last "Lee" gives "delete Ann Lee?" and the title "Delete Ann?"; a blank first
        // name gives "this client" and "Client".
        if (view == deleteImage && ApiConfig.checkPermission(3, getSession(), activity, true)) {
            String optionName = (AppUtils.isBlank(client.getFirstName())) ? "this client" : (client.getFirstName() + " " + client.getLastName());
            String shortName = (AppUtils.isBlank(client.getFirstName())) ? "Client" : client.getFirstName();
            AlertDialogs.showOptionalMessageDialog("Are you sure you want to delete " + optionName + "?",
                    "Delete " + shortName + "?", "Delete", "Cancel", activity, confirmListener);
        }
        if (view == notesButton){
            if (listener != null && isAdded()) {
                listener.viewClient(client);
            }
        }
        // The list type 16 is used as the type key, the list id and the request code; referred-by
        // does the same with 8.
        if (view == categoryEdit) {
            Intent intent = DsiListItem.createIntent(activity, OptionListActivity.class,
                    AppPreferences.getDsiListItems(DsiListItem.getTypeKey(16)),
                    16);
            activity.startActivityForResult(intent, 16);
        }
        if (view == referredByEdit) {
            Intent intent = DsiListItem.createIntent(activity, OptionListActivity.class,
                    AppPreferences.getDsiListItems(DsiListItem.getTypeKey(8)),
                    8);
            activity.startActivityForResult(intent, 8);
        }

        if (view == firstVisitEdit){
            showDatePicker(0, client.getFirstVisit(), false);
        }
        if (view == lastVisitEdit){
            showDatePicker(1, client.getLastVisit(), false);
        }
        // The listener gets the result of plusDays(dob, 0), not dob itself, or null when no dob is
        // set.
        if (view == birthDateEdit && listener != null && isAdded()){
            if (client.getDob() != null){
                listener.setDate(DsiDateTime.plusDays(client.getDob(), 0));
            }else {
                listener.setDate(null);
            }
        }
        // The year picker starts at the dob year, or at 0 when there is no dob.
        if (view == birthYearEdit && listener != null && isAdded()){
            if (client.getDob() != null) {
                listener.setPosition(client.getDob().getYear());
            }else {
                listener.setPosition(0);
            }
        }
        if (view == photoImage){
            // The popup shows when a picture exists or the app is not Elo. In Elo with no picture,
            // the photos screen opens directly.
            if (client.getPicture() != null || !AppState.isElo()){
                PopupMenu popup = new PopupMenu(new ContextThemeWrapper(activity,
                        StyleIds.popup_menu), view);
                popup.setOnMenuItemClickListener(this);
                if (AppState.isElo()){
                    popup.inflate(MenuIds.photo_menu_elo);
                }else {
                    popup.inflate(MenuIds.photo_menu);
                    // With no picture, the view item is removed and the first remaining item is
                    // retitled "Take a Photo".
                    if (client.getPicture() == null) {
                        popup.getMenu().removeItem(ViewIds.photo_menu_view);
                        popup.getMenu().getItem(0).setTitle("Take a Photo");
                    }
                }
                popup.show();
            }else {
                if (listener != null && isAdded()) {
                    openPhotos();
                }
            }
        }
        if (view == viewPhotosLayout) {
            openPhotos();
        }
    }
    /**
     * A saved bundle takes priority over the arguments. The snapshot is copied from the arguments
     * only on first creation, so after recreation hasChanges still compares against the state at
     * open time. The client's address is also put into the activity intent under "address".
     */
    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        if (bundle != null){
            client = bundle.getParcelable("client");
            clientCopy = bundle.getParcelable("client_copy");
            activity.getIntent().putExtra("address", client.getAddress());
            fromTicket = bundle.getBoolean("from_ticket");
        }else if (getArguments() != null){
            client = getArguments().getParcelable("client");
            clientCopy = client.copy();
            fromTicket = getArguments().getBoolean("from_ticket", false);
        }
    }
    /**
     * On first creation, the child fragments are built and added only when allowed: the contact
     * fragment under permission 87 and the pet list in the pet app. On recreation, the existing
     * children are found by container id instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.edit_client, container, false);
        if (savedInstanceState == null){
            contactFragment = AddressFragment.newInstance(client.getAddress(), false);
            petListFragment = ClientPetsFragment.newInstance(client, false);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            if (ApiConfig.checkPermission(87, getSession(), activity, false)){
                transaction.replace(ViewIds.contact_container, contactFragment);
            }
            if (AppUtils.isPetApp()){
                transaction.replace(ViewIds.pet_list_container, petListFragment);
            }
            transaction.commit();
        }else {
            client = savedInstanceState.getParcelable("client");
            clientCopy = savedInstanceState.getParcelable("client_copy");
            activity.getIntent().putExtra("address", client.getAddress());
            fromTicket = savedInstanceState.getBoolean("from_ticket", false);

            if (ApiConfig.checkPermission(87, getSession(), activity, false)) {
                contactFragment = (AddressFragment) getChildFragmentManager().findFragmentById(ViewIds.contact_container);
            }
            if (AppUtils.isPetApp()){
                petListFragment = (ClientPetsFragment) getChildFragmentManager().findFragmentById(ViewIds.pet_list_container);
            }
        }
        // findViews must run before the other three, which all use the view fields it sets.
        findViews();
        setClickListeners();
        setupViews();
        refreshViews();
        return rootView;
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }
    /**
     * Taking or uploading a photo also requires permission 208. Returning true marks every item
     * click as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == ViewIds.photo_menu_view && listener != null && isAdded()){
            listener.addPhoto(client.getPicture());
        }
        if (item.getItemId() == ViewIds.photo_menu_take_new && ApiConfig.checkPermission(208,
                getSession(), activity, true)) {
            startCameraCapture();
        }
        if (item.getItemId() == ViewIds.photo_menu_upload && ApiConfig.checkPermission(208,
                getSession(), activity, true)) {
            startGalleryPick();
        }
        if (item.getItemId() == ViewIds.photo_menu_view_all){
            openPhotos();
        }
        return true;
    }
    /**
     * Flushing here keeps the client current before onSaveInstanceState, which runs after onPause.
     */
    @Override
    public void onPause(){
        super.onPause();
        saveFieldsToClient();
    }
    /**
     * The photo is reloaded on every resume, which picks up picture changes made on other screens.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (getAccount().isPhotosEnabled()) {
            loadPhoto();
        }
    }
    /**
     * The client and its copy go into both the bundle and the activity intent;
     * restoreClientFromIntent reads the intent copy back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (client != null) {
            outState.putParcelable("client", client);
            activity.getIntent().putExtra("client", client);
        }
        if (clientCopy != null){
            outState.putParcelable("client_copy", clientCopy);
            activity.getIntent().putExtra("client_copy", clientCopy);
        }
        outState.putBoolean("from_ticket", fromTicket);
    }
    /**
     * Only text and switch widgets are read here; dates, category and referral are written into
     * the client by their own setters. The address is taken only when the contact fragment is
     * added, and reminder flags only when reminders are enabled, so otherwise the client keeps its
     * previous values.
     */
    public void saveFieldsToClient(){
        client.setFirstName(firstNameEdit.getText().toString());
        client.setLastName(lastNameEdit.getText().toString());
        client.setComment(commentEdit.getText().toString());
        if (contactFragment != null && contactFragment.isAdded()) {
            client.setAddress(contactFragment.getAddress());
        }
        if (getAccount().isRemindersEnabled()){
            client.setAptSms(smsRemindersSwitch.isChecked());
            client.setSendAppointmentNotificationEmails(emailRemindersSwitch.isChecked());
        }
        client.setInactive(inactiveSwitch.isChecked());
    }
}
