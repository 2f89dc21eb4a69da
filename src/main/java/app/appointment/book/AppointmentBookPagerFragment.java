/*
 * Runs a five-tab appointment book whose pages share one selected date and one list date range,
 * both held in AppState. It also keeps the action bar's date label and back and forward arrows in
 * step with the current tab. setupPager orders the tabs as Map, Day, Week, Month, List when the
 * map view is on, or Day, 3 Day, Week, Month, List when it is off. Indices 2 to 4 therefore mean
 * the same in both layouts, and index 0 or 1 is read together with the map preference. Changes
 * from the picker, the arrows, the Today item or the host go through onDateSet, shiftDate or
 * onDateChanged. Each of these writes AppState first, then refreshes the visible page and rebuilds
 * the label.
 */
package app.appointment.book;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.TabPagerAdapter;
import app.ui.dialogs.WeekShortcutDatePickerFragment;
import app.ui.dialogs.WeekShortcutDatePickerFragment.DateSelectionCallback;
import app.ui.dialogs.MonthYearPickerDialog;
import app.tabs.AppointmentMapFragment;
import app.tickets.ui.AppointmentTicket;
import app.tickets.ui.TicketListFragment;
import app.util.AppPreferences;
import app.util.AppState;
import app.data.results.ApiConfig;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Serves as the click listener for the action bar's label and arrows, and as the callback for both
 * the week-shortcut picker and the platform date picker dialog.
 */
public class AppointmentBookPagerFragment extends BaseFragment implements View.OnClickListener, DateSelectionCallback, DatePickerDialog.OnDateSetListener {

    public AppointmentBookFragment dayFragment, threeDayFragment, weekFragment;
    public AppointmentMapFragment mapFragment;
    public TicketListFragment listFragment;
    public MonthPagerFragment monthFragment;
    public NonSwipingViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ImageView forwardButton, backButton;
    public TextView dateTextView;
    public Listener listener;
    public View rootView;
    public MainActivity2 host;
    public static int uid;

    /**
     * These static accessors let the page-change listener in setupPager reach this fragment's
     * fields. Each returns the field as it currently stands, which is null before onAttach or
     * createFragments has run.
     */
    public static Listener getListenerOf(AppointmentBookPagerFragment activity) {
        return activity.listener;
    }


    public static AppointmentMapFragment getMapFragmentOf(AppointmentBookPagerFragment activity) {
        return activity.mapFragment;
    }

    public static MonthPagerFragment getMonthFragmentOf(AppointmentBookPagerFragment activity) {
        return activity.monthFragment;
    }

    public static TicketListFragment getListFragmentOf(AppointmentBookPagerFragment activity) {
        return activity.listFragment;
    }

