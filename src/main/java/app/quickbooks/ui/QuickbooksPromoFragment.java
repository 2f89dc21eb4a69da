/*
 * Promotion screen for connecting to QuickBooks. onCreateView inflates the layout, finds the
 * connect image and the sub text, wires the click, rewrites the sub text and sets the toolbar. A
 * tap on the image starts the connect task fragment on the host activity.
 */
package app.quickbooks.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.quickbooks.ui2.QuickbooksConnectFragment;
import app.util.AppUtils;

/**
 * Fragment that promotes the QuickBooks connection and starts the connection process
 */
public class QuickbooksPromoFragment extends BaseFragment implements View.OnClickListener {

    public TextView subText;
    public View rootView;
    public ImageView connectButtonImage;
    public MainActivity2 host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the activity is MainActivity2, which is what runs the
        // connect task.
        host = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.quickbooks_promo, container, false);
        findViews();
        setClickListeners();
        // Must follow findViews, since it reads subText, passes the layout's text through
        // AppUtils.replaceProgramName and shows the result in its place.
        formatSubText();
        setupActionBar();
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view == connectButtonImage) {
            // Only the connect image is registered with this listener, so every other view is
            // ignored here.
            host.startTaskFragment(new QuickbooksConnectFragment());
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // Fixed toolbar title for this screen.
        applyToolbar("QuickBooks Connect", false);
    }

    /**
     * Helper method to format the sub text
     */
    public final void formatSubText() {
        subText.setText(AppUtils.replaceProgramName(subText.getText().toString()));
    }

    /**
     * Helper method to set click listeners
     */
    public final void setClickListeners() {
        connectButtonImage.setOnClickListener(this);
    }

    /**
     * Helper method to find views
     */
    public final void findViews() {
        connectButtonImage = rootView.findViewById(ViewIds.QuickbooksPromoConnectButtonImageView);
        subText = rootView.findViewById(ViewIds.QuickbooksPromoSubTextTextView);
    }
}
