/*
 * Shows the minimized chat's post-session state, wired the same way as the connecting view. The
 * builder takes a PostSessionPresenter, and build() makes the view. onCreateView inflates the
 * post-session layout into the container and then hands the view to the presenter, and
 * onDestroyView hands it back. Nothing is saved across recreation, and isDismissable always
 * returns false.
 */
package app.chat.minimized;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.sdk.client.chat.ui.internal.minimized.presenter.PostSessionPresenter;
import app.sdk.client.chat.ui.internal.presenter.ComponentDependency;
import app.sdk.client.chat.ui.internal.component.ComponentBuilder;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;
import app.util.Preconditions;

public class PostSessionView implements MinimizedChatView {
    public final PostSessionPresenter presenter;
    public View rootView;

    public PostSessionView(PostSessionViewBuilder builder) {
        this.presenter = builder.presenter;
    }

    @Override
    public void onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // Because the layout is attached to viewGroup, a non-null container is what gets returned,
        // so the image and text lookups search the whole container.
        rootView = layoutInflater.inflate(LayoutIds.chat_minimized_post_session, viewGroup, true);

        ImageView imageView = rootView.findViewById(
                ViewIds.chat_minimized_post_session_image);
        SalesforceTextView textView = rootView.findViewById(
                ViewIds.chat_minimized_post_session_text);

        presenter.onViewCreated(this);
    }

    @Override
    public void onDestroyView() {
        presenter.onViewDestroyed(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle instanceState) { }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) { }

    @Override
    public boolean isDismissable() {
        return false;
    }

    public static class PostSessionViewBuilder implements ComponentBuilder {
        public PostSessionPresenter presenter;

        @Override
        public ComponentBuilder withComponent(ComponentDependency componentDependency) {
            // Routes the generic dependency through setPresenter; passing anything but a
            // PostSessionPresenter throws a ClassCastException.
            setPresenter((PostSessionPresenter) componentDependency);
            return this;
        }

        public PostSessionViewBuilder setPresenter(PostSessionPresenter postSessionPresenter) {
            this.presenter = postSessionPresenter;
            return this;
        }

        @Override
        public PostSessionView build() {
            // The presenter is checked before construction because the view copies
            // builder.presenter into a final field without a check of its own.
            Preconditions.checkNotNull(this.presenter);
            return new PostSessionView(this);
        }

        @Override
        public int getKey() {
            return 5;
        }
    }
}
