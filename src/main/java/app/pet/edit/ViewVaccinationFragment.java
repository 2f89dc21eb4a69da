/*
 * Shows one vaccination document full screen and offers share and delete from the options menu.
 * onCreate reads the vaccination and pet from the arguments. onCreateView inflates the layout and
 * calls loadDocument, which shows a PDF URL in a WebView through an embedded online viewer, or
 * loads an image into the ImageView with Glide, and then sets the action bar. Sharing needs
 * storage permission, and a grant for request 213 comes back through onPermissionGranted. Delete
 * opens a confirm dialog targeted at this fragment with code 78; a positive answer starts
 * DeleteVaccinationDocumentFragment on the host.
 */
package app.pet.edit;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.ConfirmDialogFragment;
import app.photos.net.BitmapSaver;
import app.photos.net.ProgressWheelDrawable;
import app.pet.command.DeleteVaccinationDocumentFragment;

import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.ui.pets.commands.DeleteVaccinationDocumentCommand;

import java.io.File;

public class ViewVaccinationFragment extends BaseFragment {
  /**
   * The hosting activity, cast in onAttach; Glide, the fragment manager and the content resolver
   * are all reached through it.
   */
  public MainActivity2 host;
  public View view;

  public ImageView photoView;
  public WebView webView;
  /**
   * onCreateOptionsMenu replaces this with an intent typed for PDF or image, and ShareDocumentTask
   * attaches the stream to it.
   */
  public Intent shareIntent = new Intent(Intent.ACTION_SEND);
  public Vaccination vaccination;
  public Pet pet;

  public interface Callbacks {

  }

