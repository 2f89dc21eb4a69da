/*
 * Lets the user pick a package, either to add it to a ticket or to return it to the calling
 * activity. When the host activity's intent carries a "ticket" extra, the package becomes a ticket
 * item stamped with the ticket's employee and is sent through an add-to-ticket task fragment.
 * Otherwise the package is set as a RESULT_OK result and the activity finishes. The overrides turn
 * off the inactive filter, selection mode and search restoring.
 */
package app.packages.ui;

import android.app.Activity;
import android.content.Intent;

import app.ticket.command.AddItemToTicketFragment;

import com.dsi.v2.bll.packages.PackageSimple;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.AddItemToTicketCommand;

public class PackagePickerFragment extends PackageListFragment
{
    @Override
    public void onPackageSelected(PackageSimple pkg)
    {
        Ticket ticket = host22.getIntent().getExtras().getParcelable("ticket");
        if (ticket != null) {
            TicketItem ticketItem = new TicketItem(pkg, ticket.getSavedTicketId());
            // getOrAssignEmployee, given the current session, supplies the employee id stamped on
            // the new item.
            ticketItem.setEmployeeId(ticket.getOrAssignEmployee(getSession()).getId());
            if (host22 != null) {
                // The ticket's change sequence travels with the command, alongside the ticket and
                // the new item.
                host22.startTaskFragment(
                    AddItemToTicketFragment.newInstance(new AddItemToTicketCommand(ticket, ticketItem, ticket.getChangeSequence())));
            }
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("package", pkg);
            host22.setResult(Activity.RESULT_OK, intent);
            host22.finish();
        }
    }

    @Override
    public boolean isInactiveFilterVisible()
    {
        return false;
    }

    @Override
    public boolean isSelectionMode()
    {
        return false;
    }

    @Override
    public int getDefaultMode() {
        return 0;
    }

    @Override
    public boolean shouldRestoreSearch() {
        return false;
    }
}
