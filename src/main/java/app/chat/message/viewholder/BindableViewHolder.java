package app.chat.message.viewholder;

/**
 * Implemented by {@link androidx.recyclerview.widget.RecyclerView.ViewHolder} subclasses that can bind data values.
 */
public interface BindableViewHolder {
    /**
     * Bind data to this view holder.
     *
     */
    void bind(Object item);
}
