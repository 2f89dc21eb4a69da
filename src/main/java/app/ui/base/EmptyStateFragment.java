/*
 * Fragment whose whole view is one ListViewEmptyState, built from an int state type and an
 * optional title passed through the argument Bundle. The factory methods store the values,
 * onCreate reads them back into public fields, and onCreateView builds the view and then applies
 * the title to the toolbar.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dsi.v2.ui.application.ListViewEmptyState;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import org.jsoup.internal.StringUtil;

/**
 * Fragment that shows only an empty state view, with an optional title
 */
public class EmptyStateFragment extends BaseFragment implements ListViewEmptyState.EmptyStateListener {

    public int stateType;
    public String title;


    /**
     * Stores only the state type, so onCreate reads a null title and no toolbar title is applied.
     */
    public static EmptyStateFragment newInstance(int stateType) {
        EmptyStateFragment fragment = new EmptyStateFragment();
        Bundle args = new Bundle();
        args.putInt("state_type", stateType);
        fragment.setArguments(args);
        return fragment;
    }

    public static EmptyStateFragment newInstanceWithTitle(int stateType, String title) {
        EmptyStateFragment fragment = new EmptyStateFragment();
        Bundle args = new Bundle();
        args.putInt("state_type", stateType);
        args.putString("state_title", title);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Reading from the arguments rather than the factory parameters lets the values
            // survive the fragment being recreated from its arguments.
            stateType = getArguments().getInt("state_type");
            title = getArguments().getString("state_title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutIds.base_empty_view, container, false);
        FrameLayout frameLayout = rootView.findViewById(ViewIds.EmptyViewContainer);

        if (frameLayout != null) {
            // The fragment is passed as the listener; its onTapAction and onShowAllClick callbacks
            // are left empty.
            frameLayout.addView(new ListViewEmptyState(getActivity(), new ListViewEmptyState.ConnectionEmptyState(stateType, this)));
        }

        // Runs after the empty state is added; the title was already read in onCreate.
        setupActionBar();

        return rootView;
    }

    @Override
    public void setupActionBar() {
        // The title is applied only when StringUtil.isBlank returns false for it.
        if (!StringUtil.isBlank(title)) {
            applyToolbar(title, false);
        }
    }

    @Override
    public void onTapAction() {

    }

    @Override
    public void onShowAllClick() {


    }
}
