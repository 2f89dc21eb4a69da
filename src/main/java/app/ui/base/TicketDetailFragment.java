/*
 * Abstract base for a screen that shows and edits one ticket: subclasses hold the current ticket
 * and its binding, header and view refresh, while this class routes menu choices, activity results
 * and date picks. Menu indexes open a client picker, client or pet details, or a selection change,
 * mostly by starting task fragments on the host. Tickets and clients returned through
 * onActivityResult are merged into the current ticket by onTicketUpdated and applyTicketChanges,
 * which rebind, refresh and put the merged ticket on the host's intent. A changed flag records
 * edits and is kept in the saved state and the host's intent.
 */
package app.ui.base;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import app.resources.StringResources;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;
import app.client.fragments.ClientDetailFragment;
import app.client.fragments.ClientForViewingFragment;
import app.ui.dialogs.PetPicker;
import app.reports.callbacks.IndexListener;
import app.reports.callbacks.PetSelectListener;
import app.ui.dialogs.WeekShortcutDatePickerFragment.DateSelectionCallback;
import app.pet.command.GetPetFragment;
import app.tickets.ui.TicketNotesFragment;
import app.ticket.command.UpdateDateScheduledFragment;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tickets.TicketHistory;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.clients.ClientsListActivity;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.dsi.v2.ui.pets.commands.GetPetCommand;
import com.dsi.v2.ui.tickets.commands.UpdateDateScheduledCommand;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public abstract class TicketDetailFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, IndexListener, DateSelectionCallback {
    /**
     * Set by casting the context in onAttach; null before attach, which finishWithTicket and
     * openClientDetails check.
     */
    private MainActivity2 host;

    /**
     * Set by onTicketUpdated and by referral or confirmation results; saved under the key
     * something_changed and read back in onCreate.
     */
    public boolean changed;



    public abstract Ticket getCurrentTicket();

    public abstract TicketNotesFragment getDetailsFragment();

    public abstract void bindTicket(Ticket ticket);

    public abstract void refreshHeader();



    public void finishWithTicket(Ticket ticket) {
        Intent intent = new Intent();

        // A null ticket yields a result intent with no ticket extra, as used when the returned
        // ticket is closed.
        if (ticket != null)
            intent.putExtra("ticket", ticket);

        if (host != null) {
            host.setResult(Activity.RESULT_OK, intent);
            host.finish();
        }
    }

    public Ticket getTicket() {
        return getCurrentTicket();
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void registerPetListener() {
        PetPicker.showPetDialog(petListener, AppState.getPets());
    }

    public void openClientPicker() {
        Intent intent = new Intent(host, ClientsListActivity.class);
        intent.putExtra("ticket", getCurrentTicket());
        // The result returns with this request code and is handled in onActivityResult.
        startActivityForResult(intent, EntityKey.ticket.getRequestCode());
    }

    public void openClient() {

        // Restricted accounts get an info dialog instead; otherwise details open only if
        // ApiConfig.checkPermission passes.
        if (getAccount().isRestricted()) {
            showInfoDialog();
        } else {

            if (ApiConfig.checkPermission(36, getSession(), host, true))
                host.startTaskFragment(ClientDetailFragment.newInstance(new BaseGetCommand(getCurrentTicket().getClient().getClientId())));
        }
    }

    public PetSelectListener petListener = new PetSelectListener() {
        @Override
        public void onPetSelected(Pet pet) {
            openPetDetail(pet.getId());
        }

        @Override
        public Context getContext() {
            // Returns host, so it is null until the fragment is attached.
            return host;
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> fragments = getChildFragmentManager().getFragments();

        // Every non-null child fragment sees each result first, including the ones handled below.
        if (fragments != null)
            for (Fragment fragment : fragments) {
                if (fragment != null)
                    fragment.onActivityResult(requestCode, resultCode, data);
            }

        if (requestCode == EntityKey.ticket.getRequestCode() && resultCode == Activity.RESULT_OK) {

            Ticket returnedTicket = data.getParcelableExtra(EntityKey.ticket.getKey());

            // A closed ticket ends the screen with no ticket; any other is merged into the current
            // one.
            if (returnedTicket.isClosed())
                finishWithTicket(null);
            else
                onTicketUpdated(returnedTicket);

        }

        if (requestCode == EntityKey.client.getRequestCode() && resultCode == Activity.RESULT_OK) {
            Client returnedClient = data.getParcelableExtra("client");
            // The client's sorted pets are stored in AppState before the ticket takes the client.
            AppState.setPetsForClient(returnedClient.getSortedPets());
            onClientSelected(returnedClient);
        }

        if (requestCode == EntityKey.referralChoice.getRequestCode() && resultCode == Activity.RESULT_OK) {

            // Applied only when a current ticket exists and the extra is present; either change
            // marks the ticket changed.
            if (getCurrentTicket() != null && data.hasExtra("ticket_referral_choice")) {
                getCurrentTicket().setReferral(data.getStringExtra("ticket_referral_choice"));

                setChanged(true);
            }
        }

        if (requestCode == EntityKey.confirmationChoice.getRequestCode() && resultCode == Activity.RESULT_OK) {

            if (getCurrentTicket() != null && data.hasExtra("ticket_confirmation_choice")) {
                getCurrentTicket().setConfirm(data.getStringExtra("ticket_confirmation_choice"));
                setChanged(true);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        host = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // changed keeps its default false unless a saved state holds the key.
        if (savedInstanceState != null && savedInstanceState.containsKey("something_changed"))
            changed = savedInstanceState.getBoolean("something_changed");
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        setScheduledDate(year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Dates from a picker view not on screen are ignored; the month goes straight into
        // Calendar.MONTH, so it is zero-based.
        if (view.isShown())
            setScheduledDate(year, monthOfYear, dayOfMonth);
    }

    public void openClientDetails(boolean showDetails) {
        if (ApiConfig.checkPermission(82, getSession(), host, true)) {
            if (host != null && isAdded())
                host.startTaskFragment(
                        ClientForViewingFragment.newInstance(new GetClientForViewingCommand(getCurrentTicket().getClient().getClientId(),
                                showDetails)));
        }
    }

    @Override
    public void onIndexSelected(int index) {

        // without the packages feature the menu lacks one entry after index 3
        if (index > 3 && !DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(StringResources.PackagesAndPrePaidsFeatureTag)),
                getSession())) index++;

        if (index == 0) openClientPicker();
        if (index == 1) openClientDetails(false);
        if (index == 2) openClientDetails(true);
        if (index == 3) onSelectionChanged(false);
        if (index == 4) onSelectionChanged(true);
        if (index == 5) openClient();
        if (index == 6) openPetSelection();
    }


    /**
     * No-op by default; index 3 passes false and index 4 true.
     */
    public void onSelectionChanged(boolean appointmentSelected) {
    }

    public void openPetSelection() {
        // Tried in order: several groups open the pet picker; otherwise the first group id, then a
        // non-zero change sequence, is passed as the pet id; else a toast.
        if (getCurrentTicket().hasMultipleGroups()) {
            registerPetListener();

        } else if (getCurrentTicket().hasGroupedItems()) {
            openPetDetail(getCurrentTicket().getFirstGroupId());
        } else if (getCurrentTicket().getChangeSequence() != 0) {
            openPetDetail(getCurrentTicket().getChangeSequence());
        } else {
            showToast("There are no pets selected for this appointment");
        }
    }

    public void openPetDetail(int petId) {
        host.startTaskFragment(GetPetFragment.newInstance(new GetPetCommand(getCurrentTicket().getClientId(), petId)));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("something_changed", changed);

        // The flag is also put on the host's intent, so it travels with the activity beside the
        // saved state.
        host.getIntent().putExtra("something_changed", changed);
    }

    public void onTicketUpdated(Ticket ticket) {
        // Marks the change, merges and redraws; the notes fragment reloads only when it is
        // attached.
        changed = true;
        applyTicketChanges(ticket);
        refreshView();

        if (getDetailsFragment() != null && getDetailsFragment().isAdded())
            getDetailsFragment().loadTicket();
    }

    public abstract void refreshView();

    public void onClientSelected(Client client) {
        // Sets the client on the current ticket, then merges that same ticket through
        // onTicketUpdated.
        getCurrentTicket().setClient(client);

        onTicketUpdated(getCurrentTicket());
    }

    public void updateScheduledDate(DsiDateTime dateTime) {
        host.startTaskFragment(UpdateDateScheduledFragment.newInstance(new UpdateDateScheduledCommand(getCurrentTicket(),
                dateTime)));
    }

    /**
     * Set in applyTicketChanges from the current ticket before binding and put back on the bound
     * ticket afterwards.
     */
    public ArrayList<EmployeeSimple> employees;

    /**
     * The employee, employee list, history and change sequence are read before bindTicket,
     * because binding replaces the current ticket.
     */
    public final void applyTicketChanges(Ticket ticket) {

        int employeeId = 0;


        // The old employee is kept only when the current ticket has one and its employee list is
        // empty: employee 7 with an empty list keeps 7; otherwise the new ticket's findEmployee
        // result is used.
        if (getCurrentTicket().getEmployee() != null && AppUtils.isEmptyArrayList(getCurrentTicket().getEmployees()))
            employeeId = getCurrentTicket().getEmployee().getId();
        else
            employeeId = ticket.findEmployee(getSession()).getId();


        TicketHistory history = getCurrentTicket().getHistory();
        employees = getCurrentTicket().getEmployees();

        // Taken from the incoming ticket and set again after binding.
        int changeSequence = ticket.getChangeSequence();

        // binding replaces the history, so it is kept aside here
        bindTicket(ticket);

        // An id of 0 or less leaves the employee that binding set.
        if (employeeId > 0)
            getCurrentTicket().setEmployee(DataAccess.getEmployeeById(employeeId, getSession()));

        getCurrentTicket().setChangeSequence(changeSequence);

        // keep the former history if the new ticket has none
        if (history != null && ticket.getHistory() == null)
            getCurrentTicket().setHistory(history);

        refreshHeader();

        getCurrentTicket().setEmployees(employees);

        // The merged ticket replaces the host intent's ticket extra.
        host.getIntent().putExtra("ticket", getCurrentTicket());
    }

    public void setScheduledDate(int year, int month, int day) {

        // Starts from a new DsiDateTime's calendar and overwrites only year, month and day.
        GregorianCalendar newlySelectedDate = new DsiDateTime().getCalendar();
        newlySelectedDate.set(Calendar.YEAR, year);
        newlySelectedDate.set(Calendar.MONTH, month);
        newlySelectedDate.set(Calendar.DAY_OF_MONTH, day);

        DsiDateTime newlySelectedDateTime = new DsiDateTime(newlySelectedDate);
        newlySelectedDateTime.clearTime();

        // Nothing is sent when the day is unchanged; otherwise the old hour and minute are kept: a
        // ticket at 2:30 on the 3rd moved to the 5th is sent as the 5th at 2:30.
        if (!getCurrentTicket().getDateScheduled().isSameDay(newlySelectedDateTime)) {

            newlySelectedDateTime.setHourAndMinute(
                    AppUtils.parseIntOrDefault(getCurrentTicket().getDateScheduled().getHourText()),
                    AppUtils.parseIntOrDefault(getCurrentTicket().getDateScheduled().getMinuteText()));

            updateScheduledDate(newlySelectedDateTime);
        }

    }
}
