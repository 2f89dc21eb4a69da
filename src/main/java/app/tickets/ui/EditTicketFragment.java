/*
 * Hosts the edit screen for an existing or new appointment: two child fragments show the client
 * section and the ticket items, and a bottom button bar offers check-in, pickup, cancel, checkout
 * and form sending. All of them share one mutable Ticket, which comes from the arguments on first
 * creation or from the host Listener after recreation. Each local edit calls setModified(true) on
 * that ticket and then refreshes the buttons or the child fragments. Saving may first ask whether
 * to text the client about pickup, then hands the ticket, the client section's date list and that
 * choice to a schedule task fragment on the host activity.
 */
package app.tickets.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Slide;

import java.util.List;

import app.resources.ArrayIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringResources;
import app.resources.ViewIds;

import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.CancelAppointmentDialog;
import app.ui.dialogs.ListDialogs;
import app.ui.dialogs.PetPicker;
import app.reports.callbacks.FavoriteToggleListener;
import app.reports.callbacks.IndexListener;
import app.reports.callbacks.PetSelectListener;
import app.ticket.client.ClientSectionBaseFragment;
import app.ticket.client.TicketClientFragment;
import app.ticket.items.TicketItemsFragment;
import app.ticket.items.TicketSummaryFragment;
import app.ticket.command.CheckInFragment;
import app.ticket.command.MarkReadyForPickupFragment;
import app.ticket.command.ScheduleTicketFragment;
import app.client.fragments.ClientDetailFragment;
import app.client.fragments.ClientForViewingFragment;
import app.client.fragments.ClientPrepaidServicesFragment;
import app.pet.command.GetPetFragment;
import app.appointment.status.CancelType;
import c.g.u.a.clipboard.ClipboardSendState;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;

import com.dsi.v2.bll.clients.GetVisitHistoryResponse;
import com.dsi.v2.bll.forms.RequiredForm;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.tickets.DsiDateList;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.clients.ClientsListActivity;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.dsi.v2.ui.clients.commands.GetClientPrepaidServicesCommand;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.pets.commands.GetPetCommand;
import com.dsi.v2.ui.tickets.commands.CheckInAppointmentCommand;
import com.dsi.v2.ui.tickets.commands.MarkTicketReadyForPickupCommand;
import com.dsi.v2.ui.tickets.commands.ScheduleTicketCommand;

public class EditTicketFragment
    extends BaseFragment
    implements IndexListener, View.OnClickListener

