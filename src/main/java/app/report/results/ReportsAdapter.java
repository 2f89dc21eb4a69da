/*
 * Binds favorite report items from DataAccess into rows that show each item's title and subgroup
 * key, and reports taps to the hosting fragment through ReportSelectionListener. Each holder
 * remembers the index it was bound at and hands it back on click. The adapter's click callback
 * bounds-checks that index before looking up the report. getCategoryCounts and countReports group
 * the same list by group key without regard to case, producing the ordered counts that the list
 * screens turn into section headers.
 */
package app.report.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.reports.FavoriteReportItem;
import app.ui.base.BaseFragment;
import app.util.AppUtils;
import app.data.DataAccess;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over the favorite report list from DataAccess. Clicks are resolved by the row's index
 * in that list, not by adapter position: the list screen wraps this adapter in section headers.
 */
public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.ReportViewHolder>
{
    //Variables

    public List<FavoriteReportItem> reports;
    /**
     * Taken from the fragment in the constructor; the click callback checks it for null before
     * use.
     */
    public ReportSelectionListener listener;

    public final Context context;

    //region Views
    public static class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public View rootView;
        public TextView titleView;
        public TextView descriptionView;
        public LinearLayout rowLayout;
        public ItemClickListener clickListener;
        /**
         * Index into reports of the item last bound to this holder; it is 0 until onBindViewHolder
         * sets it.
         */
        public int reportIndex;
        public interface ItemClickListener
        {
            void onItemClick(int position);
        }

        public ReportViewHolder(View v, ItemClickListener cl)
        {
            super(v);
            rootView = v;
            clickListener = cl;
            titleView = v.findViewById(ViewIds.ReportTitle);
            descriptionView = v.findViewById(ViewIds.ReportDescription);
            rowLayout = (LinearLayout)v.findViewById(ViewIds.ReportRow);
            // The click target is the inner row layout, not the whole item view.
            rowLayout.setOnClickListener(this);
        }

        public void bind(FavoriteReportItem report)
        {
            titleView.setText(report.getDisplayTitle());
            descriptionView.setText(report.getSubgroupKey());
            // The type id is stored as the row's view id.
            rootView.setId(report.getTypeId());
        }

        @Override
        public void onClick(View view) {
            // Passes the index in reports of the tapped row, set when it was bound.
            clickListener.onItemClick(reportIndex);
        }
    }


    //endregion

    //Constructors

    public ReportsAdapter(Context c, BaseFragment f)
    {
        context = c;
        reports = DataAccess.getFavoriteItemList();
        // The fragment must implement ReportSelectionListener; otherwise this cast throws
        // ClassCastException.
        listener = (ReportSelectionListener)f;
    }

    //Override Methods

    @Override
    public ReportsAdapter.ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = inflater.inflate(LayoutIds.list_reports, parent, false);
        ReportsAdapter.ReportViewHolder vh = new ReportsAdapter.ReportViewHolder(v, new ReportsAdapter.ReportViewHolder.ItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                if (listener != null)
                {
                    // A position outside the list does nothing.
                    if(position != RecyclerView.NO_POSITION && position < reports.size()){
                        listener.onReportSelected(reports.get(position));
                    }
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ReportsAdapter.ReportViewHolder holder, int position) {
        if(!AppUtils.isEmptyList(reports)) {
            FavoriteReportItem report = reports.get(position);
            holder.bind(report);
            // Stored with the same position used to read the item, so a later click resolves to
            // this report.
            holder.reportIndex = position;
        }
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    /**
     * Empties the list object held in reports in place, then refreshes the bound rows; a null list
     * is skipped but the refresh still runs.
     */
    public void clear(){
        if(this.reports != null) {
            this.reports.clear();
        }
        this.notifyDataSetChanged();
    }

    //Custom Methods

    public LinkedHashMap<String, Integer> getCategoryCounts() {
        // seenKeys holds lower-cased keys to detect repeats, while categoryKeys keeps the first
        // spelling met, in list order; items keyed Sales, sales, HR give {Sales:2, HR:1}.
        LinkedHashSet<String> categoryKeys = new LinkedHashSet<>();
        LinkedHashSet<String> seenKeys = new LinkedHashSet<>();
        for (int i = 0; i < reports.size(); i++) {
            String groupKey = reports.get(i).getGroupKey();
            // Locale.ROOT keeps the lower-casing the same whatever the device locale.
            if (seenKeys.add(groupKey.toLowerCase(Locale.ROOT))) {
                categoryKeys.add(groupKey);
            }
        }
        LinkedHashMap<String, Integer> categoryCounts = new LinkedHashMap<>();
        for (String key : categoryKeys) {
            // Each key is recounted over the whole list, so the work grows with keys times items.
            categoryCounts.put(key, countReports(key));
        }

        return categoryCounts;
    }

    public int countReports(String key) {
        int count = 0;
        for (int i = 0; i < reports.size(); i++) {
            // equalsIgnoreCase counts keys that differ only in case together, in line with the
            // merging above.
            if(reports.get(i).getGroupKey().equalsIgnoreCase(key))
            {
                count++;
            }
        }
        return count;
    }

    //region Interfaces
    public interface ReportSelectionListener
    {
        /**
         * Receives the tapped item, read from reports at the holder's bound index.
         */
        void onReportSelected(FavoriteReportItem report);
    }
    //endregion

}
