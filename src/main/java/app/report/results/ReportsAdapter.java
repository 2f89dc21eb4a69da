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

/**
 * Adapter over the favorite report list from DataAccess. Rows are identified by report type id,
 * not by position.
 */
public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.ReportViewHolder>
{
    //Variables

    public List<FavoriteReportItem> reports;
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
            rowLayout.setOnClickListener(this);
        }

        public void bind(FavoriteReportItem report)
        {
            titleView.setText(report.getDisplayTitle());
            descriptionView.setText(report.getSubgroupKey());
            // The type id is stored as the row's view id so a click can find its report.
            rootView.setId(report.getTypeId());
        }

        @Override
        public void onClick(View view) {
            // Passes the type id, so the value named position in onItemClick is a type id.
            clickListener.onItemClick(rootView.getId());
        }
    }


    //endregion

    //Constructors

    public ReportsAdapter(Context c, BaseFragment f)
    {
        context = c;
        reports = DataAccess.getFavoriteItemList();
        // The fragment must implement ReportSelectionListener, or this cast throws
        // ClassCastException.
        listener = (ReportSelectionListener)f;
    }

    //Override Methods

    @Override
    public ReportsAdapter.ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(LayoutIds.list_reports, parent, false);
        ReportsAdapter.ReportViewHolder vh = new ReportsAdapter.ReportViewHolder(v, new ReportsAdapter.ReportViewHolder.ItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                if (listener != null)
                {
                    // Linear search by type id. The first match wins, and an id with no match does
                    // nothing.
                    for(FavoriteReportItem report : reports){
                        if(report.getTypeId() == position){
                            listener.onReportSelected(report);
                            return;
                        }
                    }
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ReportsAdapter.ReportViewHolder holder, int position) {
        // getItemCount calls reports.size(), so reports must be non-null here as well.
        if(!AppUtils.isEmptyList(reports)) {
            FavoriteReportItem report = reports.get(position);
            holder.bind(report);
        }
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    public void clear(){
        if(this.reports != null) {
            this.reports.clear();
        }
        // Notifies even when reports is null.
        this.notifyDataSetChanged();
    }

    //Custom Methods

    public LinkedHashMap<String, Integer> getCategoryCounts() {
        LinkedHashSet<String> categoryKeys = new LinkedHashSet<>();
        for (int i = 0; i < reports.size(); i++) {
            categoryKeys.add(reports.get(i).getGroupKey());
        }
        LinkedHashMap<String, Integer> categoryCounts = new LinkedHashMap<>();
        for (String key : categoryKeys) {
            categoryCounts.put(key, countReports(key));
        }

        return categoryCounts;
    }

    /**
     * Matches keys ignoring case. Every getGroupKey must be non-null.
     */
    public int countReports(String key) {
        int count = 0;
        for (int i = 0; i < reports.size(); i++) {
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
        void onReportSelected(FavoriteReportItem report);
    }
    //endregion

}
