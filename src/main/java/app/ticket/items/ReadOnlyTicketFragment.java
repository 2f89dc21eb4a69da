/*
 * A read-only ticket-items screen. It builds on TicketItemsFragment and gets its ticket from the
 * "ticket" argument. After the base setup it hides the add-item sections and locks the editable
 * fields, while the notes and appointment log stay visible.
 */
package app.ticket.items;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.AppUtils;

import com.dsi.v2.bll.tickets.Ticket;

public class ReadOnlyTicketFragment extends TicketItemsFragment implements View.OnClickListener
{
    public static ReadOnlyTicketFragment newInstance (Ticket ticket)
    {
        ReadOnlyTicketFragment f = new ReadOnlyTicketFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ticket", ticket);
        f.setArguments(bundle);

        return f;
    }

    @Override public void setupClickToggle ()
    {
        super.setupClickToggle();

        // These overrides run after super.setupClickToggle(), so they win over whatever visibility
        // or enabled state the base method set.
        addServiceLayout.setVisibility(View.GONE);
        addProductLayout.setVisibility(View.GONE);
        addOtherLayout.setVisibility(View.GONE);
        notesLayout.setVisibility(View.VISIBLE);
        confirmedByEditText.setEnabled(false);
        referredByEditText.setEnabled(false);
        commentEditText.setEnabled(false);

        AppUtils.hideCompoundDrawable(confirmedByEditText, 2);
        AppUtils.hideCompoundDrawable(referredByEditText, 2);

        appointmentLogLayout.setVisibility(View.VISIBLE);
    }

    @Override public void onViewStateRestored (@Nullable Bundle savedInstanceState)
    {
        // The flag is set before the superclass handler runs, so that handler already sees it. A
        // null bundle means nothing was saved, so the view is new.
        if (savedInstanceState == null) freshlyCreated = true;
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Adds nothing beyond the base bindings.
     */
    @Override public void bindViews ()
    {
        super.bindViews();
    }

}
