/*
 * Shows one online booking request read-only: client name, scheduled date, request time, client
 * comment and optional client and request types, with the requested items in a child list
 * fragment. The ticket comes from the arguments, or from saved state after recreation, and is
 * saved back both to the state bundle and to the host activity's intent. While its status is
 * "Pending", the menu offers accept and reject, which start task fragments on the host with the
 * ticket id, and tapping the client opens a menu that can reassign the client. A client picked
 * from the list comes back through onActivityResult and replaces the ticket.
 */
package app.tickets.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentTransaction;

import app.resources.ArrayIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringResources;
import app.resources.ViewIds;

import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.ListDialogs;
import app.reports.callbacks.IndexListener;
import app.ticket.items.TicketItemsListFragment;
import app.client.fragments.ClientForViewingFragment;
import app.ticket.command.GetCommandFragment;
import app.ticket.command.RejectOnlineBookingFragment;
import app.data.results.ApiConfig;
import app.util.AppUtils;
import app.util.EntityKey;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.clients.ClientsListActivity;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.google.android.material.textfield.TextInputLayout;

public class OnlineRequestFragment
    extends BaseFragment
    implements View.OnClickListener, IndexListener
{
    public MainActivity2          activity;
    public Ticket                 ticket;
    public View                   rootView;
    public TextInputLayout        clientTypeLayout;
    public TextInputLayout        requestTypeLayout;
    public EditText               clientText;
    public EditText               appointmentDateText;
    public EditText               requestedDateText;
    public EditText               clientCommentText;
    public EditText               clientTypeText;
    public EditText               requestTypeText;
    public TicketItemsListFragment detailsFragment;

    public OnlineRequestFragment()
    {
    }

    /**
     * The ticket is stored under "ticket"; onCreate prefers the saved-state copy over these
     * arguments.
     */
    public static OnlineRequestFragment newInstance(Ticket ticket)
    {
        OnlineRequestFragment fragment = new OnlineRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ticket", ticket);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void bindViews()
    {
        TextInputLayout layout = (TextInputLayout) rootView.findViewById(ViewIds.OnlineRequestClientLayout);
        clientTypeLayout = (TextInputLayout) rootView.findViewById(ViewIds.OnlineRequestClientTypeView);
        requestTypeLayout = (TextInputLayout) rootView.findViewById(ViewIds.OnlineRequestRequestTypeView);
        clientText = (EditText) rootView.findViewById(ViewIds.OnlineRequestClientText);
        appointmentDateText = (EditText) rootView.findViewById(ViewIds.OnlineRequestAppointmentDateText);
        requestedDateText = (EditText) rootView.findViewById(ViewIds.OnlineRequestRequestedDateText);
        clientCommentText = (EditText) rootView.findViewById(ViewIds.OnlineRequestClientCommentText);
        clientTypeText = (EditText) rootView.findViewById(ViewIds.OnlineRequestClientTypeText);
        requestTypeText = (EditText) rootView.findViewById(ViewIds.OnlineRequestRequestTypeText);
    }

    public void populateFields()
    {
        clientText.setText(ticket.getClientName());
        appointmentDateText.setText(ticket.getDateScheduled().formatShortMonthDayYear());
        // The creation date and the separately stored creation time are combined into one value,
        // so the request shows as a date at a time.
        DsiDateTime dateTime = ticket.getDateCreated();
        dateTime.setHourAndMinute(ticket.getTimeCreated().getHour(), ticket.getTimeCreated().getMinute());
        requestedDateText.setText(dateTime.formatDateAtTime());
        activity.setTitle(ticket.getDisplayStatus() + " Request");
        if (!AppUtils.isNullOrEmpty(ticket.getComment()))
        {
            clientCommentText.setText(ticket.getComment());
        }
        else
        {
            clientCommentText.setTypeface(null, Typeface.ITALIC);
            clientCommentText.setText("No comment entered");
        }
        // Each type row is hidden when its value is null or empty, but its text is still set.
        requestTypeLayout.setVisibility(
            AppUtils.isNullOrEmpty(ticket.getRequestType()) ? View.GONE : View.VISIBLE);
        clientTypeLayout.setVisibility(
            AppUtils.isNullOrEmpty(ticket.getClientType()) ? View.GONE : View.VISIBLE);
        requestTypeText.setText(ticket.getRequestType());
        clientTypeText.setText(ticket.getClientType());
    }

    public void setClickListeners()
    {
        clientText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view == clientText)
        {
            onClientClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Saved state is read first, because onSaveInstanceState stores the current ticket, which
        // may differ from the arguments after a client change.
        if (savedInstanceState != null)
        {
            ticket = (Ticket)savedInstanceState.getParcelable("ticket");
        }
        else
        {
            if (getArguments() != null)
            {
                ticket = (Ticket)getArguments().getParcelable("ticket");
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        activity = (MainActivity2) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Accept and reject appear only for a status equal to "Pending", ignoring case, and when
        // permission 95 is held.
        if ((ticket.getStatus().equalsIgnoreCase("Pending")) && (hasPermission(95, false)))
        {
            menuInflater.inflate(MenuIds.accept_reject_menu, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        rootView = layoutInflater.inflate(LayoutIds.online_booking_request_fragment, viewGroup, false);
        if (savedInstanceState != null)
        {
            detailsFragment = (TicketItemsListFragment) getChildFragmentManager().findFragmentById(ViewIds.frag_container);
        }
        else
        {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The items list is added only when the layout has its container; the transaction is
            // committed either way.
            if (rootView.findViewById(ViewIds.frag_container) != null)
            {
                detailsFragment = TicketItemsListFragment.newInstance(ticket);
                transaction.replace(ViewIds.frag_container, detailsFragment);
            }
            transaction.commit();
        }
        bindViews();
        setClickListeners();
        populateFields();
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == ViewIds.menu_accept)
        {
            if (activity != null)
            {
                // Accepting and rejecting both pass only the ticket id to their task fragments.
                activity.startTaskFragment(GetCommandFragment.newInstance(new BaseGetCommand(ticket.getId())));
            }
        }
        else if (item.getItemId() == ViewIds.menu_reject)
        {
            if (activity != null)
            {
                activity.startTaskFragment(RejectOnlineBookingFragment.newInstance(new BaseGetCommand(ticket.getId())));
            }
        }
        return true;
    }

    public void onClientClicked()
    {
        // A pending request lets the client be changed or viewed; any other status opens the
        // extended client view directly.
        if (ticket.getStatus().equalsIgnoreCase("Pending"))
        {
            ListDialogs.showListDialog(getString(StringResources.addticket_clientoptions_title),
                                       ArrayIds.online_request_client_menu, this, activity);
        }
        else
        {
            viewClient(true);
        }
    }

    @Override
    public void onIndexSelected(int index)
    {
        if (index == 0)
        {
            Intent intent = new Intent(activity, ClientsListActivity.class);
            intent.putExtra("ticket", ticket);
            // Started from this fragment, not the activity, so the picked client comes back
            // through this fragment's onActivityResult.
            startActivityForResult(intent, EntityKey.CLIENT_SELECT.getCode().intValue());
        }
        if (index == 1)
        {
            viewClient(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (ticket != null)
        {
            outState.putParcelable("ticket", ticket);
            // The ticket is also written into the host's intent, which keeps it reachable from the
            // activity's extras.
            activity.getIntent().putExtra("ticket", ticket);
        }
    }

    /**
     * Only the client field is redrawn; the other fields keep the values from populateFields.
     */
    public void setTicket(Ticket ticket)
    {
        this.ticket = ticket;
        clientText.setText(ticket.getClient().getFullName());
    }

    public void viewClient(boolean resetTicket)
    {
        // Permission 82 is checked first, then the fragment must still be attached before a task
        // is started on the host.
        if (ApiConfig.checkPermission(82, getSession(), activity, true))
        {
            if (activity != null && isAdded())
            {
                activity.startTaskFragment(ClientForViewingFragment.newInstance(new GetClientForViewingCommand(ticket.getClient().getClientId(), resetTicket)));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful client pick is handled; the returned ticket then replaces the current
        // one through setTicket.
        if ((requestCode == EntityKey.CLIENT_SELECT.getCode().intValue()) && (resultCode == Activity.RESULT_OK))
        {
            setTicket((Ticket)data.getParcelableExtra("ticket"));
        }
    }
}
