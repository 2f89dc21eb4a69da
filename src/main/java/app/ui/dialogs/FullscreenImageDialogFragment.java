/*
 * Shows one image full screen under a toolbar that carries a title, a subtitle and a close action.
 * newInstance packs the url, title and subtitle into the arguments. onCreate picks a full-screen
 * theme, onCreateView inflates the layout and starts the image load, and onViewCreated wires the
 * toolbar once its views exist.
 */
package app.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.photos.net.ProgressWheelDrawable;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.bumptech.glide.Glide;

public class FullscreenImageDialogFragment extends BaseDialogFragment {
    public MainActivity2 host;
    public View rootView;
    public Toolbar toolbar;
    public ImageView imageView;

    public FullscreenImageDialogFragment(){

    }
    public static FullscreenImageDialogFragment newInstance(String url, String title, String subtitle)
    {
        FullscreenImageDialogFragment f = new FullscreenImageDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the context is a MainActivity2. host later
        // serves as the context for Glide and for the progress wheel placeholder.
        this.host = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(LayoutIds.fullscreen_image_dialog, container, false);
        toolbar = rootView.findViewById(ViewIds.toolbar);
        imageView = rootView.findViewById(ViewIds.FullscreenImage);

        if(getArguments() != null)
        {
            String url = getArguments().getString("url");
            // Glide shows the progress wheel while loading and the error icon if loading fails.
            // Through fallback it shows the same icon when url is null.
            Glide.with(host)
                    .load(url)
                    .error(DrawableRes.ic_error)
                    .fallback(DrawableRes.ic_error)
                    .placeholder(new ProgressWheelDrawable(host, 75.0F))
                    .centerInside()
                    .into(imageView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if(getArguments() != null)
        {
            // A missing key yields a null title or subtitle.
            toolbar.setTitle(getArguments().getString("title"));
            toolbar.setSubtitle(getArguments().getString("subtitle"));
        }
    }
}
