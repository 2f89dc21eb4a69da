/*
 * Feeds a RecyclerView with 101 consecutive years ending at the year a new DsiDateTime reports,
 * highlights one of them and reports taps to the owning dialog fragment. The constructor records
 * the highlighted year and builds the list. Each row's TextView takes its year as its view id, so
 * a tap hands back the year itself rather than a list position.
 */
package app.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.List;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {
    public List<Integer> years;
    public Context context;
    public YearViewHolder lastHolder;
    public int currentYear;
    public int selectedIndex;
    public YearSelectionListener listener;
    public View rowView;

    public interface YearSelectionListener{
        void onYearPicked(int year);
    }

    public YearAdapter(Context context, int currentYear, BaseDialogFragment fragment){
        this.currentYear = currentYear;
        // This particular value is replaced by the year a new DsiDateTime reports, before
        // populateYears runs.
        if(this.currentYear == 1896){
            DsiDateTime aLongTimeAgo = new DsiDateTime();
            this.currentYear = aLongTimeAgo.getYear();
        }
        this.context = context;
        // Throws ClassCastException unless the fragment implements YearSelectionListener.
        this.listener = (YearSelectionListener) fragment;
        populateYears();
    }

    public void populateYears(){
        //how many years back do you want the year picker to be capable of showing?
        int historyMax = 100;

        //initialize years list
        years = new ArrayList<>();

        // add years to list
        DsiDateTime aLongTimeAgo = new DsiDateTime();
        // With a reported year Y, the list runs from Y-100 to Y in ascending order, 101 entries.
        int firstYear = aLongTimeAgo.getYear() - historyMax;
        int maxYear = aLongTimeAgo.getYear();
        for (int i = firstYear; i <= maxYear; i++){
            years.add(i);

            //if this year was given as the argument, set that as the selected year
            if(i == currentYear){
                // A currentYear of Y-5 gives index 95. A currentYear outside the range leaves
                // selectedIndex at 0, the oldest year.
                selectedIndex = years.size() - 1;
            }
        }
    }

    public int getSelectedPosition(){
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(YearViewHolder holder, int position) {
        holder.yearText.setText(String.valueOf(years.get(position)));
        // Color and size are set for every row, because a recycled holder would otherwise keep the
        // highlight of the year it last showed.
        holder.yearText.setTextColor(years.get(position) == currentYear ? ContextCompat.getColor(context, ColorResources.primary_accent_color) : ContextCompat.getColor(context, ColorResources.text_color));
        holder.yearText.setTextSize(years.get(position) == currentYear ? 24: 18);
        // The year doubles as the view id that YearViewHolder.onClick reads back.
        holder.yearText.setId(years.get(position));
    }

    @Override
    public YearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rowView = LayoutInflater.from(context).inflate(LayoutIds.list_year, parent, false);
        lastHolder = new YearViewHolder(rowView, new YearViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(int itemId) {
                if(listener != null){
                    listener.onYearPicked(itemId);
                }
            }
        });
        return lastHolder;
    }

    @Override
    public int getItemCount() {
        return years.size();
    }

    public static class YearViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView yearText;
        public ItemClickListener listener;
        public YearViewHolder(View itemView, ItemClickListener listener)
        {
            super(itemView);
            this.listener = listener;
            yearText = itemView.findViewById(ViewIds.YearText);
            // The listener sits on the TextView, whose id is the bound year, so v.getId() in
            // onClick is that year.
            yearText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(v.getId());
        }

        public interface ItemClickListener{
            void onItemClick(int year);
        }
    }
}
