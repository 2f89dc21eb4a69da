/*
 * Runs the credit card payment screen for a ticket: it builds or restores a TicketPayment, checks
 * the entered amount, and offers four ways to pay: a saved card profile, a manual hosted-entry
 * dialog, a network card device, or a card reader driven through a headless CardSwiperFragment.
 * Each way records a transaction mode, and then startTransaction asks the host activity, through
 * PaymentListener, to initialize the transaction. processTicket dispatches on that stored mode to
 * request authorization or start a processing task. The payment, ticket and device list are shared
 * fields that view clicks, reader callbacks and permission results all update.
 */
package app.payment.creditcard;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.bralavan.CardReaderStatus;
import app.creditcard.fragments.GetBralaVanDeviceConnectionStatusFragment;
import app.creditcard.fragments.LoadCardAccountListTask;
import app.creditcard.fragments.ProcessCreditCardFragment;
import app.creditcard.ui.BralaVanProfileAdapter;
import app.creditcard.ui.BralaVanProgressDialog;
import app.creditcard.ui.TicketCardsDialog;
import app.data.DataAccess;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.tickets.ui.BralaVanManualEntryDialog;
import app.tickets.ui.CreditCardDeviceAdapter;
import app.tickets.ui.EditTicketFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.reports.callbacks.FavoriteToggleListener;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;

import com.mirivo.consumersdk.CCConsumer;
import com.mirivo.consumersdk.domain.CCConsumerAccount;
import com.mirivo.consumersdk.domain.CCConsumerError;
import com.mirivo.consumersdk.swiper.enums.BatteryState;
import com.mirivo.consumersdk.swiper.enums.SwiperError;
import com.mirivo.consumersdk.swiper.enums.SwiperType;
import com.dsi.v2.bll.creditcard.BralaVanAuthorizationObject;
import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.bll.creditcard.CreditCardDevice;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tickets.TicketPayment;
import com.dsi.v2.ui.application.CurrencyInputEditText;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.creditcard.commands.GetBralaVanDeviceConnectionStatusCommand;
import com.dsi.v2.ui.creditcard.commands.GetBralaVanProfileAccountListCommand;
import com.dsi.v2.ui.creditcard.commands.InitializeCreditCardTransactionCommand;
import com.dsi.v2.ui.creditcard.commands.ProcessCreditCardTransactionCommand;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * It listens for view clicks, device rows, saved-card rows and reader events, so the adapters and
 * the swiper fragment call back into this one instance.
 */
