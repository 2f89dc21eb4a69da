package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.ui.application.DsiRecyclerView;

/**
 * One page of the avatar grid. page and selected are passed to AvatarAdapter, and picks are sent
 * on to the host activity.
 */
public class AvatarPageFragment extends BaseFragment implements AvatarAdapter.OnAvatarSelectedListener {

	// UI
	public View view;
	public DsiRecyclerView recyclerView;

	// Adapter
	public AvatarAdapter adapter;

	// Misc/Interactions
	public PageSelectionListener listener;
	public MainActivity2 host;
	public int page;  // Number of the page
	public int selected;  // The avatar that's selected

	public AvatarPageFragment() {
		// Required empty public constructor
	}  // End of AvatarPageFragment()

	public static AvatarPageFragment newInstance(int page, int selected) {
		AvatarPageFragment fragment = new AvatarPageFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("page", page);
		arguments.putInt("selected", selected);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		host = (MainActivity2) context;
		// Throws ClassCastException unless the activity implements PageSelectionListener.
		listener = (PageSelectionListener) context;
	}  // End of onAttach(Context context)

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state carries any index set later through setSelectedIndex, so it takes precedence
		// over the arguments.
		if (savedInstanceState == null) {
			if (getArguments() != null) {
				page = getArguments().getInt("page");
				selected = getArguments().getInt("selected");
			}
		} else {
			page = savedInstanceState.getInt("page");
			selected = savedInstanceState.getInt("selected");
		}  // End of else
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(LayoutIds.select_avatar_page, container, false);

		findRecycler();
		setupRecycler();
		setupAdapter();

		return view;
	}  // End of onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)

	public void findRecycler() {
		recyclerView = view.findViewById(ViewIds.SwipeRecyclerView);
	}  // End of findRecycler()

	public void setupRecycler() {
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(host));
		applyLayoutManager();

		// Disable the swipe to refresh layout
		SwipeRefreshLayout swipeLayout = view.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
		if (swipeLayout != null)
			swipeLayout.setEnabled(false);

	}  // End of setupRecycler()

	public void applyLayoutManager() {
		// Always a 4-column grid, and this replaces the manager set just before.
		recyclerView.setLayoutManager(new GridLayoutManager(host, computeSpanCount()));
	}  // End of applyLayoutManager()

	public void setupAdapter() {
		adapter = new AvatarAdapter(host, this, selected, page);
		recyclerView.setAdapter(adapter);
	}  // End of setupAdapter()

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("page", page);
		outState.putInt("selected", selected);

	}  // End of onSaveInstanceState(Bundle outState)

	/**
	 * Stores the index first, so a later save or setupAdapter uses it. With no adapter yet, the
	 * list is built with the new index once the view exists. Otherwise the existing adapter is
	 * updated in place.
	 */
	public void setSelectedIndex(int index) {
		selected = index;

		if (adapter == null) {
			if (view == null)
				return;
			findRecycler();
			setupRecycler();
			setupAdapter();
		} else
			adapter.setSelectedIndex(index);

	}  // End of setSelectedIndex(int index)

	@Override
	public void onAvatarSelected(int index) {
		if (listener != null)
			listener.onPageSelected2(index);
	}  // End of onAvatarSelected(int index)

	// Get span count
	public int computeSpanCount() {
		return 4;
	}  // End of computeSpanCount()

	public interface PageSelectionListener {
		void onPageSelected2(int index);
	}  // End of PageSelectionListener Interface

}  // End of AvatarPageFragment Class
