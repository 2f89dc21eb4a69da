/*
 * Shows an appointment grid for one, three or seven days, built from a left sidebar of hour bars,
 * a header recycler and a body recycler with one column per visible employee per day.
 * updateAppointmentBook is the main refresh path: it reloads the employee filter and employee
 * lists from local storage, rebuilds the time bars, loads appointments for the shown days, and
 * builds columns and adapters. It then shows a permission empty state, or hands off to
 * loadAppointments, which swaps in an AppointmentsFragment for a seven-day fetch. Three singleton
 * clipboards (ticket rebooking, booking, appointment move) and pendingSlot decide what a picked
 * cell or a drop does. The static AppointmentBookPagerFragment.uid carries the vertical scroll
 * position between pages, and a drag listener auto-scrolls near the screen edges. onCreateView
 * must run before any refresh, because every refresh path needs rootView and the bound views.
 */
package app.appointment.book;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorResources;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import c.g.u.a.clipboard.ClipboardSendState;
import app.data.DataAccess;
import app.data.RealmStore;
import app.data.results.ApiConfig;
import app.appointment.EmployeeFilter;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.appointments.ui.AppointmentsFragment;
import app.appointments.ui.MoveAppointmentFragment;
import app.appointments.ui.MoveTimeBlockFragment;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.WeekShortcutDatePickerFragment;
import app.ui.dialogs.RebookDialogFragment;
import app.reports.callbacks.FavoriteToggleListener;
import app.ticket.command.RebookTicketFragment;
import app.timeblock.detail.BaseGetCommandFragment;

import com.dsi.v2.bll.application.SynchronizedScrollView;
import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.EmptyStateActivity;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.appointments.AppointmentBookLinearLayoutManager;
import com.dsi.v2.ui.appointments.AppointmentBookTimeBarTextView;
import com.dsi.v2.ui.appointments.commands.GetAppointmentsCommand;
import com.dsi.v2.ui.appointments.commands.MoveAppointmentCommand;
import com.dsi.v2.ui.appointments.commands.MoveTimeBlockCommand;
import com.dsi.v2.ui.tickets.commands.RebookTicketCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * The adapter, dialogs, date pickers, over-scroll decorator and empty state views all call back
 * into this one object through these interfaces. The host context must implement
 * AppointmentBookHost and also be a MainActivity2, because onAttach casts it to both.
 */
