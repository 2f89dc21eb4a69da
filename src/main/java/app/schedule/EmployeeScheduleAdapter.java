/*
 * Adapts one EmployeeScheduleData snapshot into RecyclerView rows. Each row shows an icon-backed
 * time cell, a label and the entry's display text. The constructor copies the entries into a
 * private list, so the rows reflect the data as it was when the adapter was built. The owning
 * fragment is cast to EntryClickListener and receives the entry for any tapped row.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.g.u.a.schedule.EmployeeScheduleData;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.employeeschedule.EmployeeScheduleEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The label depends on the data's employee count. With several employees the rows sit under date
 * section headers, so each row names the employee. With one employee each row carries its own
 * weekday and date.
 */
public class EmployeeScheduleAdapter extends RecyclerView.Adapter<EmployeeScheduleAdapter.ScheduleViewHolder> {

    public final Context context;
    public EmployeeScheduleData scheduleData;
    public List<EmployeeScheduleEntry> entries;
    public EntryClickListener listener;

    public interface EntryClickListener {
        void onEntryClick(EmployeeScheduleEntry entry);
    }

    /**
     * A null entry list from the data yields an empty list, so getItemCount returns 0 rather than
     * failing. The fragment argument must implement EntryClickListener, or the cast throws
     * ClassCastException.
     */
    public EmployeeScheduleAdapter(Context context, BaseFragment fragment, EmployeeScheduleData scheduleData) {
        this.context = context;
        this.scheduleData = scheduleData;
        this.listener = (EntryClickListener) fragment;
        if (scheduleData.getScheduleEntries() != null){
            entries = new ArrayList<>();
            entries.addAll(scheduleData.getScheduleEntries());
        } else {
            entries = new ArrayList<>();
        }
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(context)
                .inflate(LayoutIds.list_employee_schedule, parent, false);
        return new ScheduleViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, final int position) {
        // Skips binding when there are no entries; with an empty list RecyclerView asks for no
        // rows anyway.
        if (!AppUtils.isEmptyList(entries)){
            holder.timeCell.setBackgroundDrawable(context.getResources().getDrawable(entries.get(position).getIconResource()));
            String text;
            // More than one employee means dates are shown as section headers, so the row label is
            // the employee's name instead.
            if (scheduleData.getEmployeeCount() > 1){
                text = entries.get(position).getEmployeeName();
            } else {
                text = entries.get(position).getScheduleDate().formatWeekdayAndDate();
            }
            holder.dateText.setText(text);
            holder.timeText.setText(entries.get(position).getDisplayText());
            // Both branches set colour and style because holders are recycled; a row reused from a
            // business entry would otherwise keep grey italic text.
            if (entries.get(position).isBusinessSchedule()){
                holder.timeText.setTextColor(Color.parseColor("#5c5c5c"));
                AppUtils.setItalicStyle(holder.timeText);
            } else {
                AppUtils.setNormalStyle(holder.timeText);
                holder.timeText.setTextColor(Color.parseColor("#222222"));
            }
            // The listener captures the position passed to this bind and looks the entry up in the
            // adapter's own list when tapped.
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEntryClick(entries.get(position));
                    }
                }
            });
            // Resets the date cell background on every bind, independent of the entry's icon.
            holder.dateCell.setBackgroundDrawable(context.getResources().getDrawable(DrawableRes.clickable_layout_white));
        }
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Looks up the row's cells once per inflated view so binding only sets values.
     */
    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateText, timeText;
        public final LinearLayout timeCell;
        public final TableRow rowView;
        public final LinearLayout dateCell;

        public ScheduleViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            dateText = (TextView) itemLayoutView.findViewById(ViewIds.EmployeeScheduleDateText);
            timeText = (TextView) itemLayoutView.findViewById(ViewIds.EmployeeScheduleTimeText);
            timeCell = (LinearLayout) itemLayoutView.findViewById(ViewIds.EmployeeScheduleTimeCell);
            dateCell = (LinearLayout) itemLayoutView.findViewById(ViewIds.EmployeeScheduleDateCell);
            rowView = (TableRow) itemLayoutView.findViewById(ViewIds.EmployeeScheduleRow);

        }
    }

}
