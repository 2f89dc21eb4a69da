/*
 * Shows a five-column grid of service color codes, lets the user pick one, and hands the edited
 * service back to the hosting activity. newInstance reorders the incoming colors by a fixed id
 * list and stores them, with the service, in the arguments. onCreateView restores both, preferring
 * saved state, then sets up the views, grid, adapter and current-color header. A pick writes the
 * color id into the service's slot size, which the adapter reads to mark the chosen cell. The Done
 * button in the custom action bar passes that same service to SelectColorCodeHost.
 */
package app.colorcode.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.data.DataAccess;
import app.util.AppUtils;

import com.dsi.v2.bll.services.Service;
import com.dsi.v2.bll.services.ServiceColorCode;
import com.dsi.v2.ui.application.DsiRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fragment to select the color code of a service
 */
public class SelectColorCodeFragment extends BaseFragment implements ColorCodeAdapter.OnColorCodeSelectedListener {

    /**
     * Both host fields hold the attached activity, cast in onAttach: host supplies context and the
     * action bar, and listener receives the finished service.
     */
    public MainActivity2 host;
    public SelectColorCodeHost listener;
    /**
     * Display order by color id: colors with ids listed here come first, in this order, and any
     * color whose id is not listed follows in its incoming order.
     */
    public static ArrayList<Integer> colorCodeOrder = new ArrayList<>(Arrays.asList(23, 24, 25, 4, 26, 31, 32,
            2, 33, 6, 0, 1, 3, 5, 7, 27, 10, 28, 29, 30, 8, 34, 12, 14, 16, 9, 11, 13, 15, 17));

    public Button doneButton;
    public ArrayList<ServiceColorCode> colorCodes;
    public Service service;
    public View rootView;
    public ColorCodeAdapter adapter;
    public DsiRecyclerView recyclerView;
    public View currentColorView;
    public TextView titleText;
    public TextView subTitleText;
    public TextView actionBarTitle;

    public interface SelectColorCodeHost {
        void onServiceSelected(Service service);
    }

    /**
     * Matched entries are removed from the passed list, so the caller's list ends up holding only
     * the unlisted colors. Example: incoming ids [0, 23, 99] give [23, 0, 99], because 23 precedes
     * 0 in colorCodeOrder and 99 is not in it.
     */
    public static SelectColorCodeFragment newInstance(Service service, ArrayList<ServiceColorCode> colorCodes) {
        SelectColorCodeFragment selectFrag = new SelectColorCodeFragment();
        Bundle args = new Bundle();

        ArrayList<ServiceColorCode> customColorCodes = new ArrayList<>();

        // Each listed id moves at most one color; a second color with the same id stays behind and
        // is appended with the rest.
        for (Integer id : colorCodeOrder) {
            for (ServiceColorCode color : colorCodes) {
                if (color.getColorId() == id) {
                    customColorCodes.add(color);
                    // Removing during the for-each works only because the break leaves the inner
                    // loop at once, before the iterator advances again.
                    colorCodes.remove(color);
                    break;
                }
            }
        }

        customColorCodes.addAll(colorCodes);
        args.putParcelableArrayList("color_code_list_item", customColorCodes);
        args.putParcelable("service", service);

        selectFrag.setArguments(args);

        return selectFrag;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the activity implements SelectColorCodeHost
        // and extends MainActivity2.
        listener = (SelectColorCodeHost) activity;
        host = (MainActivity2) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.select_color_code, container, false);
        if (getArguments() != null) {
            colorCodes = getArguments().getParcelableArrayList("color_code_list_item");
            service = getArguments().getParcelable("service");
        }

        // Saved state is read after the arguments so that it wins, which keeps a pick made before
        // a configuration change.
        if (savedInstanceState != null) {
            colorCodes = savedInstanceState.getParcelableArrayList("color_code_list_item");
            service = savedInstanceState.getParcelable("service");
        }

        // findViews must run first because the later steps use recyclerView, currentColorView and
        // the title views. setupRecycler installs the grid layout manager before setupAdapter
        // attaches the adapter.
        findViews();
        setupRecycler();
        setupAdapter();
        updateCurrentColor();
        return rootView;
    }

    @Override
    public void onColorCodeSelected(ServiceColorCode colorCode) {
        // The adapter holds this same Service object, so its onBindViewHolder compares each color
        // id against the new slot size. notifyDataSetChanged rebinds every cell, which moves the
        // visible marker to the picked color.
        service.setSlotSize(colorCode.getColorId());
        adapter.notifyDataSetChanged();
        updateCurrentColor();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("service", service);
        outState.putParcelableArrayList("color_code_list_item", colorCodes);
    }

    /**
     * Method to set up the recyclerView component and the action bar
     */
    public final void setupRecycler() {
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new GridLayoutManager(host, 5));
        setupActionBar();
    }

    /**
     * This method shows the current color and the name of the service
     */
    public final void updateCurrentColor() {
        // The swatch tint comes from a fresh lookup of the selected color id; if the lookup
        // returns null, the swatch keeps whatever tint it already had.
        ServiceColorCode colorCode = DataAccess.getServiceColorCode(service.getSlotSize(), getSession());

        if (colorCode != null) {
            currentColorView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorCode.getBackground())));
        }

        if (service != null) {
            if (!AppUtils.isBlank(service.getName())) {
                titleText.setText(service.getName());
            } else {
                titleText.setText("New Service");
            }
            subTitleText.setText("Service");
        }
    }

    public final void setupAdapter() {
        // ColorCodeAdapter ignores the layout id argument; passing this registers the fragment as
        // the adapter's selection listener.
        adapter = new ColorCodeAdapter(host, this, service, LayoutIds.empty_linear_layout, colorCodes);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(host, DimenIds.select_color_code_item_spacing);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Inner class to implement the space between views within a recycler view
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(Context context, int spacingRes) {
            this(context.getResources().getDimensionPixelSize(spacingRes));
        }

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // All four sides get the full spacing, so neighbouring cells are separated by twice
            // the value. With spacing 8, the gap between two cells is 16 pixels, while the outer
            // edges get 8.
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    public final void findViews() {
        currentColorView = rootView.findViewById(ViewIds.SelectColorCodeCurrentColorView);
        titleText = rootView.findViewById(ViewIds.SelectColorCodeTitleTextView);
        subTitleText = rootView.findViewById(ViewIds.SelectColorCodeSubTitleTextView);
        recyclerView = rootView.findViewById(ViewIds.SwipeRecyclerView);
    }

    public final void setupActionBar() {
        ActionBar actionBar = host.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setCustomView(LayoutIds.save_actionbar_layout);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

            doneButton = actionBar.getCustomView().findViewById(ViewIds.save_button);
            doneButton.setText("Done");
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns the service, including any color picked here, to the activity.
                    listener.onServiceSelected(service);
                }
            });

            actionBarTitle = actionBar.getCustomView().findViewById(ViewIds.activity_title);
            actionBarTitle.setText("Select a Color");
        }
    }

}
