/*
 * Shows one set of 16 avatar drawables in a RecyclerView and reports taps as avatar numbers. The
 * constructor turns the set number into a start index and an offset. It then resolves drawable ids
 * by name into avatarIds and records the preselected avatar. Binding loads each id into a row with
 * Glide and shows the edit icon on the selected row. A tap converts the row position back to an
 * avatar number through idOffset and calls the listener taken from the fragment.
 */
package app.login.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.photos.net.ProgressWheelDrawable;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;

import java.util.ArrayList;

public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {

    private final Context context;
    /**
     * Added to a row position to get its avatar number: 1 for set 1, 17 for set 2, 33 for set 3.
     */
    private int idOffset = 1;
    private final ArrayList<Integer> avatarIds;
    private OnAvatarSelectedListener listener;
    private int avatarSet;
    /**
     * Holds an avatar number, not a row position, and stays 0 when the preselected avatar is not
     * in the loaded set.
     */
    private int selectedIndex;

    public AvatarAdapter(final Context context,
                         final BaseFragment fragment,
                         final int selectedAvatar,
                         final int avatarSet) {
        this.context = context;
        avatarIds = new ArrayList<>();
        this.avatarSet = avatarSet;
        int startIndex = 1;
        // Sets 2 and 3 start further along; any other set value starts at avatar 1 with offset 1.
        if (avatarSet == 2) {
            startIndex = 17;
            idOffset += 16;
        }
        if (avatarSet == 3) {
            startIndex = 33;
            idOffset += 32;
        }

        // each avatar set holds 16 drawables named avatar_001, avatar_002, ...
        for (int i = startIndex; i <= avatarSet * 16; i++) {
            // Pads to three digits: 5 becomes avatar_005 and 17 becomes avatar_017.
            String prefix = "0";
            if (i < 10) {
                prefix += "0";
            }
            final String avatarName = "avatar_" + prefix + i;
            if (i == selectedAvatar) {
                this.selectedIndex = i;
            }
            // getIdentifier returns 0 when no drawable has that name, so a missing name still adds
            // a row.
            avatarIds.add(context.getResources().getIdentifier(avatarName,
                                                               "drawable",
                                                               context.getPackageName()));
        }

        // Throws ClassCastException if the fragment does not implement OnAvatarSelectedListener; a
        // null fragment gives a null listener, which the click handler checks.
        this.listener = (OnAvatarSelectedListener) fragment;
    }

    private int offsetPosition(final int position) {
        return position + idOffset;
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int pos) {
        final View view = LayoutInflater.from(context)
                                        .inflate(LayoutIds.select_avatar_view, viewGroup, false);
        return new AvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AvatarViewHolder holder, final int position) {
        com.bumptech.glide.Glide.with(context)
                .load(avatarIds.get(position))
                .error(DrawableRes.client_placeholder)
                .fallback(DrawableRes.client_placeholder)
                .placeholder(new ProgressWheelDrawable(context, 10.0F))
                .fitCenter()
                .centerCrop()
                .into(holder.avatarImage);

        // Sets GONE explicitly on unselected rows so a recycled holder does not keep an old edit
        // icon.
        holder.editButton.setVisibility(isSelected(position) ? View.VISIBLE : View.GONE);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (listener != null) {
                    // Uses the position captured at bind time and sends it as an avatar number, so
                    // row 3 in set 2 reports 20.
                    listener.onAvatarSelected(offsetPosition(position));
                }
            }
        });
    }

    /**
     * Both branches compare avatar numbers, and set 1's position + 1 matches the offset form
     * because idOffset is 1 there. Example: set 2 with selected avatar 20 gives 20 - 17 = 3, so
     * row 3 is selected.
     */
    private boolean isSelected(final int position) {
        return avatarSet == 1 ? selectedIndex == position + 1 : selectedIndex - idOffset == position;
    }

    /**
     * Expects an avatar number on the same scale as selectedAvatar, then rebinds every row so the
     * edit icon moves.
     */
    public void setSelectedIndex(final int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return avatarIds.size();
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarImage;
        private final ImageView editButton;
        private final LinearLayout layout;

        public AvatarViewHolder(final View view) {
            super(view);

            avatarImage = (ImageView) view.findViewById(ViewIds.AvatarViewAvatar);
            layout = (LinearLayout) view.findViewById(ViewIds.AvatarViewLayout);
            editButton = (ImageView) view.findViewById(ViewIds.AvatarViewEditButton);
        }
    }

    public interface OnAvatarSelectedListener {
        void onAvatarSelected(int avatarIndex);
    }
}
