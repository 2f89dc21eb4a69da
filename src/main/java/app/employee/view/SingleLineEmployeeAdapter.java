/*
 * Shows the employees from the realm query as single lines of name text and reports taps to the
 * fragment that created the adapter. The list is loaded once in the constructor, and rows read
 * from it by position. Each holder forwards its click position to a listener that maps it back to
 * an employee and calls SingleLineSelectionListener.
 */
package app.employee.view;

import io.realm.Realm;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DataAccess;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;


import java.util.List;

public class SingleLineEmployeeAdapter extends RecyclerView.Adapter<SingleLineEmployeeAdapter.SingleLineViewHolder> {

    public final Context context;
    public List<EmployeeSimple> employees;
    public SingleLineSelectionListener listener;

    /**
     * The fragment must implement SingleLineSelectionListener, or the cast throws
     * ClassCastException when the adapter is built.
     */
    public SingleLineEmployeeAdapter(Context context, BaseFragment fragment, Realm realm) {
        this.context = context;
        employees = DataAccess.getEmployeesWithAll(false, realm);
        listener = (SingleLineSelectionListener) fragment;
    }

    /**
     * This empties the list in place and redraws; EmployeePickerListFragment uses it to show no
     * rows under its empty state.
     */
    public void clear() {
        if (employees != null) {
            employees.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SingleLineViewHolder holder, int position) {
        // Binding is skipped once the list has been emptied, so employees.get is never called on
        // an empty list.
        if (!AppUtils.isEmptyList(employees)) {
            holder.bind(employees.get(position));
        }
    }

    @Override
    public SingleLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = LayoutIds.list_single_line_row;

        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        return new SingleLineViewHolder(view, new SingleLineViewHolder.SingleLineClickListener() {
            @Override
            public void onItemClick(int adapterPosition) {
                // NO_POSITION is skipped because a click can arrive after its row was removed or
                // before layout settled.
                if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onEmployeeSelected(employees.get(adapterPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return employees.size();
    }

    public static class SingleLineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameText;

        public SingleLineClickListener clickListener;

        public interface SingleLineClickListener {
            void onItemClick(int adapterPosition);
        }

        public SingleLineViewHolder(View itemView, SingleLineClickListener listener) {
            super(itemView);

            clickListener = listener;

            nameText = itemView.findViewById(ViewIds.ListSingleRowText);
            // Only the name text view takes clicks; the rest of the row does not.
            nameText.setOnClickListener(this);
        }

        public void bind(EmployeeSimple employee) {
            nameText.setText(employee.getFullName());
        }

        @Override
        public void onClick(View view) {
            // The position passed on can be NO_POSITION, which the adapter's listener filters out.
            clickListener.onItemClick(getAdapterPosition());
        }
    }

    public interface SingleLineSelectionListener {
        void onEmployeeSelected(EmployeeSimple employee);
    }
}
