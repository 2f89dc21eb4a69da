package app.chat.message.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import app.sdk.client.chat.ui.internal.image.ImageProvider;

/**
 * View holder builder that also takes the avatar image provider
 */
public interface ManagerAwareBuilder<VH extends RecyclerView.ViewHolder> extends ViewHolderBuilder<VH> {
    /**
     * Supplies the avatar provider that build passes to the holder.
     */
    ManagerAwareBuilder setManager(ImageProvider manager);

    /**
     * Same as setManager; builders that take the provider under this name override it.
     */
    default ManagerAwareBuilder withImageProvider(ImageProvider provider) {
        return setManager(provider);
    }
}
