package app.chat.minimized;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.client.chat.core.agent.AgentInformation;
import app.resources.LayoutIds;
import app.resources.PluralIds;
import app.resources.ViewIds;
import app.sdk.client.chat.ui.internal.minimized.presenter.InSessionPresenter;
import app.sdk.client.chat.ui.internal.presenter.ComponentDependency;
import app.sdk.client.chat.ui.internal.image.ImageProvider;
import app.sdk.client.chat.ui.internal.component.ComponentBuilder;
import app.sdk.client.chat.ui.internal.component.ModelBuilder;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;
import app.util.Preconditions;

public class InSessionView implements MinimizedChatView {
    public final InSessionPresenter presenter;
    public final ImageProvider imageLoader;
    public ValueAnimator pulseAnimator;
    public ImageView avatarView;
    public ImageView indicatorView;
    public SalesforceTextView nameView;
    public SalesforceTextView counterView;
    public View rootView;
    public Integer unreadCount;

    public InSessionView(InSessionViewBuilder builder) {
        this.presenter = builder.presenter;
        this.imageLoader = builder.imageLoader;
        unreadCount = 0;
    }

    @Override
    public void onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        rootView = layoutInflater.inflate(LayoutIds.chat_minimized_in_session, viewGroup, true);

        avatarView = rootView.findViewById(ViewIds.chat_minimized_agent_avatar);
        indicatorView = rootView.findViewById(ViewIds.chat_minimized_agent_message_indicator);
        nameView = rootView.findViewById(ViewIds.chat_minimized_agent_name);
        counterView = rootView.findViewById(ViewIds.chat_minimized_message_counter);

        indicatorView.setVisibility(View.INVISIBLE);

        pulseAnimator = ValueAnimator.ofFloat(1.0F, 0.5F);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setDuration(750);

        // Fades the message indicator in and out while the animation runs
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                indicatorView.setAlpha((float) valueAnimator.getAnimatedValue());
            }
        });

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

    public void setPulsing(Boolean isOperatorTyping) {
        if (pulseAnimator == null) {
            return;
        }

        if (isOperatorTyping) {
            pulseAnimator.start();
        } else {
            pulseAnimator.cancel();
            indicatorView.setAlpha(1f);
        }

        updateIndicatorVisibility();
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    public void bindState(@Nullable AgentInformation state) {
        if (state == null) {
            return;
        }
        nameView.setText(state.getAgentName());
        avatarView.setImageDrawable(imageLoader.getAvatarDrawable(state.getAgentId()));
        rootView.setContentDescription(state.getAgentName());
    }

    public void setUnreadCount(Integer unreadCount) {
        if (unreadCount <= 0) {
            return;
        }
        this.unreadCount = unreadCount;

        String contentDescription = counterView
                .getResources()
                .getQuantityString(PluralIds.chat_minimized_unread_message_count, unreadCount, unreadCount, nameView.getText());
        counterView.setText((this.unreadCount <= MAX_DISPLAY_COUNT ? this.unreadCount.toString() : "9+"));
        rootView.setContentDescription(contentDescription);

        updateIndicatorVisibility();
    }

    public final void updateIndicatorVisibility() {
        Boolean shouldShowIndicator = pulseAnimator != null && pulseAnimator.isRunning() || unreadCount > 0;
        indicatorView.setVisibility(shouldShowIndicator ? View.VISIBLE : View.INVISIBLE);
    }

    public static final Integer MAX_DISPLAY_COUNT = 9;

    public static class InSessionViewBuilder implements ModelBuilder {
        public InSessionPresenter presenter;
        public ImageProvider imageLoader;

        @Override
        public ModelBuilder withImageLoader(ImageProvider imageLoader) {
            setImageLoader(imageLoader);
            return this;
        }

        @Override
        public ComponentBuilder withComponent(ComponentDependency componentDependency) {
            setPresenter((InSessionPresenter) componentDependency);
            return this;
        }

        public InSessionViewBuilder setImageLoader(ImageProvider imageProvider) {
            this.imageLoader = imageProvider;
            return this;
        }

        @Override
        public InSessionView build() {
            Preconditions.checkNotNull(this.presenter);
            Preconditions.checkNotNull(this.imageLoader);
            return new InSessionView(this);
        }

        public InSessionViewBuilder setPresenter(InSessionPresenter inSessionPresenter) {
            this.presenter = inSessionPresenter;
            return this;
        }

        @Override
        public int getKey() {
            return 4;
        }
    }
}
