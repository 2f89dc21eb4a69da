/*
 * Shows a list of employees as a grid of avatar images and hands a tapped avatar on to the host
 * activity. The list and the paging and edit flags arrive through the arguments built by
 * newInstance. onCreate restores them, and onSaveInstanceState writes them out again. onCreateView
 * finds the recycler, gives it a grid whose column count depends on the flags and list size, and
 * attaches an EmployeeAvatarAdapter. Taps travel from the adapter to onEmployeeSelected and then
 * to the activity, which must be a MainActivity2 that also implements AvatarSelectionListener.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.transition.TransitionInflater;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.ui.application.DsiRecyclerView;

import java.util.ArrayList;

public class AvatarGalleryPageFragment extends BaseFragment implements EmployeeAvatarAdapter.OnEmployeeSelectedListener {

	// UI
	public View view;
	public DsiRecyclerView recyclerView;

	// Adapter/Items
	public EmployeeAvatarAdapter adapter;
	public ArrayList<EmployeeSimple> employees;

	// Misc/Interactions
	public AvatarSelectionListener listener;
	public MainActivity2 host;
	/**
	 * When true, the grid always has four columns and the empty-state layout is centered
	 * horizontally.
	 */
	public boolean paging;
	public boolean editMode;
	/**
	 * Read from the arguments under "bundle_read" and set true once the arguments have been copied
	 * into the fields; the saved-state branch of onCreate is taken only when it is true.
	 */
	public boolean readFlag;

	public AvatarGalleryPageFragment() {
	}  // End of AvatarGalleryPageFragment()

	public static AvatarGalleryPageFragment newInstance(ArrayList<EmployeeSimple> employees, boolean paging, boolean editMode) {
		AvatarGalleryPageFragment fragment = new AvatarGalleryPageFragment();

		Bundle arguments = new Bundle();
		// The keys written here are the same ones onCreate reads back, so they must stay in step.
		arguments.putParcelableArrayList("employees", employees);
		arguments.putBoolean("paging", paging);
		arguments.putBoolean("edit_mode", editMode);

		fragment.setArguments(arguments);
		return fragment;
	}  // End of newInstance(ArrayList<EmployeeSimple> employees,boolean paging,boolean editMode)

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Both casts throw ClassCastException unless the attaching activity is a MainActivity2
		// that implements AvatarSelectionListener.
		host = (MainActivity2) context;
		listener = (AvatarSelectionListener) context;
	}  // End of onAttach(Context context)

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts as an empty list, so the field is not null when neither bundle is used; when
		// arguments exist, it is replaced by whatever list they hold.
		employees = new ArrayList<>();

		if (getArguments() != null)
			readFlag = getArguments().getBoolean("bundle_read", false);

		if (savedInstanceState != null && readFlag) {
			employees = savedInstanceState.getParcelableArrayList("employees");
			paging = savedInstanceState.getBoolean("paging");
			editMode = savedInstanceState.getBoolean("edit_mode");
		} else if (getArguments() != null) {
			employees = getArguments().getParcelableArrayList("employees");
			paging = getArguments().getBoolean("paging");
			editMode = getArguments().getBoolean("edit_mode");
			readFlag = true;
		}  // End of else

		// Shared elements entering this fragment animate with the platform move transition.
		setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));

	}  // End of onCreate(Bundle savedInstanceState)

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(LayoutIds.avatar_page, container, false);

		// findRecycler must run first, because setupRecycler and setupAdapter both use the
		// recyclerView field it sets.
		findRecycler();
		setupRecycler();
		setupAdapter();

		return view;
	}  // End of onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Only the root view is dropped; findRecycler and setupAdapter read it, so they may only
		// run between onCreateView and onDestroyView.
		view = null;
	}  // End of onDestroyView()

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (employees != null)
			outState.putParcelableArrayList("employees", employees);

		outState.putBoolean("bundle_read", readFlag);
		outState.putBoolean("paging", paging);
		outState.putBoolean("edit_mode", editMode);

	}  // End of onSaveInstanceState(Bundle outState)

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view,savedInstanceState);
	}  // End of onViewCreated(View view,@Nullable Bundle savedInstanceState)

	public void findRecycler() {
		recyclerView = view.findViewById(ViewIds.SwipeRecyclerView);
	}  // End of findRecycler()

	public void setupRecycler() {
		recyclerView.setHasFixedSize(false);
		recyclerView.setAnimate(true);

		applyLayoutManager();
	}  // End of setupRecycler()

	public void applyLayoutManager() {
		recyclerView.setLayoutManager(new GridLayoutManager(host, computeSpanCount()));
	}  // End of applyLayoutManager()

	/**
	 * Without paging, the column count follows the list size: 1 employee gives 1 column, 3 give 2,
	 * 5 give 3, and 7 or more give 4. With paging, it is always 4.
	 */
	public int computeSpanCount() {
		if (paging)
			return 4;

		if (employees.size() > 12)
			return 4;
		else if (employees.size() > 6)
			return 4;
		else if (employees.size() > 4)
			return 3;
		else if (employees.size() > 1)
			return 2;
		else
			return 1;

	}  // End of computeSpanCount()

	public void setupAdapter() {
		adapter = new EmployeeAvatarAdapter(host, employees, this, editMode);
		recyclerView.setAdapter(adapter);

		if (paging) {
			LinearLayout empty = view.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
			empty.setGravity(Gravity.CENTER_HORIZONTAL);
		}
	}  // End of setupAdapter()

	@Override
	public void onEmployeeSelected(ImageView viewToTransition, EmployeeSimple employee) {
		// Passes the tapped image view, the employee and this fragment on to the activity.
		listener.onAvatarSelected(viewToTransition, employee, this);
	}  // End of onEmployeeSelected(ImageView viewToTransition,EmployeeSimple employee)

	public interface AvatarSelectionListener {
		void onAvatarSelected(ImageView avatar, EmployeeSimple employee, BaseFragment fragment);
	}  // End of AvatarSelectionListener Interface

}  // End of AvatarGalleryPageFragment Class
