/*
 * Shows the session account's active employees as pages of avatars in a ViewPager, narrowed by a
 * case-insensitive name search. onCreateView loads the employees, binds the views and then sets up
 * the search box, which also finds the pager. It then calls setEditMode, whose filterAndPaginate
 * call splits the matches into AvatarGalleryPageFragment pages and calls buildDots to redraw the
 * page-indicator dots. filterAndPaginate and buildDots share the page list, the page count, the
 * dot list and currentPage. The host context must be a MainActivity2 that also implements
 * AvatarGalleryListener, or the casts in onAttach fail. The search text and edit mode are kept
 * across saved instance state.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dsi.v2.bll.employees.EmployeeSimple;

import java.util.ArrayList;

import app.data.DataAccess;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.FragmentListPagerAdapter;
import app.util.AppUtils;

/**
 * Paged grid of the account's active employees with an optional search box. Each page is an
 * AvatarGalleryPageFragment with up to rows × columns entries.
 */
public class AvatarGalleryFragment extends BaseFragment implements TextView.OnEditorActionListener {

    /**
     * Stores the starting edit mode under "edit". onCreate reads it only when there is no saved
     * state, so a recreated fragment keeps its saved mode instead.
     */
    public static AvatarGalleryFragment newInstance(boolean edit) {
        AvatarGalleryFragment fragment = new AvatarGalleryFragment();
        Bundle args = new Bundle();
        args.putBoolean("edit", edit);
        fragment.setArguments(args);
        return fragment;
    }

	public View rootView;
	public EditText searchText;
	public TextView emptySearchText;
	public ViewPager viewPager;
	public LinearLayout dotsLayout;
	public RelativeLayout parentLayout;
	/**
	 * employees holds the full active list from the last load. filteredEmployees holds the subset
	 * that matches the search box and is rebuilt on every filterAndPaginate call.
	 */
	public ArrayList<EmployeeSimple> employees;
	public ArrayList<EmployeeSimple> filteredEmployees;
	public ArrayList<BaseFragment> pages;
	public FragmentListPagerAdapter pagerAdapter;
	public MainActivity2 host;
	public AvatarGalleryListener listener;
	/**
	 * Index of the selected pager page. The page-change listener updates it, and setEditMode
	 * reapplies it after the pages are rebuilt.
	 */
	public int currentPage;
	public ArrayList<ImageView> dots;
	/**
	 * Last search text the TextWatcher saw. It is compared with the box so that unchanged text
	 * does not trigger a rebuild.
	 */
	public String searchTerm = "";
	public boolean editMode;
	/**
	 * Number of pages from the last filterAndPaginate call. buildDots draws one dot per page.
	 */
	public int pageCount;
	private ViewPager.OnPageChangeListener pageChangeListener;

	public interface AvatarGalleryListener {

		void onEditModeExited();

		void onEditModeEntered();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		host = (MainActivity2) context;
		listener = (AvatarGalleryListener) context;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("search_term", searchTerm);
		outState.putBoolean("edit", editMode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			// Saved state takes priority over the arguments, so the user's search and edit mode
			// survive recreation.
			searchTerm = savedInstanceState.getString("search_term");
			editMode = savedInstanceState.getBoolean("edit");
		}
		else if (getArguments() != null)
		{
			editMode = getArguments().getBoolean("edit");
		}
	}

	/**
	 * Chooses rows per page from the size of the full employee list, not the filtered one, so the
	 * grid shape stays fixed while searching. With 10 employees this returns 3 and getColumnCount
	 * returns 4, giving 12 per page. With 20 employees it returns 2 rows of 4, giving 8 per page.
	 * Each call reloads the employees.
	 */
	public final int getRowCount() {
		int employeeCount = loadEmployees().size();
		if (employeeCount > 12) {
			return 2;
		} else if (employeeCount > 8) {
			return 3;
		} else if (employeeCount > 2) {
			return 2;
		}
		return 1;
	}

