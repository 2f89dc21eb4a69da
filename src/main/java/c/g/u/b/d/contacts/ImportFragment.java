/*
 * Lists the contact imports for one tab, chosen by the int "type" argument, and tells the host
 * activity how many there are. onAttach stores the activity, onCreateView inflates the layout and
 * finds the views, and onActivityCreated reads the tab type and does the first load. refresh,
 * called on swipe and on every onResume, fetches the imports for tabType through DataAccess, wraps
 * them in a new ImportListAdapter, reports the count and shows or removes the empty state. The
 * failed tab (type 2) also gets a menu action that clears its records.
 */
package c.g.u.b.d.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.reports.callbacks.FavoriteToggleListener;

import com.dsi.v2.bll.clients.ClientImport;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;

import java.util.ArrayList;

public class ImportFragment extends BaseFragment implements ListViewEmptyState.EmptyStateListener {
	public LinearLayout emptyLayout;
	public DsiRecyclerView recyclerView;
	public SwipeRefreshLayout swipeLayout;
	public ImportCallbacks host;
	public MainActivity2 activity;
	public ImportListAdapter adapter;
	public ArrayList<ClientImport> clients;
	/**
	 * 0 is pending, 1 is imported and 2 is failed, going by the labels in updateEmptyState and the
	 * clear menu shown only for 2.
	 */
	public int tabType;
	public View rootView;

	public static ImportFragment newInstance(int type) {
		ImportFragment importFragment = new ImportFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		importFragment.setArguments(bundle);
		return importFragment;
	}

	public void updateEmptyState() {
		// Swipe is turned on first so a non-empty list leaves it on; showEmptyState turns it off
		// again when the list is empty.
		if (swipeLayout != null)
			swipeLayout.setEnabled(true);

		String type = "Contacts";

		if (tabType == 0)
			type = "Pending Contacts";
		else if (tabType == 2)
			type = "Failed Contacts";
		else if (tabType == 1)
			type = "Imported Contacts";

		if (clients.size() == 0) {
			String message;
			message = "";
			showEmptyState(new ListViewEmptyState.GenericEmptyState(type, message));
		} else
			removeEmptyState();
	}

	public void removeEmptyState() {
		if (emptyLayout != null) {
			for (int z = 0; z < emptyLayout.getChildCount(); z++) {
				if (emptyLayout.getChildAt(z) instanceof ListViewEmptyState)
					emptyLayout.removeViewAt(z);
			}
		}
	}

	/**
	 * Before adding the empty view it makes sure the RecyclerView has an adapter, creating one
	 * from clients if needed and telling the host its count.
	 */
	public void showEmptyState(ListViewEmptyState.EmptyStateModel emptyStateModel) {
		if (emptyLayout != null) {
			removeEmptyState();
			if (swipeLayout != null)
				swipeLayout.setEnabled(false);
			if (adapter == null) {
				adapter = new ImportListAdapter(activity, clients);
				recyclerView.setAdapter(adapter);
				host.onItemCountChanged(adapter.getItemCount(), tabType);
			} else {
				if (recyclerView.getAdapter() == null)
					recyclerView.setAdapter(adapter);
			}
			emptyLayout.addView(new ListViewEmptyState(activity, emptyStateModel));
			recyclerView.setEmptyView(new ListViewEmptyState(activity, emptyStateModel));
		}
	}

	@Override
	public void onShowAllClick() {
	}

	@Override
	public void onTapAction() {
	}

	public void findViews() {
		emptyLayout = rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
		recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);

		rootView.findViewById(ViewIds.BaseRecyclerAddButton).setVisibility(View.GONE);
	}

	public void setupSwipeRefresh() {
		swipeLayout = rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
		if (swipeLayout != null) {
			swipeLayout.setColorSchemeResources(ColorResources.primary_accent_color);
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refresh();
				}
			});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));

		//get the tab type
		tabType = getArguments().getInt("type");

		// tabType must be read before this query, which fetches the imports with that status;
		// getArguments() is null unless the fragment was given arguments, as newInstance does.
		clients = DataAccess.getClientImportsByStatus(getSession(), tabType);
		adapter = new ImportListAdapter(activity, clients);

		recyclerView.setAdapter(adapter);
		host.onItemCountChanged(adapter.getItemCount(), tabType);
		updateEmptyState();
		// setHasOptionsMenu makes onCreateOptionsMenu run, and that method adds the clear action
		// only on the failed tab.
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement ImportCallbacks and be a MainActivity2, or these casts
		// throw ClassCastException.
		host = (ImportCallbacks) context;
		activity = (MainActivity2) context;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first removes items already in the menu, so the clear action appears only while
		// tabType is 2.
		menu.clear();
		if (tabType == 2)
			inflater.inflate(MenuIds.clear_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		//inflate the layout for this fragment
		rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);

		findViews();
		setupSwipeRefresh();
		setupActionBar();

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		if (i == ViewIds.clear_menu_clear) {
			// The dialog is shown only when the adapter has rows; its onFavoriteToggle callback in
			// clearListener does the delete.
			if (adapter != null && adapter.getItemCount() > 0)
				AlertDialogs.showOptionalMessageDialog("This option will clear out contacts that failed to import. To try importing them again, go to the New tab and reselect them from the list.", "Clear Failed Imports?", "Clear", "Cancel", activity, clearListener);
			else {
				showToast("There are no records to clear");
			}
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * Every refresh replaces clients and the adapter with new objects instead of updating the old
	 * adapter, then reports the new count; recyclerView must exist, so this cannot run before
	 * onCreateView.
	 */
	public void refresh() {
		// Stops the spinner started by a pull; the isAdded check skips it once the fragment is
		// detached.
		if (swipeLayout != null && isAdded())
			swipeLayout.setRefreshing(false);
		clients = DataAccess.getClientImportsByStatus(getSession(), tabType);

		adapter = new ImportListAdapter(activity, clients);
		host.onItemCountChanged(adapter.getItemCount(), tabType);
		recyclerView.setAdapter(adapter);

		updateEmptyState();
	}

	public interface ImportCallbacks {
		void onItemCountChanged(int count, int type);

		void onFailedRecordsCleared();
	}

	public FavoriteToggleListener clearListener = new FavoriteToggleListener() {
		@Override
		public void onFavoriteCancel() {
		}

		@Override
		public void onFavoriteToggle() {
			// Deletes through DataAccess and leaves the shown list untouched; the host learns of
			// it through onFailedRecordsCleared.
			if (activity != null && isAdded()) {
				//delete the records
				DataAccess.deleteSyncedClientImports(getSession());
				showToast("Failed records removed");

				//notify the host that the failed records were cleared
				if (host != null && isAdded())
					host.onFailedRecordsCleared();
			}
		}
	};
}
