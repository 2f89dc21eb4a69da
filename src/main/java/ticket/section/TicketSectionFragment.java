/*
 * Base for a collapsible ticket section: a header with a title, a subtitle and a numbered badge
 * sits over content layouts that expand and collapse. setupClickToggle opens an unfilled section,
 * closes a filled one, and makes header taps toggle it. onViewStateRestored later reapplies the
 * saved open state, or opens a freshly created section. Subclasses supply the titles and whether
 * the section is filled, and the ticket comes from the "ticket" argument or from the saved state.
 */
package ticket.section;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.resources.DrawableRes;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.tickets.Ticket;

public abstract class TicketSectionFragment extends BaseFragment {

    /**
     * The activity from onAttach; it must be a MainActivity2, or the cast there throws.
     */
    public MainActivity2 host;
    public LinearLayout baseContentLayout;
    public TextView titleView;
    public TextView subtitleView;
    public TextView sectionNumberView;
    public LinearLayout contentLayout;
    public Ticket ticket;
    public RelativeLayout headerLayout;
    /**
     * Whether the content is showing; saved under "isOpen" and reapplied after the view state is
     * restored.
     */
    public boolean isOpen;
    /**
     * Set by the item sections when their screen is created for the first time: such a section
     * starts open, whatever setupClickToggle chose.
     */
    public boolean freshlyCreated;

    public void collapse() {
        isOpen = false;

        baseContentLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        updateBackground();
        // When filled, the header shows getOpenTitle and, only if getSubtitle is not blank, the
        // subtitle; a blank subtitle leaves its visibility as it was.
        if (isFilled()) {
            titleView.setText(getOpenTitle());
            if (!AppUtils.isBlank(getSubtitle())) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(getSubtitle());
            }
        } else {
            titleView.setText(getTitle());
            subtitleView.setVisibility(View.GONE);
        }
    }

    public void setupClickToggle() {

        // The 300 ms fade applies to the visibility changes made next, including the expand or
        // collapse just below.
        Transition transition = new Fade();
        transition.setDuration(300L);
        transition.addTarget(baseContentLayout);
        transition.addTarget(contentLayout);
        TransitionManager.beginDelayedTransition(baseContentLayout, transition);
        TransitionManager.beginDelayedTransition(contentLayout, transition);

        if (!isFilled()) {
            expand();
        } else {
            collapse();
        }

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the base content's visibility rather than on isOpen.
                if (baseContentLayout.getVisibility() == View.VISIBLE) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    public void expand() {
        isOpen = true;

        subtitleView.setVisibility(View.GONE);
        titleView.setText(getTitle());
        baseContentLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void refresh() {
        updateBackground();
    }

    public final void updateBackground() {
        if (isFilled()) {
            // A filled section gets a light gray badge, an unfilled one a white badge.
            sectionNumberView.setBackground(ContextCompat.getDrawable(host, DrawableRes.round_button_light_gray));
        } else {
            sectionNumberView.setBackground(ContextCompat.getDrawable(host, DrawableRes.round_button_white));
        }
    }

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract boolean isFilled();

    public abstract String getOpenTitle();

    /**
     * Refreshes at once, so the views must be bound before a new ticket is set.
     */
    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
        refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so changes to the ticket since creation survive
        // recreation.
        if (savedInstanceState != null) {
            ticket = savedInstanceState.getParcelable("ticket");
        } else if (getArguments() != null) {
            ticket = getArguments().getParcelable("ticket");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (ticket != null) {
            outState.putParcelable("ticket", ticket);
        }

        outState.putBoolean("isOpen", isOpen);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Runs after onCreateView, so the state applied here overrides setupClickToggle's choice;
        // with no saved state and no fresh creation, isOpen keeps whatever setupClickToggle set.
        if (savedInstanceState != null) {
            isOpen = savedInstanceState.getBoolean("isOpen");
        } else if (freshlyCreated) {
            isOpen = true;
            freshlyCreated = false;
        }

        if (isOpen)
            expand();
        else
            collapse();
    }
}