	/**
	 * The smallest result here and in getRowCount is 1, so their product is at least 1 and the
	 * page-size division in filterAndPaginate never divides by zero. With 5 or 6 employees this
	 * returns 3 columns and getRowCount returns 2 rows.
	 */
	public final int getColumnCount() {
		int employeeCount = loadEmployees().size();
		if (employeeCount > 6) {
			return 4;
		} else if (employeeCount > 4) {
			return 3;
		} else if (employeeCount > 1) {
			return 2;
		}
		return 1;
	}

	public ArrayList<EmployeeSimple> loadEmployees() {
		return DataAccess.getAccountActiveEmployees(getSession());
	}

	public void filterAndPaginate() {
		filteredEmployees = new ArrayList<>();
		pages.clear();

		// Add employees who match the search from the total list to the filtered list
		for (EmployeeSimple employee : employees) {
			// Matches the full name against the live text of the search box, not against
			// searchTerm.
			if (employee.getFullName()
					.toLowerCase()
					.contains(searchText.getText().toString().toLowerCase())) {
				filteredEmployees.add(employee);
			}
		}

		// Split filtered list into pages
		int bucketSize = getRowCount() * getColumnCount();
		// Rounds up. With 8 per page, 13 matches give one full page plus one partial page, so 2
		// pages; 16 matches give exactly 2; no matches give 0 pages.
		pageCount = (filteredEmployees.size() % bucketSize == 0) ? filteredEmployees.size() / bucketSize : (filteredEmployees.size() / bucketSize) + 1;
		for (int i = 0; i < pageCount; i++) {
			ArrayList<EmployeeSimple> page = new ArrayList<>();
			// Fills page i starting at index i × bucketSize. The last page stops early when the
			// filtered list runs out.
			for (int ii = 0; ii < bucketSize; ii++) {
				int position = (i * bucketSize) + ii;
				if (position < filteredEmployees.size()) {
					page.add(filteredEmployees.get(position));
				} else {
					break;
				}
			}
			// Map each page to an employee gallery fragment
			AvatarGalleryPageFragment fragment = AvatarGalleryPageFragment.
					newInstance(page,
							searchText.getVisibility() == View.VISIBLE,
							editMode);
			pages.add(fragment);
		}

		// The first rebuild creates the adapter and later rebuilds swap its page list. Either way
		// the adapter is reattached to the pager.
		if (pagerAdapter == null) {
			pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pages);
		} else {
			pagerAdapter.setPages(pages);
		}
		// Keeping every page alive offscreen means swiping never recreates a page fragment.
		viewPager.setOffscreenPageLimit(pages.size());
		viewPager.setAdapter(pagerAdapter);
		// With no matches there are no pages, so the empty-search message shows in their place.
		emptySearchText.setVisibility(pages.size() == 0 ? View.VISIBLE : View.GONE);

