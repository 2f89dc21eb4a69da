/*
 * Lets the user choose an avatar for one employee in a dialog that pages through three
 * AvatarPageFragment grids in a ViewPager, with three circles showing the current page. The
 * employee comes from the arguments the first time and from saved state after that. onCreateDialog
 * inflates the content view and builds the AlertDialog, and onCreateView reuses that inflated view
 * to wire up the pager instead of inflating its own. selectAvatar writes a new index into the
 * employee and pushes it to all three pages. Pressing Select starts a save task with the
 * employee's avatar index as it stands at that moment.
 */
package app.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.login.tasks.SaveAvatarFragment;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.FragmentListPagerAdapter;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.ui.login.commands.SaveEmployeeAvatarCommand;

import java.util.ArrayList;

public class EmployeeAvatarDialog extends BaseDialogFragment {

	/**
	 * Set in onAttach; it is used as the Context for colors and screen size, and it starts the
	 * save task.
	 */
	public MainActivity2 host;
	public View view;
	public ViewPager pager;
	public ImageView circle1;
	public ImageView circle2;
	public ImageView circle3;
	public EmployeeSimple employee;
	/**
	 * Holds page1 to page3 in pager order, and the pager adapter is built from this list.
	 */
	public ArrayList<BaseFragment> pages;
	public AvatarPageFragment page1;
	public AvatarPageFragment page2;
	public AvatarPageFragment page3;
	public FragmentListPagerAdapter pagerAdapter;

	public EmployeeAvatarDialog() {
	}

