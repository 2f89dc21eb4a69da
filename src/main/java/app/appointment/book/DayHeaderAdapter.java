/*
 * Feeds a RecyclerView with one header cell per AppointmentSchedule. Each cell shows the weekday
 * abbreviation, the day of month and either the employee's display name or an appointment count.
 * Today's date is drawn in the accent color and other dates in the normal text color. The adapter
 * works on its own copy of the schedule list, the flag passed as showCount reaches every holder,
 * and the left border is shown only on the cell at position 0.
 */
package app.appointment.book;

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
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.List;

public class DayHeaderAdapter  extends RecyclerView.Adapter<DayHeaderAdapter.DayHeaderViewHolder> {

	public static class DayHeaderViewHolder extends RecyclerView.ViewHolder  {

		public Context context;
		public final TextView dayText;
		public final TextView dateText;
		public final TextView nameText;
		public int slotWidth;
		public boolean showCount;
		public final View leftBorder;

		public DayHeaderViewHolder(View v, int slotWidth, Context context, boolean showCount) {
			super(v);
			this.nameText = (TextView) v.findViewById(ViewIds.name);
			this.dateText = (TextView) v.findViewById(ViewIds.date_text);
			this.dayText = (TextView) v.findViewById(ViewIds.day_text);
			leftBorder = v.findViewById(ViewIds.DayHeaderLeftBorder);

			// The name cell's width is fixed to the slot width, and that same width is passed to
			// getCountText, so slots narrower than 150 get the short "appts" wording.
			this.nameText.setWidth(slotWidth);
			this.context = context;
			this.showCount = showCount;
			this.slotWidth = slotWidth;

		}

		public void bind(AppointmentSchedule schedule, boolean showLeftBorder) {

			DsiDateTime today = new DsiDateTime();

			if(showCount) {
				nameText.setText(schedule.getCountText(slotWidth));
			} else {
				nameText.setText(schedule.getEmployee().getDisplayName());
			}

			// Both branches set visibility because a recycled holder keeps whatever the previous
			// bind left.
			if(!showLeftBorder) {
				leftBorder.setVisibility(View.GONE);
			} else {
				leftBorder.setVisibility(View.VISIBLE);
			}

			dayText.setText(schedule.getDate().formatWeekdayAbbrev());
			dateText.setText(String.valueOf(schedule.getDate().getDayOfMonth()));

			// Colors are likewise set in both branches so a recycled cell does not keep today's
			// highlight.
			if(today.isSameDay(schedule.getDate())) {
				dateText.setTextColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
				dayText.setTextColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
			} else {
				dateText.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
				dayText.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
			}

		}

	}

	public final Context context;

	public List<AppointmentSchedule> headers;
	public boolean showLeftBorder;
	public int nameWidth;

	public DayHeaderAdapter(Context context, List<AppointmentSchedule> headers, int nameWidth, boolean showCount) {
		this.context = context;
		// Because of the copy, later changes to the caller's list are not seen until a new adapter
		// is built.
		this.headers = new ArrayList<>();
		this.headers.addAll(headers);
		this.nameWidth = nameWidth;
		// The showCount argument is kept in showLeftBorder and handed to each new holder as its
		// showCount, while each cell's border comes from its position in onBindViewHolder.
		this.showLeftBorder = showCount;

	}

	/*
	 * binds individual view with specific text
	 */
	@Override
	public void onBindViewHolder(DayHeaderViewHolder holder, int position) {
		if (!AppUtils.isEmptyList(headers)) {
			holder.bind(headers.get(position), position == 0);
		}
	}

	@Override
	public DayHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context)
				.inflate(LayoutIds.header_table, parent, false);
		return new DayHeaderViewHolder(view, nameWidth, context, showLeftBorder);
	}

	@Override
	public int getItemCount() {
		return headers.size();
	}
}
