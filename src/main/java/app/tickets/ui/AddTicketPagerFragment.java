package app.tickets.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.resources.AnimIds;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.EmptyStateFragment;
import app.ui.base.MainActivity2;
import app.ui.base.TabPagerAdapter;
import timeblock.ui.addedit.AddEditTimeBlockFragment;

import com.dsi.v2.bll.clients.GetVisitHistoryResponse;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.timeblocks.TimeBlock;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Hosts two tabs for a new booking, an appointment on page 0 and an off time block on page 1, with
 * one shared book button below them. Each tab is gated by checkAccess; a tab whose check fails
 * gets an EmptyStateFragment, so the pager always has two pages and the indices stay stable.
 * onCreateView creates or recovers the child fragments, wires the views and pager, and restores
 * the selected page. The page listener and onClick both branch on the current index to change the
 * button or to save the matching fragment.
 */
public class AddTicketPagerFragment extends BaseFragment implements View.OnClickListener, ListViewEmptyState.EmptyStateListener {
    /**
     * Stays null when the appointment check fails, so reloadAppointment and showVisitHistory
     * should only be called when that check passes.
     */
    private AddTicketFragment appointmentFragment;
    private AddEditTimeBlockFragment timeBlockFragment;
    private MainActivity2 host;
    private TabPagerAdapter pagerAdapter;
    private Ticket ticket;
    /**
     * Null when newInstance got no time block, since the key is then never written and
     * getParcelable returns null.
     */
    private TimeBlock timeBlock;
    private LinearLayout bookButtonLayout;
    private TextSwitcher bookButtonText;
    private NonSwipingViewPager viewPager;
    private TabLayout tabLayout;
    private View view;

    public static AddTicketPagerFragment newInstance(Ticket ticket, TimeBlock timeBlock) {
        AddTicketPagerFragment fragment = new AddTicketPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ticket", ticket);
        if (timeBlock != null) {
            bundle.putParcelable("time_block", timeBlock);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public void reloadAppointment() {
        getAppointmentFragment().refreshItems();
    }

    protected AddTicketFragment getAppointmentFragment() {
        return appointmentFragment;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        applyToolbar("New Appointment", false);
    }

    protected AddEditTimeBlockFragment getTimeBlockFragment() {
        return timeBlockFragment;
    }


    public boolean isAppointmentEnabled() {
        // Runs the access check each time it is called, so the result follows the current
        // permissions rather than a cached value.
        return checkAccess(33,false);
    }

    public boolean isTimeBlockEnabled() {
        return checkAccess(81,false);
    }

    @Override
    public void onTapAction() {

    }

    @Override
    public void onShowAllClick() {

    }

    protected void setupBookButton() {
        // The factory must be set before setText, because a TextSwitcher needs the views it
        // creates to show text.
        bookButtonText.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // Uses the static getHost accessor because this code runs inside an anonymous
                // class that needs the fragment's host.
                TextView textView = new TextView(getHost(AddTicketPagerFragment.this));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                textView.setTextColor(ContextCompat.getColor(getHost(AddTicketPagerFragment.this), ColorResources.White));
                return textView;
            }
        });

        // Fade animations are set only when both tabs are usable; with one tab the label changes
        // without animation.
        if(isAppointmentEnabled() && isTimeBlockEnabled()) {
            bookButtonText.setInAnimation(host, AnimIds.fade_in);
            bookButtonText.setOutAnimation(host, AnimIds.fade_out);
        }

