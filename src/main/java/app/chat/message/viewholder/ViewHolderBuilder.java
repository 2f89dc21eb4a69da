package app.chat.message.viewholder;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.support.chat.sdk.ui.internal.base.ResponseCallback;

/**
 * Builder for conversation message ViewHolders
 * @param <VH> The ViewHolder
 */
public interface ViewHolderBuilder<VH extends RecyclerView.ViewHolder> extends ResponseCallback {

    /**
     * Sets the view to build the holder from
     * @param view the view to inflate the view holder from
     * @return the builder instance
     */
    @NonNull
    ViewHolderBuilder<VH> setView(@NonNull View view);

    /**
     * Same as setView; builders that take the view under this name override it.
     */
    @NonNull
    default ViewHolderBuilder<VH> withView(@NonNull View view) {
        return setView(view);
    }

    /**
     * Builds a new view holder
     * @return the newly built holder
     */
    @NonNull
    VH build();

    /**
     * @return the message view layout id
     */
    @LayoutRes
    int getLayoutResId();

}
