/*
 * Lists a ticket's saved card profiles and reports the one tapped. onCreateDialog restores the
 * ticket from the arguments and sets the title. It then finds the recycler, and setupRecycler
 * attaches a BralaVanProfileAdapter over ticket.getBralaVanProfiles(), with this dialog as its
 * ProfileSelectListener. A tap reaches onProfileSelected, which forwards the profile to the host
 * activity as CardSelectListener and dismisses the dialog.
 */
package app.creditcard.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.DsiRecyclerView;

public class TicketCardsDialog
		extends BaseDialogFragment
		implements BralaVanProfileAdapter.ProfileSelectListener
{
	public MainActivity2 host;

	public View dialogView;

	public DsiRecyclerView recyclerView;

	public BralaVanProfileAdapter adapter;

	public Ticket ticket;

	/**
	 * The host activity, cast in onAttach; it must implement CardSelectListener.
	 */
	public CardSelectListener cardListener;

	public interface CardSelectListener
	{
		void onCardSelected(BralaVanProfile profile);
	}

	public static TicketCardsDialog newInstance(Ticket ticket)
	{
		TicketCardsDialog dialog = new TicketCardsDialog();

		Bundle bundle = new Bundle();

		bundle.putParcelable("ticket", ticket);

		dialog.setArguments(bundle);

		return dialog;
	}

	@Override
	public void onProfileSelected(BralaVanProfile profile)
	{
		// The host is notified before the dialog dismisses itself; cardListener must already be
		// set by onAttach.
		cardListener.onCardSelected(profile);

		dismiss();
	}

	public void setupRecycler()
	{
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(host));
		createAdapter();
	}

	public final void createAdapter()
	{
		// ticket must be non-null here. The BaseDialogFragment constructor is chosen, which casts
		// this dialog to ProfileSelectListener.
		adapter = new BralaVanProfileAdapter(host, ticket.getBralaVanProfiles(), this);

		recyclerView.setAdapter(adapter);
	}

	public final void initViews()
	{

	}

	public final void findRecycler()
	{
		recyclerView = dialogView.findViewById(ViewIds.BaseRecyclerView);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// The same activity is cast twice, so it must be both a CardSelectListener and a
		// MainActivity2, or ClassCastException is thrown.
		cardListener = (CardSelectListener) context;
		host = (MainActivity2) context;
	}

	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
	{
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View title = inflater.inflate(LayoutIds.dialog_title, null);

		TextView dialogTitle = title.findViewById(ViewIds.DialogTitleText);

		dialogTitle.setText("Saved Card");

		dialogView = inflater.inflate(LayoutIds.credit_card_devices, null);

		if(getArguments() != null)
		{
			ticket = getArguments().getParcelable("ticket");
		}

		// The title becomes plural only for more than one profile; with 0 or 1 it stays "Saved
		// Card".
		if(ticket != null && ticket.getBralaVanProfiles().size() > 1)
		{
			dialogTitle.setText("Saved Cards");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(host);

		builder.setCustomTitle(title);

		// Must come before setupRecycler, which uses the recyclerView found here.
		findRecycler();

		initViews();

		setupRecycler();

		builder.setView(dialogView);

		return builder.create();
	}
}
