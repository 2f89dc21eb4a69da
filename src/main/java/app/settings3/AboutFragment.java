package app.settings3;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.base.BaseFragment;
import app.util.AppApplication;

/**
 * The About screen: the app's name and version, and buttons that open the help site and the help
 * documents in the in-app browser.
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {

    public TextView nameText;
    public TextView versionText;
    public Button helpButton;
    public Button docsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        nameText = new TextView(getActivity());
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        nameText.setGravity(Gravity.CENTER);
        root.addView(nameText);

        versionText = new TextView(getActivity());
        versionText.setGravity(Gravity.CENTER);
        versionText.setPadding(0, padding / 3, 0, padding);
        root.addView(versionText);

        helpButton = new Button(getActivity());
        helpButton.setText("Help Center");
        helpButton.setOnClickListener(this);
        root.addView(helpButton);

        docsButton = new Button(getActivity());
        docsButton.setText("Help Documents");
        docsButton.setOnClickListener(this);
        root.addView(docsButton);

        showAppInfo();
        setupActionBar();
        return root;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        applyToolbar("About", false);
    }

    public void showAppInfo() {
        nameText.setText(AppApplication.getInstance().settings.getAppName());
        versionText.setText("Version " + getVersionName());
    }

    /**
     * The installed version name, or an empty string when the package cannot be read.
     */
    public String getVersionName() {
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        if (host == null) {
            return;
        }
        if (v == helpButton) {
            host.openWebPage(AppApplication.getInstance().settings.getHelpUrl(), "Help Center");
        } else if (v == docsButton) {
            host.openWebPage(AppApplication.getInstance().settings.getHelpDocsUrl(), "Help Documents");
        }
    }
}
