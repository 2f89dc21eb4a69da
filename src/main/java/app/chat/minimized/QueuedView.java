/*
 * Shows the minimized chat while it waits in a queue, as either an estimated wait time or a queue
 * position written into one counter text. The builder supplies a QueuedPresenter, and the
 * constructor copies the presenter's minimum and maximum wait times once. onCreateView inflates
 * the layout, caches the counter and title views, and then registers with the presenter; after
 * that, updateWaitTime or updatePosition can be called. Both update methods need onCreateView to
 * have run, since they use the cached views, and whichever runs last sets the counter.
 */
package app.chat.minimized;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import chat.resources.ChatStrings;
import app.resources.LayoutIds;
import app.resources.PluralIds;
import app.resources.ViewIds;
import app.sdk.client.chat.ui.internal.minimized.presenter.QueuedPresenter;
import app.sdk.client.chat.ui.internal.presenter.ComponentDependency;
import app.sdk.client.chat.ui.internal.component.ComponentBuilder;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;
import app.util.Preconditions;

import java.text.NumberFormat;

public class QueuedView implements MinimizedChatView {
    public final QueuedPresenter presenter;
    public int minWaitTime;
    public int maxWaitTime;
    public View rootView;
    public SalesforceTextView counterView;
    public SalesforceTextView textView;

    public QueuedView(QueuedViewBuilder builder) {
        this.presenter = builder.presenter;
        // The bounds are read once here, so later changes to the presenter's values do not reach
        // this view.
        minWaitTime = presenter.getMinimumWaitTime();
        maxWaitTime = presenter.getMaximumWaitTime();
    }

    @Override
    public void onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewContainer) {
        rootView = layoutInflater.inflate(LayoutIds.chat_minimized_queued, viewContainer, true);

        counterView = rootView.findViewById(ViewIds.chat_minimized_queued_counter_text);
        textView = rootView.findViewById(ViewIds.chat_minimized_queued_text);

        presenter.onViewCreated(this);
    }

    public void updateWaitTime(int estimatedWaitTime, int estimatedWaitPosition) {
        textView.setText(rootView.getResources().getString(ChatStrings.chat_minimized_queued_ewt_title));

        // Wait times outside the configured range are shown as short/long labels or clamped
        if (estimatedWaitTime <= 0 && estimatedWaitPosition > 0) {
            // Example with minimum 2 and maximum 30: time 0 at position 3 hides the title and
            // shows the short label, time 1 shows 2 minutes, time 45 shows the long label, and
            // time 12 shows 12 minutes. A time of 0 at position 0 or below skips this branch and
            // shows the minimum instead.
            textView.setVisibility(View.GONE);

            counterView.setText(rootView.getResources().getString(ChatStrings.chat_minimized_queued_ewt_short));
        } else if (estimatedWaitTime < minWaitTime) {
            textView.setVisibility(View.VISIBLE);

            // The count both chooses the plural form and, formatted for the default locale, fills
            // in the text.
            counterView.setText(
                    rootView.getResources().getQuantityString(PluralIds.chat_estimated_wait_time_minutes, minWaitTime, NumberFormat.getInstance().format(minWaitTime))
            );
        } else if (estimatedWaitTime > maxWaitTime) {
            textView.setVisibility(View.GONE);

            counterView.setText(rootView.getResources().getString(ChatStrings.chat_minimized_queued_ewt_long));
        } else {
            textView.setVisibility(View.VISIBLE);
            int ewt = MathUtils.clamp(estimatedWaitTime, minWaitTime, maxWaitTime);

            counterView.setText(
                    rootView.getResources().getQuantityString(PluralIds.chat_estimated_wait_time_minutes, ewt, NumberFormat.getInstance().format(ewt))
            );
        }
    }

    public void updatePosition(int estimatedWaitPosition) {
        // The position is zero-based, so 0 shows as #1. NumberFormat uses the default locale, so
        // 1233 shows as #1,234 in English.
        String positionText = "#" + NumberFormat.getInstance().format(estimatedWaitPosition + 1);
        counterView.setText(positionText);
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

    public static class QueuedViewBuilder implements ComponentBuilder {
        public QueuedPresenter presenter;

        @Override
        public ComponentBuilder withComponent(ComponentDependency componentDependency) {
            setPresenter((QueuedPresenter) componentDependency);
            return this;
        }

        public QueuedViewBuilder setPresenter(QueuedPresenter queuedPresenter) {
            this.presenter = queuedPresenter;
            return this;
        }

        @Override
        public QueuedView build() {
            Preconditions.checkNotNull(this.presenter);
            return new QueuedView(this);
        }

        @Override
        public int getKey() {
            return 3;
        }
    }
}
