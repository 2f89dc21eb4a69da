/*
 * Backs a drag-sortable RecyclerView of employee price levels. The adapter works on its own sorted
 * copies of the levels it is given, so swipes and moves change only those copies until it hands
 * its list back through LevelActions, which the fragment passed to the constructor must implement.
 * A swipe removes a row and reports the shortened list. A move shifts the row, renumbers every
 * level's order from zero and reports the new list. A tap reports the tapped level for editing.
 */
package app.employee.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.drag.SwipeMoveListener;
import app.util.AppUtils;

import com.dsi.v2.bll.services.EmployeeLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmployeeLevelAdapter extends RecyclerView.Adapter<EmployeeLevelAdapter.LevelViewHolder> implements SwipeMoveListener {
    public List<EmployeeLevel> levels;
    public Context context;
    public EmployeeLevelAdapter.LevelActions actions;

    /**
     * The fragment is cast to LevelActions here, so a fragment that doesn't implement it throws
     * ClassCastException at construction. A null list leaves the adapter empty; otherwise each
     * level is copied and the copies are sorted by EmployeeLevel's natural order.
     */
    public EmployeeLevelAdapter(Context context, BaseFragment fragment, ArrayList<EmployeeLevel> levels){
        this.context = context;
        this.levels = new ArrayList<>();
        if (levels != null) {
            for (EmployeeLevel level : levels) {
                this.levels.add(level.copy());
            }
            Collections.sort(this.levels);
        }
        this.actions = (EmployeeLevelAdapter.LevelActions) fragment;
    }

    @Override
    public void onItemSwiped(int position) {
        // The callbacks run after the removal, so onEmptied sees a size of zero and
        // onLevelsRemoved receives the list without the swiped level; onEmptied is called before
        // onLevelsRemoved.
        levels.remove(position);
        notifyItemRemoved(position);

        if (levels.size() == 0 && actions != null) {
            actions.onEmptied();
        }

        if (actions != null){
            actions.onLevelsRemoved(levels);
        }
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        // Adjacent swaps carry the row one slot at a time and keep the others in order: moving
        // from 1 to 3 swaps (1,2) then (2,3), so the item lands at 3 and the former items 2 and 3
        // move up to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(levels, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(levels, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Orders are rewritten before the list is reported, so the fragment receives levels
        // numbered 0, 1, 2 and so on in their new display order.
        this.updateOrders();
        actions.onLevelsReordered(this.levels);
        return true;
    }

    public void clear(){
        if (this.levels != null){
            // Nothing happens when the list is null; otherwise a fresh empty list replaces it and
            // the old list object is left untouched.
            this.levels = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, int position) {
        if (!AppUtils.isEmptyList(levels)) {
            holder.bind(levels.get(position));
        }
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.drag_sort_list, parent, false);
        return new LevelViewHolder(view, new LevelViewHolder.OnLevelClickListener() {
            @Override
            public void onLevelClick(int position) {
                // The position is looked up when the row is tapped, not when it was created, so it
                // follows later moves and removals. NO_POSITION is skipped because the holder's
                // item is then no longer in the adapter's data.
                if (actions != null && position != RecyclerView.NO_POSITION) {
                    actions.onLevelEdit(levels.get(position));
                }
            }
        });
    }

    public void updateOrders(){
        int index = 0;
        for (EmployeeLevel level : levels){
            level.setOrder(index);
            index++;
        }
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    public void setLevels(ArrayList<EmployeeLevel> levels){
        // Clears in place and copies again, so the adapter never shares the caller's list or level
        // objects; a null argument leaves the adapter empty.
        this.levels.clear();
        if (levels != null) {
            for (EmployeeLevel level : levels) {
                this.levels.add(level.copy());
            }
            Collections.sort(this.levels);
        }
        notifyDataSetChanged();
    }

    public static class LevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameView;
        public final LinearLayout rowLayout;
        public OnLevelClickListener clickListener;

        public interface OnLevelClickListener {
            void onLevelClick (int position);
        }

        public LevelViewHolder(View itemView, OnLevelClickListener listener){
            super(itemView);

            clickListener = listener;

            nameView = itemView.findViewById(ViewIds.DragListNameTextView);
            ImageView dragView = itemView.findViewById(ViewIds.DragListDragImage);

            rowLayout = itemView.findViewById(ViewIds.DragListRow);
            rowLayout.setOnClickListener(this);
        }

        public void bind(EmployeeLevel level){
            nameView.setText(level.getName());
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return NO_POSITION here; the listener built in
            // onCreateViewHolder filters it out.
            clickListener.onLevelClick(getAdapterPosition());
        }

    }

    /**
     * Implemented by the fragment given to the constructor; the list arguments are the adapter's
     * own live list.
     */
    public interface LevelActions {

        void onLevelsReordered(List<EmployeeLevel> levels);
        void onLevelsRemoved(List<EmployeeLevel> levels);

        void onEmptied();

        void onLevelEdit(EmployeeLevel level);
    }
}
