/*
 * Adapts a list of FavoriteReportItem objects from DataAccess into report cards showing a title,
 * the subgroup key and a filled or empty star. bind sets each card's view id to the report's type
 * id, and the view holder passes that id to a CardClickListener. The adapter then finds the first
 * report with that id and forwards it to its ReportFavoriteListener as a selection or as a
 * favorite toggle. It can also clear its list and count reports per group key.
 */
package app.report.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppUtils;
import app.reports.FavoriteReportItem;
import app.ui.base.BaseFragment;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class ReportCardAdapter extends RecyclerView.Adapter<ReportCardAdapter.ReportCardViewHolder> {
    public final Context context;
    public List<FavoriteReportItem> reports;
    public ReportFavoriteListener listener;

    /**
     * favoritesOnly picks DataAccess.getFavoriteItems, otherwise getFavoriteItemList; the fragment
     * passed in must implement ReportFavoriteListener or the cast throws ClassCastException.
     */
    public ReportCardAdapter(Context context, boolean favoritesOnly, BaseFragment listener) {
        this.context = context;
        this.reports = favoritesOnly ?
                DataAccess.getFavoriteItems() :
                DataAccess.getFavoriteItemList();
        this.listener = (ReportFavoriteListener) listener;
    }

    public interface ReportFavoriteListener {
        void onReportSelected(FavoriteReportItem selected);
        void onFavoriteToggled(FavoriteReportItem selected);
    }

    @Override
    public ReportCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View reportView = LayoutInflater.from(context).inflate(
                LayoutIds.report_card, parent, false);
        // Clicks arrive as type ids. The lookup takes the first report with that id and does
        // nothing when none matches or no listener is set. Example: tapping the star on a card
        // bound to type id 7 calls onFavoriteToggled with the first report whose type id is 7.
        return new ReportCardViewHolder(reportView , new ReportCardViewHolder.CardClickListener() {
            @Override
            public void onItemClick(int id) {
                if (listener != null) {
                    for (FavoriteReportItem report : reports) {
                        if (report.getTypeId() == id) {
                            listener.onReportSelected(report);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFavoriteClick(int id) {
                if (listener != null) {
                    for (FavoriteReportItem report : reports) {
                        if (report.getTypeId() == id) {
                            listener.onFavoriteToggled(report);
                            break;
                        }
                    }
                }
            }
        });
    }

    public static class ReportCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View itemView;
        public TextView titleText;
        public TextView descriptionText;
        public ImageButton favoriteButton;

        public interface CardClickListener {
            void onItemClick(int id);
            void onFavoriteClick(int id);
        }

        public CardClickListener clickListener;

        public ReportCardViewHolder(View view, CardClickListener listener) {
            super(view);

            itemView = view;
            clickListener = listener;

            titleText = view.findViewById(ViewIds.ReportCardTitle);
            descriptionText = view.findViewById(ViewIds.ReportCardDescription);
            favoriteButton = view.findViewById(ViewIds.ReportCardFavoriteButton);

            itemView.setOnClickListener(this);
            favoriteButton.setOnClickListener(this);
        }

        public void bind(FavoriteReportItem report) {
            titleText.setText(report.getDisplayTitle());
            descriptionText.setText(report.getSubgroupKey());

            // The type id stored as the view id is how onClick tells the adapter which report was
            // tapped.
            itemView.setId(report.getTypeId());

            if (report.isFavoriteValue()) {
                favoriteButton.setImageResource(DrawableRes.ic_star_full);
            }
            else {
                favoriteButton.setImageResource(DrawableRes.ic_star_empty);
            }
        }

        @Override
        public void onClick(View v) {
            // View identity separates a star tap from a card tap; both report the id stored in
            // bind.
            if (v == favoriteButton) {
                clickListener.onFavoriteClick(itemView.getId());
            }
            else if (v == itemView) {
                clickListener.onItemClick(itemView.getId());
            }
        }
    }

    @Override
    public void onBindViewHolder(ReportCardViewHolder holder, int position) {
        // Binding is skipped when AppUtils.isEmptyList reports the list as empty.
        if (!AppUtils.isEmptyList(reports)) {
            holder.bind(reports.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    public void clear() {
        if (reports != null) {
            reports.clear();
        }

        // The list is cleared in place and the adapter notified, so the recycler redraws with no
        // cards.
        notifyDataSetChanged();
    }

    /**
     * Group keys are collected in first-seen order and then counted; for example, keys Sales,
     * Labor, Sales give Sales=2, Labor=1. The set compares keys exactly while countCategory
     * ignores case, so Sales and sales get separate entries, and each entry counts both reports.
     */
    public LinkedHashMap<String, Integer> getCategoryCounts() {
        LinkedHashSet<String> reportCategories = new LinkedHashSet<>();
        for (int i = 0; i < reports.size(); i++) {
            FavoriteReportItem report = reports.get(i);

            reportCategories.add(report.getGroupKey());
        }

        LinkedHashMap<String, Integer> reportCounts = new LinkedHashMap<>();
        for (String category : reportCategories) {
            reportCounts.put(category, countCategory(category));
        }

        return reportCounts;
    }

    /**
     * Counts reports whose group key equals the category ignoring case, scanning the whole list on
     * each call.
     */
    public int countCategory(String category) {
        int count = 0;

        for (int i = 0; i < reports.size(); i++) {
            FavoriteReportItem report = reports.get(i);

            if (report.getGroupKey().equalsIgnoreCase(category)) {
                count++;
            }
        }

        return count;
    }

}
