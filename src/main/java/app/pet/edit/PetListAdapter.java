/*
 * Supplies RecyclerView rows for a list of PetSimple records. The constructor fills the list once:
 * online it copies a cached AppState list (the ticket pet list when includeInactive is set,
 * otherwise the general pet list), and offline it runs a DataAccess search through the given
 * Realm. reloadPets swaps in a fresh DataAccess search and tells the listener when the result is
 * empty. The isTablet flag chooses the row layout and which fields are bound. A row tap forwards
 * that row's pet to the listener, which is the parent fragment cast in the constructor.
 */
package app.pet.edit;

import io.realm.Realm;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.photos.net.ProgressWheelDrawable;
import app.settings2.AppConfig;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;
import app.ui.base.BaseFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.dsi.v2.bll.pets.PetSimple;


import java.util.ArrayList;
import java.util.List;

/**
 * An adapter used to populate the pet lists
 */
public class PetListAdapter extends RecyclerView.Adapter<PetListAdapter.PetViewHolder> {

  /**
   * The Context used to inflate RowLayouts and to load images
   */
  public final Context context;

  /**
   * The pets to be displayed by this adapter
   */
  public List<PetSimple> pets;

  /**
   * A callback for this adapter's parent Fragment
   */
  public PetListAdapterListener listener;

  /**
   * Chooses both the row layout that onCreateViewHolder inflates and which fields onBindViewHolder
   * fills, so the two always agree for a given adapter.
   */
  public boolean isTablet;

  /**
   * Tracks whether to show pet images on the items in the list
   */
  public boolean showImages;

  /**
   * Passed to every DataAccess search, and when online it selects the ticket pet list instead of
   * the general pet list.
   */
  public boolean includeInactive;

  /**
   * The parent must implement PetListAdapterListener, or the cast below throws ClassCastException.
   */
  public PetListAdapter(Context context, BaseFragment parent, boolean includeInactive, AppConfig config, Realm realm, boolean isTablet) {
    this.context = context;
    this.showImages = config.isLocal();
    this.includeInactive = includeInactive;
    pets = new ArrayList<PetSimple>();

    // Cached lists are copied into this adapter's own ArrayList, so the later clear() in
    // reloadPets leaves the AppState lists untouched.
    if (config.isOnline(context)) {
      if(includeInactive){
        pets.addAll(AppState.getTicketPetList());
      }else{
        pets.addAll(AppState.getPetList());
      }
    } else {
      // Offline, the first load is a local search that uses a new SearchBox rather than the user's
      // current one.
      pets.addAll(DataAccess.searchPets(new SearchBox(""),includeInactive,realm));
    }

    this.listener = (PetListAdapterListener) parent;
    this.isTablet = isTablet;
  }

  /**
   * Always queries DataAccess, whether online or not. The same list object is cleared and
   * refilled. On an empty result, onEmptyList runs before notifyDataSetChanged so the parent can
   * put up its empty state.
   */
  public void reloadPets(SearchBox searchBox, Realm realm) {
    List<PetSimple> searchList = DataAccess.searchPets(searchBox, includeInactive, realm);
    if (this.pets == null) {
      this.pets = new ArrayList<>();
    }
    this.pets.clear();
    this.pets.addAll(searchList);
    if(pets.size() == 0){
      if(listener != null){
        listener.onEmptyList();
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public PetViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View v;
    LayoutInflater inflater = LayoutInflater.from(context);
    // Tablet rows use a four-field layout; phone rows use the standard picture layout.
    int ViewId = isTablet ? LayoutIds.list_with_picture_tablet : LayoutIds.list_with_picture;
    v = inflater.inflate(ViewId, viewGroup, false);
    return new PetViewHolder(v);


  }

  @Override
  public int getItemCount() {
    return pets.size();
  }

  @Override
  public void onBindViewHolder(PetViewHolder holder, final int pos) {

    if(!AppUtils.isEmptyList(pets)) {
      // Rows whose pet is not valid are cleared, with no text, image or click listener.
      if(pets.get(pos).isValid()) {
        if(AppUtils.isBlank(pets.get(pos).getName()) == true){
          holder.topLeftText.setText("No Pets Entered");
        }else {
          holder.topLeftText.setText(pets.get(pos).getName());
        }
        // Tablet rows show breed and sex (with hints when blank) and put the owner bottom-left.
        // Phone rows put breed bottom-left and owner bottom-right, and leave topRightText unset.
        if (isTablet) {
          holder.topRightText.setHint("No breed entered");
          holder.bottomRightText.setHint("No sex entered");
          holder.topRightText.setText(pets.get(pos).getBreed());
          holder.bottomRightText.setText(pets.get(pos).getGender());
          holder.bottomLeftText.setText(pets.get(pos).getClientName());
        } else {
          holder.bottomLeftText.setText(pets.get(pos).getBreed());
          holder.bottomRightText.setText(pets.get(pos).getClientName());

        }
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onPetSelected(pets.get(pos));
            }
          }
        });

        // Glide circle-crops the photo and shows a progress wheel while it loads. It uses the pet
        // placeholder when the load fails or the URL is null.
        if (showImages) {
          holder.imageView.setVisibility(View.VISIBLE);
          Glide.with(context)
              .load(pets.get(pos).getPhotoUrl())
              .error(DrawableIds.pet_placeholder)
              .apply(RequestOptions.circleCropTransform())
              .placeholder(new ProgressWheelDrawable(context, 10.0F))
              .fallback(DrawableIds.pet_placeholder)
              .into(holder.imageView);
        } else {
          holder.imageView.setVisibility(View.GONE);
        }
      } else {
        // Holders are recycled, so the text, the click listener and any pending Glide load are
        // cleared to keep an earlier row's content off an invalid row.
        holder.topLeftText.setText("");
        holder.bottomLeftText.setText("");
        holder.bottomRightText.setText("");
        if (isTablet) {
          holder.topRightText.setText("");
        }
        holder.rowLayout.setOnClickListener(null);
        Glide.with(context).clear(holder.imageView);
      }

    }
  }


  /**
   * A callback so that we can send data back to our Parent Fragment
   */
  public interface PetListAdapterListener {
    /**
     * The user selected a Pet to view
     *
     * @param pet the selected pet
     */
    public void onPetSelected(PetSimple pet);

    void onEmptyList();
  }

  /**
   * Looks up the row's views once, so binding does not repeat findViewById calls.
   */
  public static class PetViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final LinearLayout rowLayout;

    // Bottom row TextViews
    public final TextView bottomLeftText, bottomRightText;
    // Top row TextViews
    public final TextView topLeftText, topRightText;

    public PetViewHolder(View rowView) {
      super(rowView);
      topLeftText = (TextView) rowView.findViewById(ViewIds.ListWithPictureTopLeft);
      bottomLeftText = (TextView) rowView.findViewById(ViewIds.ListWithPictureBottomLeft);
      bottomRightText = (TextView) rowView.findViewById(ViewIds.ListWithPictureBottomRight);
      rowLayout = (LinearLayout) rowView.findViewById(ViewIds.ListWithPictureRow);
      imageView = (ImageView) rowView.findViewById(ViewIds.ListWithPictureImage);
      topRightText = (TextView) rowView.findViewById(ViewIds.ListWithPictureTopRight);

    }
  }
}