		buildDots();
	}

	// Adds the dots to indicate how many pages there are
	// and which one is currently selected
	public final void buildDots() {
		// The dots are rebuilt from scratch on every call because each search can change the page
		// count.
		dots.clear();

		// Remove any existing view
		if (dotsLayout != null) {
			// Without this removal, each rebuild would stack another dot row on the parent layout.
			parentLayout.removeView(dotsLayout);
		}

		// Create the layout to contain the dots
		dotsLayout = new LinearLayout(host);
		dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Pins the dot row 30dp above the bottom edge, centred horizontally.
		layoutParams.bottomMargin = (int) AppUtils.dpToPx(30f);
		parentLayout.addView(dotsLayout, layoutParams);

		// Only show dots when there is more than one page
		if (pageCount > 1) {
			// Populate the arraylist
			for (int i = 0; i < pageCount; i++) {
				ImageView image = new ImageView(host);
				image.setImageDrawable(rootView.getResources().getDrawable(DrawableRes.white_circle));
				if (i != 0) {
					// Dots for pages other than the first start at alpha 50 out of 255, so the
					// first page shows as selected.
					image.setImageAlpha(50);
				}
				dots.add(image);
				int size = (int) AppUtils.dpToPx(10f);
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(size, size);
				if (i != 0) {
					// The 20 here is in raw pixels, unlike the dot size, which is converted from
					// 10dp.
					imageParams.leftMargin = 20;
				}
				dotsLayout.addView(image, imageParams);
			}
		}

		// Removes the previous listener, so each rebuild leaves only one listener from this method
		// on the pager.
		if (pageChangeListener != null) {
			viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				// Do nothing
			}

			@Override
			public void onPageSelected(int i) {
				for (ImageView image : dots) {
					// The dot for the selected page becomes fully opaque and all the others fade
					// to 50.
					image.setImageAlpha(dots.indexOf(image) == i ? 255 : 50);
				}
				currentPage = i;
			}

			@Override
			public void onPageScrollStateChanged(int i) {
				// Do nothing
			}
		};
		viewPager.addOnPageChangeListener(pageChangeListener);
	}

	// Shows the search box for larger lists and refreshes
	// the gallery only when the search text has changed.
	public final void setupSearch() {
		// The search box shows only when there are more than 12 employees. Its visibility is
		// passed to every page fragment by filterAndPaginate.
		if (employees.size() > 12) {
			searchText.setVisibility(View.VISIBLE);
		} else {
			searchText.setVisibility(View.GONE);
		}
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Do nothing
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Do nothing
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The comparison ignores case because filtering does, so a change in letter case
				// alone skips the rebuild.
				if (!searchTerm.equalsIgnoreCase(searchText.getText().toString())) {
					filterAndPaginate();
				}
				searchTerm = searchText.getText().toString();
			}
		});
		// This is where the pager is first looked up, so setupSearch must run before
		// filterAndPaginate.
		viewPager = (ViewPager) rootView.findViewById(ViewIds.AvatarGalleryViewPager);
	}

    /**
     * Notifies the host of the new mode, then rebuilds all pages, because each page fragment
     * receives editMode only when it is created.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        if (editMode) {
            listener.onEditModeEntered();
        } else {
            listener.onEditModeExited();
        }

        // Filter and re-initialize gallery fragments
        filterAndPaginate();

        // Restore the last selected page
        try {
            // An exception from setCurrentItem resets currentPage to 0 until the pager selects a
            // page.
            viewPager.setCurrentItem(currentPage);
        } catch (Exception ex) {
            currentPage = 0;
        }
    }

    public final void bindSearchListener() {
        searchText.setOnEditorActionListener(this);
    }

    public final void bindViews() {
        searchText = (EditText) rootView.findViewById(ViewIds.AvatarGallerySearchEditText);
        emptySearchText = (TextView) rootView.findViewById(ViewIds.AvatarGalleryEmptySearchText);
        parentLayout = (RelativeLayout) rootView.findViewById(ViewIds.AvatarGalleryParentLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the views are bound, then the search box and pager are set up, then
        // setEditMode builds the first pages.
        rootView = inflater.inflate(LayoutIds.avatar_gallery, container, false);
        pages = new ArrayList<>();
        employees = loadEmployees();
        dots = new ArrayList<>();
        bindViews();
        setupSearch();
        bindSearchListener();
        setEditMode(editMode);
        return rootView;
    }

    public void refresh()
    {
        // Reloads the employees, rebinds the views and rebuilds the pages from the reloaded list,
        // keeping the text already in the search box.
        employees = loadEmployees();
        dots = new ArrayList<>();
        bindViews();
        setupSearch();
        bindSearchListener();
        filterAndPaginate();
    }

    @Override
    public boolean onEditorAction(TextView textView, int mode, KeyEvent keyEvent)
    {
        // Only the search action is consumed, and it just closes the keyboard, because results
        // already update as the text changes.
        if (mode == EditorInfo.IME_ACTION_SEARCH)
        {
            hideKeyboard();
            return true;
        }

        return false;
    }
}
