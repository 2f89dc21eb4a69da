/*
 * Adds tender buttons, a payment list and tip access to the payment section of one ticket. The
 * credit, cash, check and custom buttons go through addPayment, which builds a TicketPayment whose
 * type code and amount come from the ticket, then shows a tender or custom-payment dialog through
 * host. The gift card button, and the credit button when isBralaVanEnabled, go to the
 * PaymentSectionListener instead. refresh recomputes button state and visibility and rebuilds the
 * list adapter from the ticket. setTicket and refreshTicket swap the ticket and rerun the toggle
 * setup and refresh. onCreateView fixes the order: inflate, bind views, attach click listeners,
 * toggle setup, refresh.
 */
package app.payment.creditcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.StringUtils;
import app.creditcard.fragments.LoadCardAccountListTask;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ticket.command.DeleteTicketPaymentFragment;
import app.ticket.command.UpdateTicketItemFragment;
import app.tickets.ui.CustomPaymentDialogFragment;
import app.tips.fragments.GetTicketCommandFragment;
import app.ui.dialogs.MessageAlerts;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;
import app.data.DataAccess;

import com.mirivo.consumersdk.CCConsumer;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tickets.TicketPayment;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.creditcard.commands.GetBralaVanProfileAccountListCommand;
import com.dsi.v2.ui.ticketitems.commands.UpdateTicketItemCommand;
import com.dsi.v2.ui.tickets.TicketTipListActivity;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;
import com.dsi.v2.ui.tickets.commands.TicketPaymentCommand;

import java.math.BigDecimal;

/**
 * Serves as the click listener for the tender buttons and as the payment list's listener for row
 * edits and deletes.
 */
public class TicketPaymentFragment extends PaymentSectionFragment implements View.OnClickListener, PaymentListAdapter.PaymentActionListener{

	public Button creditCardButton;
	public Button cashButton;
	public Button giftCardButton;
	public Button customButton;
	/**
	 * Not a tender button. It fills the gift card button's slot: INVISIBLE, keeping its space,
	 * when that button is gone, and GONE when it shows.
	 */
	public Button bufferButton;
	public Button checkButton;
	public DsiRecyclerView itemsRecyclerView;
	public PaymentListAdapter paymentAdapter;
	public TextView amountDueText;
	public TextView addPaymentText;
	public TextView addEditTipsRowText;
	public TextView changeText;
	public LinearLayout amountDueView;
	
	public static TicketPaymentFragment newInstance(Ticket ticket){
		// A ticket with no tenders and no gift card items gets adjust_tender_automatically_tag set
		// to true. For example, one tender and no gift cards gives a count of 1 and false.
		int paymentCount = ticket.countTenders() + ticket.getGiftCardItems().size();
		boolean addAutomatically = paymentCount == 0;
		TicketPaymentFragment f = new TicketPaymentFragment();
		Bundle args = new Bundle();
		args.putParcelable("ticket", ticket);
		args.putBoolean("adjust_tender_automatically_tag", addAutomatically);
		f.setArguments(args);
		return f;
	}
	

	public final void loadCardProfiles(){

		// Loads client card profiles only when BralaVan is on, the ticket has a profile account
		// id and no profiles are loaded yet. The fixed tag makes a new load replace the earlier
		// task.
		if (getAccount().isBralaVanEnabled()){
			if (!AppUtils.isBlank(ticket.getClientBralaVanProfileAccountId()) && ticket.getBralaVanProfiles().size() == 0){
				GetBralaVanProfileAccountListCommand cmd = new GetBralaVanProfileAccountListCommand(ticket.getClientBralaVanProfileAccountId());
				
				
				// to load client profiles
				host.replaceTagFragment(LoadCardAccountListTask.newInstance(cmd), "profile_accounts");
			}
		}
	}
	
	