{

    /**
     * Both child fragments are created with the same ticket instance, and refreshFragments pushes
     * a replacement into them, so they stay in step with this fragment.
     */
    public TicketClientFragment clientFragment;
    public TicketSummaryFragment ticketItemsFragment;
    /**
     * Set in onAttach from the host context; it supplies the ticket after recreation and receives
     * checkout and form-send requests.
     */
    public Listener            listener;
    public TextView            checkoutText;
    public Ticket              ticket;
    public View                rootView;
    public LinearLayout        buttonLayout;
    public TextSwitcher        markPickupSwitcher;
    public TextSwitcher        checkInSwitcher;
    public TextView            cancelText;
    public View                formView;
    public TextView            formStatusText;
    public TextView            formSendText;
    public MainActivity2       activity;
    /**
     * Answers the pickup-text question asked in saveTicket: confirming schedules with a text to
     * the client, declining schedules without one.
     */
    public FavoriteToggleListener confirmListener = new FavoriteToggleListener()
    {
        @Override
        public void onFavoriteToggle()
        {
            scheduleTicket(true);
        }

        @Override
        public void onFavoriteCancel()
        {
            scheduleTicket(false);
        }
    };
    /**
     * Opening a pet from the picker shows that pet's details for the ticket's client.
     */
    public PetSelectListener petSelectListener = new PetSelectListener()
    {
        @Override
        public void onPetSelected(Pet pet)
        {
            showPetDetails(pet.getId());
        }

        @Override
        public Context getContext()
        {
            activity.getContext();
            return activity;
        }

    };

    public EditTicketFragment()
    {
    }

    /**
     * The ticket travels as a Parcelable under "ticket"; onCreate reads it back only when there is
     * no saved state.
     */
    public static EditTicketFragment newInstance(Ticket ticket)
    {
        EditTicketFragment fragment = new EditTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ticket", ticket);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are routed by view identity against the views bound in bindViews.
        if (v == checkInSwitcher)
        {
            // A saved appointment is checked in on the server (check_client_in), which the host
            // then loads again; a new one keeps the check-in until it is booked.
            if (ticket.getId() != 0 && ticket.getCheckInTime() == null)
            {
                activity.startTaskFragment(CheckInFragment.create(new CheckInAppointmentCommand(ticket.getId())));
            }
            else
            {
                toggleCheckIn();
            }
        }
        else if (v == cancelText)
        {
            showCancelDialog();
        }
        else if (v == checkoutText)
            {
                // The button bar is hidden first, and posting with zero delay runs onCheckOut on a
                // later pass of the main loop, after this click has been handled. The listener is
                // checked again at that time.
                buttonLayout.setVisibility(View.GONE);
                (new Handler()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null)
                        {
                            listener.onCheckOut();
                        }
                    }
                }, 0L);
            }
            else if (v == markPickupSwitcher && ticket.getId() != 0 && ticket.getPickupTime() == null)
            {
                // A saved appointment is marked ready on the server (mark_ticket_ready_for_pickup).
                activity.startTaskFragment(MarkReadyForPickupFragment.newInstance(new MarkTicketReadyForPickupCommand(ticket.getId(), false)));
            }
            else if (v == markPickupSwitcher)
            {
                ticket.setModified(true);
                // Setting a pickup time stamps the current time and hides the check-in switcher;
                // clearing it brings check-in back.
                if (ticket.getPickupTime() == null)
                {
                    ticket.setPickupTime(new DsiDateTime());
                    showRemovePickup();
                }
                else
                {
                    ticket.setPickupTime(null);
                    showPickupButton();
                }
            }
            else if (v == formSendText)
            {
                if (listener != null)
                {
                    listener.onSendForms();
                }
            }


    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // After recreation the arguments would hold the ticket as it was first passed, so the
        // live, possibly edited ticket is taken from the host instead. onAttach runs before
        // onCreate, which is what sets the listener.
        if (savedInstanceState != null)
        {
            if (listener != null)
            {
                ticket = listener.getTicket();
            }
        }
        else if (getArguments() != null)
        {
            ticket = (Ticket) getArguments().getParcelable("ticket");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        menuInflater.inflate(MenuIds.save_menu, menu);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState)
    {
        rootView = layoutInflater.inflate(LayoutIds.new_edit_ticket_fragment, viewGroup, false);
        // On recreation the child fragments are restored by the child fragment manager and only
        // looked up by container; otherwise new ones are created and placed.
        if (savedInstanceState != null)
        {
            clientFragment = (TicketClientFragment) getChildFragmentManager().findFragmentById(
                ViewIds.edit_ticket_client_container);
            ticketItemsFragment = (TicketSummaryFragment) getChildFragmentManager().findFragmentById(
                ViewIds.edit_ticket_ticket_items_container);
        }
        else
        {
            clientFragment = TicketClientFragment.newInstance(ticket);
            ticketItemsFragment = TicketSummaryFragment.newInstance(ticket);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(ViewIds.edit_ticket_client_container, clientFragment);
            transaction.replace(ViewIds.edit_ticket_ticket_items_container, ticketItemsFragment);
            // Committing while state loss is allowed avoids an exception if the view is created
            // after the host has saved its state.
            transaction.commitAllowingStateLoss();
        }
        setupActionBar();
        // bindViews must run before the three steps after it, because they read the view fields it
        // fills.
        bindViews();
        bindClickListeners();
        setupTransition();
        updateButtons();
        return rootView;

    }

    public void setupTransition()
    {
        // The slide is configured on the button bar but never started
        Slide slide = new Slide();
        int edge = Gravity.BOTTOM;
        slide.setSlideEdge(edge);
        slide.setDuration(100L);
        slide.setInterpolator(new AccelerateDecelerateInterpolator());

        slide.addTarget(buttonLayout);
        // This only reflects the pickup feature setting; updateButtons, which runs next in
        // onCreateView, hides the switcher again when the ticket is not checked in.
        markPickupSwitcher.setVisibility(AppUtils.isPickupEnabled() ? View.VISIBLE : View.GONE);
    }

    public void hideForm()
    {
        if (formView != null)
        {
            formView.setVisibility(View.GONE);
        }
    }

    public void bindClickListeners()
    {
        checkoutText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        checkInSwitcher.setOnClickListener(this);
        markPickupSwitcher.setOnClickListener(this);
        formSendText.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item is reported as handled, whether or not it is the save item.
        if (item.getItemId() == ViewIds.menu_save)
        {
            saveTicket();
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Child fragments get the result first, since results sent to this fragment are not
        // otherwise delivered to them.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments)
        {
            if (fragment != null)
            {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // The request code doubles as the list type: code 5 reads extra DsiListItem.getTypeKey(5)
        // into the referral (booked by), and code 2 reads getTypeKey(2) into the confirmation.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK &&
            data != null && data.hasExtra(DsiListItem.getTypeKey(5)))
        {
            // The ticket is updated and marked modified before the children are refreshed, so they
            // show the new value.
            ticket.setModified(true);
            ticket.setReferral(data.getStringExtra(DsiListItem.getTypeKey(5)));
            refreshFragments();
        }
        if (requestCode == 2 &&
            resultCode == Activity.RESULT_OK && data != null && data.hasExtra(DsiListItem.getTypeKey(2)))
        {
            ticket.setModified(true);
            ticket.setConfirm(data.getStringExtra(DsiListItem.getTypeKey(2)));
            refreshFragments();
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must implement Listener and be a MainActivity2; either cast throws
        // ClassCastException otherwise.
        listener = (Listener) context;
        activity = (MainActivity2) context;
    }


    public void bindViews()
    {
        cancelText = (TextView) rootView.findViewById(ViewIds.EditTicketCancelTextButton);
        checkoutText = (TextView) rootView.findViewById(ViewIds.EditTicketCheckOutTextButton);
        markPickupSwitcher = (TextSwitcher) rootView.findViewById(ViewIds.EditTicketMarkPickupTextSwitcher);
        checkInSwitcher = (TextSwitcher) rootView.findViewById(ViewIds.EditTicketCheckInTextSwitcher);
        buttonLayout = (LinearLayout) rootView.findViewById(ViewIds.EditTicketButtonLayout);
        // The form section is optional in the layout, and its two text views are looked up only
        // when it is present.
        formView = rootView.findViewById(ViewIds.ticket_form);
        if (formView != null)
        {
            formStatusText = (TextView) formView.findViewById(ViewIds.TicketFormText);
            formSendText = (TextView) formView.findViewById(ViewIds.TicketFormSendText);
        }
    }

    public final void toggleCheckIn()
    {
        // Local-only check-in toggle, used for unsaved tickets and for tickets already checked in.
        // It mirrors the check-in part of updateButtons.
        ticket.setModified(true);
        if (ticket.getCheckInTime() != null)
        {
            ticket.setCheckInTime(null);
            checkInSwitcher.setText("Check In");
            markPickupSwitcher.setVisibility(View.GONE);
        }
        else
        {
            ticket.setCheckInTime(new DsiDateTime());
            checkInSwitcher.setText("Checked In");
            if (AppUtils.isPickupEnabled())
            {
                markPickupSwitcher.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showCancelDialog()
    {
        if (activity != null)
        {
            activity.showGiftCardDialog(CancelAppointmentDialog.newInstance(ticket.getCancelType(), ticket.isOpen(), ticket.getId()),
                                        "CancelAppointmentDialog");
        }
    }

    public void showClientOptions()
    {
        // The prepaid feature flag selects which client menu array is shown. Menu picks come back
        // through onIndexSelected, which corrects the index for the shorter menu.
        if (DataAccess.isFeatureVisible(
            AppUtils.parseIntOrDefault(getResources().getString(StringResources.PackagesAndPrePaidsFeatureTag)), getSession()))
        {
            if (!activity.isFinishing())
            {
                ListDialogs.showListDialog("Client Options", ArrayIds.appointment_client_menu, this, activity);
            }
        }
        else
        {
            if (!activity.isFinishing())
            {
                ListDialogs.showListDialog("Client Options", ArrayIds.appointment_client_menu_no_prepaids, this,
                                           activity);
            }
        }
    }

    public final void openClientDetails()
    {
        // Limited-access accounts get an info dialog instead of client details, even if they hold
        // permission 36.
        if (getAccount().isLimitedAccess())
        {
            showInfoDialog();
        }
        else if (hasPermission(36, true))
        {
            activity.startTaskFragment(ClientDetailFragment.newInstance(new BaseGetCommand(ticket.getClient().getClientId())));
        }
    }

    public final void viewClient(boolean viewExtended)
    {
        // Extended view is gated by permission 87 and plain view by 82; the flag is also passed on
        // to the viewing command.
        boolean checkPermission = false;
        if (viewExtended)
        {
            checkPermission = hasPermission(87, true);
        }
        else
        {
            checkPermission = hasPermission(82, true);

        }

        if (checkPermission)
        {
            activity.startTaskFragment(ClientForViewingFragment.newInstance(new GetClientForViewingCommand(ticket.getClient().getClientId(), viewExtended)));
        }
    }

    public final void showPetsDialog()
    {
        PetPicker.showPetDialog(petSelectListener, AppState.getPets());
    }

    public void openClientList()
    {
        // The client list is started from the host activity, so its result reaches the activity
        // rather than this fragment's onActivityResult.
        Intent intent = new Intent(activity, ClientsListActivity.class);
        intent.putExtra("ticket", ticket);
        activity.startActivityForResult(intent, EntityKey.CLIENT_SELECT.getCode().intValue());
    }

    public final void showPetDetails(int petId)
    {
        activity.startTaskFragment(GetPetFragment.newInstance(new GetPetCommand(ticket.getClientId(), petId)));
    }

    @Override
    public void onIndexSelected(int index)
    {
        // Menus without the prepaid entry are one item shorter from index 5 on
        if (index > 4)
        {
            if (!DataAccess.isFeatureVisible(
                AppUtils.parseIntOrDefault(getResources().getString(StringResources.PackagesAndPrePaidsFeatureTag)),
                getSession()))
            {
                index++;
            }
        }
        // Separate ifs are used, but each index matches only one branch, so their order does not
        // matter.
        if (index == 0)
        {
            openClientList();
        }
        if (index == 1)
        {
            viewClient(false);
        }
        if (index == 2)
        {
            viewClient(true);
        }
        if (index == 4)
        {
            if (ApiConfig.checkPermission(103, getSession(), activity, true))
            {
                Intent intent = new Intent(activity, FragmentContainerActivity.class);
                intent.putExtra("fragment_tag", "purchase_history");
                intent.putExtra("parcel", ticket);
                activity.startActivity(intent);
            }
        }
        if (index == 3)
        {
            Intent intent = new Intent(activity, FragmentContainerActivity.class);
            intent.putExtra("fragment_tag", "upcoming");
            intent.putExtra("parcel", ticket.getClient().getClientId());
            activity.startActivity(intent);
        }
        if (index == 5)
        {
            activity.startTaskFragment(ClientPrepaidServicesFragment.newInstance(new GetClientPrepaidServicesCommand(
                ticket.getClient().getClientId())));
        }
        if (index == 6)
        {
            openClientDetails();
        }
        if (index == 7)
        {
            selectPet();
        }
    }

    public final void selectPet()
    {

        // Order of preference: a picker for several pets, then the single pet, then the ticket's
        // own pet id. A toast is shown only when none of these applies.
        if (ticket.hasMultiplePets())
        {
            showPetsDialog();
        }
        else if (ticket.hasSinglePet())
        {
            showPetDetails(ticket.getSinglePetId());
        }
        else if (ticket.getPetId() != 0)
        {
            showPetDetails(ticket.getPetId());
        }
        else
        {
            showToast("There are no pets selected for this appointment");
        }
    }


    @Override
    public void setupActionBar()
    {
        super.setupActionBar();
        applyToolbar(
            "Edit Appointment", false);
    }

    public void refreshClientInfo()
    {
        getClientFragment().refresh();
    }

    public void hideClientRecurring()
    {
        getClientFragment().hideRecurring();
    }

    /**
     * Example: a ticket whose cancel type is CANCEL_TYPE_NO_SHOW labels the button "No Show";
     * every other cancel type gives "Cancel Appt".
     */
    public String cancelOrNoShowLabel()
    {
        if (ticket.getCancelType() == CancelType.CANCEL_TYPE_NO_SHOW)
        {
            return "No Show";
        }
        return "Cancel Appt";
    }

    /**
     * Returns the field typed as the base class, so callers use only the shared client-section
     * operations.
     */
    public ClientSectionBaseFragment getClientFragment()
    {
        return clientFragment;
    }

    public TicketItemsFragment getTicketItemsFragment()
    {
        return ticketItemsFragment;
    }

    /**
     * Rebuilds the button bar from the ticket alone, so it can be called after any change made
     * elsewhere. With a null ticket only the form section is updated.
     */
    public void updateButtons()
    {
        if (ticket != null)
        {
            if (ticket.getCheckInTime() == null)
            {
                checkInSwitcher.setText("Check In");
                markPickupSwitcher.setVisibility(View.GONE);
            }
            else
            {
                checkInSwitcher.setText("Checked In");
                if (AppUtils.isPickupEnabled())
                {
                    markPickupSwitcher.setVisibility(View.VISIBLE);
                }
            }

            // The pickup state is applied after the check-in state, so a set pickup time hides the
            // check-in switcher even when check-in was just shown.
            if (ticket.getPickupTime() != null)
            {
                showRemovePickup();
            }
            else
            {
                showPickupButton();
            }
            cancelText.setText(cancelOrNoShowLabel());
        }
        // The form section stays hidden while the shared clipboard state holds no form.
        if (formView != null && ClipboardSendState.CLIPBOARD.getForm() == null)
        {
            formView.setVisibility(View.GONE);
        }
    }

    public void updateFormStatus(RequiredForm form)
    {
        if (formStatusText != null && formView != null && formSendText != null)
        {

            // The warning icon is set on every call; updateSentStatus swaps in a sent icon after
            // sending.
            formStatusText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_warning, 0, 0, 0);
            if (!AppUtils.isEmpty(form.getFormTemplates()))
            {
                formView.setVisibility(View.VISIBLE);
                // Example: templates with two pending forms show "Send Now" and the forms-needed
                // text; templates with zero pending hide the send button and report completion.
                if (form.countPending() > 0)
                {
                    formView.setVisibility(View.VISIBLE);
                    formSendText.setVisibility(View.VISIBLE);
                    formSendText.setText("Send Now");
                    formStatusText.setText(StringResources.online_forms_needed);
                }
                else
                {
                    formSendText.setVisibility(View.GONE);
                    formStatusText.setText("All forms have been completed for this appointment.");
                }
            }
            else
            {
                formView.setVisibility(View.GONE);
            }
        }
    }

    public void updateSentStatus()
    {
        // When neither the email nor the text flag is set, only the button label changes and the
        // status text is kept.
        formSendText.setText("Resend");
        if (ClipboardSendState.CLIPBOARD.isMarkSendEmail() == true &&
            ClipboardSendState.CLIPBOARD.isMarkSendText() == true)
        {
            formStatusText.setText("An email and text message have been sent to the client.");
            formStatusText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_email_sent, 0, 0, 0);
        }
        else if (ClipboardSendState.CLIPBOARD.isMarkSendEmail())
        {
            formStatusText.setText("An email has been sent to the client.");
            formStatusText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_email_sent, 0, 0, 0);
        }
        else if (ClipboardSendState.CLIPBOARD.isMarkSendText())
        {
            formStatusText.setText("A text message has been sent to the client.");
            formStatusText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_text_sent, 0, 0, 0);
        }
    }

    public void saveTicket()
    {
        // The pickup-text question is asked only for a ticket whose pickup text has not been sent,
        // which has a pickup time and a non-empty mobile number, on an account with pickup texts
        // enabled. Otherwise the ticket is scheduled without a text.
        if (!ticket.isPickupTextSent() && (ticket.getPickupTime() != null && getAccount().isPickupTextEnabled() && !AppUtils.isNullOrEmpty(
            ticket.getMobileNumber())))
        {
            AlertDialogs.showOptionalMessageDialog(
                "Would you like to send a text to this client to let them know their pet is ready to be picked up?",
                "Send Pickup Text Message?", "Send Message", "Don't Send", activity, confirmListener);
        }
        else
        {
            scheduleTicket(false);
        }
    }

    public final void scheduleTicket(boolean sendPickupTextToClient)
    {
        // The notes typed in the items section go with the ticket, as AddTicketFragment does.
        ticket.setComment(getTicketItemsFragment().applyComment().getComment());
        // The client section supplies the date list, so recurring dates set through updateDateList
        // are scheduled along with the ticket.
        activity.startTaskFragment(ScheduleTicketFragment.newInstance(new ScheduleTicketCommand(ticket,
                                                                                                getClientFragment().getDateList(),
                                                                                                sendPickupTextToClient)));
    }

    /**
     * Replaces the shared ticket, pushes it into both child fragments, then redraws the buttons
     * from it.
     */
    public void setTicket(Ticket ticket)
    {
        this.ticket = ticket;
        refreshFragments();
        updateButtons();
    }

    public void refreshFragments()
    {
        getTicketItemsFragment().setTicket(ticket);
        getClientFragment().setTicket(ticket);
    }

    public void updateDateList(DsiDateList dateList)
    {
        getClientFragment().setDateList(dateList);
        // The recurring section is shown only after its dates are set, so it never appears empty.
        getClientFragment().showRecurring();
    }

    public void updateVisitHistory(GetVisitHistoryResponse response)
    {
        getClientFragment().applyVisitHistory(response);
    }

    public void refreshItems()
    {
        getTicketItemsFragment().refreshItemsList();
    }

    /**
     * Showing "Pickup" means no pickup time is set, so check-in may be toggled again.
     */
    public void showPickupButton()
    {
        markPickupSwitcher.setText("Pickup");
        checkInSwitcher.setVisibility(View.VISIBLE);
    }

    public void showRemovePickup()
    {
        markPickupSwitcher.setText("Remove Pickup");
        checkInSwitcher.setVisibility(View.GONE);
    }

    public void reloadClients()
    {
        getClientFragment().refresh();
    }

    /**
     * Implemented by the host activity. Here getTicket restores the ticket after recreation,
     * onCheckOut is called after the button bar is hidden, and onSendForms is called from the form
     * section's send text.
     */
    public interface Listener
    {
        void onCheckOut();

        void onSendForms();

        Ticket getTicket();

        void onRefresh();

        void onTicketPaymentCompleted(Ticket ticket);
    }

}
