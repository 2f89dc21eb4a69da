/*
 * Client section that also shows the client's no-show count in its header: the count is visible
 * while the section is collapsed and hidden while it is expanded. Each refresh hides the three
 * client buttons once a client is filled in, applies pet-app wording, and rewrites the count text.
 */
package app.ticket.client;

import android.os.Bundle;
import android.view.View;

import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.Ticket;

public class NoShowsSectionFragment extends TicketClientFragment {
    public static NoShowsSectionFragment newInstance(Ticket ticket) {
        NoShowsSectionFragment fragment = new NoShowsSectionFragment();
        Bundle args = new Bundle();
        args.putParcelable("ticket", ticket);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindViews() {

        // The base views are bound first; the no-show text is then looked up in the same rootView.
        super.bindViews();
        noShowsText = rootView.findViewById(ViewIds.TicketClientSectionHeaderNoShowsTextView);
    }

    @Override
    public void collapse() {
        super.collapse();
        noShowsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void expand() {
        super.expand();
        noShowsText.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        super.refresh();
        // A picked client takes the buttons' room here; the edit screen keeps them to change it.
        int buttons = isFilled() ? View.GONE : View.VISIBLE;
        selectExistingButton.setVisibility(buttons);
        walkInButton.setVisibility(buttons);
        addNewButton.setVisibility(buttons);
        if (AppUtils.isPetApp()) {
            selectExistingButton.setText("Select Existing Pet");
            addNewButton.setText("Add Pet");
        }
        // updateNoShowsText also makes the text visible again while the section is collapsed.
        updateNoShowsText();
    }
}