        // Runs before the adapter is set, so getCurrentItem is 0 here and the label starts as
        // "Book Appointment"; onCreateView later switches to page 1 where needed.
        if (viewPager.getCurrentItem() == 0) {
            bookButtonText.setText("Book Appointment");
        } else {
            bookButtonText.setText("Schedule Off Time Block");
        }
    }

    protected void bindBookButton() {
        bookButtonLayout.setOnClickListener(this);
    }

    protected void findViews() {
        bookButtonLayout = view.findViewById(ViewIds.AddTicketBookButtonLayout);
        bookButtonText = view.findViewById(ViewIds.AddTicketBookButtonText);
        viewPager = view.findViewById(ViewIds.viewpager);
        tabLayout = view.findViewById(ViewIds.tabs);
    }

    private void setupPager() {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        // A disabled tab still gets a page, an EmptyStateFragment, so index 1 always means the
        // time-block tab.
        if(!isAppointmentEnabled()) {
            pagerAdapter.addPage(EmptyStateFragment.newInstance(3), "Appointment");
        } else {
            pagerAdapter.addPage(appointmentFragment, "Appointment");
        }

        if(!isTimeBlockEnabled()) {
            pagerAdapter.addPage(EmptyStateFragment.newInstance(3), "Off Time Block");
        } else {
            pagerAdapter.addPage(timeBlockFragment, "Off Time Block");
        }

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int page) {
                if (page == 0) {
                    updateForAppointmentPage();
                } else if (page == 1) {
                    updateForTimeBlockPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    protected void updateForAppointmentPage() {
        if(!isAppointmentEnabled()) {
            bookButtonLayout.setVisibility(View.GONE);
        } else {
            bookButtonLayout.setVisibility(View.VISIBLE);
        }

        bookButtonText.setText("Book Appointment");
    }

    protected void updateForTimeBlockPage() {
        // The button shows when time blocks are allowed and there is no employee or the employee
        // is active; otherwise it is hidden.
        if(isTimeBlockEnabled() && (getEmployee() == null || getEmployee().isActive())) {
            bookButtonLayout.setVisibility(View.VISIBLE);
        } else {
            bookButtonLayout.setVisibility(View.GONE);
        }

        bookButtonText.setText("Schedule Off Time Block");
    }

    public void showVisitHistory(GetVisitHistoryResponse response) {
        getAppointmentFragment().updateVisitHistory(response);
    }

    public static MainActivity2 getHost(AddTicketPagerFragment fragment) {
        return fragment.host;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
    }

    @Override
    public void onClick(View v) {
        if (v == bookButtonLayout) {
            if (viewPager.getCurrentItem() == 0) {
                appointmentFragment.saveTicket();
            }
            // Each save matches a page index, so a click reaches only the fragment of the visible
            // tab.
            if (viewPager.getCurrentItem() == 1) {
                timeBlockFragment.saveTimeBlock();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(LayoutIds.add_ticket_time_block, container, false);

        if (savedInstanceState == null) {
            if (getArguments() != null) {
                ticket = getArguments().getParcelable("ticket");
                timeBlock = getArguments().getParcelable("time_block");
            }

            // When appointments are disabled, only the time-block fragment is created, and this
            // also happens when both checks fail; when only time blocks are disabled, only the
            // appointment fragment is created.
            if(!isAppointmentEnabled()) {
                timeBlockFragment = AddEditTimeBlockFragment.newInstance(timeBlock, false);
            } else if(!isTimeBlockEnabled()){
                appointmentFragment = AddTicketFragment.newInstance3(ticket);
            } else {
                timeBlockFragment = AddEditTimeBlockFragment.newInstance(timeBlock, false);
                appointmentFragment = AddTicketFragment.newInstance3(ticket);
            }
        } else {
            // On restore the children already exist in the child manager, so they are matched by
            // type rather than created again.
            for(Fragment fragment: getChildFragmentManager().getFragments()) {
                if(fragment instanceof AddTicketFragment) {
                    appointmentFragment = (AddTicketFragment)fragment;
                } else if(fragment instanceof AddEditTimeBlockFragment){
                    timeBlockFragment = (AddEditTimeBlockFragment)fragment;
                }
            }
        }

        // findViews must run first because every later step reads the views it assigns.
        findViews();
        setupBookButton();
        bindBookButton();
        setupActionBar();
        setupPager();
        tabLayout.setupWithViewPager(viewPager);
        // Reopens page 1 only when the saved state holds selected_view equal to 1; any other value
        // leaves the pager on page 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("selected_view")) {
            if (savedInstanceState.getInt("selected_view") == 1) {
                viewPager.setCurrentItem(1);
            }
        }

        // Runs last, so even a restored selection of page 0 is replaced by the time-block page
        // when appointments are disabled.
        if(!isAppointmentEnabled()) {
            viewPager.setCurrentItem(1);
        }
        return view;
    }
}
