/*
 * Lists the stored loyalty point rewards in a recycler view and shows a placeholder when there are
 * none. The hosting activity must be a MainActivity2 that implements RewardListListener. It
 * supplies the header title and receives each chosen reward. A blank new reward is sent to it from
 * the add button, or on first creation when the list is empty. Each refresh builds a new adapter
 * from the session, and the empty state is recomputed from that adapter's item count.
 */
package app.loyalty.rewards;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.MainActivity2;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointsReward;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RewardListFragment extends BaseFragment implements RewardAdapter.RewardSelectionListener, View.OnClickListener
{
	public View rootView;
	public MainActivity2 host;
	public DsiRecyclerView recyclerView;
	public RewardAdapter adapter;
	/**
	 * The same context as host, cast to the listener interface in onAttach.
	 */
	public RewardListListener listener;
	public LinearLayout emptyStateContainer;
	public FloatingActionButton addButton;

	public interface RewardListListener
	{
		String getHeaderTitle();
		void onRewardChosen(LoyaltyPointsReward reward);
	}

	public static RewardListFragment newInstance()
	{
		return new RewardListFragment();
	}

	public void updateEmptyState()
	{
		// Only an existing adapter with zero items shows the placeholder; a null adapter counts as
		// not empty.
		if ((adapter != null) && (adapter.getItemCount() == 0))
		{
			showEmptyState(new ListViewEmptyState.GenericEmptyState(
				"Loyalty Point Rewards",
				"To add a reward, click the + icon at the top of the screen",
				DrawableIds.ic_empty_loyalty_));
		}
		else
		{
			removeEmptyStateView();
		}
	}

	public void removeEmptyStateView()
	{
		if (emptyStateContainer == null)
			return;

		// Only ListViewEmptyState children are removed; any other views in the container stay.
		for (int x = 0; x < emptyStateContainer.getChildCount(); x++)
		{
			View childView = emptyStateContainer.getChildAt(x);
			if (childView instanceof ListViewEmptyState)
				emptyStateContainer.removeViewAt(x);
		}
	}

	public void setupRecyclerView()
	{
		// If the recycler view was not bound, the NullPointerException is caught and the host
		// navigates back instead.
		try
		{
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(host));
		}
		catch (NullPointerException x)
		{
			if (host != null)
				host.onBackPressed();
		}

		rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout).setEnabled(false);

		if ((listener != null) && isAdded())
		{
			// The title comes from the host activity and is hidden when blank.
			setHeaderTitle(listener.getHeaderTitle());
		}
	}

	public void refreshList()
	{
		// A fresh adapter reloads and re-sorts the rewards from the session, so rewards saved
		// elsewhere appear.
		createAdapter();
		updateEmptyState();
		adapter.notifyDataSetChanged();
	}

	public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyStateModel)
	{
		if (emptyStateContainer == null)
			return;

		removeEmptyStateView();

		if (adapter == null)
			createAdapter();

		if (recyclerView.getAdapter() == null)
		{
			recyclerView.setAdapter(adapter);
		}

		// Empties the adapter's list so no stale rows show behind the placeholder.
		adapter.clear();

		// Two separate placeholder views are created because a view can have only one parent: one
		// goes in the container and one becomes the recycler view's empty view.
		emptyStateContainer.addView(new ListViewEmptyState(host, emptyStateModel));
		recyclerView.setEmptyView(new ListViewEmptyState(host, emptyStateModel));
	}

	public void setHeaderTitle(String title)
	{
		TextView headerView = (TextView) rootView.findViewById(ViewIds.BaseRecyclerViewTitle);

		if (!AppUtils.isBlank(title))
		{
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(title);
		}
		else
		{
			headerView.setVisibility(View.GONE);
		}
	}

	public void createAdapter()
	{
		// Passes this fragment so the adapter can cast it to its selection listener, and passes
		// the session as the Realm to read rewards from.
		adapter = new RewardAdapter(host, this, getSession());
		recyclerView.setAdapter(adapter);
	}

	public void bindViews()
	{
		if (rootView != null)
		{
			recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
			emptyStateContainer = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
		}
		else
		{
			if (host != null)
				host.onBackPressed();
		}

		addButton = (FloatingActionButton) rootView.findViewById(ViewIds.BaseRecyclerAddButton);
		addButton.setOnClickListener(this);

		if (host instanceof TicketItemSearchActivity)
			addButton.setVisibility(View.GONE);
	}

	// --------------------- RewardSelectionListener ------------------------

	@Override
	public void onRewardClick(LoyaltyPointsReward reward)
	{
		// isAdded skips clicks that arrive after the fragment has been detached.
		if ((listener != null) && isAdded())
			listener.onRewardChosen(reward);
	}

	// ------------------------ Android Component Life Cycle ------------------------

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		host = (MainActivity2) context;
		listener = (RewardListListener) context;
	}

	@Override
	public void onClick(View v)
	{
		// The add button sends a blank reward through the same callback used when an existing
		// reward is picked.
		if ((v == addButton) && (listener != null) && isAdded())
		{
			listener.onRewardChosen(new LoyaltyPointsReward());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(LayoutIds.base_recycler_view_with_header, container, false);
		bindViews();
		setupRecyclerView();
		// Binding, recycler setup and adapter creation must happen in this order before the item
		// count below is read.
		refreshList();

		// Only on first creation, not when restoring, an empty list sends a blank reward to the
		// listener at once.
		if ((savedInstanceState == null) && (adapter.getItemCount() == 0))
		{
			listener.onRewardChosen(new LoyaltyPointsReward());
		}

		applyToolbar("Loyalty Rewards", false);
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Drops the view reference; setHeaderTitle, bindViews and setupRecyclerView need rootView,
		// so they must not run until onCreateView inflates it again.
		rootView = null;
	}

}