	/**
	 * Checks run in order and stop at the first failure: no items at all, then no client. Each
	 * failure shows one alert, which is skipped when host is null.
	 */
	public boolean canAddPayment(){
		
		if (ticket.getItems().size() == 0){
			String message = getString(StringResources.addticket_zeroticketitems_message);
			String title =  getString(StringResources.addticket_zeroticketitems_title);
			showAlert(message, title);
			
			return false;
		}

		if (!ticket.isClientSet()) {
			String message = getString(StringResources.addticket_noclient_message);
			String title = getString(StringResources.addticket_noclient_title);		
			showAlert(message, title);
			
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void setupClickToggle() {
		super.setupClickToggle();
		
		closedInfoLayout.setVisibility(View.GONE);
		changeRow.setVisibility(View.GONE);
		
		String baseUrl = AppState.getBaseUrl();
		CCConsumer ccConsumer = CCConsumer.getInstance();
		// The SDK endpoint is reset from AppState on every toggle setup, which setTicket and
		// refreshTicket also trigger, so it follows the current base URL.
		ccConsumer.getApi().setEndPoint(baseUrl);

		
		addEditTipsRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openTipEditor();
			}
		});
		
		if (!isFeatureAllowed(StringResources.GiftCardsFeatureTag)){
			hideGiftCardButton();
		} else{
			showGiftCardButton();
		}
		
		if (AppUtils.isEmptyArrayList(DataAccess.getPaymentMethodItems())){
			// INVISIBLE rather than GONE keeps the custom button's space in the row when there are
			// no payment method items.
			customButton.setVisibility(Button.INVISIBLE);
		} else{
			
			customButton.setVisibility(Button.VISIBLE);
		}
		
