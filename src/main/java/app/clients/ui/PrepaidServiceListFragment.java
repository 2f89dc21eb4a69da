/*
 * Shows a read-only list of the prepaid services passed in its arguments. onAttach saves the host
 * activity, which serves as the Context for the layout manager, the adapter and the empty-state
 * views. onCreate reads the list. onCreateView inflates the shared recycler layout, finds its
 * views, turns off pull-to-refresh, hides the add button, sets up the RecyclerView and then calls
 * refreshList. refreshList builds a PrepaidServiceAdapter and shows a "No Prepaid Services" empty
 * state when the list is empty.
 */
package app.clients.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.bll.clients.PrepaidService;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;

import java.util.ArrayList;

public class PrepaidServiceListFragment extends BaseFragment
{
	/* Class Objects */
	public PrepaidServiceAdapter adapter;
	/**
	 * Read from the arguments in onCreate; createAdapter passes it to the adapter, which copies
	 * it.
	 */
	public ArrayList<PrepaidService> prepaidServices;

	public LinearLayout emptyLayout;

	public DsiRecyclerView recyclerView;

	public MainActivity2 host;

	public View rootView;

	/* Constructors */
	public static PrepaidServiceListFragment newInstance(ArrayList<PrepaidService> mPrepaidServices)
	{
		PrepaidServiceListFragment f = new PrepaidServiceListFragment();

		Bundle args = new Bundle();
		// Stored under "prepaids", the key onCreate reads.
		args.putParcelableArrayList("prepaids", mPrepaidServices);
		f.setArguments(args);

		return f;
	}

	/* Class Methods */
	public void removeEmptyState()
	{
		if(emptyLayout != null)
		{
			// Removes the ListViewEmptyState children only, and leaves any other views in the
			// empty layout in place.
			for(int i = 0; i < emptyLayout.getChildCount(); i++)
			{
				if(emptyLayout.getChildAt(i) instanceof ListViewEmptyState)
				{
					emptyLayout.removeViewAt(i);
				}
			}
		}
	}

	public void configureRecyclerView()
	{
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(host));
	}

	public void showEmptyState(ListViewEmptyState.EmptyStateModel model)
	{
		if(emptyLayout != null)
		{
			// Clears any earlier empty-state view, so repeated calls do not stack several of them.
			removeEmptyState();

			// Makes sure the RecyclerView has an adapter before its empty view is set.
			if(adapter == null)
			{
				createAdapter();
				recyclerView.setAdapter(adapter);
			}
			else if(recyclerView.getAdapter() == null)
			{
				recyclerView.setAdapter(adapter);
			}
			// Creates two separate ListViewEmptyState instances from the same model: one is added
			// to the empty layout and the other becomes the RecyclerView's empty view.
			emptyLayout.addView(new ListViewEmptyState(host, model));
			recyclerView.setEmptyView(new ListViewEmptyState(host, model));
		}
	}

	public void createAdapter()
	{
		adapter = new PrepaidServiceAdapter(host, prepaidServices);
	}

	public void findViews()
	{
		recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
		SwipeRefreshLayout swipeRefresh = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);

		// Pull to refresh is not used for this list
		if(swipeRefresh != null)
		{
			swipeRefresh.setEnabled(false);
		}

		emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);

		// The add button is hidden because this list offers no way to add services.
		rootView.findViewById(ViewIds.BaseRecyclerAddButton).setVisibility(View.GONE);
	}

	public void refreshList()
	{
		createAdapter();
		recyclerView.setAdapter(adapter);

		// An empty list gets the generic empty state with the services icon. Otherwise the adapter
		// shows the rows.
		if(AppUtils.isEmptyArrayList(prepaidServices))
		{
			showEmptyState(new ListViewEmptyState.GenericEmptyState(
					"No Prepaid Services",
					"found for this client",
					"Prepaid services can be sold by tapping a service once it is on a ticket",
					DrawableRes.ic_empty_services));
		}
		else
		{
			createAdapter();
			recyclerView.setAdapter(adapter);
		}

		recyclerView.setClickable(false);

	}

	/* OVERRIDE Methods */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		host = (MainActivity2) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Relies on newInstance having set the arguments. getArguments() returns null otherwise.
		prepaidServices = getArguments().getParcelableArrayList("prepaids");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

		// findViews must come first, because configureRecyclerView and refreshList both use
		// recyclerView.
		findViews();
		configureRecyclerView();

		applyToolbar("Prepaid Services", false);

		refreshList();

		return rootView;
	}
}
