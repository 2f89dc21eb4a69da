/*
 * Shows the totals part of a ticket's payment section. The title switches to refund wording for a
 * closed ticket with a negative total. refresh writes the unlinked item count, subtotal, tax,
 * total, tips withheld and change from the ticket into views that bindViews looked up under
 * rootView. The attaching context must implement PaymentSectionListener, since onAttach casts it.
 * bindViews has to run after rootView is set and before setupClickToggle or refresh, which use the
 * bound views without null checks.
 */
package app.payment.creditcard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.Ticket;
import com.google.android.material.textfield.TextInputLayout;

import ticket.section.TicketSectionFragment;

public class PaymentSectionFragment extends TicketSectionFragment {
	
	@Override
	public String getTitle(){
		// Refund wording needs both a closed ticket and a negative total. An open ticket with a
		// negative total and a null ticket both get "Payment Details".
		if (ticket != null && ticket.isClosed() && ticket.isNegativeTotal()){
			return "Refund Details";
		}
		
		return "Payment Details";
	}
			
	@Override
	public String getOpenTitle(){
		// Same rule as getTitle, so both headers always agree.
		if (ticket != null && ticket.isClosed() && ticket.isNegativeTotal()){
			return "Refund Details";
		}
		
		return "Payment Details";
	}

	public TextView subTotalText;
	public TextView taxesAmountText;
	public TextView totalAmountText;
	public TextView tipsAmountText;
	public TextInputLayout ticketDateClosedLayout;
	public EditText dateClosedEditText; 
	public PaymentSectionListener listener;
	public LinearLayout closedInfoLayout;
	public LinearLayout changeRow;
	public TextView changeAmountText;
	/**
	 * This class's bindViews does not bind it. TicketPaymentFragment binds it and adds its click
	 * listener.
	 */
	public LinearLayout addEditTipsRow;
	public TextView itemsCountText;
	public View rootView;
	
	public interface PaymentSectionListener {
		public void onTicketPaymentCompleted(Ticket ticket);
		public void onTipsUpdated(Ticket ticket);
		public void onGiftCardRequested();
		public void onCreditCardRequested(Ticket ticket);
	}
	@Override
	public void setupClickToggle() {
		super.setupClickToggle();
		
		// Closed info stays hidden after the base toggle setup, whatever the ticket state.
		closedInfoLayout.setVisibility(View.GONE);
	}
	
	
	@Override
	public boolean isFilled() {
		// Always false, so this section never reports itself as filled.
		return false;
	}

	
	
	public String getItemsCountText(){
		// Only unlinked items are counted. For example, 1 gives "1 Item", 0 gives "0 Items" and 3
		// gives "3 Items".
		if (ticket.getUnlinkedItems().size() == 1){
			return "1 Item";
		} else{
			return ticket.getUnlinkedItems().size() + " Items";
		}
	}

	@Override
	public String getSubtitle() {
		return "";
	}
	
	@Override
	public void refresh(){
		super.refresh();
		
		itemsCountText.setText(getItemsCountText());
		subTotalText.setText(AppUtils.formatCurrencyDecimal(ticket.getSubtotalNetGiftCards()));
		taxesAmountText.setText(AppUtils.formatCurrencyDecimal(ticket.getTotalTax()));
		totalAmountText.setText(AppUtils.formatCurrencyDecimal(ticket.getTotalNetGiftCards()));
		
		tipsAmountText.setText(AppUtils.formatCurrencyDecimal(ticket.getTipsWithheld()));
		
		
		// With no tenders and a non-negative total, change shows as zero instead of the ticket's
		// value. A negative total always shows getChange, the same value addPayment uses as the
		// refund amount.
		if (ticket.countTenders() == 0 && !ticket.isNegativeTotal()){
			changeAmountText.setText(AppUtils.formatCurrency(0.0));
		} else {
			changeAmountText.setText(AppUtils.formatCurrencyDecimal(ticket.getChange()));
		}
		
	}
	
	public void bindViews(){
		// baseContentLayout and the header views are fields of the base section class, filled here
		// from this layout's ids.
		baseContentLayout = (LinearLayout) rootView.findViewById(ViewIds.TicketPaymentSectionBaseContentLayout);
		itemsCountText = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionTotalsRowItemsCountText);
		subTotalText = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionTotalsRowSubTotalText);
		taxesAmountText = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionTaxesAmountText);
		totalAmountText = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionTotalAmountRowText);
		tipsAmountText = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionTipsAmountText);
		dateClosedEditText = (EditText) rootView.findViewById(ViewIds.TicketPaymentSectionTicketDateClosedEditText);
		ticketDateClosedLayout = (TextInputLayout) rootView.findViewById(ViewIds.TicketPaymentSectionTicketDateClosedLayout);
		closedInfoLayout = (LinearLayout) rootView.findViewById(ViewIds.TicketPaymentSectionClosedInfoLayout);
		changeRow = (LinearLayout) rootView.findViewById(ViewIds.TicketPaymentSectionChangeRow);
		changeAmountText = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionChangeAmountRowText);
		sectionNumberView = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionNumberTextView);
		titleView = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionHeaderTitleTextView);
		subtitleView = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionHeaderTitleSubTextTextView);
		headerLayout = (RelativeLayout) rootView.findViewById(ViewIds.TicketPaymentSectionHeaderLayout);
	}
	

	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the attaching context does not implement
		// PaymentSectionListener.
		listener = (PaymentSectionListener) activity;
	}
	
	
}
