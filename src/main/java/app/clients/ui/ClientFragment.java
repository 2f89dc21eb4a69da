/*
 * Shows one client's details screen and sends most user actions to the host activity. onCreate
 * loads the client, client_copy and fromTicket from the arguments or from saved state.
 * onCreateView inflates the layout, adds or finds the child contact and pet fragments, then runs
 * bindViews, setClickListeners, setupActionBar and populateViews in that order, because each later
 * step uses view fields that bindViews fills. Clicks, menu choices and swipe-to-cancel reach the
 * host through the ClientActions callbacks captured in onAttach, and each is skipped once the
 * fragment is detached. updateClient and onPhotoUpdated run setupActionBar and populateViews again
 * so the screen keeps up with the changed client.
 */
package app.clients.ui;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import app.ui.base.ContactFragment;
import app.ui.base.MainActivity2;
import app.ui.base.SwipeDismissTouchListener;
import c.g.u.b.d.notes.ClientActions;
import app.client.fragments.ClientPrepaidServicesFragment;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.MapNavigation;
import app.reports.callbacks.FavoriteToggleListener;
import app.pet.edit.ClientPetsFragment;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.TicketSimple;
import com.dsi.v2.ui.clients.commands.GetClientPrepaidServicesCommand;
import com.dsi.v2.ui.tickets.UpcomingTicketView;

/**
 * Handles its own view clicks and popup-menu choices, so onClick and onMenuItemClick tell sources
 * apart by comparing against the stored views and menu item ids.
 */
