/*
 * Backs a reorderable RecyclerView of employees whose order is changed by drag. A drag reports
 * moves through onItemMoved, which reorders the employee list in place and tells the
 * DragSortCallback. Tapping a row hands that employee to the callback's onEmployeeMoved. The list
 * is held by reference, so the caller's own list ends up in the new order, and swipes are ignored.
 */
package app.appointment.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.drag.SwipeMoveListener;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragSortEmployeeAdapter extends RecyclerView.Adapter<DragSortEmployeeAdapter.DragSortViewHolder>
        implements SwipeMoveListener {

	/**
	 * Interface Class for Callback Function
	 */
	public interface DragSortCallback {
		
		/**
		 * Called When order Changed on sorting completion.
		 */
		void onOrderChanged();

		void onEmployeeMoved(EmployeeSimple employee);

	}

	/*
* holder class to inflate and bind view with data.
* */
	public static class DragSortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public interface OnRowClickListener {
			void onRowClick(int pos);
		}

		public DragSortViewHolder(View v, DragSortViewHolder.OnRowClickListener listener) {
			super(v);
			clickListener = listener;
			v.setOnClickListener(this);

			this.nameText = (TextView) v.findViewById(ViewIds.DragListNameTextView);
			ImageView dragImageView = (ImageView) v.findViewById(ViewIds.DragListDragImage);
			rowLayout = (LinearLayout) v.findViewById(ViewIds.DragListRow);

			// The row layout is disabled when the holder is created, and taps are taken by the
			// click listener on the whole item view.
			rowLayout.setEnabled(false);
		}

		public void bind(EmployeeSimple employee) {
			nameText.setText(employee.getFullName());
		}

		public OnRowClickListener clickListener;
		public final TextView nameText;
		public final LinearLayout rowLayout;

		@Override
		public void onClick(View view) {
			// The position is read at click time, so it reflects moves made since the row was
			// bound, and it is NO_POSITION if the holder is no longer bound.
			clickListener.onRowClick(getAdapterPosition());
		}
	}

	public Context context; //context to get layout inflater
	public List<EmployeeSimple> employees; //list of employees to sort
	public DragSortCallback dragCallback; //callback for event change

	/**
	 * @param context  calling activity
	 * @param listener CallbackListener
	 * @param employees  list of employees to sort
	 */
	public DragSortEmployeeAdapter(Context context, BaseFragment listener, ArrayList<EmployeeSimple> employees) {
		this.context = context;
		this.employees = employees;
		// Throws ClassCastException unless the given fragment implements DragSortCallback.
		this.dragCallback = (DragSortCallback) listener;
	}

	/**
	 * Moves the item at origPosition to newPosition and notifies the callback.
	 */
	@Override
	public boolean onItemMoved(int origPosition, int newPosition) {
		// Adjacent swaps shift the items in between by one. Moving 0 to 3 swaps (0,1), (1,2) and
		// (2,3), so the item ends at 3 and the old items 1 to 3 land at 0 to 2.
		if (origPosition < newPosition) {
			for (int i = origPosition; i < newPosition; i++) {
				Collections.swap(employees, i, i + 1);
			}
		} else {
			for (int i = origPosition; i > newPosition; i--) {
				Collections.swap(employees, i, i - 1);
			}
		}
		notifyItemMoved(origPosition, newPosition);
		// The callback is told after the list and the view have both been updated.
		dragCallback.onOrderChanged();
		return true;
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void onItemSwiped(int pos) {
	}

	/*
	 * binds individual view with specific text
	 */
	@Override
	public void onBindViewHolder(DragSortViewHolder holder, int position) {
		if (!AppUtils.isEmptyList(employees)) {
			holder.bind(employees.get(position));
		}
	}

	@Override
	public DragSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context)
				.inflate(LayoutIds.drag_sort_list, parent, false);
		return new DragSortViewHolder(view, new DragSortViewHolder.OnRowClickListener() {
			@Override
			public void onRowClick(int pos) {

				// Taps on a row whose position is no longer known are dropped.
				if(dragCallback != null && pos != RecyclerView.NO_POSITION) {
					dragCallback.onEmployeeMoved(employees.get(pos));
				}

			}

		});
	}

	@Override
	public int getItemCount() {
		return employees.size();
	}

}
