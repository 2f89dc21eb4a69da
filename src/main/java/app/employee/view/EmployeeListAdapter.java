/*
 * Lists employees in a RecyclerView and reports the tapped one to the fragment that created the
 * adapter. The list is loaded once from the realm in the constructor, holding either all employees
 * or only active ones, and rows read from it by position. Each view holder forwards its click
 * position to a listener made in onCreateViewHolder. That listener maps the position back to an
 * employee and calls EmployeeSelectionListener. Tablets get a wider row that shows phone and
 * e-mail; other devices show name, category and an inactive marker.
 */
package app.employee.view;

import io.realm.Realm;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DataAccess;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;


import java.util.List;

public class EmployeeListAdapter extends RecyclerView.Adapter<EmployeeListAdapter.EmployeeViewHolder> {

    public final Context context;
    public List<EmployeeSimple> employees;
    public EmployeeSelectionListener listener;

    /**
     * The fragment must implement EmployeeSelectionListener, or the cast at the end throws
     * ClassCastException as soon as the adapter is built. fromUrl chooses the source: true loads
     * the all-employees query with false as its flag, and false loads only active employees.
     */
    public EmployeeListAdapter(Context context, BaseFragment fragment, boolean fromUrl, Realm realm) {
        this.context = context;
        if (fromUrl) {
            employees = DataAccess.getEmployeesWithAll(false, realm);
        }
        else {
            employees = DataAccess.getActiveEmployees(realm);
        }
        listener = (EmployeeSelectionListener) fragment;
    }

    /**
     * This empties the list in place and redraws, so afterwards getItemCount returns zero and no
     * rows are shown.
     */
    public void clear() {
        if (employees != null) {
            employees.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(EmployeeViewHolder holder, int position) {
        // Binding is skipped for an empty list, so a stale position never reaches employees.get.
        if (!AppUtils.isEmptyList(employees)) {
            holder.bind(employees.get(position));
        }
    }

    @Override
    public EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = LayoutIds.list_view;
        // The layout is chosen per device: tablets inflate the wider row that has room for phone
        // and e-mail.
        if (AppState.isTablet()) {
            layoutId = LayoutIds.list_tablet_view;
        }

        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        return new EmployeeViewHolder(view, new EmployeeViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(int adapterPosition) {
                // NO_POSITION is skipped because a click can arrive after its row was removed or
                // before layout settled, when no index is valid.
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

    public static class EmployeeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView topLeftText;
        public final TextView bottomLeftText;
        public final TextView topRightText;
        public final TextView bottomRightText;
        public final TableLayout layout;

        public ItemClickListener clickListener;

        public interface ItemClickListener {
            void onItemClick(int adapterPosition);
        }

        public EmployeeViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            clickListener = listener;

            topLeftText = itemView.findViewById(ViewIds.ListTopLeftText);
            bottomRightText = itemView.findViewById(ViewIds.ListBottomRightText);
            bottomLeftText = itemView.findViewById(ViewIds.ListBottomLeftText);
            topRightText = itemView.findViewById(ViewIds.ListTopRightText);
            layout = itemView.findViewById(ViewIds.ListLayout);
            // Clicks are caught on the TableLayout inside the row rather than on itemView itself.
            layout.setOnClickListener(this);
        }

        public void bind(EmployeeSimple employee) {
            topLeftText.setText(employee.getFullName());

            // Every branch sets both the text and the style, because holders are recycled and
            // would otherwise keep the previous row's italic style.
            if (AppUtils.isBlank(employee.getCategory())) {
                bottomLeftText.setText("No category selected");
                AppUtils.setItalicStyle(bottomLeftText);
            }
            else {
                bottomLeftText.setText(AppUtils.nullToEmpty(employee.getCategory()));
                AppUtils.setNormalStyle(bottomLeftText);
            }

            // On tablets, the right column shows phone and e-mail, each with an italic placeholder
            // when blank.
            if (AppState.isTablet()) {
                if (AppUtils.isBlank(employee.getCellPhone())) {
                    topRightText.setText("No mobile number found");
                    AppUtils.setItalicStyle(topRightText);
                }
                else {
                    topRightText.setText(employee.getCellPhone());
                    AppUtils.setNormalStyle(topRightText);
                }

                bottomRightText.setVisibility(View.VISIBLE);
                if (AppUtils.isBlank(employee.getEmail())) {
                    bottomRightText.setText("No e-mail found");
                    AppUtils.setItalicStyle(bottomRightText);
                }
                else {
                    bottomRightText.setText(employee.getEmail());
                    AppUtils.setNormalStyle(bottomRightText);
                }
            }
            else {
                // On other devices, the phone is hidden, and the bottom-right cell appears only
                // for inactive employees. Visibility is set in both cases so a recycled row does
                // not keep the last one's state.
                topRightText.setVisibility(View.GONE);
                if (employee.isActive()) {
                    bottomRightText.setVisibility(View.GONE);
                }
                else {
                    bottomRightText.setVisibility(View.VISIBLE);
                    bottomRightText.setText("Inactive");
                    AppUtils.setItalicStyle(bottomRightText);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index, which can be NO_POSITION; the
            // listener filters that value out.
            clickListener.onItemClick(getAdapterPosition());
        }
    }

    /**
     * Defines a contract that must be met by the class that instantiates this.
     */
    public interface EmployeeSelectionListener {
        /**
         * Called with the employee at the tapped position.
         */
        void onEmployeeSelected(EmployeeSimple employee);
    }
}
