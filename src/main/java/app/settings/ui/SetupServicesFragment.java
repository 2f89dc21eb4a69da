/*
 * Lets the user pick default services from an expandable list. The list comes from the host
 * activity's intent extra "default_service_list". The selected child and group ids are written
 * back into that intent on pause and read again when the view is rebuilt, so a selection survives
 * recreation. saveServices sends the selected child ids to the host's task runner, or shows a
 * toast when nothing is picked.
 */
package app.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.service.fragments.SaveDefaultServiceListFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.services.DefaultService;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.services.commands.SaveDefaultServiceListCommand;

import java.util.ArrayList;

public class SetupServicesFragment extends BaseFragment 
	implements ServiceSelectionAdapter.GroupCheckListener{
	
	public View rootView;
	public ExpandableListView listView;
	public MainActivity2 callbacks;
	public ServiceSelectionAdapter adapter;
	public ArrayList<DefaultService> defaultServices = new ArrayList<>();
	
	public SetupServicesFragment() {}
	
	/**
	 * Rounds to the nearest pixel: 35 dp at density 1.5 gives 52.5 + 0.5 = 53.
	 */
	public int dpToPx(float dp){
	   float scale = getResources().getDisplayMetrics().density;
	   return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Uses the full display width, so the indicator lands near the right edge only when the list
	 * spans the screen. For example, 1080 px at density 3 places it from 975 to 1065.
	 */
	public void setIndicatorPosition(){
		DisplayMetrics metrics = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
	
		// Place the group indicator at the right edge of the list
		listView.setIndicatorBoundsRelative(width-dpToPx(35), width-dpToPx(5));
	}
	
	public void saveServices(){
		// With no adapter the call does nothing; an empty selection gives only a toast.
		if (adapter != null) {
            if (adapter.getSelectedChildIds() != null
                    && adapter.getSelectedChildIds().size() > 0) {
                if (callbacks != null) {
                    callbacks.startTaskFragment(SaveDefaultServiceListFragment.newInstance(
                            new SaveDefaultServiceListCommand(adapter.getSelectedChildIds())));
                }
            } else {
                showToast("No services have been selected");
            }
        }
	}
	
	@Override
	public void setupActionBar() {
		super.setupActionBar();
	    applyToolbar("Set Up Services", false);
	}
	
	@Override
	public void onGroupChecked(int position) {
		// Checking a group opens it so its children can be picked.
		listView.expandGroup(position);
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		callbacks = (MainActivity2)activity;
		// The toolbar is applied as soon as the fragment attaches.
		setupActionBar();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.expandable_listview, container, false);
		listView = (ExpandableListView) rootView.findViewById(ViewIds.expandableListView1);
		
		// On recreation the list is reread only when the host is a MainActivity; other hosts keep
		// the empty initial list.
		if (savedInstanceState != null){
			if (callbacks != null && callbacks instanceof MainActivity){
				defaultServices = 
					getActivity().getIntent().getExtras().getParcelableArrayList("default_service_list");
			}
		} else {
			defaultServices = getActivity().getIntent().getExtras().getParcelableArrayList("default_service_list");
		}
		
		adapter = new ServiceSelectionAdapter(getActivity(), this, defaultServices);
		listView.setAdapter(adapter);
		
		// Restores the selection saved by onPause, but only when both the child and group id lists
		// are non-empty.
		if (getActivity().getIntent().getExtras().containsKey("child_ids")){
			ArrayList<Integer> childIds = getActivity().getIntent().getIntegerArrayListExtra("child_ids");
			ArrayList<Integer> parentIds = getActivity().getIntent().getIntegerArrayListExtra("parent_ids");
			if (childIds != null && childIds.size() > 0 && 
					parentIds != null && parentIds.size() > 0){
				adapter.restoreSelection(childIds, parentIds);
			}
		}
		
		setIndicatorPosition();
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null && listView != null){
			// Copied into ArrayLists because intent extras take ArrayList<Integer>; the values
			// stored in the activity's intent outlive this fragment's view.
			ArrayList<Integer> childIds = new ArrayList<Integer>(adapter.getSelectedChildIds());
			ArrayList<Integer> parentIds = new ArrayList<Integer>(adapter.getSelectedGroupIds());
			getActivity().getIntent().putIntegerArrayListExtra("child_ids", childIds);
			getActivity().getIntent().putIntegerArrayListExtra("parent_ids", parentIds);
		}
	}
}