		// A profile account shortens the labels. The gift card label changes only when gift cards
		// are allowed.
		if (getAccount().hasBralaVanAccount()){
			creditCardButton.setText("Credit");
			if (isFeatureAllowed(StringResources.GiftCardsFeatureTag)){
				giftCardButton.setText("GC");
			}
		}
	}
	
	@Override
	public void expand(){
		super.expand();
		
	}
	
	@Override
	public void refresh(){
		super.refresh();
		// Every refresh starts from all buttons enabled, and the checks below may disable them
		// again. The final balance check can override the earlier branches.
		enableButtons();
		setupAdapter();
		addEditTipsRowText.setText(AppUtils.isEmptyArrayList(ticket.getTips()) ? "+ Add a Tip" : "+ Add or View Tips");
		// The toolbar subtitle shows the due amount on every refresh, even when the amount-due row
		// below is hidden.
		setToolbarSubtitle("Total Due", AppUtils.formatCurrencyDecimal(ticket.getDueAmount()));
		
		// The gift card button hides for a negative total even when the feature is allowed,
		// overriding what setupClickToggle chose.
		if (!ticket.isNegativeTotal() && isFeatureAllowed(StringResources.GiftCardsFeatureTag)){
			showGiftCardButton();
		} else{
			hideGiftCardButton();
		}
		
		// A zero total with no tenders disables all tender buttons. A negative total changes the
		// prompt to "Refund Due".
		if (ticket.getTotalNetGiftCards().compareTo(BigDecimal.ZERO) == 0 && ticket.countTenders() == 0){
			disableButtons();
			addPaymentText.setText("Add Payment");
			
		} else if (ticket.isNegativeTotal()){
			addPaymentText.setText("Refund Due");
		} else{
			addPaymentText.setText("Add Payment");
		}
		
		// The amount-due row shows only when something is still due and at least one tender or
		// gift card item exists. For example, a due of 20.00 with one tender shows it, and the
		// same due with none hides it.
		if (ticket.getDueAmount().compareTo(BigDecimal.ZERO) > 0 && (ticket.countTenders() > 0 || ticket.getGiftCardItems().size() > 0)){
			amountDueView.setVisibility(View.VISIBLE);
		} else{
			amountDueView.setVisibility(View.GONE);
		}
		
		// Change is labelled only when positive on a non-negative total. On a negative total, the
		// change value holds the refund and is not shown as change due.
		if (ticket.getChange().compareTo(BigDecimal.ZERO) > 0 && !ticket.isNegativeTotal()){
			changeText.setText("Change Due " + AppUtils.formatCurrencyDecimal(ticket.getChange()));
			changeText.setVisibility(View.VISIBLE);
		} else  {
			changeText.setVisibility(View.GONE);
		}
		
		amountDueText.setText(AppUtils.formatCurrencyDecimal(ticket.getDueAmount()));
		
		if (ticket.isPaymentBalanced()) {
			disableButtons();
		}
	}
	
	@Override
	public void setTicket(Ticket ticket) {
		// Reads this.ticket before the field is replaced, so a ticket must already be set.
		// Profiles reload only when the profile account ids differ, and loadCardProfiles then
		// still skips a ticket that already has profiles.
		boolean sameId = AppUtils.equalStrings(
				this.ticket.getClientBralaVanProfileAccountId(), 
				ticket.getClientBralaVanProfileAccountId(), true);

		this.ticket = ticket;

		if (!sameId){
			loadCardProfiles();
		}


		setupClickToggle();
		refresh();
	}
	
	
	@Override
	public void bindViews(){
		super.bindViews();
		
		// Binds the parent-declared contentLayout and addEditTipsRow, which setupClickToggle
		// needs, plus this class's own views.
		contentLayout = (LinearLayout) rootView.findViewById(ViewIds.TicketPaymentSectionContentLayout);
		addEditTipsRow = (LinearLayout) rootView.findViewById(ViewIds.TicketPaymentSectionAddEditTipsRow);
		addEditTipsRowText = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionAddEditTipsRowText);
		changeText = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionChangeText);
		amountDueView = (LinearLayout) rootView.findViewById(ViewIds.TicketPaymentSectionAmountDueView);
		amountDueText = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionAmountDueText);
		addPaymentText = (TextView) rootView.findViewById(ViewIds.TicketPaymentSectionAddPaymentTextView);
		creditCardButton = (Button) rootView.findViewById(ViewIds.TicketPaymentSectionCreditCardButton);
		cashButton = (Button) rootView.findViewById(ViewIds.TicketPaymentSectionCashButton);
		checkButton = (Button) rootView.findViewById(ViewIds.TicketPaymentSectionCheckButton);
		giftCardButton = (Button) rootView.findViewById(ViewIds.TicketPaymentSectionGiftCardButton);
		customButton = (Button) rootView.findViewById(ViewIds.TicketPaymentSectionCustomButton);
		bufferButton = (Button) rootView.findViewById(ViewIds.TicketPaymentSectionBufferButton);
		itemsRecyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.TicketPaymentSectionRecyclerView);
	}


	public void submitPayment(){
		// Closing runs only when canAddPayment passes. The section collapses after the listener
		// has been told.
		if (canAddPayment()){
			savePaymentAndNotify();
			collapse();
		}
	}
	
	
	public final void disableButtons(){
		// Disabled tender buttons are also dimmed to half opacity. bufferButton is not touched
		// here or in enableButtons.
		creditCardButton.setEnabled(false);
		cashButton.setEnabled(false);
		checkButton.setEnabled(false);
		giftCardButton.setEnabled(false);
		customButton.setEnabled(false);
		
		creditCardButton.setAlpha((float) 0.5);
		cashButton.setAlpha((float) 0.5);
		checkButton.setAlpha((float) 0.5);
		giftCardButton.setAlpha((float) 0.5);
		customButton.setAlpha((float) 0.5);
		
	}
	
	public final void enableButtons(){
		
		creditCardButton.setEnabled(true);
		cashButton.setEnabled(true);
		checkButton.setEnabled(true);
		giftCardButton.setEnabled(true);
		customButton.setEnabled(true);
		
		creditCardButton.setAlpha((float) 1);
		cashButton.setAlpha((float) 1);
		checkButton.setAlpha((float) 1);
		giftCardButton.setAlpha((float) 1);
		customButton.setAlpha((float) 1);
	}
	

	@Override
	public void onClick(View v) {
		
		if (v == creditCardButton){
			
			// With BralaVan on, card entry goes to the host activity, and only while this
			// fragment is added. Otherwise credit uses the plain tender dialog as "Credit Card".
			if (getAccount().isBralaVanEnabled()){
				if (listener != null && isAdded() ){
					listener.onCreditCardRequested(ticket);
				}
			} else{
				addPayment("Credit Card");
			}
			
			
		} else if (v == cashButton){
			addPayment("Cash");
		} else if (v == checkButton){
			addPayment("Check");
		} else if (v == giftCardButton){
			
			if (listener != null){
				listener.onGiftCardRequested();
			}
		} else if (v == customButton){
			// An empty tender type makes addPayment open the custom payment-method dialog instead
			// of a fixed tender.
			addPayment("");
		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	@Nullable
	public View onCreateView(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState
	) {
		rootView = inflater.inflate(LayoutIds.checkout_ticket_payment_section, container, false);
		bindViews();
		bindClickListeners();
		setupClickToggle();
		refresh();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}
	
	public void addPayment(String tenderType){
		
		// A locked ticket needs a referral before any payment, including a refund.
		if (ticket.isLocked() && AppUtils.isBlank(ticket.getReferral())){
			MessageAlerts.showAlertFragment(
				"Please select a referral type.", 
				"Referral Type Required", 
				host.getSupportFragmentManager()
			);
			return;
		}
		
		// On a negative total the payment carries the ticket's change as its amount. Only an empty
		// type, Cash or Check opens a dialog in this branch, so other types such as "Credit Card"
		// open none.
		if (ticket.isNegativeTotal()){
			TicketPayment payment = new TicketPayment();
			
			// type code 2: change
			payment.setTypeCode(2);
			payment.setAmount(ticket.getChange());
			payment.setType(tenderType);

			if (StringUtils.isEmpty(tenderType)){
				
				CustomPaymentDialogFragment dialog = CustomPaymentDialogFragment.newInstance(payment);
				host.showGiftCardDialog(dialog, "SelectPaymentMethodDialogFragment");
			} else if (tenderType.equalsIgnoreCase("Cash") || tenderType.equalsIgnoreCase("Check")){
				// for Cash/Check
				host.dismissDialogFragment("TicketPaymentTenderEntryDialogFragment");

				// The dismiss above leaves one tender dialog under this tag. The refund dialog
				// gets ticket.copy(), while the payment path below passes the live ticket.
				host.showGiftCardDialog(PaymentTenderDialog.newInstance(payment, ticket.copy()), "TicketPaymentTenderEntryDialogFragment");
			}
		} else if (!ticket.hasActiveItem()){
			MessageAlerts.showAlert("At least one service, product, or gift card purchase must be on this ticket in order to add a payment",
					"Ticket Item Required",
					host);
			
		} else {
			TicketPayment payment = new TicketPayment();

			// first tender if still empty, otherwise second tender
			if (ticket.getTender1().compareTo(BigDecimal.ZERO) == 0){
				payment.setTypeCode(0);
			} else{
				payment.setTypeCode(1);
			}

			// The starting amount is the ticket's due amount. For example, with tender 1 already
			// nonzero the payment gets type code 1 and whatever getDueAmount returns.
			payment.setAmount(ticket.getDueAmount());

			if (StringUtils.isEmpty(tenderType)){
				host.dismissDialogFragment("SelectPaymentMethodDialogFragment");
				host.showGiftCardDialog(CustomPaymentDialogFragment.newInstance(payment), "SelectPaymentMethodDialogFragment");
			} else {
				payment.setType(tenderType);
				host.dismissDialogFragment("TicketPaymentTenderEntryDialogFragment");
				host.showGiftCardDialog(PaymentTenderDialog.newInstance(payment, ticket), "TicketPaymentTenderEntryDialogFragment");
			}
		}
	}

	/**
	 * One of three paths runs. Existing tips open the tip list activity for a result, a ticket
	 * with no assigned service gets a required-field alert, and otherwise a task reloads the
	 * ticket by id.
	 */
	public void openTipEditor(){
		
		if (!AppUtils.isEmptyArrayList(ticket.getTips())){
			Intent intent = new Intent(host, TicketTipListActivity.class);
			intent.putExtra("ticket", ticket);
			host.startActivityForResult(intent, EntityKey.TICKET_TIP_LIST.getValue());
		} else if (!ticket.hasAssignedService()){
			String message = getString(StringResources.addticket_servicewithemployeerequired_message);
			String title =  getString(StringResources.alertdialog_fieldrequired_title);
			MessageAlerts.showAlertFragment(message, title, host.getSupportFragmentManager());
		} else{
			
			host.startTaskFragment(
				GetTicketCommandFragment.newInstance(new GetTicketCommand(ticket.getId())));
		} 
	}

	/**
	 * Editing a payment row does nothing. Only deletion is handled.
	 */
	@Override
	public void onEditRow(PaymentListAdapter.PaymentRow paymentRow) {
	}




	@Override
	public void onDeleteRow(final PaymentListAdapter.PaymentRow paymentRow) {
		if (paymentRow.getItem() != null){
			// Starting the update task needs both host and ticket, so the delete is dropped if
			// either is missing.
			if (host == null || ticket == null){
				return;
			}
			host.startTaskFragment(
				UpdateTicketItemFragment.newInstance(
					new UpdateTicketItemCommand(paymentRow.getItem(), ticket)));
		} else{
			// tender rows (types below 2) are removed through a payment command
			if (paymentRow.getType() < 2){
				
				if (host != null){
					// The row type becomes the payment type code, so 0 or 1 tells the delete
					// command which tender to remove.
					TicketPayment payment = new TicketPayment();
					payment.setTypeCode(paymentRow.getType());
					host.startTaskFragment(
						DeleteTicketPaymentFragment.create(new TicketPaymentCommand(payment, ticket)));
				}

			} else{
				// Clears the change type on the ticket in memory, starts no task, and passes the
				// ticket to the listener through onTipsUpdated.
				ticket.setChangeType("");
				if (listener != null){
					listener.onTipsUpdated(ticket);
				}
			}
		}
	}

	public final void hideGiftCardButton(){
		bufferButton.setVisibility(Button.INVISIBLE);
		giftCardButton.setVisibility(Button.GONE);
	}

	public final void savePaymentAndNotify(){
		// The same instant is stamped as both the close date and the close time before the
		// listener sees the ticket.
		DsiDateTime now = new DsiDateTime();
		ticket.setTimeClosed(now);
		ticket.setDateClosed(now);
		
		// A ticket with positive change, a positive total and a blank change type defaults to Cash
		// change. For example, change 5.00 on a 45.00 total becomes Cash, while a ticket whose
		// total is not positive is left alone.
		if (ticket.getChange().compareTo(BigDecimal.ZERO) > 0 &&
			ticket.getTotal().compareTo(BigDecimal.ZERO) > 0 &&
			AppUtils.isBlank(ticket.getChangeType())){
			
			ticket.setChangeType("Cash");
		}

		// listener is set in onAttach, so calling this before attach throws.
		listener.onTicketPaymentCompleted(ticket);
	}


	public void refreshTicket(Ticket ticket){
		// Unlike setTicket, this skips the profile-account comparison, so card profiles are not
		// reloaded here.
		this.ticket = ticket;
		setupClickToggle();
		refresh();
	}

	
	public final void bindClickListeners(){
		creditCardButton.setOnClickListener(this);
		cashButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		giftCardButton.setOnClickListener(this);
		customButton.setOnClickListener(this);
		// onClick has no branch for headerLayout, so a header click reaching this listener does
		// nothing.
		headerLayout.setOnClickListener(this);
	}



	/**
	 * Tender 0 clears pay type 1 and tender 1. Tender 1 clears pay type 2 and tender 2.
	 * Tender 2 clears the change. Other values are ignored.
	 */
	public void resetTender(int tender) {
		if (tender == 0){
			ticket.setPayType1("");
			ticket.setTender1(BigDecimal.ZERO);
		} else if (tender == 1) {
			ticket.setPayType2("");
			ticket.setTender2(BigDecimal.ZERO);
		} else if (tender == 2){
			ticket.setChangeType("");
			ticket.setChange(BigDecimal.ZERO);
		}
	}

	public final void setupAdapter(){
		// A new adapter is built on each refresh, so the list always shows the current ticket's
		// rows.
		paymentAdapter = new PaymentListAdapter(host, this, ticket);
		itemsRecyclerView.setHasFixedSize(true);
		itemsRecyclerView.setLayoutManager(new LinearLayoutManager(host));
		itemsRecyclerView.setAdapter(paymentAdapter);
	}

	public void showAlert(String message, String title){
		// The alert is skipped when the fragment has no host.
		if (host != null){
			MessageAlerts.showAlertFragment(message, title, host.getSupportFragmentManager());
		}
	}

	public final void showGiftCardButton(){
		bufferButton.setVisibility(Button.GONE);
		giftCardButton.setVisibility(Button.VISIBLE);
	}
}
