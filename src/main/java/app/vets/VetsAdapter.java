/*
 * Binds a list of VetSimple entries to rows that show each business name, and forwards taps and
 * long presses on a row to a listener. The constructor casts the given fragment to
 * VetActionListener. onCreateViewHolder inflates a row and gives its holder a ClickListener that
 * turns the holder's adapter position back into an entry of vets. bind sets the name and turns the
 * long press on only for rows whose name is not blank, so a blank row can be tapped but cannot
 * open the context menu.
 */
package app.vets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.vets.VetSimple;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter provides a Veterinarian item type for the view list.
 *
 */
public class VetsAdapter extends RecyclerView.Adapter<VetsAdapter.VetViewHolder> {

    public final Context context;
    /**
     * Holds the caller's list reference rather than a copy, so getItemCount and the click lookups
     * see changes the caller makes to that list.
     */
    public List<VetSimple> vets;
    public VetActionListener listener;

    public VetsAdapter(Context context, BaseFragment fragment, ArrayList<VetSimple> vets) {
        this.context = context;
        this.vets = vets;
        // The cast throws ClassCastException when the fragment does not implement
        // VetActionListener; a null fragment leaves listener null, and clicks are then ignored.
        this.listener = (VetActionListener) fragment;
    }

    @Override
    public VetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.list_veterinarians_row, parent, false);

        return new VetViewHolder(view, new VetViewHolder.ClickListener() {
            @Override
            public void onItemClick(int pos) {
                // getAdapterPosition reports NO_POSITION while the holder has no current place in
                // the adapter, such as during pending changes, so such taps are dropped instead of
                // indexing vets with -1.
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onVetSelected(vets.get(pos));
                }
            }

            @Override
            public void onItemLongClick(int pos) {
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onVetContextMenu(vets.get(pos));
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(VetViewHolder holder, int position) {
        if (!AppUtils.isEmptyList(vets)) {
            holder.bind(vets.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // vets must be non-null here; the count comes straight from the shared list.
        return vets.size();
    }

    public interface VetActionListener {
        void onVetContextMenu(VetSimple vet);
        void onVetSelected(VetSimple vet);
    }

    public static class VetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ClickListener clickListener;
        public final TextView nameView;
        public final LinearLayout rowView;

        public VetViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            nameView = itemView.findViewById(ViewIds.VetName);
            // The row is found as a TableLayout and held in a LinearLayout field, its superclass,
            // so the VetRow view in the layout must be a TableLayout or the cast fails.
            rowView = (TableLayout) itemView.findViewById(ViewIds.VetRow);
            rowView.setOnClickListener(this);
            rowView.setOnLongClickListener(this);
        }

        public void bind(VetSimple vet) {

            nameView.setText(vet.getBusiness());

            // Holders are recycled between rows, so the long-press listener is set again for named
            // rows after a blank row has cleared it.
            if (AppUtils.isBlank(vet.getBusiness())) {
                rowView.setOnLongClickListener(null);
            } else {
                rowView.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, so it still matches the right entry after
            // items have shifted since binding.
            clickListener.onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemLongClick(getAdapterPosition());
            // Returning true consumes the long press, so releasing it does not also fire a click.
            return true;
        }

        /**
         * Reports adapter positions only, leaving the lookup into vets to the adapter that owns
         * the list.
         */
        public interface ClickListener {
            void onItemClick(int pos);
            void onItemLongClick(int pos);
        }
    }
}
