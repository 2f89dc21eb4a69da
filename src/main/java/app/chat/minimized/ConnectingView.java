/*
 * Shows the minimized chat's connecting state. The builder receives a ConnectingPresenter, and
 * build() creates the view holding it. onCreateView inflates the connecting layout into the given
 * container and then registers the view with the presenter, and onDestroyView unregisters it. No
 * state is saved or restored, and the view reports itself as not dismissable.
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
import app.sdk.client.chat.ui.internal.minimized.presenter.ConnectingPresenter;
import app.sdk.client.chat.ui.internal.presenter.ComponentDependency;
import app.sdk.client.chat.ui.internal.component.ComponentBuilder;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;
import app.util.Preconditions;

public class ConnectingView implements MinimizedChatView {
    public final ConnectingPresenter presenter;
    public View rootView;

    public ConnectingView(ConnectingViewBuilder builder) {
        this.presenter = builder.presenter;
    }

    @Override
    public void onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // With attachToRoot true, inflate returns the container itself when viewGroup is non-null,
        // so rootView and the lookups below refer to the container rather than to the layout's own
        // root.
        rootView = layoutInflater.inflate(LayoutIds.chat_minimized_connecting, viewGroup, true);

        ImageView imageView = rootView.findViewById(ViewIds.chat_minimized_connecting_image);
        SalesforceTextView textView = rootView.findViewById(ViewIds.chat_minimized_connecting_text);

        // The presenter is told only after inflation, so it receives a view whose layout already
        // exists.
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

    public static class ConnectingViewBuilder implements ComponentBuilder {
        public ConnectingPresenter presenter;

        @Override
        public ComponentBuilder withComponent(ComponentDependency componentDependency) {
            // A dependency of any other type fails this cast with a ClassCastException.
            setPresenter((ConnectingPresenter) componentDependency);
            return this;
        }

        public ConnectingViewBuilder setPresenter(ConnectingPresenter connectingPresenter) {
            this.presenter = connectingPresenter;
            return this;
        }

        @Override
        public ConnectingView build() {
            Preconditions.checkNotNull(this.presenter);
            return new ConnectingView(this);
        }

        @Override
        public int getKey() {
            return 2;
        }
    }
}
