package app.creditcard.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.settings2.AppConfig;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.creditcard.fragments.BralaVanDeviceByCommandFragment;
import app.creditcard.fragments.BralaVanDeviceListFragment;
import app.creditcard.fragments.BralaVanDevicesFragment;

import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * Lists the configured card devices with swipe-to-refresh, an add button and an empty state.
 * Selecting a device opens its command screen, keyed by serial number.
 */
public class DeviceListFragment extends BaseFragment implements ListViewEmptyState.EmptyStateListener, BralaVanDeviceAdapter.DeviceSelectListener
{
    /**
     * Views for the activity
     */
    public View rootView;
    public LinearLayout emptyLayout;
    public DsiRecyclerView recyclerView;

    /**
     * Refresh swipe layout
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Adapter that allows the list of card devices to be instantiated in a recycler view
     */
    public BralaVanDeviceAdapter adapter;

    /**
     * List of card devices
     */
    public ArrayList<BralaVanDevice> devices;

    /**
     * Parent activity
     */
    public MainActivity2 host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

        // Find the recycler view and the forward button
        findViews();

        // Set up the recycler view
        setupRecyclerView();

        // Setup the swipe to refresh layout
        setupSwipeRefresh();

        // If we have no devices, refresh them immediately
        devices = DataAccess.getBralaVanDevices(getSession());
        // A missing or empty stored list starts a refresh. The adapter is still built below with
        // whatever was stored, which may be nothing.
        if (AppUtils.isEmptyList(devices))
        {
            refreshDevices();
        }

        // Set up the adapter
        updateAdapter();

