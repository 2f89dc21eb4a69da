package app.employee.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a list adapter and puts a header row before given positions of it. Each Section names the
 * position of the wrapped adapter it starts at and the header title; headers use sectionLayout,
 * with the title in the TextView sectionTextId. Changes of the wrapped adapter re-count the rows.
 */
public class SectionedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int SECTION_TYPE = 0;

    public final Context context;
    public final int sectionLayout;
    public final int sectionTextId;
    @SuppressWarnings("rawtypes")
    public final RecyclerView.Adapter baseAdapter;
    public final LayoutInflater inflater;
    /**
     * Headers by their row position in this adapter.
     */
    public final SparseArray<Section> sections = new SparseArray<>();
    public boolean valid = true;

    public static class Section {
        public int firstPosition;
        public int sectionedPosition;
        public CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public SectionViewHolder(View view, int textId) {
            super(view);
            title = (TextView) view.findViewById(textId);
        }
    }

    @SuppressWarnings("rawtypes")
    public SectionedListAdapter(Context context, int sectionLayout, int sectionTextId, RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.sectionLayout = sectionLayout;
        this.sectionTextId = sectionTextId;
        this.baseAdapter = baseAdapter;
        this.inflater = LayoutInflater.from(context);

        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                valid = SectionedListAdapter.this.baseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                valid = SectionedListAdapter.this.baseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                valid = SectionedListAdapter.this.baseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                valid = SectionedListAdapter.this.baseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                valid = SectionedListAdapter.this.baseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Replaces the headers. Sections are sorted by start position; each header goes before its
     * first row, shifted by the headers placed before it.
     */
    public void setSections(Section[] newSections) {
        sections.clear();
        Section[] sorted = newSections.clone();
        Arrays.sort(sorted, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        int offset = 0;
        for (Section section : sorted) {
            section.sectionedPosition = section.firstPosition + offset;
            sections.append(section.sectionedPosition, section);
            offset++;
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    /**
     * Row position in this adapter of a row of the wrapped adapter.
     */
    public int positionToSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).firstPosition > position) {
                break;
            }
            offset++;
        }
        return position + offset;
    }

    /**
     * Row position in the wrapped adapter, or NO_POSITION for a header.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            offset--;
        }
        return sectionedPosition + offset;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = inflater.inflate(sectionLayout, parent, false);
            return new SectionViewHolder(view, sectionTextId);
        }
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            SectionViewHolder header = (SectionViewHolder) holder;
            if (header.title != null) {
                header.title.setText(sections.get(position).title);
            }
        } else {
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - sections.indexOfKey(position)
                : baseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        return valid ? baseAdapter.getItemCount() + sections.size() : 0;
    }
}
