/*
 * RecyclerView adapter that lists services, taken either from the cached AppState results or from
 * a Realm query through DataAccess, and reports to the hosting fragment through
 * ServiceListCallbacks. Each constructor and each reload replaces the list contents and calls
 * onEmpty when nothing was found; reloads also sort the list and redraw. Row holders report clicks
 * by adapter position, and the adapter maps that position back to a service for onServiceSelected.
 * The fragment passed to a constructor must implement ServiceListCallbacks, because it is cast
 * without a check.
 */
package app.service.exception;

import io.realm.Realm;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DataAccess;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;

import com.dsi.v2.bll.services.ServiceSimple;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ServiceViewHolder>
{
    /**
     * Used to inflate rows and to read the minutes label string.
     */
    public final Context context;
    /**
     * Read by getItemCount and binding; the reload methods clear and refill it rather than
     * replacing it.
     */
    public List<ServiceSimple> services;
    /**
     * Null only when a null fragment was passed; every use checks for null first.
     */
    public ServiceListCallbacks callbacks;

    /**
     * useCachedServices true copies AppState.resourcesSearch() unfiltered; false applies the
     * SearchBox filter in Realm. onEmpty fires inside the constructor, before the caller has
     * stored the new adapter, so a handler that touches the caller's adapter field still sees the
     * previous one.
     */
    public ServiceListAdapter(Context context, SearchBox searchValue, BaseFragment fragment, boolean useCachedServices, Realm realm)
    {
        this.context = context;
        List<ServiceSimple> list = new ArrayList<>();
        services = list;

        if (useCachedServices)
        {
            list.addAll(AppState.resourcesSearch());
        }
        else
        {
            list.addAll(DataAccess.searchFilteredServices(searchValue, realm));
        }

        callbacks = (ServiceListCallbacks) fragment;

        if (services.size() == 0)
        {
            if (callbacks != null)
            {
                callbacks.onEmpty();
            }
        }
    }

    /**
     * The source depends on the sync preference, not on connectivity: with syncing disabled it
     * copies the cached results, keeping only favorites when asked; otherwise it runs an
     * empty-text Realm search and passes forFavorites to DataAccess. Neither constructor sorts;
     * only the reload methods do.
     */
    public ServiceListAdapter(Context context, BaseFragment fragment, boolean forFavorites, Realm realm)
    {
        this.context = context;
        services = new ArrayList<>();

        if (AppPreferences.isSyncingDisabled(context))
        {
            if (forFavorites)
            {
                for (ServiceSimple service: AppState.resourcesSearch())
                {
                    if (service.isFavorite())
                    {
                        services.add(service);
                    }
                }
            }
            else
            {
                services.addAll(AppState.resourcesSearch());
            }
        }
        else
        {
            services.addAll(DataAccess.searchServices("",forFavorites, realm));
        }

        callbacks = (ServiceListCallbacks) fragment;

        if (services.size() == 0)
        {
            if (callbacks != null)
            {
                callbacks.onEmpty();
            }
        }
    }

    /**
     * Refills from the SearchBox-filtered Realm query, sorts by ServiceSimple's natural order and
     * redraws.
     */
    public void reloadServices(SearchBox searchValue, Realm realm)
    {
        if (services == null)
        {
            services = new ArrayList<>();
        }
        services.clear();
        services.addAll(DataAccess.searchFilteredServices(searchValue, realm));
        // onEmpty runs before sorting. ServiceListTabFragment's handler clears this same list
        // through clear(), and sorting an empty list is harmless.
        if (services.size() == 0)
        {
            if (callbacks != null)
            {
                callbacks.onEmpty();
            }
        }
        Collections.sort(services);
        notifyDataSetChanged();
    }

    public void clear()
    {
        if (services != null)
        {
            services.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Text-based counterpart of reloadServices, called from ServiceListTabFragment.applySearch
     * with the raw search string and the tab's favorites flag.
     */
    public void filterServices(String searchValue, boolean forFavorites, Realm realm)
    {
        if (services == null)
        {
            services = new ArrayList<>();
        }
        services.clear();

        services.addAll(DataAccess.searchServices(searchValue, forFavorites, realm));
        if (services.size() == 0)
        {
            if (callbacks != null)
            {
                callbacks.onEmpty();
            }
        }
        Collections.sort(services);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder,int position)
    {
        // A row whose service reports isValid() false is not bound, so the recycled view keeps
        // whatever it last showed.
        if(!AppUtils.isEmptyList(services) && services.get(position).isValid())
        {
            if(services.get(position).isFavorite())
            {
                holder.favoriteIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.favoriteIcon.setVisibility(View.INVISIBLE);
            }

            holder.descriptionText.setText(services.get(position).getName());
            // With a process step the text shows duration, process and finish, e.g. 30/15/10
            // followed by the minutes label; otherwise it shows only the duration, e.g. 45 and the
            // label.
            if (services.get(position).isRequiresProcess()) {
                holder.durationText.setText(services.get(position).getDuration() + "/"
                        + services.get(position).getDurationProcess() + "/"
                        + services.get(position).getDurationFinish() + " "
                        + context.getString(StringResources.service_list_serviceduration_minutes_label));
            }else{
                holder.durationText.setText(services.get(position).getDuration() + " "
                        + context.getString(StringResources.service_list_serviceduration_minutes_label));
            }

            holder.priceText.setText(AppUtils.formatCurrency(services.get(position).getPrice().doubleValue()));
        }
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        int layout;
        // Both row layouts must contain every view id the holder looks up, or the holder
        // constructor fails on a null view.
        if(AppState.isTablet())
        {
            layout = LayoutIds.list_service_row_tablet;
        }
        else
        {
            layout = LayoutIds.list_service_row_v2;
        }
        View view = LayoutInflater.from(context).inflate(layout, parent, false);

        // The listener receives the position at click time, so the lookup uses the list as it is
        // then, not as it was at bind.
        ServiceViewHolder holder = new ServiceViewHolder(view, new ServiceViewHolder.OnServiceClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                if (callbacks != null)
                {
                    callbacks.onServiceSelected(services.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount()
    {
        return services.size();
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView descriptionText, priceText, durationText;
        public ImageView favoriteIcon;
        public LinearLayout rowLayout;

        public OnServiceClickListener clickListener;
        public interface OnServiceClickListener
        {
            void onItemClick(int position);
        }

        public ServiceViewHolder(View view, OnServiceClickListener clickListener)
        {
            super(view);

            this.clickListener = clickListener;
            descriptionText = (TextView) view.findViewById(ViewIds.ServiceListItemDescriptionText);
            durationText = (TextView) view.findViewById(ViewIds.ServiceListItemDurationText);
            priceText = (TextView) view.findViewById(ViewIds.ServiceListItemPriceText);
            favoriteIcon = (ImageView) view.findViewById(ViewIds.ServiceListFavoritesIcon);
            // The favorite icon is tinted with the accent color; ImageView.setAlpha(int) takes 0
            // to 255, so 100 is about 40 percent opaque.
            favoriteIcon.setColorFilter(view.getResources().getColor(ColorResources.primary_accent_color));
            favoriteIcon.setAlpha(100);
            rowLayout = (LinearLayout) view.findViewById(ViewIds.ServiceListRow);
            // Clicks are registered on the row layout rather than on the whole item view.
            rowLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // NO_POSITION means the holder is detached or its data changed before layout. Such
            // clicks are dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
            {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Implemented by the fragment passed to the constructors.
     */
    public interface ServiceListCallbacks
    {
        void onServiceSelected(ServiceSimple service);
        void onEmpty();
    }
}