        // Allow the base refresher to refresh the title text
        setupActionBar();
        return rootView;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Throws ClassCastException unless the activity is a MainActivity2. host is used by
        // refreshDevices, updateAdapter and the recycler view setup.
        host = (MainActivity2) context;
    }

    /**
     * Callbacks from the device adapter - called when a device is selected
     */
    @Override
    public void onDeviceSelected(BralaVanDevice device)
    {
        // The next screen gets the device only as its serial number, wrapped in a string command.
        host.startTaskFragment(BralaVanDeviceByCommandFragment.newInstance(new BaseStringCommand(device.getSerialNumber())));
    }

    @Override
    public void onDestroyView()
    {
        // Only rootView is released. The other view fields keep their references until findViews
        // assigns them again.
        super.onDestroyView();

        // Reset the root view
        rootView = null;
    }

    /**
     * Opens the add device screen
     */
    public void openAddDevice()
    {
        if (host != null)
        {
            host.startTaskFragment(BralaVanDeviceListFragment.newInstance());
        }
    }

    @Override
    public void setupActionBar()
    {
        super.setupActionBar();
        applyToolbar(getTitle(), showBackArrow());
    }

    public String getTitle()
    {
        // Overridable hook. refreshTitle passes it to the toolbar together with showBackArrow.
        return "Devices";
    }

    public boolean showBackArrow()
    {
        return false;
    }

    /**
     * The device list is part of the card settings, so it needs an account and the credit card
     * permission (18), checked the same way as opening the card settings.
     */
    public boolean areSettingsValid(AppConfig account, boolean showMessage)
    {
        return account != null && ApiConfig.checkPermission(18, getSession(), getActivity(), showMessage);
    }

    /**
     * Refreshes the empty state for the device list
     */
    public void refreshEmptyState()
    {
        // Enable swipe refresh
        if (swipeRefreshLayout != null)
        {
            // The pull gesture is re-enabled on every empty-state refresh so the user can retry
            // from any state. The checks below run in priority order: offline beats invalid
            // settings, which beats an empty list, and only the first match is shown.
            swipeRefreshLayout.setEnabled(true);
        }

        // If there is no internet, show the empty state
        if (AppState.isOffline())
        {
            // Show the empty state
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(2, this));
        }
        // If the settings are not valid, show the empty state
        else if (!areSettingsValid(getAccount(), false))
        {
            // Show the empty state
            showEmptyState(new ListViewEmptyState.ConnectionEmptyState(3, this));
        }
        // If we have no devices, show the empty state
        else if ((adapter != null) && (adapter.getItemCount() == 0))
        {
            // Show the empty state
            showEmptyState(new ListViewEmptyState.DevicesEmptyState(0, this));
        }
        else
        {
            // Reached only when online, when settings are valid, and when the adapter either has
            // items or has not been built yet.
            removeEmptyState();
        }
    }

    /**
     * Removes the empty state view
     */
    public void removeEmptyState()
    {
        if (emptyLayout != null)
        {
            for (int i = 0; i < emptyLayout.getChildCount(); i++)
            {
                // Remove the empty state view
                if (emptyLayout.getChildAt(i) instanceof ListViewEmptyState)
                {
                    emptyLayout.removeViewAt(i);
                }
            }
        }
    }

    /**
     * Empty state listeners
     */
    @Override
    public void onTapAction()
    {
        refreshDevices();
    }

    @Override
    public void onShowAllClick()
    {
        refreshDevices();
    }

    /**
     * Refreshes the configured device list
     */
    public void refreshDevices()
    {
        // If the swipe layout is loading remove it from loading
        if ((swipeRefreshLayout != null) && (this.isAdded()))
        {
            // Stops the pull indicator before the task starts, so it does not keep spinning while
            // the task fragment runs. The isAdded check skips this once the fragment is detached.
            swipeRefreshLayout.setRefreshing(false);
        }

        // Start the task fragment to refresh the devices
        host.startTaskFragment(BralaVanDevicesFragment.newInstance());
    }

    /**
     * Sets up the recycler view
     */
    public void setupRecyclerView()
    {
        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // Use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
    }

    /**
     * Sets the device list
     */
    public void setDevices(ArrayList<BralaVanDevice> devices)
    {
        // Copies the list, so later changes by the caller do not reach the adapter. devices must
        // not be null, or the copy throws.
        this.devices = new ArrayList<BralaVanDevice>(devices);

        // Update the adapter and the empty state
        updateAdapter();
        // Runs after updateAdapter because the empty check reads the new adapter's item count.
        refreshEmptyState();
    }

    /**
     * Shows the given empty state
     */
    public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyStateModel)
    {
        // Does nothing until findViews has found the empty layout. The old state is removed before
        // a new one is added.
        if (emptyLayout != null)
        {
            // Remove all empty states
            removeEmptyState();

            // Add the view
            emptyLayout.addView(new ListViewEmptyState(host, emptyStateModel));

            // Ensure the recycler view is showing the empty state
            recyclerView.setEmptyView(new ListViewEmptyState(host, emptyStateModel));
        }
    }

    /**
     * Instantiates the adapter if possible
     */
    public void updateAdapter()
    {
        // A new adapter is built on every call. Each one picks up the current default device from
        // the store.
        this.adapter = new BralaVanDeviceAdapter(host, this,
                devices, DataAccess.getBralaVanDeviceTypes(getSession()));

        // Find the views if not found
        if (recyclerView == null)
        {
            // Covers calls made before the views were found. This needs rootView, which is null
            // after onDestroyView.
            findViews();
            setupRecyclerView();
        }

        // Assign the adapter
        recyclerView.setAdapter(adapter);
    }

	/**
	 * Finds the views within the layout.
	 */
	public void findViews()
    {
        // Find the recycler view
        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);

        // Find the empty layout
        emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);

        // Find the add button
        FloatingActionButton addButton = rootView.findViewById(ViewIds.BaseRecyclerAddButton);

        // Assign listener
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                openAddDevice();
            }
        });
	}

    /**
     * Sets up the swipe to refresh layout
     */
    public void setupSwipeRefresh()
    {
        // Get the UI
        swipeRefreshLayout = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);

        // Assign colors and listener
        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setColorSchemeResources(ColorResources.primary_accent_color);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    // A pull-to-refresh takes the same path as the empty-state actions.
                    refreshDevices();
                }
            });
        }
    }
}
