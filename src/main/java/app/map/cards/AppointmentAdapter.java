/*
 * Shows appointment markers as map cards in a RecyclerView. The constructor copies and sorts the
 * markers into the adapter's own list, and card positions index that list throughout. Each view
 * holder turns a button click into an index-based OnCardActionListener call, which the adapter
 * maps to an appointment and forwards to the fragment's AppointmentActionListener.
 */
package app.map.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.appointment.AppointmentMarker;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.appointments.Appointment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.AppointmentViewHolder>
{
	/**
	 * Owned copy of the markers, so later changes to the caller's list do not affect the cards.
	 */
	public List<AppointmentMarker> appointments = new ArrayList<>();
	public final Context context;
	public AppointmentActionListener listener;

	public AppointmentAdapter(Context context, BaseFragment fragment, ArrayList<AppointmentMarker> markers)
	{
		super();

		this.context = context;

		appointments.addAll(markers);

		// Sorting uses AppointmentMarker's natural ordering, so the displayed numbers follow that
		// order rather than the input order.
		Collections.sort(appointments);

		// The cast throws ClassCastException if the fragment does not implement
		// AppointmentActionListener, failing at construction; a null fragment leaves listener null
		// and clicks are ignored.
		listener = (AppointmentActionListener)fragment;
	}

	public AppointmentMarker getItem(int position)
	{
		return appointments.get(position);
	}

	@Override
	public void onBindViewHolder(@NonNull AppointmentViewHolder holder, int position)
	{
		if(!AppUtils.isEmptyList(appointments))
		{
			holder.nameView.setText(appointments.get(position).getAppointment().getFullName());
			holder.addressView.setText(appointments.get(position).getAppointment().getClientAddress());
			holder.timeView.setText(appointments.get(position).getAppointment().getBookedStart().formatTime());

			// Badge shows the 1-based position: position 0 renders "1", position 4 renders "5", at
			// size 12.
			holder.numberView.setImageDrawable(
				AppUtils.createSizedInitialsDrawable(context, String.valueOf(position + 1), 12.0F));

			// Drawable alpha runs 0 to 255, so 35 leaves the header background about 14% opaque.
			holder.topRow.getBackground().setAlpha(35);
		}
	}

	@NonNull
	@Override
	public AppointmentViewHolder onCreateViewHolder(
		@NonNull ViewGroup parent, int viewType)
	{
		// Inflated with attachToRoot false because RecyclerView attaches item views itself.
		View itemView = LayoutInflater.from(context).inflate(
			LayoutIds.map_card, parent, false);

		// Each callback maps the holder's index back to an appointment in the sorted list and
		// ignores the click when no listener is set.
		return new AppointmentViewHolder(itemView, new AppointmentViewHolder.OnCardActionListener() {
			@Override
			public void onNavigate(int index) {
				if(listener != null)
				{
					listener.onNavigate(appointments.get(index).getAppointment());
				}
			}

			@Override
			public void onContact(int index)
			{
				if(listener != null)
				{
					listener.onContact(appointments.get(index).getAppointment());
				}
			}

			@Override
			public void onNotes(int index)
			{
				if(listener != null)
				{
					listener.onNotes(appointments.get(index).getAppointment());
				}
			}

			@Override
			public void onEdit(int index) {
				if(listener != null)
				{
					listener.onEdit(appointments.get(index).getAppointment());
				}
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return appointments.size();
	}

	/**
	 * Holds the card's views and routes clicks from its four buttons to callbacks by identity
	 * comparison.
	 */
	public static class AppointmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		public final TextView nameView;
		public final TextView addressView;
		public final TextView timeView;
		public final RelativeLayout topRow;
		public final ImageView numberView;
		public final TextView navigateButton;
		public final TextView contactButton;
		public final TextView notesButton;
		public final TextView editButton;
		public OnCardActionListener callbacks;

		public AppointmentViewHolder(@NonNull View itemView, OnCardActionListener callbacks)
		{
			super(itemView);

			this.callbacks = callbacks;

			nameView = itemView.findViewById(ViewIds.name);
			addressView = itemView.findViewById(ViewIds.address);
			timeView = itemView.findViewById(ViewIds.time);
			numberView = itemView.findViewById(ViewIds.number);
			topRow = itemView.findViewById(ViewIds.topRow);
			navigateButton = itemView.findViewById(ViewIds.MapCardNavigate);
			contactButton = itemView.findViewById(ViewIds.MapCardContact);
			notesButton = itemView.findViewById(ViewIds.MapCardNotes);
			editButton = itemView.findViewById(ViewIds.MapCardEdit);


			// The holder itself is the click listener for all four buttons; onClick tells them
			// apart.
			navigateButton.setOnClickListener(this);
			contactButton.setOnClickListener(this);
			notesButton.setOnClickListener(this);
			editButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			if(v == navigateButton)
			{
				// The position is read at click time, so it matches the item currently bound to
				// this holder rather than the one bound when it was created.
				callbacks.onNavigate(getBindingAdapterPosition());
			}
			else if(v == contactButton)
			{
				callbacks.onContact(getBindingAdapterPosition());
			}
			else if(v == notesButton)
			{
				callbacks.onNotes(getBindingAdapterPosition());
			}
			else if(v == editButton)
			{
				callbacks.onEdit(getBindingAdapterPosition());
			}
		}

		/**
		 * Index-based actions, implemented by the adapter, which converts indices to appointments.
		 */
		public interface OnCardActionListener
		{
			void onNavigate(int index);
			void onContact(int index);
			void onNotes(int index);
			void onEdit(int index);
		}
	}

	/**
	 * Appointment-level actions the host fragment receives.
	 */
	public interface AppointmentActionListener
	{
		void onNavigate(Appointment appointment);
		void onContact(Appointment appointment);
		void onNotes(Appointment appointment);
		void onEdit(Appointment appointment);
	}
}
