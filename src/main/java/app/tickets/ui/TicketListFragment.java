/*
 * Shows the ticket tab as a swipe-to-refresh RecyclerView of AppointmentTicket rows with date
 * headers, an add button and empty-state views. Loading goes through a task: reloadTickets starts
 * a GetTicketListFragment with the shared TicketSearch from AppState, and the loaded list returns
 * through setTickets. setTickets sorts the list, rebinds the views, rebuilds the adapter and
 * decorations, and updates the empty state. Menu items, date ranges, employee changes, swipes,
 * retries and activity results edit the shared search, call reloadTickets, or both. Taps open
 * tickets or time blocks through task fragments after permission checks, and the add button
 * forwards a time and an employee id to the host's TicketListActions.
 */
package app.tickets.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.appointment.status.AppointmentStatus;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ticket.command.GetTicketFragment2;
import app.ticket.command.GetTicketListFragment;
import app.timeblock.detail.BaseGetCommandFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.StickyHeaderDecoration;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.TicketSearch;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.EmptyStateActivity;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;
import com.dsi.v2.ui.tickets.commands.GetTicketListCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;

public class TicketListFragment extends BaseFragment implements
    TicketListAdapter.TicketActionListener,
    ListViewEmptyState.EmptyStateListener {
  /**
   * Inflated in onCreateView. bindViews finds every child view from it.
   */
  public View rootView;
  public DsiRecyclerView recyclerView;
  public LinearLayout emptyLayout;
  public TextView titleText;
  public SwipeRefreshLayout refreshLayout;

  public MainActivity2 activity;

  public TicketListActions listener;
  public TicketListAdapter adapter;
  /**
   * Sorted by date in setTickets. Both header callbacks index into it by adapter position, so it
   * must be the same list the adapter shows.
   */
  public ArrayList<AppointmentTicket> tickets;

  /**
   * Implemented by the host activity, which onAttach casts to this type.
   */
  public interface TicketListActions {
    void onOpenSearchOptions();

    void onAddTicket(DsiDateTime time, int employeeId);

    void onAddTimeBlock(DsiDateTime time, int employeeId);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.activity = (MainActivity2) context;
    this.listener = (TicketListActions) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

    return rootView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // While a refresh spinner shows, every menu item is consumed and ignored.
    if (refreshLayout.isRefreshing()) {
      return true;
    }
    if (item.getItemId() == ViewIds.ticket_search_menu_today) {
      // "Today" sets both ends of the shared search to the current time and turns off all-dates,
      // so anything else reading AppState sees the same range.
      getTicketSearch().setStartDate(new DsiDateTime());
      getTicketSearch().setEndDate(new DsiDateTime());
      getTicketSearch().setAllDates(false);

      reloadTickets();
    }
    if (item.getItemId() == ViewIds.ticket_search_menu_options) {
      listener.onOpenSearchOptions();
    }

    if (item.getItemId() == android.R.id.home) {
      activity.onBackPressed();
    }


    // Returns true for every item, including ids none of the branches handle.
    return true;
  }
  @Override
  public void onResume() {
    super.onResume();
    // Views are bound and a load started only when tab 4 is current and the fragment is visible.
    // Otherwise resuming does nothing here.
    if (isTicketTabVisible()) {
      bindViews();
      setupRecycler();

      reloadTickets();
    }
  }
  public boolean isTicketTabVisible() {
    // Tab 4 is the ticket list
    return AppState.getCurrentTab() == 4 && isVisible();
  }

  public final void addHourDecoration() {
    // Day headers: a section starts at position 0 or where a ticket falls on a different day from
    // the one before it. Positions at or past the list size return false.
    StickyHeaderDecoration mDateDecoration = new StickyHeaderDecoration(true, new StickyHeaderDecoration.HeaderCallback() {
      @Override
      public DsiDateTime getHeaderDate(int position) {
        return tickets.get(position).getDateTime();
      }

      @Override
      public boolean isSectionStart(int position) {
        if (position >= tickets.size()) {
          return false;
        }

        return (position == 0 || !tickets.get(position).getDateTime().isSameDay(tickets.get(position - 1).getDateTime()));
      }
    }, activity);
    recyclerView.addItemDecoration(mDateDecoration);
  }

  public final void addDayDecoration() {
    // Year headers, 32dp tall: a section starts at position 0 or where the year differs from the
    // previous ticket. For example, a December ticket followed by a January ticket gets a header
    // before the January one.
    SectionHeaderDecoration mYearDecoration = new SectionHeaderDecoration((int) AppUtils.dpToPx(32), true, new SectionHeaderDecoration.SectionCallbacks() {
      @Override
      public boolean isSectionStart(int position) {
        if (position >= tickets.size()) {
          return false;
        }

        return position == 0
            || tickets.get(position).getDateTime().getYear() != tickets.get(position - 1).getDateTime().getYear();
      }

      @Override
      public DsiDateTime getDateForPosition(int position) {
        return tickets.get(position).getDateTime();
      }
    });
    recyclerView.addItemDecoration(mYearDecoration);
  }

  public void reloadTickets() {
    // The spinner stops before the load starts, so a swipe ends at once. The new list arrives
    // later through setTickets.
    if (refreshLayout != null && isAdded()) {
      refreshLayout.setRefreshing(false);
    }
    // Without the permission for getDefaultMode, no request is made and the empty state is shown
    // instead.
    if (ApiConfig.checkPermission(getDefaultMode(), getSession(), activity, false)) {
      if (activity != null && isAdded()) {
        activity.startTaskFragment(GetTicketListFragment.newInstance(new GetTicketListCommand(getTicketSearch())));
      }
      if (activity != null && titleText != null) {
        titleText.setText(getTicketSearch().getDateLabel());
      }
    } else {
      updateEmptyState();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // EntityKey codes serve as request codes. Only RESULT_OK for add-ticket or add-time-block
    // triggers a reload; a cancel or any other code is ignored.
    boolean ticketAdded = requestCode == EntityKey.ADD_TICKET.getCode().intValue() && resultCode == Activity.RESULT_OK;
    boolean timeBlockAdded = requestCode == EntityKey.ADD_TIME_BLOCK.getCode().intValue() && resultCode == Activity.RESULT_OK;

    if (ticketAdded || timeBlockAdded) {
      reloadTickets();
    }
  }

  public void onEmployeeChanged() {
    // Writes the current employee into the shared search before reloading.
    getTicketSearch().setEmployee(getEmployee());

    reloadTickets();
  }

  public void onReloadRequested() {
    reloadTickets();
  }

  @Override
  public void onTicketOpened(AppointmentTicket ticket) {
    // Taps are ignored while a refresh spinner shows.
    if (refreshLayout.isRefreshing()) {
      return;
    }
    onTicketClicked(ticket);
  }

  public final boolean hasMultipleHours() {
    // Compares years rather than hours: it is true only with at least two tickets, both end dates
    // non-null, and first and last years different. The list is sorted ascending, so these two
    // ends span the whole range. For example, two tickets in the same year give false and only day
    // headers.
    if (tickets != null && tickets.size() > 1
    && tickets.get(0).getDateTime() != null && tickets.get(tickets.size() - 1).getDateTime() != null) {
      return tickets.get(0).getDateTime().getYear() !=
              tickets.get(tickets.size() - 1).getDateTime().getYear();
    }

    return false;
  }
  public boolean canOpenTicket(AppointmentTicket appointment) {
    // Opening is refused in two cases: DataAccess reports another employee in the appointment's
    // schedule and permission 204 is missing, or the status is OPEN and permission 52 is missing.
    // Every other case returns true.
    if (DataAccess.hasOtherEmployeeInSchedule(appointment, getSession())
        && !hasPermission(204, true)) {
      return false;
    }
    if (appointment.getStatus() == AppointmentStatus.OPEN.getId() && !hasPermission(52, true)) {
      return false;
    }
    return true;
  }

  public void onTicketClicked(AppointmentTicket ticket) {
    if (ticket.isTimeBlock()) {
        // A time block needs permission 81. It opens only when its employee or resource is found
        // and is visible or editable; otherwise showAccountRequired is shown. A time block with no
        // employee does nothing.
        if (ApiConfig.checkPermission(81, getSession(), activity, true)) {
          if (ticket.getEmployee() != null) {
            EmployeeSimple emp = DataAccess.getEmployeeOrResourceById(ticket.getEmployee().getId(), getSession());
            if (emp != null && (emp.isVisible() || emp.isEditable())) {
              activity.startTaskFragment(BaseGetCommandFragment
                  .newInstance(new BaseGetCommand(ticket.getTicketNumber())));
            } else {
              showAccountRequired("view a time block");
            }
          }
        }
    } else {

      if (canOpenTicket(ticket)) {
        openTicket(ticket.getTicketNumber());
      }
    }
  }

  @Override
  public int getDefaultMode() {
    // reloadTickets and updateEmptyState check this value as a permission.
    return 30;
  }

  public void openTicket(int ticketNumber) {
    activity.startTaskFragment(GetTicketFragment2.newInstance(new GetTicketCommand(ticketNumber)));
  }

  public void refreshAll() {
    setupAdapter();
    updateEmptyState();
  }

  public void updateEmptyState() {
    if (refreshLayout != null) {
      refreshLayout.setEnabled(true);
    }
    // The checks run in order: offline first, then permission, then an empty list. So an offline
    // user without permission sees the offline state, and the empty state is cleared only when
    // tickets exist.
    if (AppState.isOffline()) {
      showEmptyState(new ListViewEmptyState.ConnectionEmptyState(2, this));

    } else if (!ApiConfig.checkPermission(getDefaultMode(), getSession(), activity, false)) {
      showEmptyState(new ListViewEmptyState.ConnectionEmptyState(3, this));

    } else if (AppUtils.isEmptyArrayList(tickets)) {
      showEmptyState(buildNoTicketsState());

    } else {
      clearEmptyState();
    }
  }

  public void clearEmptyState() {
    if (emptyLayout == null) return;
    // Only ListViewEmptyState children are removed; other children of the container stay.
    for (int i = 0; i < emptyLayout.getChildCount(); i++) {
      if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState) {
        emptyLayout.removeViewAt(i);
      }
    }
  }

  public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyState) {
    if (emptyLayout != null) {
      // The old state is removed first so one call adds one state. Swipe is disabled while a state
      // shows, and updateEmptyState re-enables it.
      clearEmptyState();

      if (refreshLayout != null) {
        refreshLayout.setEnabled(false);
      }
      // Makes sure an adapter is attached before the recycler gets its empty view.
      if (adapter == null) {
        setupAdapter();
        recyclerView.setAdapter(adapter);
      } else if(recyclerView.getAdapter() == null){
        recyclerView.setAdapter(adapter);
      }

      emptyLayout.addView(new ListViewEmptyState(activity, emptyState));
      // A separate instance is created because a View can have only one parent, and the first one
      // is already in emptyLayout.
      recyclerView.setEmptyView(new ListViewEmptyState(activity, emptyState));
    }
  }

  /**
   * "Tap to Retry" on the connection empty state loads the list again.
   */
  @Override
  public void onTapAction() {
    reloadTickets();
  }

  /**
   * "Show all my tickets": the search goes back to its defaults and the list is loaded again.
   */
  @Override
  public void onShowAllClick() {
    getTicketSearch().reset();
    reloadTickets();
  }

  public ListViewEmptyState.EmptyStateModel buildNoTicketsState() {
    return new ListViewEmptyState.TicketsEmptyState(0, this);
  }

  public TicketSearch getTicketSearch() {
    return AppState.getTicketSearch();
  }

  public void bindViews() {
    recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
    emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
    refreshLayout = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);

    FloatingActionButton addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);

    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onAddTicketClicked();
      }
    });
  }

  public void onAddTicketClicked() {
    DsiDateTime time = new DsiDateTime();
    // Uses now when all dates are selected, otherwise the search's end date, then applies
    // roundUpToInterval(5).
    if (!getTicketSearch().isAllDates()) {
      time = getTicketSearch().getEndDate();
    }
    time.roundUpToInterval(5);
    int employeeId = getEmployee().getEmployeeId();

    // Permission 33 allows creating tickets, 81 allows time blocks
    if (ApiConfig.checkPermission(33, getSession(), activity, false)) {
      if (listener != null && isAdded()) {
        listener.onAddTicket(time, employeeId);
      }
    } else if (!ApiConfig.checkPermission(33, getSession(), activity, false)
        && ApiConfig.checkPermission(81, getSession(), activity, false)) {
      if (listener != null && isAdded()) {
        listener.onAddTimeBlock(time, employeeId);
      }
    } else if (!ApiConfig.checkPermission(33, getSession(), activity, false)
        && !ApiConfig.checkPermission(81, getSession(), activity, false)){
      Intent intent = new Intent(activity, EmptyStateActivity.class);
      intent.putExtra("empty_state_type", 3);
      startActivity(intent);
    }
  }

  public void setupRecycler() {
    recyclerView.setHasFixedSize(false);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));

    setupRefresh();
    // Keeps an existing list and creates an empty one only the first time, so the adapter and
    // header callbacks never see null.
    if (tickets == null) {
      tickets = new ArrayList<>();
    }

    setupAdapter();
  }
  public void setupAdapter() {
    // A new adapter wraps the same list object each time.
    adapter = new TicketListAdapter(activity, this, tickets);

    // Decorations are cleared first because this runs repeatedly (setTickets reaches it through
    // both setupRecycler and refreshAll); without clearing, headers would stack.
    recyclerView.clearItemDecorations();
    addHourDecoration();

    // Year headers are added only when the tickets span more than one year.
    if (hasMultipleHours()) {
      addDayDecoration();
    }

    recyclerView.setAdapter(adapter);
  }

  public void setupRefresh() {
    if (refreshLayout != null) {
      refreshLayout.setColorSchemeResources(ColorResources.primary_accent_color);
      refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          reloadTickets();
        }
      });
    }
  }

  public void sortTickets() {
    // Both header callbacks compare each ticket with its neighbour, so they depend on this
    // ascending order.
    Collections.sort(tickets, AppointmentTicket.ASCENDING_BY_DATE);
  }

  public void setTickets(ArrayList<AppointmentTicket> tickets) {
    // The passed list is stored and then sorted in place, so the caller's list is reordered too.
    this.tickets = tickets;

    sortTickets();

    bindViews();
    setupRecycler();

    refreshAll();
  }

  @Override
  public void onDateRangeSelected(DsiDateTime start, DsiDateTime end) {
    // Both null means all dates. Otherwise both ends are stored, including a single null end, and
    // the start also becomes AppState's selected date.
    if (start == null && end == null) {
      getTicketSearch().setAllDates(true);
      reloadTickets();

    } else {
      getTicketSearch().setAllDates(false);

      AppState.setSelectedDate(start);

      getTicketSearch().setStartDate(start);
      getTicketSearch().setEndDate(end);

      reloadTickets();
    }
  }
}