public class ClientFragment extends BaseFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public View rootView;

    public LinearLayout viewAllUpcomingLayout;
    public LinearLayout bookPreviousLayout;
    public LinearLayout bookServiceLayout;
    public LinearLayout notesLayout;
    public LinearLayout sendTextLayout;
    public LinearLayout mapLayout;
    public LinearLayout referredByView;
    public LinearLayout categoryView;
    public LinearLayout commentLayout;
    public LinearLayout remindersLayout;
    public LinearLayout upcomingAppointmentLayout;
    public LinearLayout firstVisitView;
    public LinearLayout lastVisitView;
    public LinearLayout photosView;
    public LinearLayout photosLayout;
    public LinearLayout birthdayView;
    public LinearLayout loyaltyPointsView;

    public TextView emailRemindersText;
    public TextView smsRemindersText;
    public TextView inactiveText;
    public TextView firstVisitText;
    public TextView lastVisitText;
    public TextView birthdayText;
    public TextView loyaltyPointsText;
    public TextView upcomingEmptyText;
    public TextView totalVisitsText;

    public TextView noShowText;
    public TextView referredByText;
    public TextView categoryText;
    public TextView commentText;
    public TextView nameText;
    public TextView emailText;
    public TextView titleText;

    public Button addAppointmentButton;
    public Button editButton;

    public ImageView photoImage;
    public ImageView deleteImage;

    /**
     * The host activity cast in onAttach; null until attach, which is why every call through it is
     * guarded together with isAdded.
     */
    public ClientActions callbacks;

    public ClientPetsFragment petListFragment;
    public ContactFragment contactFragment;
    /**
     * When true, upcoming ticket rows get no click or swipe handlers and the book-appointment
     * button is hidden.
     */
    public boolean fromTicket;
    /**
     * Set in onAttach, so the host must be a MainActivity2 or the cast throws ClassCastException.
     */
    public MainActivity2 activity;
    /**
     * Saved ticket id of the row most recently swiped away, later passed to callbacks.setRange by
     * refreshBookingState.
     */
    public int pendingAppointmentId;

    public Client client;
    /**
     * Taken from client.copy() on first creation, then saved and restored alongside client.
     */
    public Client client_copy;

    /**
     * Passed as the result listener of the cancel-appointment dialog built in populateViews; one
     * callback runs refreshBookingState, the other runs populateViews, which rebuilds the upcoming
     * list and so brings back the row that the swipe removed.
     */
    public FavoriteToggleListener appointmentListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            refreshBookingState();
        }

        @Override
        public void onFavoriteCancel() {
            populateViews();
        }
    };

    public ClientFragment() {
    }

    /**
     * The client and flag travel in the arguments Bundle under "client" and "from_ticket", the
     * same keys that onCreate reads back.
     */
    public static ClientFragment newInstance(Client client, boolean fromTicket) {
        ClientFragment fragment = new ClientFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("client", client);
        arguments.putBoolean("from_ticket", fromTicket);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onImageSelected(Uri photoUri) {
        // Hands the chosen image to the host to attach to this client; ignored while detached.
        if (callbacks != null && isAdded())
            callbacks.attachImage(client, photoUri);
    }

    /**
     * The empty-state text is turned on only when the client's ticket list has exactly one entry,
     * as with one remaining row; with two or more it is left as it was. The client id and
     * pendingAppointmentId are then passed to the host.
     */
    public void refreshBookingState() {
        if (client.getTickets().size() == 1)
            upcomingEmptyText.setVisibility(View.VISIBLE);

        if (callbacks != null && isAdded())
            callbacks.setRange(client.getClientId(), pendingAppointmentId);
    }

    public Client getClient() {
        return client;
    }

    /**
     * Despite its name, this first shows or hides optional sections from client data and account
     * flags, and only then installs the custom action bar; it needs bindViews to have run already.
     */
    public void setupActionBar() {
        setVisibleIfNotEmpty(client.getReferral(), referredByView);
        setVisibleIfNotEmpty(client.getClassType(), categoryView);
        setVisibleIfNotEmpty(client.getComment(), commentLayout);
        setVisibleIfPresent(client.getFirstVisit(), firstVisitView);
        setVisibleIfPresent(client.getLastVisit(), lastVisitView);
        setVisibleIf(getAccount().isPhotosEnabled(), photoImage);
        setVisibleIf(getAccount().isPhotosEnabled(), photosView);
        setVisibleIf(getAccount().isRemindersEnabled(), remindersLayout);

        // The delete icon in the shared header is always hidden on this screen.
        deleteImage.setVisibility(View.GONE);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // The custom view must be set before the lookups below, because they search
            // actionBar.getCustomView() for save_button and activity_title.
            setCustomActionBarView(activity, LayoutIds.save_actionbar_layout);

            editButton = (Button) actionBar.getCustomView().findViewById(ViewIds.save_button);
            editButton.setOnClickListener(this);
            editButton.setText("Edit");

            titleText = (TextView) actionBar.getCustomView().findViewById(ViewIds.activity_title);
            titleText.setText("View Client");

            // Client ids below 2, for example 0 or 1, hide the Edit button.
            if (client.getClientId() < 2)
                editButton.setVisibility(View.GONE);
        }

        // The email line is hidden when permission 87 fails or the email is blank; passing either
        // test alone does not keep it.
        if (!ApiConfig.checkPermission(87, getSession(), activity, false) || AppUtils.isBlank(client.getAddress().getEmail()))
            emailText.setVisibility(View.GONE);

        // A client id of 0 disables tapping the photo; any other id enables it.
        photoImage.setEnabled(client.getClientId() != 0);
    }

    /**
     * Writes every client field into the bound views, and also rebuilds the upcoming-appointment
     * rows on each call.
     */
    public void populateViews() {
        nameText.setText(client.getFullName());
        emailText.setText(client.getAddress().getEmail());
        totalVisitsText.setText(String.valueOf(client.getTotalVisits()));

        // Each boolean flag is shown as "Yes" or "No" through toYesNo.
        noShowText.setText(toYesNo(client.isNoShow()));
        smsRemindersText.setText(toYesNo(client.isAptSms()));
        emailRemindersText.setText(toYesNo(client.isSendAppointmentNotificationEmails()));
        inactiveText.setText(toYesNo(client.isInactive()));
        commentText.setText(client.getComment());

        referredByText.setText(client.getReferral());
        categoryText.setText(client.getClassType());

        // A null date leaves the text as it was; setupActionBar hides the surrounding row through
        // setVisibleIfPresent.
        if (client.getFirstVisit() != null)
            firstVisitText.setText(client.getFirstVisit().formatShortMonthDayYear());

        if (client.getLastVisit() != null)
            lastVisitText.setText(client.getLastVisit().formatShortMonthDayYear());

        if (client.getDob() != null) {
            birthdayText.setText(client.getDob().formatDateOmitYear());
            birthdayView.setVisibility(View.VISIBLE);
        }
        else {
            birthdayView.setVisibility(View.GONE);
        }

        // Populate upcoming appointments.
        if (!AppUtils.isEmptyArrayList(client.getTickets())) {
            // The view-all link appears only when the distinct ticket count is above one: a count
            // of 2 shows it, a count of 1 hides it. Only getFirstTicketGroup is drawn as rows.
            viewAllUpcomingLayout.setVisibility(client.getDistinctTicketCount() > 1 ? View.VISIBLE : View.GONE);
            // Existing rows are cleared first so that repeated calls do not stack duplicate rows.
            upcomingAppointmentLayout.removeAllViews();
            upcomingEmptyText.setVisibility(View.GONE);

            // ticket is final so the anonymous click and swipe handlers below can capture it.
            for (final TicketSimple ticket : client.getFirstTicketGroup()) {
                UpcomingTicketView ticketView = new UpcomingTicketView(activity, ticket, !fromTicket);

                // Allow opening from client.
                if (!fromTicket) {
                    ticketView.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (callbacks != null && isAdded())
                                callbacks.selectTab(ticket.getSavedTicketId());
                        }
                    });

                    // Appointments that are not pending can be swiped away to cancel them.
                    if (!ticket.getStatus().equalsIgnoreCase("Pending")) {
                        ticketView.getView().setOnTouchListener(new SwipeDismissTouchListener(ticketView.getView(), null, new SwipeDismissTouchListener.SwipeCallbacks() {
                            @Override
                            public boolean canSwipe(Object token) {
                                // Every row that reaches here may be swiped; the token is ignored.
                                return true;
                            }

                            @Override
                            public void onDismiss(View view, Object token) {
                                // Permission 98 is checked only when a swipe finishes; if it
                                // fails, the row stays in the list.
                                if (ApiConfig.checkPermission(98, getSession(), getActivity(), true)) {
                                    // The row is removed and its id recorded before the dialog
                                    // opens, so either dialog callback sees the pending id; the
                                    // static helpers reach the outer instance's fields from inside
                                    // the nested anonymous class.
                                    getUpcomingAppointmentLayout(ClientFragment.this).removeView(view);
                                    setPendingAppointmentId(ClientFragment.this, ticket.getSavedTicketId());
                                    AlertDialogs.showYesNoDialog("All items on the appointment will be canceled.", "Cancel Appointment?", ClientFragment.getHostActivity(ClientFragment.this), appointmentListener);
                                }
                            }
                        }));
                    }
                }

                upcomingAppointmentLayout.addView(ticketView.getView());
            }
        }
        else {
            // No tickets: rows cleared, view-all link hidden, empty text shown.
            upcomingAppointmentLayout.removeAllViews();
            viewAllUpcomingLayout.setVisibility(View.GONE);
            upcomingEmptyText.setVisibility(View.VISIBLE);
        }

        if (fromTicket)
            addAppointmentButton.setVisibility(View.GONE);

        // The photo loads on every repopulate; the loyalty and prepaid-service views then pass
        // through hideUnauthorizedViews from the base class.
        loadPhoto();
        loyaltyPointsText.setText(String.valueOf(client.getLoyaltyPoints()));
        hideUnauthorizedViews(loyaltyPointsView, bookServiceLayout);
    }

    /**
     * Does nothing when client is null. With no picture the request is given an empty URL; the
     * client placeholder is set as both the error and fallback image, and a progress wheel shows
     * while loading, with a circle crop applied.
     */
    public void loadPhoto() {
        if (client != null) {
            Photo picture = client.getPicture();

            String url = "";
            if (picture != null)
                url = picture.getThumbnailUrl();

            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity)
                    .load(url)
                    .error(DrawableRes.client_placeholder))
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .placeholder(new ProgressWheelDrawable(activity, 10.0F)))
                    .fallback(DrawableRes.client_placeholder))
                    .into(photoImage);
        }
    }

    /**
     * All these views share this fragment as their listener; editButton gets its listener
     * separately in setupActionBar because it lives in the action bar rather than rootView.
     */
    public void setClickListeners() {
        addAppointmentButton.setOnClickListener(this);
        viewAllUpcomingLayout.setOnClickListener(this);
        bookPreviousLayout.setOnClickListener(this);
        notesLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        sendTextLayout.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        photosLayout.setOnClickListener(this);
        bookServiceLayout.setOnClickListener(this);
    }

    /**
     * Must run before anything that touches the view fields; all of them are looked up in rootView
     * except the four header views.
     */
    public void bindViews() {
        addAppointmentButton = (Button) rootView.findViewById(ViewIds.ViewClientBookNewAppointmentButton);
        viewAllUpcomingLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewClientViewAllUpcomingAppointmentsLayout);
        bookPreviousLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewClientBookPreviousAppointmentsLayout);
        bookServiceLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewClientBookPrepaidServicesLayout);
        notesLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewClientNotesLayout);
        sendTextLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewClientSendTextLayout);
        mapLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewClientMapLayout);
        referredByView = (LinearLayout) rootView.findViewById(ViewIds.ViewClientReferredByView);
        categoryView = (LinearLayout) rootView.findViewById(ViewIds.ViewClientCategoryView);
        commentLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewClientCommentLayout);
        remindersLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewClientRemindersLayout);
        upcomingAppointmentLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewClientUpcomingAppointmentLayout);
        firstVisitView = (LinearLayout) rootView.findViewById(ViewIds.ViewClientFirstVisitView);
        lastVisitView = (LinearLayout) rootView.findViewById(ViewIds.ViewClientLastVisitView);
        photosLayout = (LinearLayout) rootView.findViewById(ViewIds.ViewClientPhotosLayout);
        photosView = (LinearLayout) rootView.findViewById(ViewIds.ViewClientPhotosView);
        birthdayView = (LinearLayout) rootView.findViewById(ViewIds.ViewClientBirthdayView);
        loyaltyPointsView = (LinearLayout) rootView.findViewById(ViewIds.ViewClientLoyaltyPointsView);

        upcomingEmptyText = (TextView) rootView.findViewById(ViewIds.ViewClientUpcomingAppointmentsEmptyText);
        totalVisitsText = (TextView) rootView.findViewById(ViewIds.ViewClientTotalVisitsTextView);
        noShowText = (TextView) rootView.findViewById(ViewIds.ViewClientNoShowTextView);
        referredByText = (TextView) rootView.findViewById(ViewIds.ViewClientReferredByTextView);
        categoryText = (TextView) rootView.findViewById(ViewIds.ViewClientCategoryTextView);
        commentText = (TextView) rootView.findViewById(ViewIds.ViewClientCommentText);
        firstVisitText = (TextView) rootView.findViewById(ViewIds.ViewClientFirstVisitTextView);
        lastVisitText = (TextView) rootView.findViewById(ViewIds.ViewClientLastVisitTextView);
        birthdayText = (TextView) rootView.findViewById(ViewIds.ViewClientBirthdayText);
        emailRemindersText = (TextView) rootView.findViewById(ViewIds.ViewClientEmailRemindersText);
        smsRemindersText = (TextView) rootView.findViewById(ViewIds.ViewClientSMSRemindersText);
        inactiveText = (TextView) rootView.findViewById(ViewIds.ViewClientInactiveText);
        loyaltyPointsText = (TextView) rootView.findViewById(ViewIds.ViewClientLoyaltyPointsTextView);

        // The header's name, email, photo and delete views are searched inside this subview only.
        View header = rootView.findViewById(ViewIds.ClientPhotoHeader);

        nameText = (TextView) header.findViewById(ViewIds.EditClientHeaderNameText);
        emailText = (TextView) header.findViewById(ViewIds.EditClientHeaderEmailText);
        photoImage = (ImageView) header.findViewById(ViewIds.EditClientHeaderPhotoImage);
        deleteImage = (ImageView) header.findViewById(ViewIds.EditClientDeleteImageView);
    }

    /**
     * Asks the host to refresh its list when attached; used by the photo tap, the photos row and
     * the view-all menu item.
     */
    public void showAllPhotos() {
        if (callbacks != null && isAdded())
            callbacks.refreshList();
    }

    /**
     * Replaces the shown client, redraws everything, then pushes the new client to the pet list if
     * that child is added, and its address to the contact child if permission 87 passes.
     */
    public void updateClient(Client client) {
        this.client = client;

        setupActionBar();
        populateViews();
        if (petListFragment != null && petListFragment.isAdded())
            petListFragment.setClient(this.client);

        // isAdded here tests this fragment, while contactFragment only has to be non-null.
        if (ApiConfig.checkPermission(87, getSession(), activity, false) && contactFragment != null && isAdded())
            contactFragment.setAddress(client.getAddress());
    }

    /**
     * Applies a changed photo to the client before redrawing: a photo marked primary becomes the
     * picture, and its guid is stored when present.
     */
    public void onPhotoUpdated(Photo photo) {
        if (client != null) {
            // The photo became the client's primary photo.
            if (photo.isPrimaryClientPhoto()) {
                client.setPicture(photo);

                if (photo.getGuid() != null)
                    client.setPrimaryPictureGuid(photo.getGuid());
            }
            else {
                // The current photo is no longer the primary one.
                if (client.getPicture() != null && client.getPicture().getId() == photo.getId() && !photo.isPrimaryClientPhoto())
                    client.setPicture(null);
            }
        }

        setupActionBar();
        populateViews();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (MainActivity2) activity;
        this.callbacks = (ClientActions) activity;
    }

    @Override
    public void onClick(View view) {
        if (view == addAppointmentButton) {
            if (callbacks != null && isAdded())
                callbacks.assignPet(client, null);
        }

        if (view == notesLayout) {
            if (callbacks != null && isAdded())
                callbacks.viewClient(client);
        }

        if (view == sendTextLayout) {
            if (callbacks != null && isAdded()) {
                // A blank cell phone number shows an alert rather than calling the host.
                if (AppUtils.isBlank(client.getAddress().getCellPhone()))
                    MessageAlerts.showAlertFragment("This client does not have a mobile phone number.", "Phone Number Required", activity.getSupportFragmentManager());
                else
                    callbacks.sendText(client.getAddress().getCellPhone());
            }
        }

        if (view == mapLayout) {
            // Opens the client's address in maps only when attached and permission 87 passes.
            if (activity != null && isAdded() && ApiConfig.checkPermission(87, getSession(), activity, true))
                MapNavigation.openMapForAddress(client.getAddress(), activity);
        }

        if (view == editButton) {
            if (ApiConfig.checkPermission(4, getSession(), activity, true)) {
                if (callbacks != null && isAdded())
                    callbacks.setVisible(client.getClientId(), fromTicket);
            }
        }

        if (view == bookPreviousLayout) {
            // A feature-locked account shows the info dialog and never reaches the permission 103
            // check.
            if (getAccount().isFeatureLocked())
                showInfoDialog();
            else if (activity != null && ApiConfig.checkPermission(103, getSession(), activity, true)) {
                if (callbacks != null && isAdded())
                    callbacks.clearSelection();
            }
        }

        if (view == photoImage) {
            // The menu opens when a picture exists or when AppState.isElo() is false; an Elo
            // install with no picture goes straight to showAllPhotos.
            if (client.getPicture() != null || !AppState.isElo()) {
                PopupMenu menu = new PopupMenu(new ContextThemeWrapper(activity, StyleIds.popup_menu), view);
                menu.setOnMenuItemClickListener(this);

                if (AppState.isElo())
                    menu.inflate(MenuIds.photo_menu_elo);
                else {
                    menu.inflate(MenuIds.photo_menu);

                    // With no picture the view item is removed and the first remaining item is
                    // renamed "Take a Photo", which relies on the item order in photo_menu.
                    if (client.getPicture() == null) {
                        menu.getMenu().removeItem(ViewIds.photo_menu_view);
                        menu.getMenu().getItem(0).setTitle("Take a Photo");
                    }
                }

                menu.show();
            }
            else if (callbacks != null && isAdded())
                showAllPhotos();
        }

        if (view == photosLayout)
            showAllPhotos();

        if (view == viewAllUpcomingLayout && callbacks != null && isAdded())
            callbacks.dismiss2();

        // Opens the prepaid services screen as a task fragment, with a command built from the
        // client id.
        if (view == bookServiceLayout && activity != null && isAdded())
            activity.startTaskFragment(ClientPrepaidServicesFragment.newInstance(new GetClientPrepaidServicesCommand(client.getClientId())));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            if (getArguments() != null) {
                client = getArguments().getParcelable("client");
                fromTicket = getArguments().getBoolean("from_ticket", false);
                // The copy is taken only on a fresh start; on restore the saved copy is used
                // instead.
                client_copy = client.copy();
            }
        }
        else {
            client = savedInstanceState.getParcelable("client");
            client_copy = savedInstanceState.getParcelable("client_copy");
            activity.getIntent().putExtra("address", client.getAddress());
            fromTicket = savedInstanceState.getBoolean("from_ticket");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.view_client, container, false);

        if (savedInstanceState == null) {
            contactFragment = ContactFragment.newInstance(client.getAddress());
            petListFragment = ClientPetsFragment.newInstance(client, true);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if (ApiConfig.checkPermission(87, getSession(), activity, false))
                ft.replace(ViewIds.contact_container, contactFragment);

            if (AppUtils.isPetApp())
                ft.replace(ViewIds.pet_list_container, petListFragment);

            // commit() is asynchronous, so the children may not be added yet when this method
            // returns; updateClient checks petListFragment.isAdded for that reason.
            ft.commit();

            // A "from_ticket" extra on the host intent overrides the value taken from the
            // arguments, but only on a fresh start.
            if (activity.getIntent().hasExtra("from_ticket"))
                fromTicket = activity.getIntent().getBooleanExtra("from_ticket", false);
        }
        else {
            if (ApiConfig.checkPermission(87, getSession(), activity, false))
                contactFragment = (ContactFragment) getChildFragmentManager().findFragmentById(ViewIds.contact_container);

            if (AppUtils.isPetApp())
                petListFragment = (ClientPetsFragment) getChildFragmentManager().findFragmentById(ViewIds.pet_list_container);
        }

        // Order matters: the listeners, action bar and content all use the fields that bindViews
        // fills.
        bindViews();
        setClickListeners();
        setupActionBar();
        populateViews();

        return rootView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds.photo_menu_view && callbacks != null && isAdded())
            callbacks.addPhoto(client.getPicture());

        if (menuItem.getItemId() == ViewIds.photo_menu_take_new && ApiConfig.checkPermission(208, getSession(), activity, true))
            startCameraCapture();

        if (menuItem.getItemId() == ViewIds.photo_menu_upload && ApiConfig.checkPermission(208, getSession(), activity, true))
            startGalleryPick();

        if (menuItem.getItemId() == ViewIds.photo_menu_view_all)
            showAllPhotos();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the photo on every resume when the account has photos enabled.
        if (getAccount().isPhotosEnabled())
            loadPhoto();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (client != null) {
            outState.putParcelable("client", client);
            activity.getIntent().putExtra("client", client);
        }

        if (client_copy != null) {
            outState.putParcelable("client_copy", client_copy);
            activity.getIntent().putExtra("client_copy", client_copy);
        }

        outState.putBoolean("from_ticket", fromTicket);
    }

    public String toYesNo(boolean bool) {
        return bool ? "Yes" : "No";
    }

    /**
     * Static accessors used by the swipe handler inside populateViews to reach this fragment's
     * fields.
     */
    public static LinearLayout getUpcomingAppointmentLayout(ClientFragment fragment) {
        return fragment.upcomingAppointmentLayout;
    }

    /**
     * Stores the id on the given fragment and returns that same id.
     */
    public static int setPendingAppointmentId(ClientFragment fragment, int id) {
        fragment.pendingAppointmentId = id;
        return id;
    }

    public static MainActivity2 getHostActivity(ClientFragment clientFragment) {
        return clientFragment.activity;
    }
}
