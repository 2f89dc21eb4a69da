package app.photos.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.employee.view.SectionedListAdapter;

/**
 * A SectionedListAdapter for a list that may be laid out as a grid: each ReportCategory header
 * row is placed before its first item, and in a grid a header takes a whole row.
 */
public class ReportCategoryAdapter extends SectionedListAdapter {

    public static class ReportCategory extends SectionedListAdapter.Section {
        public ReportCategory(int firstPosition, CharSequence title) {
            super(firstPosition, title);
        }
    }

    /**
     * The recycler view must already have its layout manager; a GridLayoutManager gets a span
     * lookup that widens header rows to the full span count.
     */
    @SuppressWarnings("rawtypes")
    public ReportCategoryAdapter(Context context, int sectionLayout, int sectionTextId,
                                 RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {
        super(context, sectionLayout, sectionTextId, baseAdapter);

        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSectionHeaderPosition(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