    /**
     * Writes the picked day into the selected date, then refreshes whichever page shows it. The
     * month pager and the List page are only updated while visible.
     */
    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // The picked fields are set on the selected date's calendar, which is then wrapped in a
        // new DsiDateTime and stored back. As in Calendar, monthOfYear is zero-based, so 0 means
        // January.
        GregorianCalendar cal = AppState.getSelectedDate().getCalendar();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        AppState.setSelectedDate(new DsiDateTime(cal));
        // With the map view on and the Map tab showing, getCurrentPageFragment returns null, so
        // the map refreshes instead of a calendar page.
        if (getCurrentPageFragment() != null) {
            getCurrentPageFragment().updateAppointmentBook();
        } else if (AppPreferences.isUseMapView()) {
            if (mapFragment != null)
                mapFragment.refreshAppointments();
        }
        if (monthFragment != null) {
            if (monthFragment.isVisible())
                monthFragment.setDate(AppState.getSelectedDate());
        }
        // The List page (a ticket changed on its own screen) reads its tickets again.
        if (listFragment != null && listFragment.isTicketTabVisible())
            listFragment.reloadTickets();
        dateTextView.setText(buildDateLabel());
    }

    @Override
    public void onVisibleRefresh() {
        refreshActionBar();
    }

    /**
     * Opens the week-shortcut picker preset to the currently selected year, month and day.
     */
    public void showDatePicker() {
        int year = AppState.getSelectedDate().getCalendar().get(Calendar.YEAR);
        int month = AppState.getSelectedDate().getCalendar().get(Calendar.MONTH);
        int day = AppState.getSelectedDate().getCalendar().get(Calendar.DAY_OF_MONTH);
        showDateDialog(year, month, day);
    }

    /**
     * The offset is -1 for any view other than forwardButton, so only the forward arrow moves
     * ahead. The step depends on the tab: forward on 3 Day adds 3 days, Week adds 7 days, and
     * Month adds one month.
     */
    public void shiftDate(View view) {
        int offset = -1;
        if (view == forwardButton) {
            offset = 1;
        }
        int page = viewPager.getCurrentItem();
        switch (page) {
            case 0: // Day Page
                AppState.getSelectedDate().addDays(offset);
                break;
            case 1: // 3-day Page
                // With the map view on, index 1 is the Day tab, so the date moves by a single day
                // rather than three.
                if (AppPreferences.isUseMapView()) {
                    AppState.getSelectedDate().addDays(offset);
                } else {
                    AppState.getSelectedDate().addDays(3 * offset);
                }
                break;
            case 2: // Week
                AppState.getSelectedDate().addDays(7 * offset);
                break;
            case 3: // Month
                AppState.getSelectedDate().addMonths(offset);
                break;
            case 4: // List
                // The List tab moves the whole range by daysApart + 1 days in the arrow's
                // direction. When daysApart is 6, both ends move 7 days, so the new range starts
                // right after the old one. The range is only moved when listFragment exists.
                int daysApart = DsiDateTime.daysBetween(AppState.getDateRange().getStart(), AppState.getDateRange().getEnd());
                if (listFragment != null) {
                    DsiDateTime newStart = DsiDateTime.plusDays(AppState.getDateRange().getStart(), offset * (1 + daysApart));
                    DsiDateTime newEnd = DsiDateTime.plusDays(AppState.getDateRange().getEnd(), offset * (1 + daysApart));
                    listFragment.onDateRangeSelected(newStart, newEnd);
                }
                break;
        }
        // After any shift, the page from getCurrentPageFragment redraws, the map refreshes if it
        // is attached, and the month pager takes the date if it is visible. The label is then
        // rebuilt for the tab.
        if (getCurrentPageFragment() != null)
            getCurrentPageFragment().updateAppointmentBook();
        if (mapFragment != null) {
            if (mapFragment.isAdded())
                mapFragment.refreshAppointments();
        }
        if (monthFragment != null) {
            if (monthFragment.isVisible())
                monthFragment.setDate(AppState.getSelectedDate());
        }
        dateTextView.setText(buildDateLabel());
    }

    /**
     * Entry point for date changes coming from outside the pager, such as the Today menu item.
     */
    public void onDateChanged(DsiDateTime date) {
        AppState.setSelectedDate(DsiDateTime.plusDays(date, 0));
        // Indices 0 to 2 redraw either the map or a calendar page. Month receives the new date and
        // List reloads its tickets. The action bar is rebuilt in every case so that the label
        // matches.
        if (viewPager.getCurrentItem() < 3) {
            if (AppPreferences.isUseMapView() && viewPager.getCurrentItem() == 0) {
                if (mapFragment != null)
                    mapFragment.refreshAppointments();
            } else {
                if (getCurrentPageFragment() != null)
                    getCurrentPageFragment().updateAppointmentBook();
            }
        } else {
            if (monthFragment != null && viewPager.getCurrentItem() == 3) {
                monthFragment.setDate(date);
            } else if (listFragment != null && viewPager.getCurrentItem() == 4) {
                listFragment.reloadTickets();
            }
        }
        refreshActionBar();
    }

    /**
     * Maps the current tab to the AppointmentBookFragment that draws it. It returns null before
     * the pager exists and for the Map tab. It returns dayFragment for Day at index 0 or 1,
     * threeDayFragment at index 1 without the map, and weekFragment for index 2 and every higher
     * index.
     */
    public AppointmentBookFragment getCurrentPageFragment() {
        if (viewPager == null)
            return null;
        if (viewPager.getCurrentItem() == 0) {
            if (AppPreferences.isUseMapView())
                return null;
            else
                return dayFragment;
        } else if (viewPager.getCurrentItem() == 1) {
            if (AppPreferences.isUseMapView())
                return dayFragment;
            else
                return threeDayFragment;
        } else {
            return weekFragment;
        }
    }

    /**
     * The label spans from the selected date to an end date set per tab. The end is the same day
     * on Day, two days later on 3 Day and six days later on Week, so 3 Day and Week cover three
     * and seven days inclusive.
     */
    public String buildDateLabel() {
        String dateLabel = "";
        DsiDateTime fromDate = AppState.getSelectedDate();
        DsiDateTime toDate = DsiDateTime.plusDays(AppState.getSelectedDate(), 0);
        switch (viewPager.getCurrentItem()) {
            case 0: // Day Page
                toDate = DsiDateTime.plusDays(AppState.getSelectedDate(), 0);
                break;
            case 1: // 3-day Page
                if (AppPreferences.isUseMapView()) // Show Day on Mapview Page
                    toDate = DsiDateTime.plusDays(AppState.getSelectedDate(), 0);
                else // Show 3-Day on 3-Day page
                    toDate = DsiDateTime.plusDays(AppState.getSelectedDate(), 2);
                break;
            case 2: // Week
                toDate = DsiDateTime.plusDays(AppState.getSelectedDate(), 6);
                break;
            // Month shows only the month name within the current year and adds the year otherwise.
            // List returns the range's own label. Both return before the range formatting below.
            case 3: // Month
                if (AppState.getSelectedDate().isThisYear())
                    dateLabel = AppState.getSelectedDate().formatMonthName();
                else
                    dateLabel = AppState.getSelectedDate().formatMonthYear();
                return dateLabel;
            case 4: // List Page
                return AppState.getDateRange().getLabel();
            default:
                break;
        }
        // A fresh DsiDateTime supplies the current year for the comparisons below.
        DsiDateTime tmp = new DsiDateTime();
        // A single day drops the year when it falls in the current year. A span drops the years
        // only when both ends are in the current year, so a week that crosses into the next year
        // prints the year on both ends.
        if (fromDate.isSameDay(toDate)) {
            if (fromDate.getYear() == tmp.getYear())
                dateLabel = fromDate.formatMonthDay();
            else
                dateLabel = fromDate.formatShortMonthDayYear();
        } else {
            if (fromDate.getYear() == toDate.getYear() && fromDate.getYear() == tmp.getYear())
                dateLabel = fromDate.formatShortMonthDay() + " - " + toDate.formatShortMonthDay();
            else
                dateLabel = fromDate.formatShortMonthDayYear() + " - " + toDate.formatShortMonthDayYear();
        }
        return dateLabel;
    }

    public void initHook() {

    }

    public AppointmentMapFragment getMapFragment() {
        return mapFragment;
    }

    /**
     * Dereferences monthFragment without a check, so it relies on createFragments having run in
     * onCreate.
     */
    public MonthViewFragment getMonthView() {
        return monthFragment.getCurrentPage();
    }

    public TicketListFragment getListFragment() {
        return listFragment;
    }

    public void selectPage(int page) {
        if (viewPager != null)
            viewPager.setCurrentItem(page);
    }

    /**
     * Called from onCreate so that every page fragment exists before onCreateView hands them to
     * the adapter in setupPager.
     */
    public void createFragments() {
        dayFragment = AppointmentBookFragment.newInstance(0);
        threeDayFragment = AppointmentBookFragment.newInstance(1);
        weekFragment = AppointmentBookFragment.newInstance(2);
        mapFragment = new AppointmentMapFragment();
        listFragment = new TicketListFragment();
        monthFragment = new MonthPagerFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must be a MainActivity2 that also implements Listener; otherwise these
        // casts throw ClassCastException.
        host = (MainActivity2) activity;
        listener = (Listener) activity;
    }

    /**
     * Callbacks the host activity provides. onPageSelected runs on each tab change while this
     * fragment is added, and the options callbacks are chosen by tab in onOptionsItemSelected.
     */
    public interface Listener {
        void onPageSelected();

        void onListOptions();

        void onPermissionOptions();

        void onCalendarOptions();

        void onCheckout();
    }

    @Override
    public void onClick(View v) {
        // Tapping the label opens a picker that suits the tab: a month-and-year dialog on Month,
        // the range search options on List, and the day picker on every other tab.
        if (v == dateTextView) {
            if (viewPager.getCurrentItem() == 3)
                host.showGiftCardDialog(MonthYearPickerDialog.newInstance(DsiDateTime.plusDays(AppState.getSelectedDate(), 0)), "MonthYearPickerDialogFragment");
            else if (viewPager.getCurrentItem() == 4) {
                showSearchOptions(AppState.getDateRange().getStart(), AppState.getDateRange().getEnd(), false);
            } else
                showDatePicker();
        }
        if (v == forwardButton) {
            shiftDate(forwardButton);
        }
        if (v == backButton) {
            shiftDate(backButton);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createFragments();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (ApiConfig.checkPermission(1, getSession(), host, false)) {
            inflater.inflate(MenuIds.appointment_book_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views are found before setupPager uses viewPager, and the pager is
        // set up before refreshActionBar reads its current item for the label. The tabs are linked
        // last.
        rootView = inflater.inflate(LayoutIds.base_tabbed_view, container, false);
        findViews();
        setupPager();
        initHook();
        refreshActionBar();
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        if (datePicker.isShown())
            onDateSet(year, monthOfYear, dayOfMonth);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu id is checked independently, and the method returns true for every item, so
        // any menu event is treated as handled here.
        if (item.getItemId() == ViewIds.appointmentbook_menu_checkout) {
            listener.onCheckout();
        }
        // Collapses the list date range to today, disabling it, then jumps to today, so the List
        // page reloads and its label reads the new range.
        if (item.getItemId() == ViewIds.appointmentbook_menu_today) {
            AppState.getDateRange().setEnabled(false);
            AppState.getDateRange().setStart(new DsiDateTime());
            AppState.getDateRange().setEnd(new DsiDateTime());
            onDateChanged(new DsiDateTime());
        }
        // On Options, the Map tab and the Month tab must pass checkAccess before the permission
        // options open. Day, 3 Day and Week open the calendar options, and List opens the list
        // options.
        if (item.getItemId() == ViewIds.appointmentbook_menu_options) {
            if (viewPager.getCurrentItem() < 3) {
                if (AppPreferences.isUseMapView() && viewPager.getCurrentItem() == 0) {
                    if (checkAccess(203, true))
                        listener.onPermissionOptions();
                } else {
                    listener.onCalendarOptions();
                }
            } else {
                if (viewPager.getCurrentItem() == 3) {
                    if (checkAccess(203, true))
                        listener.onPermissionOptions();
                } else if (viewPager.getCurrentItem() == 4) {
                    listener.onListOptions();
                }
            }
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void findViews() {
        viewPager = (NonSwipingViewPager) rootView.findViewById(ViewIds.viewpager);
        tabLayout = rootView.findViewById(ViewIds.result_tabs);
    }

    public final void setupPager() {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // Without fine location permission, the map preference is forced off. The Map tab is then
        // never added, and index 0 becomes Day.
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            AppPreferences.setUseMapView(false);
        boolean mapView = AppPreferences.isUseMapView();

        // The Map tab is added in front of Day and takes the place of 3 Day, so both layouts have
        // five tabs.
        if (mapView)
            pagerAdapter.addPage(mapFragment, "Map");
        pagerAdapter.addPage(dayFragment, "Day");
        if (!mapView)
            pagerAdapter.addPage(threeDayFragment, "3 Day");
        pagerAdapter.addPage(weekFragment, "Week");
        pagerAdapter.addPage(monthFragment, "Month");
        pagerAdapter.addPage(listFragment, "List");

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new NonSwipingViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the position in AppState. The listener is called only while the fragment
                // is added, and the action bar is rebuilt before the page refresh.
                AppState.setCurrentPage(position);
                if (getListenerOf(AppointmentBookPagerFragment.this) != null) {
                    if (isAdded()) {
                        getListenerOf(AppointmentBookPagerFragment.this).onPageSelected();
                    }
                }
                refreshActionBar();
                if (position < 3) {
                    if (AppPreferences.isUseMapView()) {
                        if (position == 0) {
                            if (getMapFragmentOf(AppointmentBookPagerFragment.this) != null) {
                                getMapFragmentOf(AppointmentBookPagerFragment.this).refreshAppointments();
                            }
                        } else {
                            // getCurrentPageFragment is non-null here because position 0 with the
                            // map view is handled above, and indices 1 and 2 always map to a
                            // calendar page.
                            getCurrentPageFragment().updateAppointmentBook();
                        }
                    } else {
                        getCurrentPageFragment().updateAppointmentBook();
                    }
                } else if (position == 3) {
                    if (getMonthFragmentOf(AppointmentBookPagerFragment.this) != null) {
                        getMonthFragmentOf(AppointmentBookPagerFragment.this).refresh();
                    }
                } else if (position == 4) {
                    if (getListFragmentOf(AppointmentBookPagerFragment.this) != null) {
                        getListFragmentOf(AppointmentBookPagerFragment.this).reloadTickets();
                    }
                }
            }
        });
        if (viewPager != null) {
            // The saved page is restored after the listener is registered, so moving to any page
            // other than 0 runs the onPageSelected logic for it.
            viewPager.setCurrentItem(AppState.getSavedPage());
        }
    }

    /**
     * Does nothing until onAttach sets host and the activity has an action bar. The label and
     * arrows are looked up again after setCustomActionBarView, so the fields and click listeners
     * point at the views now in the action bar.
     */
    public void refreshActionBar() {
        if (host != null) {
            ActionBar actionBar = host.getSupportActionBar();
            if (actionBar != null) {
                setCustomActionBarView(host, LayoutIds.appointment_book_date_selector);
                dateTextView = (TextView) actionBar.getCustomView().findViewById(ViewIds.AppointmentBookStartDate);
                dateTextView.setText(buildDateLabel());

                forwardButton = (ImageView) host.getSupportActionBar().getCustomView().findViewById(ViewIds.GoForward);
                backButton = (ImageView) host.getSupportActionBar().getCustomView().findViewById(ViewIds.GoBack);

                dateTextView.setOnClickListener(this);
                forwardButton.setOnClickListener(this);
                backButton.setOnClickListener(this);

                // On the List tab, both arrows are disabled and dimmed while either end of the
                // range is null, because shiftDate there needs both ends. Every other case
                // re-enables them at full opacity.
                if (viewPager.getCurrentItem() == 4 && listFragment != null && listFragment.isAdded() && (AppState.getDateRange().getStart() == null || AppState.getDateRange().getEnd() == null)) {
                    backButton.setEnabled(false);
                    backButton.setAlpha(.6f);
                    forwardButton.setEnabled(false);
                    forwardButton.setAlpha(.6f);
                } else {
                    backButton.setEnabled(true);
                    backButton.setAlpha(1.0f);
                    forwardButton.setEnabled(true);
                    forwardButton.setAlpha(1.0f);
                }
            }
        }
    }

    /**
     * Shows the picker only when a fragment manager is available. The commit allows state loss, so
     * it does not throw if state has already been saved. The dialog's target is set to this
     * fragment.
     */
    public void showDateDialog(int year, int month, int day) {
        if (getFragmentManager() != null) {
            int style = DialogFragment.STYLE_NORMAL;
            WeekShortcutDatePickerFragment f = WeekShortcutDatePickerFragment.newInstance(year, month, day);
            f.setStyle(style, AppState.getThemeInfo().getStyleRes());
            f.setTargetFragment(this, 0);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(f, "date");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Only the Map tab and the Month tab are refreshed here; every other tab is left as it is.
     */
    public void refreshCurrentPage() {
        if (viewPager.getCurrentItem() == 0 && AppPreferences.isUseMapView()) {
            if (mapFragment != null)
                mapFragment.refreshAppointments();
        } else if (monthFragment != null && viewPager.getCurrentItem() == 3) {
            if (monthFragment.getCurrentPage() != null)
                getMonthView().refreshData();
        }
    }

    /**
     * Fully reloads the map, but only while the map view is on and the Map tab is showing.
     */
    public void refreshMapPage() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0 && AppPreferences.isUseMapView()) {
                if (mapFragment != null)
                    mapFragment.reload();
            }
        }
    }

    /**
     * Redraws the current calendar page from cached data without a new fetch, then rebuilds the
     * action bar.
     */
    public void refreshSchedule() {
        if (getCurrentPageFragment() != null)
            getCurrentPageFragment().reloadFromCache();
        refreshActionBar();
    }

    /**
     * The appointments go only to the month pager's current page, and only when that page exists.
     */
    public void setAppointments(ArrayList<Appointment> appointments) {
        if (monthFragment != null) {
            if (monthFragment.getCurrentPage() != null) {
                monthFragment.getCurrentPage().setAppointments(appointments);
            }
        }
        refreshActionBar();
    }

    public void setTickets(ArrayList<AppointmentTicket> tickets) {
        if (listFragment != null) {
            listFragment.setTickets(tickets);
        }
        refreshActionBar();
    }


    /**
     * The label is read from AppState's range after the list fragment has handled the new start
     * and end.
     */
    @Override
    public void onDateRangeSelected(DsiDateTime start, DsiDateTime end) {
        if (listFragment != null) {
            listFragment.onDateRangeSelected(start, end);
        }
        dateTextView.setText(AppState.getDateRange().getLabel());
    }

}
