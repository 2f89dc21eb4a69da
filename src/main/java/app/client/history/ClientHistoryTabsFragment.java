/*
 * Holds two tabs, Appointments and Products, in a NonSwipingViewPager, and passes outside calls on
 * to the child list fragments. On a fresh start it builds both children from clientId and
 * ticketId. After recreation it finds them again in the child fragment manager by their type. Each
 * forwarding method acts only on a child that exists and is added, except getAppointmentFilter,
 * which reads the appointments child directly.
 */
package app.client.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.appointment.status.AppointmentStatus;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.tickets.ui.AppointmentTicket;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.TabPagerAdapter;

import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ClientHistoryTabsFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreate, before onCreateView uses them in createFragments.
     */
    public int clientId, ticketId;
    public NonSwipingViewPager viewPager;
    public TabLayout tabLayout;

    public TabPagerAdapter adapter;
    public AppointmentHistoryFragment appointmentsFragment;
    public ProductHistoryFragment productsFragment;

    public View rootView;

    public static ClientHistoryTabsFragment newInstance(int clientId, int ticketId) {
        ClientHistoryTabsFragment fragment = new ClientHistoryTabsFragment();
        Bundle args = new Bundle();
        args.putInt("clientId", clientId);
        args.putInt("ticketId", ticketId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainActivity2 host = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.clientId = getArguments().getInt("clientId");
            this.ticketId = getArguments().getInt("ticketId");
        }
    }

    /**
     * Each child reloads through its own reloadTickets, so appointments are filtered by their
     * current status while products ignore the filter.
     */
    public void refreshFragments(){
        if(this.appointmentsFragment != null && this.appointmentsFragment.isAdded())
            this.appointmentsFragment.reloadTickets();

        if(this.productsFragment != null && this.productsFragment.isAdded())
            this.productsFragment.reloadTickets();
    }

    /**
     * Has no effect until the appointments child is added; after that, the status becomes that
     * child's stored filter.
     */
    public void filterAppointments(AppointmentStatus status){
        if(this.appointmentsFragment != null && this.appointmentsFragment.isAdded())
            this.appointmentsFragment.loadAppointments(status);
    }

    /**
     * No null check is made, so this throws if called before onCreateView has assigned
     * appointmentsFragment.
     */
    public AppointmentStatus getAppointmentFilter(){
        return this.appointmentsFragment.getStatusFilter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_tabbed_view, container, false);

        this.findViews();

        // New children are created only on a first start. After recreation the framework has
        // already restored them, so new ones would add duplicates.
        if(savedInstanceState == null) {
            this.createFragments();
        }else{
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for(Fragment fragment : fragments){
                // ProductHistoryFragment is tested first because it extends
                // AppointmentHistoryFragment; in the other order, the products page would be taken
                // as the appointments page.
                if(fragment instanceof ProductHistoryFragment)
                    this.productsFragment = (ProductHistoryFragment) fragment;
                else if(fragment instanceof AppointmentHistoryFragment)
                    this.appointmentsFragment = (AppointmentHistoryFragment) fragment;
            }
        }

        // The adapter must be set before setupWithViewPager so the tab layout can read the page
        // titles.
        this.setupViewPager();
        this.tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    public void createFragments(){
        this.appointmentsFragment = AppointmentHistoryFragment.newInstance(this.clientId, this.ticketId);
        this.productsFragment = ProductHistoryFragment.newInstance(this.clientId);
    }

    public void findViews(){
        this.viewPager = rootView.findViewById(ViewIds.viewpager);
        this.tabLayout = rootView.findViewById(ViewIds.result_tabs);
    }

    public final void setupViewPager(){
        // Uses the child fragment manager so the pages are nested in this fragment. Page 0 is
        // appointments and page 1 is products.
        this.adapter = new TabPagerAdapter(getChildFragmentManager());
        this.adapter.addPage(appointmentsFragment, "Appointments");
        this.adapter.addPage(productsFragment, "Products");

        this.viewPager.setAdapter(this.adapter);

        this.viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The list is handed to the appointments child unchanged, and is dropped if that child is not
     * added.
     */
    public void setAppointments(ArrayList<AppointmentTicket> result){
        if(this.appointmentsFragment != null && this.appointmentsFragment.isAdded())
            this.appointmentsFragment.setTickets(result);
    }

    public void setProducts(ArrayList<AppointmentTicket> result){
        if(this.productsFragment != null && this.productsFragment.isAdded())
            this.productsFragment.setTickets(result);
    }
}
