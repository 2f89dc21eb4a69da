/*
 * Holds an expanded flag for a ViewHolder, starting collapsed, and calls the subclass hook
 * onExpandedChanged after every setExpanded, even when the value is unchanged.
 */
package app.feed.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ExpandableViewHolder extends RecyclerView.ViewHolder {
    public boolean expanded;
    public ExpandableViewHolder(@NonNull View itemView) {
        super(itemView);
        expanded = false;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        onExpandedChanged();
    }

    public abstract void onExpandedChanged();
}