	public static EmployeeAvatarDialog newInstance(EmployeeSimple employee) {
		EmployeeAvatarDialog dialog = new EmployeeAvatarDialog();

		Bundle arguments = new Bundle();
		arguments.putParcelable("employee", employee);

		dialog.setArguments(arguments);
		return dialog;
	}  // End of newInstance(EmployeeSimple employee)

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		host = (MainActivity2) context;
	}  // End of onAttach(Context context)

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			if (getArguments() != null)
				employee = getArguments().getParcelable("employee");
		} else
			employee = savedInstanceState.getParcelable("employee");

	}  // End of onCreate(Bundle savedInstanceState)

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = getActivity().getLayoutInflater().inflate(LayoutIds.select_employee_avatar, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// employee must already be set by onCreate, or this call fails.
		builder.setTitle(employee.getFullName());

		builder.setView(view)
				.setPositiveButton("Select", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Saves whatever index the employee holds now, so a choice reaches the
						// save only if selectAvatar ran before the button was pressed.
						host.startTaskFragment(SaveAvatarFragment.newInstance(new SaveEmployeeAvatarCommand(employee.getAvatarIndex(), employee)));
					}
				});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

			}  // End of onClick(DialogInterface dialog,int id)
		});

		AlertDialog dialog = builder.create();

		return dialog;
	}  // End of onCreateDialog(Bundle savedInstanceState)

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The order matters: findViews sets the pager and circles, createPages fills pages, and
		// setupPager needs both before the listener is attached.
		findViews();
		createPages();
		setupPager();
		attachPageListener();

		// Indexes up to 16 open the first page, 17 to 32 the second, and anything higher the
		// third; for example, index 20 opens page 1 and lights the second circle. The circle is
		// also highlighted directly here, not left to the page listener.
		if (employee.getAvatarIndex() <= 16) {
			pager.setCurrentItem(0);
			highlightFirstCircle();
		} else if (employee.getAvatarIndex() <= 32) {
			pager.setCurrentItem(1);
			highlightSecondCircle();
		} else {
			pager.setCurrentItem(2);
			highlightThirdCircle();
		}

		return view;
	}  // End of onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState)

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		view = null;
	}  // End of onDestroyView()

	@Override
	public void onResume() {
		// Sizes the dialog window from the current orientation before the base class resumes.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = computeWidth();
		params.height = computeHeight();

		getDialog().getWindow().setAttributes(params);

		super.onResume();
	}  // End of onResume()

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (employee != null)
			outState.putParcelable("employee", employee);

	}  // End of onSaveInstanceState(Bundle outState)

	public void createPages() {
		int avatar = employee.getAvatarIndex();

		pages = new ArrayList<>();
		// Each page receives its 1-based page number and the same current avatar index, so each
		// can mark the selection.
		page1 = AvatarPageFragment.newInstance(1, avatar);
		page2 = AvatarPageFragment.newInstance(2, avatar);
		page3 = AvatarPageFragment.newInstance(3, avatar);

		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
	}  // End of createPages()

	public final int computeWidth() {
		// In portrait the width wraps its content; in any other orientation it is half the screen
		// width.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			return ViewGroup.LayoutParams.WRAP_CONTENT;

		else
			return AppUtils.getScreenWidth(host) / 2;
	}  // End of computeWidth()

	/**
	 * The height is 70% of the screen height in portrait and 90% otherwise; for example, a
	 * 2000-pixel-high portrait screen gives 1400.
	 */
	public final int computeHeight() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			return (int) (AppUtils.getScreenHeight(host) * 0.7);

		else
			return (int) (AppUtils.getScreenHeight(host) * 0.90);
	}  // End of computeHeight()

	public void attachPageListener() {
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position,
									   float positionOffset,
									   int positionOffsetPixels) {

			}  // End of onPageScrolled(int position,float positionOffset,int positionOffsetPixels)

			@Override
			public void onPageSelected(int position) {
				// Positions 0 to 2 match the three pages made in createPages; any other position
				// leaves the circles as they are.
				if (position == 0)
					highlightFirstCircle();

				else if (position == 1)
					highlightSecondCircle();

				else if (position == 2)
					highlightThirdCircle();
			}  // End of onPageSelected(int position)

			@Override
			public void onPageScrollStateChanged(int state) {

			}  // End of onPageScrollStateChanged(int state)
		});
	}  // End of attachPageListener()

	public void findViews() {
		pager = view.findViewById(ViewIds.AvatarGalleryViewPager);
		circle1 = view.findViewById(ViewIds.circle1);
		circle2 = view.findViewById(ViewIds.circle2);
		circle3 = view.findViewById(ViewIds.circle3);
	}  // End of findViews()

	public void setupPager() {
		// An existing adapter is reused and keeps the page list it was first built with.
		if (pagerAdapter == null)
			pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pages);

		// The limit equals the page count (3), so no page is destroyed for being off screen.
		pager.setOffscreenPageLimit(pages.size());
		pager.setAdapter(pagerAdapter);
	}  // End of setupPager()

	public void selectAvatar(int avatar) {
		employee.setAvatarIndex(avatar);

		// Casts each pager item back to AvatarPageFragment, which holds because createPages fills
		// the pager only with those.
		page1 = (AvatarPageFragment) pagerAdapter.instantiateItem(pager, 0);
		page2 = (AvatarPageFragment) pagerAdapter.instantiateItem(pager, 1);
		page3 = (AvatarPageFragment) pagerAdapter.instantiateItem(pager, 2);

		// Every page is updated, so the previous highlight is replaced whichever page it was on.
		page1.setSelectedIndex(avatar);
		page2.setSelectedIndex(avatar);
		page3.setSelectedIndex(avatar);
	}  // End of selectAvatar(int avatar)

	/**
	 * Exactly one circle gets the accent color, and the other two are set to dark gray.
	 */
	public final void highlightFirstCircle() {
		circle1.setColorFilter(ContextCompat.getColor(host, ColorResources.primary_accent_color));
		circle2.setColorFilter(ContextCompat.getColor(host, ColorResources.DarkDarkGray));
		circle3.setColorFilter(ContextCompat.getColor(host, ColorResources.DarkDarkGray));
	}

	public final void highlightSecondCircle() {
		circle1.setColorFilter(ContextCompat.getColor(host, ColorResources.DarkDarkGray));
		circle2.setColorFilter(ContextCompat.getColor(host, ColorResources.primary_accent_color));
		circle3.setColorFilter(ContextCompat.getColor(host, ColorResources.DarkDarkGray));

	}

	public final void highlightThirdCircle() {
		circle1.setColorFilter(ContextCompat.getColor(host, ColorResources.DarkDarkGray));
		circle2.setColorFilter(ContextCompat.getColor(host, ColorResources.DarkDarkGray));
		circle3.setColorFilter(ContextCompat.getColor(host, ColorResources.primary_accent_color));

	}

}  // End of EmployeeAvatarDialog Class