public class AppointmentBookFragment extends BaseFragment implements View.OnClickListener, SynchronizedScrollView.ScrollListener, ListViewEmptyState.EmptyStateListener, FavoriteToggleListener,
        RebookDialogFragment.RebookListener,
        WeekShortcutDatePickerFragment.DateSelectionCallback,
        DatePickerDialog.OnDateSetListener,
        AppointmentBookAdapter.AppointmentBookListener,
        IOverScrollUpdateListener {
    /**
     * Used through getTimeBarWidthDp as the dp height of one quarter-hour row, which onCreateView
     * converts into rowHeightPx.
     */
    public static int timeBarWidthDp = 25;

    /**
     * Callbacks implemented by the host activity.
     */
    public interface AppointmentBookHost {
        void openNewAppointmentAt(DsiDateTime date, int employeeId);
        void openBooking(Client client, Pet pet, DsiDateTime start, int resourceId);
        void editAppointment(Appointment appointment);
        void showUpgradeRequired(DsiDateTime inWindow, int resourceId);
        void openTrialUpgrade();
        void closeOverlays();
    }

    /**
     * onCreate reads the "index" argument: 0 keeps dayCount at 1, 1 gives 3 days and 2 gives 7
     * days. Any other value keeps 1 day, and onResume compares the index with the pager's current
     * page.
     */
    public static AppointmentBookFragment newInstance(int index) {
            AppointmentBookFragment fragment = new AppointmentBookFragment();
        Bundle args = new Bundle();
            args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Set by onCreateView. bindViews falls back to getView when it is still null.
     */
    public View rootView;

    // views
    public SynchronizedScrollView sidebarScroll;
    public SynchronizedScrollView tableBodyScroll;
    public View sidebarBorder;
    public FloatingActionButton addButton;
    public LinearLayout sidebarLayout;
    public DsiRecyclerView dayRecycler;
    /**
     * The selected date plus the id of an employee or resource, which is stored in the pair's
     * count and read back everywhere with getCount. buildColumns and resetAdapterAndSlot set it
     * back to null.
     */
    public DateIndexPair pendingSlot;
    /**
     * Holds one appointment with the new start and resource of a pending move. moveListener reads
     * entry 0 when the user confirms.
     */
    public ArrayList<Appointment> movingAppointments;
    public MainActivity2 host;
    public RelativeLayout rebookingView;
    public TextView rebookingLabel;
    public ImageButton rebookingCancel;
    public RelativeLayout trialStatusView;
    public TextView trialStatusLabel;
    public ImageButton trialStatusCancel;
    public RelativeLayout mainLayout;
    /**
     * Built fresh by showUpdatingSnackbar on every bindViews call, and dismissed by
     * dismissSnackbarIfShown before each rebuild.
     */
    public Snackbar snackbar;


    //app logic
    public int pageIndex;
    /**
     * Replaced by loadAppointmentsForDays. buildColumnsList then hands each entry to the column
     * whose day and employee match it.
     */
    public ArrayList<Appointment> appointments = new ArrayList<>();
    /**
     * Used for the column-count decision in computeColumnCount. When the show-all filter is on, it
     * is narrowed to the employees that have loaded appointments.
     */
    public ArrayList<EmployeeSimple> employees;
    /**
     * The employees named by the saved filter. buildColumnsList makes one column per entry per
     * day, so an empty list leads to the empty state.
     */
    public ArrayList<EmployeeSimple> visibleEmployees;
    /**
     * The saved EmployeeFilter. Its getDayCount is used as the first hour of the book and its
     * getHourCount as the end hour, in buildTimeBars and isOutsideDayRange.
     */
    public EmployeeFilter bookSettings;
    /**
     * Computed in onCreateView from timeBarWidthDp, so 25 dp on a density 2.0 screen gives 50 px.
     * One hour bar is four of these rows.
     */
    public int rowHeightPx; //height of a row (1/4th hour)


    public AppointmentBookAdapter columnAdapter;
    public DayHeaderAdapter employeeHeaderAdapter;
    /**
     * Stays 1 unless onCreate maps the page index to 3 or 7. It also sets how far an over-scroll
     * pages the selected date.
     */
    public int dayCount = 1;
    /**
     * Day-major list of column schedules produced by buildColumnsList and shared with both
     * adapters.
     */
    public ArrayList<AppointmentSchedule> columns = new ArrayList<>();
    public int columnCount;
    /**
     * Placeholder that computeColumnCount overwrites before the adapters are created.
     */
    public int columnWidthPx=500;
    public DsiRecyclerView headerRecycler;
    /**
     * Attached to dayRecycler on each buildColumns call and detached in loadAppointments, so
     * over-scroll paging stops while a fetch is in progress.
     */
    public IOverScrollDecor scrollHelper;

        public AppointmentBookHost callbacks;

    /**
     * Non-null while an empty-state view is added to mainLayout. removeEmptyState only restores
     * the book views when it is set.
     */
    public ListViewEmptyState emptyStateView = null;
    /**
     * Created in onDragStarted, or lazily on the first drag location event. All four auto-scroll
     * runnables repost themselves to it.
     */
    public Handler handler; //for drag to scroll
    /**
     * Created in the instance initializer below, so they exist before any drag starts.
     */
    public Runnable scrollLeftRunnable;
    public Runnable scrollRightRunnable;
    public Runnable scrollDownRunnable;
    public Runnable scrollUpRunnable;
    /**
     * Set true by onScheduleChanged and reset to false on each drag location event.
     */
    public boolean dropHandled; //so we know if item should be put back

    /**
     * While true, updateAppointmentBook skips loadAppointments once and then clears the flag, and
     * over-scroll day paging is ignored. loadAppointments sets it to true before handing off.
     */
    public Boolean suppressRefresh = false;
    /**
     * Recomputed on every drag event and true only for ACTION_DRAG_EXITED.
     */
    public boolean dragExited;

    /**
     * Runs the same rebuild steps as updateAppointmentBook, but without the host, isAdded and
     * permission checks and without the loadAppointments handoff. The order matters: settings come
     * before both employee lists, and those lists come before time bars and columns.
     */
    public void reloadAll() {
        if (getEmployee() == null || rootView == null) {
            return;
        }

        dismissPopups();
        loadBookSettings();
        loadVisibleEmployees();
        loadEmployees();
        buildTimeBars();
        refreshColumns();
        buildColumns();
    }

    /**
     * Sets the pending slot from an appointment's booked start and resource.
     */
    public void setPendingSlot(Appointment appointment) {
        DsiDateTime dt = DsiDateTime.plusDays(appointment.getBookedStart(), 0);
        dt.setTimeFrom(appointment.getBookedStart());
        // The appointment's resource id is stored as the pair's count, which later code reads as
        // the employee or resource id.
        pendingSlot = new DateIndexPair(dt, appointment.getResourceId());
    }

    @Override
    public void onFavoriteToggle() {
        // The fragment itself is passed as the listener to showYesNoDialog in onClick. This
        // callback therefore ends a pending rebooking, booking or move by clearing all three
        // clipboards and hiding the banner.
        clearClipboards();
    }

    /**
     * Cancelling the confirmation leaves the clipboards and the banner unchanged.
     */
    @Override
    public void onFavoriteCancel() {
    }

    @Override
    public void onScrollChanged2(SynchronizedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Mirrors the vertical scroll between the sidebar and the body. The echoed scrollTo lands
        // on the same position, and View.scrollTo only reports a change when the position moves,
        // so the two views do not loop.
        if (view == sidebarScroll) {
            tableBodyScroll.scrollTo(scrollX, scrollY);
        } else if (view == tableBodyScroll) {
            sidebarScroll.scrollTo(scrollX, scrollY);
        }

        // Kept in a static so the next buildColumns on any page can restore this vertical position
        // 300 ms after layout.
        AppointmentBookPagerFragment.uid = scrollY;
    }

    public void updateRebookingBanner() {
        // Only one banner text is shown. A booking in progress wins over a ticket rebooking, which
        // wins over an appointment move, and with none of them the banner is hidden.
        if (BookingClipboard.CLIPBOARD.hasBookingInProgress()) {
            rebookingView.setVisibility(View.VISIBLE);
            if (BookingClipboard.CLIPBOARD.getBookingPet() != null) {
                rebookingLabel.setText("Booking " + BookingClipboard.CLIPBOARD.getBookingPet().getName() + " for " + BookingClipboard.CLIPBOARD.getBookingClient().getFullName());
            } else {
                rebookingLabel.setText("Booking for " + BookingClipboard.CLIPBOARD.getBookingClient().getFullName());
            }
        } else if (TicketClipboard.CLIPBOARD.hasRebookingTicket()) {
            rebookingView.setVisibility(View.VISIBLE);

            rebookingLabel.setText("Rebooking for " + TicketClipboard.CLIPBOARD.getRebookingClientName());

            // One-off date popup the first time the book is shown while rebooking
            if (!TicketClipboard.CLIPBOARD.hasShownDatePopupOnAppointmentBook) {
                showRebookDatePicker();
                TicketClipboard.CLIPBOARD.hasShownDatePopupOnAppointmentBook = true;
                TicketClipboard.CLIPBOARD.hasShownHelperPopupOnTicketScreen = true;
            }
        } else if (AppointmentClipboard.CLIPBOARD.hasAppointmentMoveInProgress()) {
            rebookingView.setVisibility(View.VISIBLE);

            rebookingLabel.setText("Moving appointment for " + AppointmentClipboard.CLIPBOARD.getMovingAppointmentClientName());
        } else {
            rebookingView.setVisibility(View.GONE);
        }
    }

    public void updateTrialBanner() {
        // The banner shows only for trial accounts whose stored days-remaining value differs from
        // the account's current value. For example, a stored 5 against a current 4 shows it;
        // tapping cancel stores 4 and hides it until the count changes to 3.
        if (getAccount().isTrial() && AppPreferences.getTrialDaysRemaining() != getAccount().getTrialDaysLeft()) {
            trialStatusView.setVisibility(View.VISIBLE);
            trialStatusLabel.setMovementMethod(LinkMovementMethod.getInstance());
                // Uses the singular only for exactly one day left.
                String daysText = getAccount().getTrialDaysLeft() == 1 ? "day" : "days";
                String fullMessage = getAccount().getTrialDaysLeft() + " " + daysText + " left in your free trial. Learn More";

            // Set colored 'Learn More' link
            SpannableStringBuilder creditString = new SpannableStringBuilder(fullMessage);

            // The span runs from "Learn" to the end of the message, so "Learn More" is the tap
            // target. The LinkMovementMethod set above is what lets a ClickableSpan receive taps
            // in a TextView.
            creditString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A tap can arrive after the fragment has detached, so the host is only called
                    // while it is attached.
                    if (callbacks != null && isAdded()) {
                            callbacks.openTrialUpgrade();
                    }
                }
            }, fullMessage.indexOf("Learn"), fullMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Chooses the link color by app flavour, using the secondary accent for the pet
                // app and the primary accent otherwise.
                @ColorRes int linkColorRes = AppUtils.isPetApp() ? ColorResources.secondary_accent_color : ColorResources.primary_accent_color;
            creditString.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(host, linkColorRes)),
                fullMessage.indexOf("Learn"),
                fullMessage.length(),
                0
            );

            trialStatusLabel.setText(creditString);
        } else {
            trialStatusView.setVisibility(View.GONE);
        }
    }

    public void loadAppointments() {
        try {
            if (scrollHelper != null) {
                // Detaching can throw, for example when the decor was already detached. The error
                // is only logged so the handoff below still runs.
                scrollHelper.detach();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before the handoff, so the next updateAppointmentBook rebuilds from local data
        // without starting another load.
        suppressRefresh = true;
        if (host != null && isAdded()) {
            // The command always covers seven days from the selected date for the visible
            // employees, whatever dayCount this page shows.
            host.replaceTagFragment(AppointmentsFragment.newInstance(new GetAppointmentsCommand(AppState.getSelectedDate(), 7, visibleEmployees)), AppointmentsFragment.class.getSimpleName());
            dismissSnackbar();
        }
        new DsiDateTime();
    }

    //regardless of portrait mode, landscape mode, or tablets
    //this will set the fixed number of items per page (columnCount)
    //it will also set the width of a column (columnWidthPx)
    public final void computeColumnCount() {
        // Starts with one column per day, and the rules below may widen or shrink it.
        columnCount = dayCount;

        // A one-day view with more than one employee shows three columns at a time.
        if (employees.size() > 1 && dayCount == 1) {
            columnCount = 3;    // 1 day view shows 3 columns
        }
        // After setup is complete with several employees, the one-day view shows four columns and
        // the three-day view seven, overriding the rule above. The seven-day view keeps 7.
        if (isSetupComplete() && employees.size() > 1) {
            if (dayCount == 1) {
                columnCount = 4;
            } else if (dayCount == 3) {
                columnCount = 7;
            }
        }

        // When fewer columns exist than fit, the count shrinks so the existing columns fill the
        // screen. The size check before it keeps the count above zero for the divisions below.
        if (columns.size() > 0 && columns.size() < columnCount) {
            columnCount = columns.size();
        }

        // Each term is divided by columnCount separately, so integer rounding applies per term.
        // For example, a 1080 px screen, a 60 px time bar and a 40 px sidebar over 4 columns give
        // 270 - 15 - 10 - 1 = 244 px.
        columnWidthPx = AppUtils.getScreenWidth(host) / columnCount - (int) getResources().getDimension(DimenIds.appointment_book_time_bar_width) / columnCount;
        columnWidthPx = columnWidthPx - (int) getResources().getDimension(DimenIds.sidebar_width) / columnCount;
        columnWidthPx -= 1;
    }

    public void loadEmployees() {
        // Looks up the filter's ids. When that gives nothing, the list falls back to the logged-in
        // employee alone, so column counting always has at least one employee.
        employees = DataAccess.getEmployeesAndResourcesByIds(bookSettings.getEmployeeIds(), getSession());
        if (AppUtils.isEmptyArrayList(employees)) {
            employees = new ArrayList<>();
            employees.add(new EmployeeSimple(getEmployee())); // safety hatch
        }
    }

    /**
     * Rebuilds the employee list from the resources used by the loaded appointments.
     */
    public void rebuildEmployeesFromAppointments() {
        if (employees == null) {
            employees = new ArrayList<>();
        } else {
            employees.clear();
        }
        // A set drops duplicate resource ids, so three appointments for the same resource give one
        // lookup id. The resulting list replaces employees.
        HashSet<Integer> resourceIdsInUse = new HashSet<>();
        for (Appointment appt : appointments) {
            resourceIdsInUse.add(appt.getResourceId());
        }
        employees = DataAccess.getEmployeesAndResourcesByIds(new ArrayList<>(resourceIdsInUse), getSession());
    }

    public void loadVisibleEmployees() {
        // Loads the filter on demand. Unlike loadEmployees there is no fallback, so an empty
        // result leads buildColumns to the schedules empty state.
        if (bookSettings == null) {
            loadBookSettings();
        }

        visibleEmployees = DataAccess.getEmployeesAndResourcesByIds(bookSettings.getEmployeeIds(), getSession());
    }

    @Override
    public void onAppointmentSelected(Appointment appointment) {
        // Appointments with status 3 go to the time-block move flow, and any other status goes to
        // the appointment move flow.
        if (appointment.getStatus() == 3) {
            host.startTaskFragment(MoveTimeBlockFragment.newInstance(new MoveTimeBlockCommand(appointment)));
        } else {
            host.startTaskFragment(MoveAppointmentFragment.newInstance(new MoveAppointmentCommand(appointment)));
        }
    }

    @Override
    public void onOverScrollUpdate(IOverScrollDecor decor, int newState, float yOffset) {
        // over-scrolling the columns past a threshold moves to the previous or next days
        if (newState == 3 && !suppressRefresh) {
            if (yOffset > 50) {
                AppState.getSelectedDate().addDays(-dayCount);
                updateAppointmentBook();
            } else if (yOffset < -50) {
                AppState.getSelectedDate().addDays(dayCount);
                dayRecycler.suppressLayout(true);
                dayRecycler.suppressLayout(false);
               updateAppointmentBook();
            }
        }
    }

    public void bindListeners() {

        // All binds share one try block, so a view missing from the layout stops every bind after
        // it.
        try {
            sidebarScroll.setScrollViewListener(this);
            tableBodyScroll.setScrollViewListener(this);
            rebookingCancel.setOnClickListener(this);
            trialStatusCancel.setOnClickListener(this);
            addButton.setOnClickListener(this);
            // The drag listener drives edge auto-scrolling and the reload after a drag that no
            // schedule change handled.
            mainLayout.setOnDragListener(new DragHandler());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void bindViews() {
        // bindViews also runs from every removeEmptyState call, so it reuses rootView and only
        // falls back to getView when it is unset.
        if (rootView == null) {
            rootView = getView();
        }
        sidebarLayout = rootView.findViewById(ViewIds.sidebar);
        sidebarScroll = (SynchronizedScrollView) rootView.findViewById(ViewIds.sidebar_scrollview);
        dayRecycler = (DsiRecyclerView) rootView.findViewById(ViewIds.recycler);
        headerRecycler = (DsiRecyclerView) rootView.findViewById(ViewIds.headerrecycler);
        sidebarBorder = rootView.findViewById(ViewIds.sidebar_border);
        tableBodyScroll = (SynchronizedScrollView) rootView.findViewById(ViewIds.tablebody_scrollview);
        sidebarScroll = (SynchronizedScrollView) rootView.findViewById(ViewIds.sidebar_scrollview);
        rebookingView = rootView.findViewById(ViewIds.RebookingView);
        rebookingLabel = (TextView) rootView.findViewById(ViewIds.RebookingViewLabel);
        rebookingCancel = (ImageButton) rootView.findViewById(ViewIds.RebookingViewCancelButton);
        trialStatusView = rootView.findViewById(ViewIds.TrialStatusView);
        trialStatusCancel = (ImageButton) rootView.findViewById(ViewIds.TrialStatusViewCancelButton);
        trialStatusLabel = (TextView) rootView.findViewById(ViewIds.TrialStatusLabel);
        addButton = (FloatingActionButton) rootView.findViewById(ViewIds.AppointmentBookFloatingAddButton);
        mainLayout = (RelativeLayout) rootView.findViewById(ViewIds.main_layout);

        // Each call builds and stores a new updating snackbar without showing it.
        showUpdatingSnackbar();
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // Keeps the time of day from the current selection and replaces only the year, the month
        // (zero-based, as in Calendar.MONTH) and the day. The result is stored as a new selected
        // date before the rebuild.
        GregorianCalendar newDate = AppState.getSelectedDate().getCalendar();
        newDate.set(Calendar.YEAR, year);
        newDate.set(Calendar.MONTH, month);
        newDate.set(Calendar.DAY_OF_MONTH, day);
        AppState.setSelectedDate(new DsiDateTime(newDate));
        updateAppointmentBook();
    }

    /**
     * This is the row header on the left.
     */
    public void buildTimeBars() {
        // Cleared first so that rebuilds do not stack duplicate bars.
        sidebarLayout.removeAllViews();

        // Adds one bar per hour from getDayCount up to getHourCount - 1. With hours 8 to 18 that
        // is ten bars, for 8 through 17.
        for (int hourIndex = bookSettings.getDayCount(); hourIndex <  bookSettings.getHourCount(); hourIndex++) {
            // Despite its name, this value is in pixels: four quarter-hour rows make one hour.
            int rowHeightDp = rowHeightPx * 4;

            int heightRemainder = 0;
            // The last bar gets a quarter of a row extra. For example, with rowHeightPx 50 every
            // bar is 200 px tall and the last one is 212 px, since 50 / 4 = 12.
            if (hourIndex == bookSettings.getHourCount() - 1) {
                heightRemainder = rowHeightPx / 4;
            }

            AppointmentBookTimeBarTextView timeBar = new AppointmentBookTimeBarTextView(host, rowHeightDp + heightRemainder, hourIndex, 4);
            sidebarLayout.addView(timeBar);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == rebookingCancel) {
            String message;
            // The message follows the move, then booking, then rebooking order. The fragment is
            // passed as the listener, so confirming reaches onFavoriteToggle.
            if (AppointmentClipboard.CLIPBOARD.hasAppointmentMoveInProgress()) {
                message = "Are you sure you don't want to move this appointment?";
            } else if (BookingClipboard.CLIPBOARD.hasBookingInProgress()) {
                if (BookingClipboard.CLIPBOARD.getBookingPet() != null) {
                    message = "Are you sure you don't want to book this pet?";
                } else {
                    message = "Are you sure you don't want to book this client?";
                }
            } else {
                message = "Are you sure you don't want to rebook this client?";
            }
            AlertDialogs.showYesNoDialog(message, "Are You Sure?", host, this);
        }

        if (view == trialStatusCancel) {
            // Stores the current days-left value, which makes updateTrialBanner hide the banner
            // until that value changes.
            AppPreferences.setTrialDaysRemaining(getAccount().getTrialDaysLeft());
            updateTrialBanner();
        }

        if (view == addButton) {
            openNewAppointment();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement AppointmentBookHost or
        // is not a MainActivity2.
        callbacks = (AppointmentBookHost) context;
        host = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page keeps pageIndex 0 and a one-day view.
        if (getArguments() != null) {
            int index = getArguments().getInt("index");
            pageIndex = index;
            if (index == 1) {
                dayCount = 3;
            } else if (index == 2) {
                dayCount = 7;
            }
        }

        if (employees == null) {
            employees = new ArrayList<>();
        }

        if (visibleEmployees == null) {
            visibleEmployees = new ArrayList<>();
        }

        // loadBookSettings creates and saves a default filter when none is stored, then the
        // employee lists are loaded from it.
        loadBookSettings();

        if (bookSettings != null) {
            loadEmployees();
            loadVisibleEmployees();
        } else {
            suppressRefresh = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before bindViews, which looks up every view through it.
        rootView = inflater.inflate(LayoutIds.appointmentbook, container, false);

        bindViews();

        // Creates and saves a filter for the logged-in employee when none is stored, the same
        // first case as loadBookSettings.
        bookSettings = RealmStore.loadEmployeeFilter(getSession());
        if (bookSettings == null) {
            bookSettings = new EmployeeFilter(getEmployee());
            RealmStore.saveEmployeeFilter(bookSettings);
        }

        // Converts the 25 dp row height to pixels, for example 75 px at density 3.
        rowHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getTimeBarWidthDp(), host.getResources().getDisplayMetrics());

        bindListeners();

        return rootView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Ignores callbacks from a picker that is no longer on screen and otherwise delegates to
        // the three-value overload.
        if (view.isShown()) {
            onDateSet(year, monthOfYear, dayOfMonth);
        }
    }

    @Override
public void onDragStarted(View view) {
        // The dragged view is hidden and re-parented into mainLayout. A new handler then carries
        // the auto-scroll runnables for this drag.
        view.setVisibility(View.INVISIBLE);
        mainLayout.addView(view);
        dismissPopups();

        handler = new Handler();
    }


    @Override
    public void onResume() {
        super.onResume();

            // Only the page the pager currently shows refreshes on resume.
            int currentPageIndex = AppState.getCurrentPageIndex();
            // With the map view on, page 1 counts as page 0 for this book.
            boolean mapsToFirstPage = AppPreferences.isUseMapView() && pageIndex == 0 &&
            currentPageIndex == 1;
            if ((mapsToFirstPage ? 0 : currentPageIndex) == pageIndex) {
            updateAppointmentBook();
        }
    }

    public void buildColumns() {

        removeEmptyState();
        // Any earlier selection is dropped, since the rebuilt columns may no longer contain it.
        pendingSlot = null;
        columns = new ArrayList<>(buildColumnsList());
        // When columns exist the full grid is built; otherwise the schedules empty state is shown.
        if (columns.size() > 0) {   //full tableview

            computeColumnCount();

            // True only when the filter holds exactly one id and that id is the logged-in
            // employee's. The header adapter receives this flag.
            boolean singleEmployee = bookSettings.getEmployeeIds() != null && bookSettings.getEmployeeIds().size() == 1 && bookSettings.getEmployeeIds().first().intValue() == getEmployee().getEmployeeId();
            columnAdapter = new AppointmentBookAdapter(host, columns, this, columnWidthPx);
            dayRecycler.setHasFixedSize(true);
            dayRecycler.setLayoutManager(new AppointmentBookLinearLayoutManager(host, LinearLayout.HORIZONTAL, false));
            dayRecycler.setAdapter(columnAdapter);

            employeeHeaderAdapter = new DayHeaderAdapter(host, columns, columnWidthPx, singleEmployee);
            headerRecycler.setHasFixedSize(true);

            // Adds the divider only once, because repeated builds reuse both recyclers. The same
            // decoration instance is shared by the header and the body.
            if (headerRecycler.getItemDecorationCount() == 0) {
                DividerItemDecoration itemDecorator = new DividerItemDecoration(host, DividerItemDecoration.HORIZONTAL);
                headerRecycler.addItemDecoration(itemDecorator);
                dayRecycler.addItemDecoration(itemDecorator);
            }

            headerRecycler.setLayoutManager(new LinearLayoutManager(host, LinearLayout.HORIZONTAL, false));
            headerRecycler.setAdapter(employeeHeaderAdapter);
            // Re-attached on every build, with this fragment as the listener for
            // onOverScrollUpdate day paging.
            scrollHelper = OverScrollDecoratorHelper.setUpOverScroll(dayRecycler, 1);
            scrollHelper.setOverScrollUpdateListener(this);

            // Clears old listeners so repeated builds do not stack scroll-sync pairs.
            dayRecycler.clearOnScrollListeners();
            headerRecycler.clearOnScrollListeners();

            // An array lets each anonymous listener refer to its partner. Each one removes the
            // partner before mirroring and re-adds it afterwards, so a 30 px header scroll moves
            // the body by 30 px without echoing back to the header.
            final RecyclerView.OnScrollListener[] listeners = new RecyclerView.OnScrollListener[2];
            // keep the header and body recyclers scrolled together
            listeners[0] = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    dayRecycler.removeOnScrollListener(listeners[1]);
                    dayRecycler.scrollBy(dx, dy);
                    dayRecycler.addOnScrollListener(listeners[1]);
                }
            };
            listeners[1] = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    headerRecycler.removeOnScrollListener(listeners[0]);
                    headerRecycler.scrollBy(dx, dy);
                    headerRecycler.addOnScrollListener(listeners[0]);
                }
            };

            headerRecycler.addOnScrollListener(listeners[0]);
            dayRecycler.addOnScrollListener(listeners[1]);

            // The banner is refreshed only when the grid is built, not in the empty-state branch.
            updateRebookingBanner();

            if (tableBodyScroll != null) {
                // The 300 ms delay gives the new layout time to settle before the shared vertical
                // position is restored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tableBodyScroll.scrollTo(tableBodyScroll.getScrollX(), AppointmentBookPagerFragment.uid);
                    }
                }, 300);
            }
        } else {
            // With no columns the updating snackbar is hidden. The empty state registers
            // horizontal over-scroll so days can still be paged from it.
            dismissSnackbarIfShown();
            ListViewEmptyState.SchedulesEmptyState noSchedulesEmptyState = new ListViewEmptyState.SchedulesEmptyState(0, this);
            ListViewEmptyState emptyState = new ListViewEmptyState(host, noSchedulesEmptyState);
            showEmptyState(emptyState, true);
        }
    }

    public static int getTimeBarWidthDp() {
        return timeBarWidthDp;
    }

    /**
     * Checks the appointment's start and end against the book's hour range on its day.
     */
    public boolean isOutsideDayRange(Appointment appt) {
        // Builds a window on the appointment's own days, from hour getDayCount:00 on its start day
        // to hour getHourCount:00 on its end day. It returns overlapsWindow's answer for the
        // appointment's start and end against that window.
        DsiDateTime start = DsiDateTime.plusDays(appt.getStartTime(), 0);
        DsiDateTime end = DsiDateTime.plusDays(appt.getEndTime(), 0);
        start.setHourAndMinute(bookSettings.getDayCount(), 0);
        end.setHourAndMinute(bookSettings.getHourCount(), 0);
        return DsiDateTime.overlapsWindow(start, end, appt.getStartTime(), appt.getEndTime());
    }

    @Override
    public void onScheduleChanged() {
        // Marks the drop as handled so that DRAG_ENDED does not reload, and stops any auto-scroll
        // runnables.
        dropHandled = true;
        cancelPendingCallbacks();
    }

    @Override
    public void onRebook(DsiDateTime date) {
        // Rebook dialog results are ignored once the fragment has detached.
        if (isAdded()) {
            setDateAndReload(date);
        }
    }

    @Override
    public void onMessage(String message) {
        showAccountRequired(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onEmptyCellSelected(AppointmentSchedule schedule, DsiDateTime date) {
        // Only records the cell; later taps, drops or the add button act on it.
        pendingSlot = new DateIndexPair(date, schedule.getEmployee().getId());
    }

    @Override
    public void onNotAllowed() {
        showToast("This appointment cannot be dragged and dropped");
    }

    @Override
    public void onCellDeselected(final AppointmentSchedule schedule, DsiDateTime date) {
        // When the id belongs to an employee, the drop logic decides the action. Otherwise, for
        // example for a resource id, a new appointment opens at the slot.
        pendingSlot = new DateIndexPair(date, schedule.getEmployee().getId());

        if (DataAccess.getEmployeeById(pendingSlot.getCount(), getSession()) != null) {
            handleDropIntoSlot();
        } else {
            openNewAppointment();
        }
    }

    public void refreshColumns() {

        // Hides the updating snackbar and any empty state before the data is reloaded.
        dismissSnackbarIfShown();
        removeEmptyState();

        // With show-all on, the list starts from every visible employee and is narrowed below once
        // appointments are loaded.
        if (bookSettings.isShowAll()) {
            employees = new ArrayList<>(visibleEmployees);
        }

        loadAppointmentsForDays();

        // show-all filter: only employees that have appointments
        if (bookSettings.isShowAll()) {
            rebuildEmployeesFromAppointments();
        }

        try {
            // Trial banner failures are logged so that the column refresh still completes.
            updateTrialBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowAllClick() {
        // Turns the show-all filter off, saves it and refreshes the book, so every visible
        // employee's column returns.
        if (bookSettings == null) {
            loadBookSettings();
        }
        bookSettings.setShowAll(false);
        RealmStore.saveEmployeeFilter(bookSettings);
        updateAppointmentBook();
    }

    public void reloadFromCache() {
        // Rebuilds from stored appointments without starting a fetch, starting from every visible
        // employee.
        employees = new ArrayList<>(visibleEmployees);

        dismissSnackbarIfShown();
        loadAppointmentsForDays();
        suppressRefresh = false; // So that error message and buildColumns can run

        // A failed login shows connection empty state 2 instead of the grid.
        if (AppState.hasLoginFailed()) {
            if (host != null) {
                showEmptyState(new ListViewEmptyState(host, new ListViewEmptyState.ConnectionEmptyState(2, this)), false);
            }
        } else {
            // show-all filter: only employees that have appointments
            if (bookSettings.isShowAll()) {
                rebuildEmployeesFromAppointments();
            }
            buildColumns();
        }
    }

    @Override
    public void onTapAction() {
        updateAppointmentBook();
    }

    /**
     * Checks for a rebooking, booking or appointment move in progress.
     * A move asks for confirmation before it is sent.
     */
    public void handleDropIntoSlot() {
        // A ticket rebooking takes priority, then a booking in progress, then an appointment move.
        // With none of them, the drop opens a new appointment.
        if (TicketClipboard.CLIPBOARD.hasRebookingTicket()) {
            showRebookDialog();
        } else if (BookingClipboard.CLIPBOARD.hasBookingInProgress()) {
            if (callbacks != null && isAdded()) {
                callbacks.openBooking(BookingClipboard.CLIPBOARD.getBookingClient(), BookingClipboard.CLIPBOARD.getBookingPet(), pendingSlot.getDate(), pendingSlot.getCount());
                // Hands the booking to the host and then clears all clipboards, which also hides
                // the banner.
                clearClipboards();
            }
        } else if (AppointmentClipboard.CLIPBOARD.hasAppointmentMoveInProgress()) {
            // The dialog reads the old start and resource from the clipboard appointment and the
            // new ones from this list entry, which carries the picked slot.
            movingAppointments = new ArrayList<>();
            movingAppointments.add(AppointmentClipboard.CLIPBOARD.getMovingAppointment().deepCopy());
            movingAppointments.get(0).setBookedStart(DsiDateTime.plusDays(pendingSlot.getDate(), 0));
            movingAppointments.get(0).setResourceId(pendingSlot.getCount());

            showMoveConfirmDialog();
        } else {
            openNewAppointment();
        }
    }

    public void clearClipboards() {
        // All three clipboards are cleared, so only one flow can be pending. rebookingView must
        // already be bound.
        TicketClipboard.CLIPBOARD.clearRebookingTicket();
        BookingClipboard.CLIPBOARD.clearBooking();
        AppointmentClipboard.CLIPBOARD.clearMovingAppointment();
        rebookingView.setVisibility(View.GONE);
    }

    @Override
    public void onReloadRequested() {
        // Runs after a drag ends without a handled drop. Pending auto-scroll callbacks are stopped
        // afterwards.
        reloadAll();
        cancelPendingCallbacks();
    }

    public void removeEmptyState() {
        // Rebinds first so the view references are current; this also builds a fresh snackbar.
        bindViews();
        if (emptyStateView != null && mainLayout != null) {
            // Removes any empty-state children. The book views are made visible again only when an
            // empty state was recorded.
            for (int i = 0; i < mainLayout.getChildCount(); i++) {
                if (mainLayout.getChildAt(i) instanceof ListViewEmptyState) {
                    mainLayout.removeViewAt(i);
                    emptyStateView = null;
                }
            }

            // Show the book views again
            sidebarLayout.setVisibility(View.VISIBLE);
            dayRecycler.setVisibility(View.VISIBLE);
            headerRecycler.setVisibility(View.VISIBLE);
            sidebarBorder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates an indefinite "Updating appointments..." snackbar but does not show it. Any failure
     * here, such as a missing text view, is only logged.
     */
    public final void showUpdatingSnackbar() {
        try {
            if (rootView != null) {
                Snackbar snackbar = Snackbar.make(
                        rootView,
                        AppUtils.fromHtmlCompat("<font color=\"#ffffff\">Updating appointments...</font>"),
                        Snackbar.LENGTH_INDEFINITE
                );

                snackbar.setBackgroundTint(
                        ContextCompat.getColor(getActivity(), ColorResources.primary_accent_color)
                );
                this.snackbar = snackbar;

                // Add a spinner to the snackbar
                View snackbarView = snackbar.getView();
                // The spinner goes into the same parent as the snackbar's text, at index 0, so it
                // sits before the text.
                View textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
                ViewGroup viewGroup = (ViewGroup) textView.getParent();

                ProgressBar progressBar = new ProgressBar(host);

                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(host, ColorResources.WetYellow), PorterDuff.Mode.SRC_IN);
                // The spinner is 32 dp wide, as tall as its parent and centered.
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int) AppUtils.dpToPx(32), ViewGroup.LayoutParams.MATCH_PARENT);
                frameParams.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(frameParams);

                viewGroup.addView(progressBar, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDateAndReload(DsiDateTime date) {
        // The rebuild reads the date from AppState afterwards.
        date = DsiDateTime.plusDays(date, 0);
        AppState.setSelectedDate(date);
        updateAppointmentBook();
    }

    public final void cancelPendingCallbacks() {
        if (handler != null) {
            // Passing null removes every callback and message, which stops all four self-reposting
            // auto-scroll runnables at once.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void refresh() {
        updateAppointmentBook();
        cancelPendingCallbacks();
    }

    /**
     * Loads the appointments of the shown days for the visible employees.
     */
    public void loadAppointmentsForDays() {
// Loads dayCount days from the selected date for the visible employees.
appointments = DataAccess.getAppointmentsInRange(new GetAppointmentsCommand(AppState.getSelectedDate(), dayCount, visibleEmployees), getSession());
    }

    /**
     * Columns are built day by day and then by employee, so 3 days with employees A and B give
     * d0A, d0B, d1A, d1B, d2A, d2B. Every appointment is then checked against every column.
     */
    public ArrayList<AppointmentSchedule> buildColumnsList() {
        ArrayList<AppointmentSchedule> columns = new ArrayList<>();
        //what follows is a 2d loop through all dates by all employees
        for (int i = 0; i < dayCount; i++) {
            DsiDateTime date = DsiDateTime.plusDays(AppState.getSelectedDate(), i);
            for (EmployeeSimple employee: visibleEmployees) {
                columns.add(new AppointmentSchedule(employee, date));
            }
        }

        //at this point, our columns list contains all column collections
        //but no appointments. for each column collection, we now need to
        //search for each appointment to see which ones belong in which collection
        //on this specific day for this specific employee
        for (AppointmentSchedule pair : columns) {
            if (pair.getAppointments() != null) {
                pair.getAppointments().clear();
            }
            boolean refreshEmployee = false;
            ArrayList<Appointment> colAppointments = new ArrayList<>();

            for (int i = 0; i < appointments.size(); i++) {
                // Every pass resets the paid flag on each loaded appointment.
                appointments.get(i).setPaid(false);

                // An appointment belongs to a column when its booked start falls on the column's
                // day and its resource id equals the column employee's id.
                if (pair.getDate().isSameDay(appointments.get(i).getBookedStart()) && pair.getEmployee().getId() == appointments.get(i).getResourceId()) {
                    colAppointments.add(appointments.get(i));
                    // Any matched appointment with status 2 stops the refreshEmployee(true) call
                    // below for this column.
                    if (appointments.get(i).getStatus() == 2) {
                        refreshEmployee = true;
                    }

                    // appointments reaching the book's hour range get their times adjusted to it
                    if (!isOutsideDayRange(appointments.get(i))) {
                        pair.addOtherAppointment(appointments.get(i));
                    } else {
                        appointments.get(i).adjustTimes(bookSettings.getDayCount(), bookSettings.getHourCount());
                        pair.addAppointment(appointments.get(i));
                    }
                }
            }

            if (!refreshEmployee) {
                pair.refreshEmployee(true);
            }
        }

        ArrayList<AppointmentSchedule> realColumns = new ArrayList<>();
        for (AppointmentSchedule schedule : columns) {
            //Only display columns with appointments when the show-all filter is active
            if (bookSettings.isShowAll()) {
                if (schedule.hasAppointments() || schedule.hasMultipleAllDayAppointments()) {
                    realColumns.add(schedule);
                }
            } else {
                realColumns.add(schedule);
            }
        }

        return realColumns;
    }

    public void loadBookSettings() {
        // Three cases: with nothing stored, a default for the logged-in employee is created and
        // saved. A stored filter with no ids gets the logged-in employee's id in memory only. Any
        // other filter is used as loaded.
        bookSettings = RealmStore.loadEmployeeFilter(getSession());
        if (bookSettings == null) {
            bookSettings = new EmployeeFilter(getEmployee());
            RealmStore.saveEmployeeFilter(bookSettings);
        } else if (AppUtils.isEmptyList(bookSettings.getEmployeeIds())) {
            // The edge case where we have a book_settings object but no listed default employee.
            bookSettings.setEmployeeIds(new HashSet<>());
            bookSettings.getEmployeeIds().add(getEmployee().getEmployeeId());
        }
    }

    public void openNewAppointment() {
        // Resets the shared send-state clipboard before any new booking starts.
        ClipboardSendState.CLIPBOARD.reset();

        // catch drops into a deactivated employee column
        if (pendingSlot != null) {
            // A slot on a hidden employee shows the account-required message and opens nothing.
            EmployeeSimple pendingEmployee = DataAccess.getEmployeeOrResourceById(pendingSlot.getCount(), getSession());
            if (pendingEmployee != null) {
                if (!pendingEmployee.isVisible()) {
                    showAccountRequired("add an appointment");
                    return;
                }
            } else {


                // A slot whose id matches no employee or resource, like a missing slot, is
                // replaced by a default slot for the logged-in employee.
                pendingSlot = new DateIndexPair(new DsiDateTime(5), getEmployee().getEmployeeId());
            }
        } else {
            pendingSlot = new DateIndexPair(new DsiDateTime(5), getEmployee().getEmployeeId());
        }

        // Permission 33 opens either the pending booking or a new appointment at the slot. Without
        // 33 but with 81 the host shows the upgrade screen, and with neither an EmptyStateActivity
        // of type 3 opens.
        if (checkAccess(33, false)) {
            if (callbacks != null && isAdded()) {
                if (BookingClipboard.CLIPBOARD.hasBookingInProgress()) {
                    callbacks.openBooking(BookingClipboard.CLIPBOARD.getBookingClient(), BookingClipboard.CLIPBOARD.getBookingPet(), pendingSlot.getDate(), pendingSlot.getCount());
                    BookingClipboard.CLIPBOARD.clearBooking();
                } else {
                    callbacks.openNewAppointmentAt(pendingSlot.getDate(), pendingSlot.getCount());
                }
            }
        } else if (!ApiConfig.checkPermission(33, getSession(), host, false) && ApiConfig.checkPermission(81, getSession(), host, false)) {
            if (callbacks != null && isAdded()) {
                callbacks.showUpgradeRequired(pendingSlot.getDate(), pendingSlot.getCount());
            }
        } else if (!ApiConfig.checkPermission(33, getSession(), host, false) && !ApiConfig.checkPermission(81, getSession(), host, false)) {
            Intent intent = new Intent(host, EmptyStateActivity.class);
            intent.putExtra("empty_state_type", 3);
            startActivity(intent);
        }
    }

    public void showEmptyState(ListViewEmptyState emptyState, boolean shouldRegisterScrollView) {
        // Does nothing while detached. Otherwise it clears suppressRefresh and replaces any
        // earlier empty state.
        if (host != null && isAdded()) {
            suppressRefresh = false;
            removeEmptyState();

            // Hide the book views
            sidebarLayout.setVisibility(View.GONE);
            trialStatusView.setVisibility(View.GONE);
            dayRecycler.setVisibility(View.GONE);
            headerRecycler.setVisibility(View.GONE);
            sidebarBorder.setVisibility(View.GONE);

            // The empty state is pinned to all four sides of mainLayout and covers the hidden book
            // views.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            emptyStateView = emptyState;

            // Only callers that want day paging from the empty state register over-scroll on its
            // horizontal scroll view.
            if (shouldRegisterScrollView) {
                HorizontalScrollView scrollView = emptyState.findViewById(ViewIds.EmptyStateHorizontalScrollView);
                OverScrollDecoratorHelper.setUpOverScroll(scrollView).setOverScrollUpdateListener(this);
            }

            mainLayout.addView(emptyStateView, params);
        }
    }

    @Override
    public void onNoColumns() {
    }

    public final void dismissSnackbar() {
        if (snackbar != null && !snackbar.isShownOrQueued()) {
            snackbar.show();
        }
    }

    public void showMoveConfirmDialog() {
        // Both lookups must find an employee or resource, since their ids and names are read
        // below.
        EmployeeSimple destEmployee = DataAccess.getEmployeeOrResourceById(pendingSlot.getCount(), getSession());
        EmployeeSimple sourceEmployee = DataAccess.getEmployeeOrResourceById(AppointmentClipboard.CLIPBOARD.getMovingAppointment().getResourceId(), getSession());

        String message;
        // For the same employee the message names only the two times. Otherwise it names both
        // employees, as in "from <old time> with <source> to <new time> with <destination>?".
        if (sourceEmployee.getId() == destEmployee.getId()) {
            message = "Would you like to move this appointment from " + AppointmentClipboard.CLIPBOARD.getMovingAppointment().getBookedStart().formatDateAtTime() + " to " + movingAppointments.get(0).getBookedStart().formatDateAtTime() + "?";
        } else {
            message = "Would you like to move this appointment from " + AppointmentClipboard.CLIPBOARD.getMovingAppointment().getBookedStart().formatDateAtTime() + " with " + sourceEmployee.getFullName() + " to " + movingAppointments.get(0).getBookedStart().formatDateAtTime() + " with " + destEmployee.getFullName() + "?";
        }

        // The Move and Cancel buttons are handled by moveListener.
        AlertDialogs.showOptionalMessageDialog(message, "", "Move", "Cancel", host, moveListener);
    }

    public void showRebookDatePicker() {
        RebookDialogFragment rebookDialog = RebookDialogFragment.newInstance();
        rebookDialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeResId());
        // With this fragment as its target, the dialog can reach onRebook.
        rebookDialog.setTargetFragment(this, 0);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(rebookDialog, "rebook");
        // Allowing state loss lets the dialog be added even after state has been saved, at the
        // cost of it not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAppointmentTapped(Appointment appointment) {
        // Active appointments open the editor. Inactive ones with status 3 open a detail task only
        // with permission 81, and any other tap only resets the selection.
        if (appointment.isActive()) {
            callbacks.editAppointment(appointment);
        } else if (appointment.getStatus() == 3) {
            if (ApiConfig.checkPermission(81, getSession(), host, true)) {
                dismissPopups();
                host.startTaskFragment(BaseGetCommandFragment.newInstance(new BaseGetCommand(appointment.getAppointmentId())));
            }
        }

        // Every tap clears the adapter selection and the pending slot.
        resetAdapterAndSlot();
    }

    /**
     * The rebooking popup, shown when a slot is picked while rebooking a ticket.
     */
    public void showRebookDialog() {
        final Ticket ticket = TicketClipboard.CLIPBOARD.getRebookingTicket();

        if (ticket != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(host);
            builder.setTitle("Rebook Appointment?");
            builder.setCancelable(true);
            // Cancelable, so dismissing the dialog does neither action.
            builder.setMessage("Would you like to create a new appointment, or rebook the appointment for " + ticket.getClientName() + "?");
            builder.setPositiveButton("Rebook", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Rebook at the pending slot's time and employee
                    if (pendingSlot != null) {
                        int resourceId = pendingSlot.getCount();
                        DsiDateTime startTime = pendingSlot.getDate();
                        host.startTaskFragment(RebookTicketFragment.newInstance(new RebookTicketCommand(ticket.getSavedTicketId(), startTime, resourceId)));
                    }
                }
            });
            builder.setNegativeButton("New Appointment", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openNewAppointment();
                }
            });

            AlertDialog dialog = builder.create();
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // AlertDialog.getButton returns null until the dialog is shown, so the button colors
            // are set after show.
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(ContextCompat.getColor(host, ColorResources.primary_accent_color));
            Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancelButton.setTextColor(ContextCompat.getColor(host, ColorResources.primary_accent_color));
        }
    }

    public final void dismissPopups() {
        if (callbacks != null && isAdded()) {
            // Asks the host to close overlays, but only while attached.
            callbacks.closeOverlays();
        }
    }

    public final void resetAdapterAndSlot() {
        if (columnAdapter != null) {
            // Clears the adapter's cell selection and the pending slot together.
            columnAdapter.clearSelection();
        }
        pendingSlot = null;
    }

    public final void dismissSnackbarIfShown() {
        // Only a snackbar that is currently shown is dismissed.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    public void updateAppointmentBook() {
        // Skips the refresh until the fragment is attached, logged in and has a view.
        if (host == null || !isAdded() || getEmployee() == null || rootView == null) {
            return;
        }

        dismissPopups();
        loadBookSettings();
        loadVisibleEmployees();
        loadEmployees();
        buildTimeBars();

        refreshColumns();
                // buildColumns may already show an empty state, which the permission check below
                // can replace.
                buildColumns();

        // Earlier steps can end with the fragment detached, so the check is repeated before any
        // dialog or fragment work.
        if (!isAdded()) {
            return;
        }

        // Without permission 1, connection empty state 3 is shown and nothing is loaded.
        if (!ApiConfig.checkPermission(1, getSession(), host, false)) {
            ListViewEmptyState.ConnectionEmptyState permissionEmptyState = new ListViewEmptyState.ConnectionEmptyState(3, this);
            ListViewEmptyState emptyState = new ListViewEmptyState(host, permissionEmptyState);
            showEmptyState(emptyState, false);
        } else if (!suppressRefresh) {
            loadAppointments();
        } else {
            suppressRefresh = false; // Clear flag after use
        }
    }

    /**
     * Used to power the appointment book drag & drop logic
     */
    public class DragHandler implements View.OnDragListener {
        /**
         * Returns true for every action except ACTION_DRAG_ENTERED, so mainLayout keeps receiving
         * the events of the drag.
         */
        @Override
        public boolean onDrag(View view, DragEvent event) {
            dragExited = event.getAction() == DragEvent.ACTION_DRAG_EXITED;

            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    return false;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:   // Scroll logic
                    if (handler == null) {
                        handler = new Handler();
                    }
                    // Cleared on each move, so only an onScheduleChanged after the last move marks
                    // the drop as handled.
                    dropHandled = false;

                    final float xPos = event.getX();
                    final float yPos = event.getY();

                    // Each move restarts the edge checks. A runnable runs at once in its zone,
                    // scrolls one step and reposts itself until it is removed or cancelled.
                    cancelPendingCallbacks();

                    Rect drawingRect = new Rect();
                    mainLayout.getDrawingRect(drawingRect);

                    Rect tableBodyRect = new Rect();
                    tableBodyScroll.getDrawingRect(tableBodyRect);

                    // Right side scroll
                    if (xPos > (drawingRect.right - 200)) {
                        scrollRightRunnable.run();
                    } else {
                        handler.removeCallbacks(scrollRightRunnable);
                    }

                    // Left side scroll
                    if (xPos < (drawingRect.left + 200)) {
                        scrollLeftRunnable.run();
                    } else {
                        handler.removeCallbacks(scrollLeftRunnable);
                    }

                    // Scroll up
                    if (yPos < (drawingRect.top + rowHeightPx * 4)) {
                        scrollUpRunnable.run();
                    } else {
                        handler.removeCallbacks(scrollUpRunnable);
                    }

                    // Scroll down
                    if (yPos > (drawingRect.bottom - 300)) {
                        scrollDownRunnable.run();
                    } else {
                        handler.removeCallbacks(scrollDownRunnable);
                    }

                    break;
                case DragEvent.ACTION_DROP:
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // A drag that ended without a handled drop reloads the book on the next pass
                    // of the message loop. Null pointers there are only logged.
                    if (!dropHandled) {
                        dropHandled = false;
                        // reload on the next pass of the message loop
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    onReloadRequested();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;
            }
            return true;
        }
    }

    {
        // Every runnable reposts itself in finally, so even a failed scroll keeps repeating until
        // it is removed. They use handler, which the drag paths set before any of them run.
        new DsiDateTime();
        scrollRightRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Moving right scrolls 50 px every 50 ms, faster than the left, up and down
                    // runnables, which move 100 px every 300 ms.
                    dayRecycler.smoothScrollBy(50, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    handler.postDelayed(scrollRightRunnable, 50);
                }
            }
        };
        scrollLeftRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    dayRecycler.smoothScrollBy(-100, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    handler.postDelayed(scrollLeftRunnable, 300);
                }
            }
        };
        scrollUpRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    tableBodyScroll.smoothScrollBy(0, -100);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    handler.postDelayed(scrollUpRunnable, 300);
                }
            }
        };
        scrollDownRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    tableBodyScroll.smoothScrollBy(0, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    handler.postDelayed(scrollDownRunnable, 300);
                }
            }
        };
    }

    /**
     * Confirms or cancels a pending appointment move.
     */
    public FavoriteToggleListener moveListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            // Runs only when a move was prepared and the fragment is still attached.
            if (!AppUtils.isEmptyArrayList(movingAppointments) && isAdded()) {
                if (host != null) {
                    clearClipboards();

                    host.startTaskFragment(MoveAppointmentFragment.newInstance(new MoveAppointmentCommand(movingAppointments.get(0))));
                }
            }
        }

        @Override
        public void onFavoriteCancel() {
            // Rebuilding drops the selection made for the move, while the move clipboard stays
            // set.
            updateAppointmentBook();
        }
    };

}
