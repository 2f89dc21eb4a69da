/*
 * Lets the user pick a month and a day from two lists and returns the result to the host activity.
 * selectedDate comes from the arguments or is created, list clicks change it in place, and the
 * title shows its current month and day. loadDays refills the one days list that the day adapter
 * wraps, so a month change refreshes the day list without a new adapter. Save passes the changed
 * date to the host through DatePickedListener.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.Calendar;

public class MonthDayPickerDialog extends BaseDialogFragment {

    public MainActivity2 host;
    /**
     * Changed in place by both list handlers and passed as the same object to the listener on
     * Save.
     */
    public DsiDateTime selectedDate;
    public ListView monthList, dayList;
    public DatePickedListener listener;
    public HighlightAdapter monthAdapter, dayAdapter;
    /**
     * The very list given to dayAdapter; loadDays clears and refills it rather than replacing it,
     * so notifyDataSetChanged shows the new days.
     */
    public ArrayList<String> days;
    public TextView titleText;
    public View pickerView;

    /**
     * A null date leaves out the "selected_date" key, and onCreateDialog then falls back to a new
     * date.
     */
    public static MonthDayPickerDialog newInstance(DsiDateTime date) {
        MonthDayPickerDialog frag = new MonthDayPickerDialog();
        Bundle args = new Bundle();
        if (date != null) {
            args.putParcelable("selected_date", date);
        }
        frag.setArguments(args);
        return frag;
    }

    /**
     * month is a list position (0 for January). It counts the days from the first of that month to
     * one month later minus a day, within selectedDate's year, plus one; February of a leap year
     * gives 28 + 1 = 29 entries "1" to "29".
     */
    public void loadDays(int month) {
        if (days == null) {
            days = new ArrayList<>();
        }
        days.clear();
        DsiDateTime zeroedCurrent = new DsiDateTime();
        zeroedCurrent.getCalendar().set(Calendar.YEAR, selectedDate.getYear());
        zeroedCurrent.setMonth(month);
        zeroedCurrent.setDayOfMonth(1);
        DsiDateTime zeroedEnd = DsiDateTime.zeroTimeAtom(zeroedCurrent, 0);
        zeroedEnd.addMonths(1);
        zeroedEnd.addDays(-1);
        int daysInMonth = DsiDateTime.daysBetween(zeroedCurrent, zeroedEnd) + 1;
        for (int i = 1; i <= daysInMonth; i++) {
            days.add(String.valueOf(i));
        }
    }

    public void setupLists() {
        ArrayList<String> months = new ArrayList<>();
        months.add("January");
        months.add("February");
        months.add("March");
        months.add("April");
        months.add("May");
        months.add("June");
        months.add("July");
        months.add("August");
        months.add("September");
        months.add("October");
        months.add("November");
        months.add("December");
        monthAdapter = new HighlightAdapter(getActivity(), LayoutIds.centered_list_item,
                months, selectedDate.getMonth());
        monthList.setAdapter(monthAdapter);
        monthList.setSelection(selectedDate.getMonth());

        loadDays(selectedDate.getMonth());
        // The day highlight and scroll position are 0-based, so day-of-month 15 highlights row 14.
        dayAdapter = new HighlightAdapter(getActivity(), LayoutIds.centered_list_item,
                days, selectedDate.getDayOfMonth() - 1);
        dayList.setAdapter(dayAdapter);
        dayList.setSelection(selectedDate.getDayOfMonth() - 1);

        dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dayAdapter.setSelectedIndex(i);
                selectedDate.setDayOfMonth(i + 1);
                updateTitle();
            }
        });

        monthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The same day row stays highlighted while the month changes; the day list is then
                // rebuilt for the new month's length and redrawn.
                monthAdapter.setSelectedIndex(i);
                selectedDate.setMonth(i);
                dayAdapter.setSelectedIndex(selectedDate.getDayOfMonth() - 1);
                updateTitle();
                loadDays(i);
                dayAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
        listener = (DatePickedListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        AlertDialog.Builder alert;
        LayoutInflater inflater = host.getLayoutInflater();
        View titleView = inflater.inflate(LayoutIds.dialog_title, null);
        titleText = (TextView) titleView.findViewById(ViewIds.DialogTitleText);
        pickerView = inflater.inflate(LayoutIds.month_day_picker, null);

        titleText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        if (getArguments() != null && getArguments().containsKey("selected_date")) {
            selectedDate = getArguments().getParcelable("selected_date");
        }
        // Without an argument date, a new DsiDateTime with its year overwritten is used, so
        // loadDays counts days in that year.
        if (selectedDate == null) {
            selectedDate = new DsiDateTime();
            selectedDate.getCalendar().set(Calendar.YEAR, 1896);
        }

        // Views must be found before setupLists uses them, and updateTitle runs last so titleText
        // and selectedDate are both set.
        findPickerViews();
        setupLists();
        updateTitle();

        alert = new AlertDialog.Builder(host);
        alert.setCustomTitle(titleView);
        alert.setView(pickerView);
        // The dialog closes after this click by AlertDialog's default behaviour.
        alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null && isAdded()) {
                    listener.onDateSelected(selectedDate);
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        });

        return alert.create();
    }

    /**
     * Sizes the window from the screen: landscape gives 50% of the width by 80% of the height,
     * portrait the reverse; a 1080×1920 portrait screen gives 864×960.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (host != null) {
            final int height = AppUtils.getScreenHeight(host);
            final int width = AppUtils.getScreenWidth(host);
            Double newWidth, newHeight;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                newWidth = width * 0.5d;
                newHeight = height * 0.8d;
            } else {
                newWidth = width * 0.8d;
                newHeight = height * 0.5d;
            }
            getDialog().getWindow().setLayout(newWidth.intValue(), newHeight.intValue());
        }
    }

    public void findPickerViews() {
        monthList = (ListView) pickerView.findViewById(ViewIds.monthListView);
        dayList = (ListView) pickerView.findViewById(ViewIds.dateListView);
    }

    public void updateTitle() {
        titleText.setText(selectedDate.formatMonthDay());
    }

    public interface DatePickedListener {
        void onDateSelected(DsiDateTime date);
    }

    /**
     * Colours the row at selectedIndex with the accent colour and every other row with the normal
     * text colour; an index of −1 highlights nothing.
     */
    public static class HighlightAdapter extends ArrayAdapter<String> {

        public ArrayList<String> items;
        public Context context;
        public int selectedIndex;

        public HighlightAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<String> objects
        ,   int highlightedIndex) {
            super(context, resource, objects);
            items = objects;
            this.context = context;
            selectedIndex = highlightedIndex;
        }

        /**
         * Redraws at once so the highlight follows the tapped row.
         */
        public void setSelectedIndex(int index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows skip inflation; it always inflates centered_list_item, whatever resource
            // id the constructor got.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(LayoutIds.centered_list_item, null);
            }

            String item = items.get(position);
            if (item != null) {
                TextView text = (TextView) convertView.findViewById(ViewIds.Text);
                text.setText(item);
                if (selectedIndex != -1 && position == selectedIndex) {
                    text.setTextColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
                } else {
                    text.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
                }
            }
            return convertView;
        }
    }
}