  /**
   * Both objects go into the arguments as Parcelables and are read back in onCreate.
   */
  public static ViewVaccinationFragment newInstance(Vaccination vaccination, Pet pet) {
    ViewVaccinationFragment fragment = new ViewVaccinationFragment();
    Bundle args = new Bundle();
    args.putParcelable("vaccination", vaccination);
    args.putParcelable("pet", pet);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onPermissionGranted(int requestId) {
    // 213 is the storage request id used by shareDocument. On a grant, a PDF goes back through
    // shareDocument, while an image starts ShareDocumentTask directly; any other id goes to the
    // base class.
    switch (requestId) {
      case 213:
        if (vaccination.hasPdfUrl()) {
          shareDocument();
        } else {
          new ShareDocumentTask().execute();
          // The loading indicator shown here is hidden in the task's onPostExecute.
          showLoading();
        }
        break;

      default:
        super.onPermissionGranted(requestId);
    }
  }

  public void loadDocument() {
    // A PDF cannot go into the ImageView, so the WebView is shown and the ImageView is hidden.
    if (vaccination.hasPdfUrl()) {
      webView.setVisibility(View.VISIBLE);
      photoView.setVisibility(View.GONE);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new WebViewClient());
      showLoading();
      // The document URL is percent-encoded so that it passes as a single query parameter of the
      // viewer URL.
      webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(vaccination.getUrl()));
      // Replaces the client set above with one that hides the progress indicator when the page
      // finishes loading, ending the showLoading call made before loadUrl.
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
          hideProgress();
        }
      });
    } else {
      // Images load with a progress wheel placeholder and with disk caching off, so each showing
      // downloads the image again.
      Glide.with(host)
          .load(vaccination.getUrl())
          .placeholder(new ProgressWheelDrawable(host, 75))
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .fitCenter()
          .centerInside()
          .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
              // On success the view is stretched to fill its parent; returning false lets Glide
              // still set the drawable on the target.
              LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                  LinearLayout.LayoutParams.MATCH_PARENT);
              photoView.setLayoutParams(lp);

              return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
              // On failure the view shrinks to a fixed box of 300 by 300 pixels, and returning
              // false leaves failure handling to Glide.
              LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(300, 300);
              photoView.setLayoutParams(lp);

              showToast("Error loading image");
              return false;
            }
          })
          .into(photoView);
    }

    // Runs in both branches just after the load starts, not after it finishes.
    updateActionBar();
  }

  public void updateActionBar() {
    // Requires the activity to be MainActivity2. With no action bar the method returns early, and
    // the options menu is then not enabled either.
    ActionBar ab = ((MainActivity2) getActivity()).getSupportActionBar();

    if (ab == null) return;

    ab.setTitle(pet.getName());

    String title = vaccination.getVaccinationName();

    if (vaccination.getExpirationDate() != null) {
      // For example, a vaccination named Rabies that has an expiry date gets the subtitle "Rabies
      // - Expires " followed by the short month-day-year date.
      title += " - Expires " + vaccination.getExpirationDate().formatShortMonthDayYear();
    }

    ab.setSubtitle(title);
    ab.setDisplayShowCustomEnabled(false);
    ab.setDisplayShowTitleEnabled(true);
    ab.setDisplayHomeAsUpEnabled(false);
    ab.setDisplayShowHomeEnabled(false);
    // Enabling the options menu here is what makes onCreateOptionsMenu run and add the share and
    // delete items.
    setHasOptionsMenu(true);
  }

  /**
   * Must run after onCreateView has inflated view, because both lookups go through it.
   */
  public void findViews() {
    photoView = view.findViewById(ViewIds.ViewPhotoImageView);
    webView = view.findViewById(ViewIds.ViewPhotoWebView);
  }

  public void initListeners() {
  }

  public void initToolbar() {
  }

  /**
   * Nothing happens until ensureStoragePermission(213) passes. A PDF opens by URL in an app that handles
   * ACTION_VIEW; an image is downloaded and shared by ShareDocumentTask.
   */
  public void shareDocument() {
    if (ensureStoragePermission(213)) {
      if (vaccination.hasPdfUrl()) {
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vaccination.getUrl())));
        } catch (Exception e) {
          e.printStackTrace();
          showToast("Error sharing file. Make sure you have an application installed capable of handling this type of file.");
        }
      } else {
        new ShareDocumentTask().execute();
      }
    }
  }

  public void onShareClicked() {
    shareDocument();
  }

  public void confirmDelete() {
    // Title and button labels; the empty string is the dialog message.
    ConfirmDialogFragment newFragment = ConfirmDialogFragment.newInstance("Delete Document?", "", "Delete", "Cancel");
    // Request code 78 ties the dialog's answer to the matching case in onActivityResult.
    newFragment.setTargetFragment(this, 78);
    newFragment.show(host.getSupportFragmentManager(), "yes_no");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      case 78:
        if (resultCode == Activity.RESULT_OK) {
          // The command is built from the vaccination's pet vaccination id and run on the host as
          // a task fragment.
          host.startTaskFragment(DeleteVaccinationDocumentFragment
              .newInstance(
                  new DeleteVaccinationDocumentCommand(vaccination.getPetVaccinationId())));
        }

        break;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The attaching activity must be both a MainActivity2 and a Callbacks; either cast throws
    // otherwise.
    host = (MainActivity2) context;

    Callbacks callbacks = (Callbacks) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      vaccination = getArguments().getParcelable("vaccination");
      pet = getArguments().getParcelable("pet");
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(MenuIds.view_vaccination_menu, menu);

    // A fresh intent replaces the field each time the menu is built, and its MIME type follows the
    // same PDF test as loadDocument.
    shareIntent = new Intent();

    if (vaccination.hasPdfUrl()) {
      shareIntent.setType("application/pdf");
    } else {
      shareIntent.setType("image/*");
    }

    // Gives the receiving app read access to the content Uri that is attached later.
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    shareIntent.setAction(Intent.ACTION_SEND);

    ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(ViewIds.vaccination_menu_share));

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    view = inflater.inflate(LayoutIds.view_photo, container, false);

    findViews();
    initListeners();
    initToolbar();

    // loadDocument depends on findViews having run first, since it uses photoView and webView.
    loadDocument();

    return view;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == ViewIds.vaccination_menu_share) {
      onShareClicked();
    } else if (item.getItemId() == ViewIds.vaccination_menu_delete) {
      confirmDelete();
    }

    // Returns true whatever item was chosen, so the event always counts as handled.
    super.onOptionsItemSelected(item);
    return true;
  }

  /**
   * Non-static, so it uses the fragment's host and shareIntent. doInBackground fetches the image
   * on a worker thread, and onPostExecute registers and shares it on the main thread.
   */
  public class ShareDocumentTask extends AsyncTask<Void, Integer, Void> {

    public Uri shareUri;

    @Override
    public Void doInBackground(Void... params) {
      try {
        // submit().get() blocks until Glide delivers the bitmap, which is passed to BitmapSaver;
        // the Uri it returns is kept. Any exception leaves shareUri null.
        shareUri = BitmapSaver.saveBitmap(Glide.with(host)
            .asBitmap()
            .load(vaccination.getUrl())
            .submit()
            .get(), host);
      } catch (final Exception e) {
        e.printStackTrace();
      }

      return null;
    }

    @Override
    public void onPostExecute(Void v) {
      super.onPostExecute(v);

      // The download may have failed, leaving nothing to share
      if (shareUri == null) {
        hideProgress();
        showToast("Error sharing file");
        return;
      }

      // The saved file's path is taken from the Uri and registered in MediaStore as a JPEG, so a
      // content Uri can go into the share intent.
      File f = new File(shareUri.getPath());

      shareIntent.setAction(Intent.ACTION_SEND);

      ContentValues content = new ContentValues(2);
      content.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
      content.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());

      Uri uri = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
      shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
      hideProgress();
      // A chooser lets the user pick the app that receives the image.
      startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    @Override
    public void onProgressUpdate(Integer... values) {
      super.onProgressUpdate(values);
    }
  }
}
