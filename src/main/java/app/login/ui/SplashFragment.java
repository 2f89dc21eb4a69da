/*
 * Shows the splash screen's background and logo, both loaded through Glide into views found in the
 * inflated layout. onAttach stores the MainActivity2 host before onCreateView runs, and Glide
 * needs that host as its context. onDestroyView drops the root view reference.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import com.bumptech.glide.Glide;

public class SplashFragment extends BaseFragment {

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

	public View rootView;
	public ImageView logoImage;
	public ImageView backgroundImage;
    public MainActivity2 host;

	public void loadImages() {
		// Loads the background image with center-crop scaling, and the logo below with
		// center-inside scaling, both through Glide bound to the host.
		Glide.with(host).load(DrawableRes.setup_background).fitCenter().centerCrop().into(backgroundImage);
        Glide.with(host).load(DrawableRes.logo).fitCenter().centerInside().into(logoImage);
	}

	public void bindViews() {
		// The logo is found in two steps, inside the header view.
		logoImage = (ImageView) rootView.findViewById(ViewIds.CreateAccountAccountLogoHeader).findViewById(ViewIds.CreateAccountHeaderLogo);
		backgroundImage = (ImageView)rootView.findViewById(ViewIds.AutoLoginBackground);
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails unless the attaching context is a MainActivity2.
        host = (MainActivity2) context;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.login_splash, container, false);
		bindViews();
		loadImages();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the field so the fragment no longer refers to the destroyed view.
		rootView = null;
	}
}
