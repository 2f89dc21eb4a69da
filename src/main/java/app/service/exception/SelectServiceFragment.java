/*
 * Service list screen used to pick a service, filtered through the AppState.allSearch() search
 * box, with no restored search and no inactive filter. A tapped service goes to the select
 * listener when the launching intent carries a ticket. Otherwise it is returned to the calling
 * activity as the result and that activity finishes.
 */
package app.service.exception;

import android.app.Activity;
import android.content.Intent;

import app.util.AppState;
import app.util.SearchBox;

import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.bll.tickets.Ticket;

public class SelectServiceFragment extends ServiceListFragment
{
    @Override
    public SearchBox getSearchState()
    {
        return AppState.allSearch();
    }

    @Override
    public boolean shouldRestoreSearch()
    {
        return false;
    }

    @Override
    public boolean isInactiveFilterVisible()
    {
        return false;
    }

    @Override
    public void onServiceSelected(ServiceSimple service)
    {
        Ticket ticket = getActivity().getIntent().getExtras().getParcelable("ticket");

        if (ticket != null)
        {
            if (selectListener != null && isAdded())
            {
                selectListener.onServiceSelected2(service);
            }
        }
        else
        {
            // No ticket: return the chosen service to the calling activity
            Intent intent = new Intent();
            intent.putExtra("service", service);
            host.setResult(Activity.RESULT_OK, intent);
            host.finish();
        }
    }

    @Override
    public void createAdapter()
    {
        // The online flag picks the adapter's source: the cached AppState services when online, or
        // a Realm query filtered by the search box when offline.
        adapter = new ServiceListAdapter(host, getSearchState(), this, getAccount().isOnline(host), getSession());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getDefaultMode()
    {
        return 0;
    }

}