public class EditPaymentFragment extends EditTicketFragment implements View.OnClickListener,
	CreditCardDeviceAdapter.OnDeviceClickListener,
	BralaVanProfileAdapter.ProfileSelectListener,
	CardSwiperFragment.CardSwiperListener
{
	/**
	 * Route chosen by the last user action, set to one of the four constants below just before
	 * each startTransaction call; processTicket reads it to decide how the initialized ticket is
	 * authorized.
	 */
	public int transactionMode;
	private static final int PROCESS_MANUALLY_MODE = 0;
	private static final int PAY_WITH_CARD_ON_FILE_MODE = 1;
	private static final int PINPOINT_LINK_MODE = 2;
	private static final int READER_MODE = 3;

	/**
	 * Rows for the device list: saved network devices, plus placeholder rows for the audio and
	 * Bluetooth readers when not on Elo hardware. loadDevices rebuilds it, and refreshDeviceList
	 * must follow any change so the adapter shows it.
	 */
	public ArrayList<CreditCardDevice> devices;
	public DsiRecyclerView devicesRecyclerView;
	public DsiRecyclerView savedCardsRecyclerView;
	public CreditCardDeviceAdapter deviceAdapter;
	public BralaVanProfileAdapter savedCardsAdapter;

	public CurrencyInputEditText amountInput;
	public TextInputLayout amountLayout;
	public ImageView statusImage;
	public TextView statusText;
	public LinearLayout processManuallyLayout;
	public TextView deleteSavedCardText;
	public LinearLayout cardsOnFileLayout;
	public SwitchCompat saveCardSwitch;

	/**
	 * Payment being edited. It survives recreation through the saved state bundle, so
	 * setupTransition creates a fresh one only when none was restored.
	 */
	public TicketPayment payment;

	@Override
	public void setupActionBar()
	{
		super.setupActionBar();
		applyToolbar("Credit Card", false);
	}

	/**
	 * onAttach casts the context to this interface, so the host activity must implement it; these
	 * calls hand card-on-file, authorization and initialization work to the activity.
	 */
	public interface PaymentListener
	{
		void onSavedCardSelected(BralaVanProfile profile);

		void onAuthorizationRequested(BralaVanAuthorizationObject authorizationObject);

		void onInitializeTransaction(InitializeCreditCardTransactionCommand command);
	}

	public CreditCardDevice getSelectedDevice()
	{
		return selectedDevice;
	}

	public SwiperType getSwiperType()
	{
		return swiperType;
	}

	public View rootView3;
	public Ticket ticket2;

	/**
	 * Both fields hold the attached activity; the casts in onAttach throw ClassCastException
	 * unless it is a MainActivity2 that also implements PaymentListener.
	 */
	public MainActivity2 host;
	public PaymentListener callback;
	/**
	 * Headless reader fragment, kept in the fragment manager under the tag bt so it is shared
	 * across view recreations.
	 */
	public CardSwiperFragment swiperController;
	/**
	 * Network device picked for READER_MODE; its id goes into the processing command.
	 */
	public CreditCardDevice selectedDevice;
	/**
	 * Saved card stored by showConfirmation and charged when the user answers yes.
	 */
	public BralaVanProfile selectedProfile;
	public BralaVanAuthorizationObject authorizationObject;
	/**
	 * Token account from the reader, used for the PROCESS_MANUALLY_MODE authorization.
	 */
	public CCConsumerAccount consumerAccount;
	/**
	 * Starts as BBPosDevice. onDeviceFound2 switches it to IDTech and choosing the audio reader
	 * switches it back, both before startSwiper reads it.
	 */
	public SwiperType swiperType = SwiperType.BBPosDevice;

	public EditPaymentFragment()
	{
		// Empty constructor required for fragment subclasses
	}

	/**
	 * The ticket goes into the arguments under the key "ticket", the same key onCreate and
	 * onSaveInstanceState use.
	 */
	public static EditPaymentFragment newInstance4(Ticket ticket)
	{
		EditPaymentFragment fragment = new EditPaymentFragment();
		Bundle args = new Bundle();
		args.putParcelable("ticket", ticket);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Saved state is read before arguments, so a recreated fragment keeps the ticket and
		// payment as edited rather than the ticket it was opened with.
		if(savedInstanceState != null)
		{
			ticket2 = savedInstanceState.getParcelable("ticket");
			payment = savedInstanceState.getParcelable("payment");
		}
		else if(getArguments() != null)
		{
			ticket2 = getArguments().getParcelable("ticket");
		}
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		this.host = (app.ui.base.MainActivity2)context;
		callback = (PaymentListener)context;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Null fields are not written, and onCreate then leaves them null after recreation.
		if(ticket2 != null)
		{
			outState.putParcelable("ticket", ticket2);
		}

		if(payment != null)
		{
			outState.putParcelable("payment", this.payment);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView3 = inflater.inflate(LayoutIds.edit_payment, container, false);

		// The swiper fragment is headless and is found by the tag "bt". A new one is added only
		// when none exists, so the reader connection outlives this view. An existing one has its
		// device search restarted.
		swiperController = (CardSwiperFragment)host.getSupportFragmentManager().findFragmentByTag("bt");

		if(swiperController == null)
		{
			swiperController = new CardSwiperFragment();
			host.getSupportFragmentManager().beginTransaction().add(swiperController, "bt").commit();
		}
		else
		{
			swiperController.startSearchIfPermitted();
		}

		// Set on both paths so reader callbacks reach this fragment instance.
		swiperController.setListener(this);

		// Order matters: the views must be bound before setupTransition reads them, and
		// setupTransition creates payment before updateButtons reads its amount.
		bindViews();
		bindClickListeners();
		setupTransition();
		updateButtons();
		loadAll();
		setHasOptionsMenu(false);

		if(AppState.isDebugMode())
		{
			showTestModeWarning();
		}

		// The swiper start and keep-screen-on run on every view creation, a restored one too,
		// because onDestroyView releases the swiper and clears the flag.
		startSwiper();

		if(host != null)
		{
			host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		setupActionBar();
		return rootView3;
	}

	public void loadAll()
	{
		loadSavedCards();
		loadDevices();
		testDeviceConnections();
	}

	public void showTestModeWarning()
	{
		MessageAlerts.showNonCancelableAlert(
			"Credit card test mode is enabled, meaning card transactions " +
				"will NOT hit your account. If you are not a Examplesoft employee, " +
				"you should not be seeing this message. Please contact us.",
			"Credit Card Test Mode Enabled",
			host
		);
	}

	@Override
	public void bindViews()
	{
		amountInput = (CurrencyInputEditText)rootView3.findViewById(ViewIds.EditPaymentAmountEditText);
		amountLayout = (TextInputLayout)rootView3.findViewById(ViewIds.EditPaymentAmountTextInputLayout);
		cardsOnFileLayout = (LinearLayout)rootView3.findViewById(ViewIds.EditPaymentBralaVanCardsOnFileLayout);
		saveCardSwitch = (SwitchCompat)rootView3.findViewById(ViewIds.EditPaymentSaveCardSwitch);
		devicesRecyclerView = (DsiRecyclerView)rootView3.findViewById(ViewIds.CreditCardDevicesRecyclerView);
		savedCardsRecyclerView = (DsiRecyclerView)rootView3.findViewById(ViewIds.SavedCardsRecyclerView);
		processManuallyLayout = (LinearLayout)rootView3.findViewById(ViewIds.EditPaymentProcessManuallyLayout);
		statusText = (TextView)rootView3.findViewById(ViewIds.EditPaymentCreditCardDevicesStatusTextView);
		statusImage = (ImageView)rootView3.findViewById(ViewIds.EditPaymentCreditCardStatusImageView);
		deleteSavedCardText = (TextView)rootView3.findViewById(ViewIds.SavedCardsDeleteTextView);
	}

	@Override
	public void bindClickListeners()
	{
		processManuallyLayout.setOnClickListener(this);
		deleteSavedCardText.setOnClickListener(this);
	}

	@Override
	public void setupTransition()
	{
		amountInput.init();

		// Type code is 2 when the ticket total is negative (a refund), 0 when tender1 is zero, and
		// 1 otherwise. For example, a ticket with 40 due and tender1 of 0 gets code 0, so
		// validateAmount accepts a partial 25, while code 1 would reject it.
		if(payment == null)
		{
			payment = new TicketPayment();
			payment.setAmount(BigDecimal.ZERO);

			if(ticket2.isNegativeTotal())
			{
				payment.setTypeCode(2);
			}
			else if(ticket2.getTender1().compareTo(BigDecimal.ZERO) == 0)
			{
				payment.setTypeCode(0);
			}
			else
			{
				payment.setTypeCode(1);
			}
		}

		// Points the consumer SDK at the app's base URL before any token request from the reader.
		CCConsumer.getInstance().getApi().setEndPoint(AppState.getBaseUrl());

		// A ticket without a client (id 0) can't store a card, so the switch is hidden and
		// isSavingCard returns false.
		if(ticket2.getClientId() == 0)
		{
			saveCardSwitch.setVisibility(View.GONE);
		}

		amountInput.clearFocus();

		devicesRecyclerView.setHasFixedSize(true);
		devicesRecyclerView.setLayoutManager(new LinearLayoutManager(host));

		savedCardsRecyclerView.setHasFixedSize(true);
		savedCardsRecyclerView.setLayoutManager(new LinearLayoutManager(host));

		// The cards-on-file section is shown only when the ticket carries at least one saved
		// profile.
		if(AppUtils.isEmptyArrayList(ticket2.getBralaVanProfiles()))
		{
			cardsOnFileLayout.setVisibility(View.GONE);
		}
		else
		{
			cardsOnFileLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void updateButtons()
	{
		// A refund locks the field to the ticket's change amount. Otherwise a zero payment amount
		// means nothing has been entered yet, so the due amount is prefilled, and a nonzero one,
		// such as a restored payment, is shown as is.
		if(ticket2.isNegativeTotal())
		{
			amountInput.setEnabled(false);
			amountInput.setText(AppUtils.formatCurrencyDecimal(ticket2.getChange()));
			amountLayout.setHint("Refund Amount");
			applyToolbar("Refund: Credit Card", false);
		}
		else if(payment.getAmount().compareTo(BigDecimal.ZERO) == 0)
		{
			amountInput.setText(AppUtils.formatCurrencyDecimal(ticket2.getDueAmount()));
		}
		else
		{
			amountInput.setText(AppUtils.formatCurrencyDecimal(payment.getAmount()));
		}

		setToolbarSubtitle("Total Due", AppUtils.formatCurrencyDecimal(ticket2.getDueAmount()));
	}

	@Override
	public void onClick(View view)
	{
		if(view == processManuallyLayout)
		{
			amountInput.clearFocus();
			if(validateAmount())
			{
				showHostedPayment();
			}
		}
		else if(view == deleteSavedCardText)
		{
			// With exactly one saved card, that card goes straight to the host. With none or
			// several, the card dialog lets the user choose.
			if(ticket2.getBralaVanProfiles() != null && ticket2.getBralaVanProfiles().size() == 1)
			{
				if(callback != null && isAdded())
				{
					callback.onSavedCardSelected(ticket2.getBralaVanProfiles().get(0));
				}
			}
			else if(host != null && isAdded())
			{
				host.showGiftCardDialog(TicketCardsDialog.newInstance(ticket2), "SavedCardDialogFragment");
			}
		}
	}

	/**
	 * Copies the typed text into the payment amount and checks it, showing an alert and returning
	 * false on the first failure. With 50 due, 0 fails as missing and 60 fails as more than the
	 * due amount (refunds skip this check). 40 fails only for type code 1, which must cover the
	 * full due amount.
	 */
	public final boolean validateAmount()
	{
		payment.setAmount(AppUtils.parseBigDecimal(amountInput.getText().toString()));

		if(payment.getAmount().compareTo(BigDecimal.ZERO) <= 0)
		{
			MessageAlerts.showAlert("A payment amount is required.", "Payment Required", host);
			return false;
		}
		if(!ticket2.isNegativeTotal() && payment.getAmount().compareTo(ticket2.getDueAmount()) > 0)
		{
			MessageAlerts.showAlert("The payment amount cannot be greater than the amount due.", "Invalid Amount", host);
			return false;
		}
		else if(payment.getTypeCode() == 1
			&& payment.getAmount().compareTo(ticket2.getDueAmount()) < 0)
		{
			MessageAlerts.showAlert("This payment can't be less than the amount due of the ticket.", "Payment Too Low", host);
			return false;
		}
		return true;
	}

	public void loadSavedCards()
	{
		// A non-blank history text starts a task fragment, tagged profile_accounts, that fetches
		// the card account list. The adapter is filled at once from the profiles already on the
		// ticket.
		if(!AppUtils.isBlank(ticket2.getHistoryTextRaw()))
		{
			host.replaceTagFragment(
				LoadCardAccountListTask.newInstance(
					new GetBralaVanProfileAccountListCommand(ticket2.getHistoryTextRaw())
				),
				"profile_accounts"
			);
		}
		refreshSavedCards();
	}

	@Override
	public void onProfileSelected(BralaVanProfile profile)
	{
		if(validateAmount())
		{
			showConfirmation(profile);
		}
	}

	public void loadDevices()
	{
		// Saved network devices come first; a null result from DataAccess leaves only the
		// placeholder rows.
		ArrayList<BralaVanDevice> dataAccessDevices = DataAccess.getBralaVanDevices(getSession());
		devices = new ArrayList<>();

		if(dataAccessDevices != null)
		{
			for(BralaVanDevice device : dataAccessDevices)
			{
				devices.add(new CreditCardDevice(device));
			}
		}

		// Off Elo hardware, the audio reader row is listed only while microphone permission is
		// missing, marked PERMISSION_REQUIRED so that a tap asks for the permission.
		if(!AppState.isElo())
		{
			CreditCardDevice cardPointeDevice = new CreditCardDevice();
			cardPointeDevice.useCardPointeDefaults();
			if(!hasRecordPermission())
			{
				cardPointeDevice.setConnectionStatus(CardReaderStatus.PERMISSION_REQUIRED);
				devices.add(cardPointeDevice);
			}

			addBluetoothDevice();
		}

		refreshDeviceList();
	}

	public final void refreshDeviceList()
	{
		// A new adapter is built on each call, so any change to devices shows only after a call
		// here.
		deviceAdapter = new CreditCardDeviceAdapter(host, devices, this);
		devicesRecyclerView.setAdapter(deviceAdapter);
	}

	public final void refreshSavedCards()
	{
		savedCardsAdapter = new BralaVanProfileAdapter(host, ticket2.getBralaVanProfiles(), this);
		savedCardsRecyclerView.setAdapter(savedCardsAdapter);
	}

	@Override
	public void onSwiperConnected()
	{
		setSwiperReadyIcon(true);
		// The reader gets whatever amount payment holds at connect time.
		swiperController.setTransactionAmount2(payment.getAmount());
		statusText.setText(CardReaderStatus.CONNECTED.getStatusText());
	}

	public final void setSwiperReadyIcon(boolean ready)
	{
		if(ready)
		{
			statusImage.setImageDrawable(ContextCompat.getDrawable(host, DrawableRes.ic_swipe_ready));
		}
		else
		{
			statusImage.setImageDrawable(ContextCompat.getDrawable(host, DrawableRes.ic_swipe_not_ready));
		}
	}

	@Override
	public void onSwiperReleased()
	{
		statusText.setText(CardReaderStatus.NOT_CONNECTED.getStatusText());
	}

	@Override
	public void onSwiperDisconnected()
	{
		setSwiperReadyIcon(false);
		statusText.setText(CardReaderStatus.NOT_CONNECTED.getStatusText());
	}

	@Override
	public void onStartTokenGeneration()
	{

	}

	@Override
	public void onTokenGenerated(CCConsumerAccount account, CCConsumerError bralaVanError)
	{
		statusText.setText("Generating token...");
		setSwiperReadyIcon(false);
		// On error the progress dialog is dismissed by the same tag that showProgressDialog uses.
		if(bralaVanError != null)
		{
			Log.e("CMJ", "Error Response Message " + bralaVanError.getResponseMessage());
			Log.e("CMJ", "Error Response Code " + bralaVanError.getResponseCode());
			host.dismissDialogFragment("BralaVanTransactionProgressDialog");
			showToast("Error generating token");
		}
		else
		{
			// The account is kept only after both amount checks pass; in PROCESS_MANUALLY_MODE,
			// processTicket builds the authorization from it.
			if(!validateAmount()) return;
			if(!isPaymentValid()) return;
			consumerAccount = account;
			transactionMode = PROCESS_MANUALLY_MODE;
			startTransaction(ticket2, payment.getTypeCode(), payment.getAmount());
		}
	}

	@Override
	public void onSwiperReadyForCard()
	{

	}

	public final void startSwiper()
	{
		// Any exception from reader setup is shown in the status line instead of ending the view.
		try
		{
			initSwiper();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e("CMJ", "Error initializing swipecontroller");
			statusText.setText(e.getMessage());
		}
	}

	public void stopSwiper()
	{
		if(swiperController != null)
		{
			swiperController.releaseSwipeController();
		}
	}

	public void restartSwiperSearch()
	{
		// The search needs non-Elo hardware and either microphone or location permission.
		if(!AppState.isElo() && (hasRecordPermission() || hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)))
		{
			if(swiperController != null)
			{
				swiperController.startSearchIfPermitted();
				statusText.setText("Searching for devices...");
			}
		}
	}

	public void showHostedPayment()
	{
		// Built from the ticket, the save-card choice and the payment, and then handed to the
		// manual entry dialog.
		BralaVanAuthorizationObject authObject = new BralaVanAuthorizationObject(
			ticket2,
			isSavingCard(),
			payment
		);

		host.showGiftCardDialog(
			BralaVanManualEntryDialog.newInstance(ticket2, authObject),
			"BralaVanHostedPaymentDialogFragment"
		);
	}

	public boolean isSavingCard()
	{
		if(ticket2.getClientId() != 0)
		{
			return saveCardSwitch.isChecked();
		}
		else
			return false;
	}

	public void initSwiper()
	{
		// The reader is created only for printed tickets on non-Elo devices, using the last
		// connected Bluetooth MAC from preferences; otherwise nothing happens.
		if(host != null && ticket2.isPrinted() && !host.isEloDevice())
		{
			swiperController.createSwiperController(getSwiperType(), AppPreferences.getLastConnectBluetoothDeviceMac(host), host);
		}
	}

	@Override
	public void onDeviceSelected(CreditCardDevice device)
	{
		onDeviceSelected2(device);
	}

	public void onDeviceStatusChanged(CreditCardDevice device)
	{
		updateDeviceStatus(device);
	}

	public void updateDeviceStatus(CreditCardDevice device)
	{
		// Rows are matched by device id, ignoring case. An incoming device with no id changes
		// nothing, but the list is still rebuilt.
		for(CreditCardDevice deviceInArray: devices)
		{
			if(device.getDeviceId() != null && device.getDeviceId().equalsIgnoreCase(deviceInArray.getDeviceId()))
			{
				deviceInArray.setConnectionStatus(device.getConnectionStatus());
			}
		}

		refreshDeviceList();
	}

	public void refresh()
	{
		// setupTransition keeps an existing payment, so a refresh reapplies visibility and amount
		// text without resetting the payment.
		setupTransition();
		updateButtons();
	}

	public void showConfirmation(BralaVanProfile profile)
	{
		selectedProfile = profile;
		String message = "";
		String title = "";
		// Code 2 is the refund type set in setupTransition, so the wording switches to a refund.
		if(payment.getTypeCode() == 2)
		{
			message = "If you continue, "
				+ ticket2.getClientName() + "'s " + profile.getType() + " ending in " + profile.getLast4Digits()
				+ " will be refunded " + AppUtils.formatCurrencyDecimal(payment.getAmount()) + ".";
			title = "Refund Card on File?";
		}
		else
		{
			message = "If you continue, "
				+ ticket2.getClientName() + "'s " + profile.getType() + " ending in " + profile.getLast4Digits()
				+ " will be charged " + AppUtils.formatCurrencyDecimal(payment.getAmount()) + ".";
			title = "Charge Card on File?";
		}

		// A yes answer runs swipeListener, which charges the selectedProfile stored above.
		AlertDialogs.showYesNoDialog(
			message,
			title,
			host,
			swipeListener
		);
	}

	@Override
	public void onLogUpdate(String message)
	{
		// The reader reports a disconnect through its log text, so this exact string is handled
		// like onSwiperDisconnected.
		if(message != null && message.equalsIgnoreCase("Device Disconnected"))
		{
			onSwiperDisconnected();
		}
	}

	@Override
	public void onBluetoothSearchStarted()
	{
		statusText.setText(CardReaderStatus.SEARCHING.getStatusText());
	}

	@Override
	public void onLCDDisplayUpdate(String message)
	{
		String displayText;
		// Mapping: TRY ICC AGAIN shows Card inserted incorrectly, GO ONLINE shows Processing...,
		// other text goes through toTitleCase, and null stays null.
		if(message != null && message.equalsIgnoreCase("TRY ICC AGAIN"))
		{
			displayText = "Card inserted incorrectly";
		}
		else if(message != null && !message.equalsIgnoreCase("GO ONLINE"))
		{
			displayText = AppUtils.toTitleCase(message);
		}
		else
		{
			displayText = null;
		}

		if(message != null && message.equalsIgnoreCase("GO ONLINE"))
		{
			displayText = "Processing...";
		}

		statusText.setText(displayText != null ? displayText : message);
	}

	@Override
	public void onError(SwiperError error)
	{
		// Only bad reads are shown to the user; every error is logged.
		if(error == SwiperError.BAD_READ) {
			showToast(error.toString());
		}
		Log.e("CMJ", "onError - " + error.toString());
		Log.e("CMJ", "onError - " + error.getExceptionMessage());
	}

	@Override
	public void onBatteryState(BatteryState error)
	{
		// LOW shows a toast and CRITICALLY_LOW raises an alert; other states are ignored.
		if(error == BatteryState.LOW)
		{
			showToast(error.toString());
		}
		else if(error == BatteryState.CRITICALLY_LOW)
		{
			MessageAlerts.showAlertFragment(
				error.toString(),
				"Charge Device",
				host.getSupportFragmentManager()
			);
		}
	}

	/**
	 * Yes/no callback for showConfirmation. The payment's device is cleared, and the mode makes
	 * processTicket authorize with selectedProfile.
	 */
	public FavoriteToggleListener swipeListener = new FavoriteToggleListener()
	{
		@Override
		public void onFavoriteToggle()
		{
			transactionMode = PAY_WITH_CARD_ON_FILE_MODE;
			payment.setCreditCardDevice(null);
			startTransaction(ticket2, payment.getTypeCode(), payment.getAmount());
		}

		@Override
		public void onFavoriteCancel() {}
	};

	public final boolean isPaymentValid()
	{
		// Example: type code 1 with amount 40 and 50 due gives a difference of -10, so the payment
		// is rejected; codes 0 and 2 always pass.
		BigDecimal difference = payment.getAmount().subtract(ticket2.getDueAmount());

		if(payment.getTypeCode() == 1
			&& difference.compareTo(BigDecimal.ZERO) < 0)
		{
			MessageAlerts.showAlert("This payment can't be less than the amount due of the ticket.", "Payment Too Low",
				getContext());
			return false;
		}
		return true;
	}

	public void startTransaction(Ticket ticket, int type, BigDecimal amount)
	{
		// The type code is shifted by one for the command, so codes 0, 1 and 2 go out as 1, 2 and
		// 3. For example, a refund (code 2) is sent as 3. The last value is the processing method
		// from the card settings (1 = X-Charge, 2 = BralaVan), which the request reads to pick the
		// server call.
		callback.onInitializeTransaction(new InitializeCreditCardTransactionCommand(ticket, type + 1, amount, getAccount().getUserLevel()));
	}

	public void showProgressDialog()
	{
		host.showGiftCardDialog(
			BralaVanProgressDialog.newInstance(selectedDevice),
			"BralaVanTransactionProgressDialog"
		);
	}

	/**
	 * Stores the supplied authorization object, and processTicket later attaches the new ticket
	 * and payment to it.
	 */
	public void onAuthorizationReady(BralaVanAuthorizationObject authorizationObject)
	{
		transactionMode = PINPOINT_LINK_MODE;
		this.authorizationObject = authorizationObject;
		startTransaction(ticket2, payment.getTypeCode(), payment.getAmount());
	}

	public void processTicket(Ticket processTicket)
	{
		// The incoming ticket replaces ticket2 before any branch runs, so every authorization uses
		// it.
		this.ticket2 = processTicket;

		// Dispatch on transactionMode: the manual token and card-on-file modes each build a new
		// authorization object, READER_MODE starts a processing task for the selected device, and
		// any other value (PINPOINT_LINK_MODE) reuses the stored object.
		if(transactionMode == PROCESS_MANUALLY_MODE)
		{
			callback.onAuthorizationRequested(
				new BralaVanAuthorizationObject(consumerAccount, ticket2, isSavingCard(), payment)
			);
		}
		else if(transactionMode == PAY_WITH_CARD_ON_FILE_MODE)
		{
			callback.onAuthorizationRequested(
				new BralaVanAuthorizationObject(selectedProfile, ticket2, isSavingCard(), payment)
			);
		}
		else if(transactionMode == READER_MODE)
		{
			host.startTaskFragment(
				ProcessCreditCardFragment.newInstance(
					new ProcessCreditCardTransactionCommand(ticket2, selectedDevice.getDeviceId(), getPaymentAmount(), isSavingCard())
				)
			);
		}
		else
		{
			authorizationObject.setTicket(processTicket);
			authorizationObject.setPayment(payment);
			callback.onAuthorizationRequested(authorizationObject);
		}
	}

	/**
	 * Signed amount from the payment, used here for the device processing command.
	 */
	public BigDecimal getPaymentAmount()
	{
		return payment.getSignedAmount();
	}

	/**
	 * Both calls to refresh make the cards-on-file section's visibility follow the new list, and
	 * then the adapter is rebuilt.
	 */
	public void clearSavedProfiles()
	{
		if(ticket2 != null)
		{
			ticket2.setBralaVanProfiles(new ArrayList<BralaVanProfile>());
		}
		refresh();
		refreshSavedCards();
	}

	public void setSavedProfiles(ArrayList<BralaVanProfile> profiles)
	{
		if(ticket2 != null)
		{
			ticket2.setBralaVanProfiles(profiles);
		}
		refresh();
		refreshSavedCards();
	}

	@Override
	public void onDeviceFound2(BluetoothDevice bluetoothDevice)
	{
		// Switches to the IDTech reader and stores the device's MAC before startSwiper, because
		// initSwiper reads that MAC from preferences.
		swiperType = SwiperType.IDTech;
		AppPreferences.setLastConnectBluetoothDeviceMac(host, bluetoothDevice.getAddress());
		startSwiper();
		statusText.setText("Device found. Connecting...");
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		// The save menu item is hidden on this screen.
		menu.findItem(ViewIds.menu_save).setVisible(false);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Undoes the reader start and screen flag from onCreateView, while the swiper fragment
		// itself stays added.
		stopSwiper();
		if(host != null)
		{
			host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public boolean hasRecordPermission()
	{
		return hasPermission(Manifest.permission.RECORD_AUDIO);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 6 is the microphone request and code 7 the location request, both sent from
		// onDeviceSelected2.
		if(requestCode == 6)
		{
			// When the permission is denied and the system shows no rationale, the user is told to
			// enable the permission in device settings.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
			{
				boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(host, permissions[0]);
				if(!showRationale)
				{
					MessageAlerts.showAlertFragment(
						"Using the audio jack reader requires the microphone permission. " +
							"To use the audio jack reader, enable this permission in your device settings.",
						"Permission Required",
						host.getSupportFragmentManager()
					);
				}
			}

			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				try
				{
					for(CreditCardDevice device : devices)
					{
						if(device.isCardPointeReader())
						{
							devices.remove(device);
						}

						refreshDeviceList();
					}
				}
				catch(Exception ex)
				{
				}
			}
		}
		else if(requestCode == 7)
		{
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
			{
				boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(host, permissions[0]);
				if(!showRationale)
				{
					MessageAlerts.showAlertFragment(
						"Using the Bluetooth reader requires the location permission. " +
							"To use the Bluetooth reader, enable this permission in your device settings.",
						"Permission Required",
						host.getSupportFragmentManager()
					);
				}
			}

			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				// With location granted, the search restarts and the Bluetooth placeholder row is
				// taken off the list.
				restartSwiperSearch();
				removeBluetoothDevice();
			}
		}
	}

	public void removeBluetoothDevice()
	{
		// Only the first in-use row, which is the Bluetooth placeholder, is removed.
		for(CreditCardDevice device : devices)
		{
			if(device.isInUse())
			{
				devices.remove(device);
				break;
			}
		}
		refreshDeviceList();
	}

	public final void addBluetoothDevice()
	{
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if(bluetoothAdapter != null)
		{
			CreditCardDevice bluetoothDevice = new CreditCardDevice();
			// The in-use flag marks this row as the Bluetooth placeholder; onDeviceSelected2 and
			// removeBluetoothDevice look for it.
			bluetoothDevice.setInUse(true);

			// Without a stored name the row gets a generic name and no id. Otherwise the last
			// connected name and MAC are used.
			if(AppUtils.isBlank(AppPreferences.getLastConnectBluetoothDeviceName(host)))
			{
				bluetoothDevice.setDeviceName("Bluetooth Device");
			}
			else
			{
				bluetoothDevice.setDeviceName(AppPreferences.getLastConnectBluetoothDeviceName(host));
				bluetoothDevice.setDeviceId(AppPreferences.getLastConnectBluetoothDeviceMac(host));
			}

			// The row is listed only when it needs action: Bluetooth is off, or location
			// permission is missing. With both in order it is set to WAITING_TO_CONNECT but not
			// added.
			if(bluetoothAdapter.isEnabled())
			{
				if(!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
				{
					bluetoothDevice.setConnectionStatus(CardReaderStatus.PERMISSION_REQUIRED);
					devices.add(bluetoothDevice);
				}
				else
				{
					bluetoothDevice.setConnectionStatus(CardReaderStatus.WAITING_TO_CONNECT);
				}
			}
			else
			{
				bluetoothDevice.setConnectionStatus(CardReaderStatus.BLUETOOTH_DISABLED);
				devices.add(bluetoothDevice);
			}
		}
	}

	public void onDeviceSelected2(CreditCardDevice device)
	{
		// There are three kinds of row. The audio reader needs microphone permission (request 6),
		// the Bluetooth row needs Bluetooth on and then location permission (request 7), and any
		// other row is a network device that runs the transaction.
		if(device.isCardPointeReader())
		{
			if(hasRecordPermission())
			{
				swiperType = SwiperType.BBPosDevice;
				startSwiper();
			}
			else
			{
				requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 6);
			}
		}
		else if(device.isInUse())
		{
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			if(bluetoothAdapter != null && !bluetoothAdapter.isEnabled())
			{
				Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Request code 2 asks the system to turn Bluetooth on, and the method returns
				// without asking for location yet.
				startActivityForResult(enableBT, 2);
				return;
			}

			if(hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
			{
				return;
			}
			else
			{
				requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 7);
				return;
			}
		}
		else
		{
			if(validateAmount())
			{
				// The mode is set before startTransaction so that processTicket builds the device
				// processing command.
				transactionMode = READER_MODE;
				selectedDevice = device.copy();
				startTransaction(ticket2, payment.getTypeCode(), payment.getAmount());
			}
		}
	}

	public final void testDeviceConnections()
	{
		if(devices != null)
		{
			for(CreditCardDevice device : devices)
			{
				// Each ready device gets a connection-status task fragment, and every one is given
				// the same tag.
				if(devices != null && device.isReady())
				{
					host.replaceTagFragment(
						GetBralaVanDeviceConnectionStatusFragment.newInstance(
							new GetBralaVanDeviceConnectionStatusCommand(device)
						),
						"TestDeviceConnectionTaskFragment"
					);
				}
			}
		}
	}
}
