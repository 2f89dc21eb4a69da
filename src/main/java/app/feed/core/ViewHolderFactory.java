package app.feed.core;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface to fill in pattern methods of a {@link androidx.recyclerview.widget.RecyclerView.Adapter} instance.
 */
public interface ViewHolderFactory {
    /**
     * The returned type is passed back to createViewHolder and bindViewHolder as viewType.
     */
    int getViewType(Object object);
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater);
    void bindViewHolder(RecyclerView.ViewHolder holder, int viewType, Object item);
}
