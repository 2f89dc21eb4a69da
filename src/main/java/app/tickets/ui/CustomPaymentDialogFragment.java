/*
 * Collects a type name and an amount for a custom TicketPayment and hands the filled payment to
 * the host. The content holds a ViewFlipper with two pages: the front has the type field, amount
 * field and add button, and the next page lists payment methods from DataAccess in a RecyclerView.
 * Tapping the type field flips to the list. Picking an item stores its name in the payment and
 * flips back by clicking the return row, and the add button validates the input and submits. For a
 * refund (type code 2) the amount field is disabled, so the passed-in amount is what gets
 * submitted. onAttach casts the host to both PaymentListener and MainActivity2.
 */
package app.tickets.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.StringUtils;
import app.data.DataAccess;
import app.list.picker.ItemListAdapter;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.tickets.TicketPayment;
import com.dsi.v2.ui.application.CurrencyInputEditText;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * BaseDialogFragment used for entering details about a custom payment type
 */
public class CustomPaymentDialogFragment extends BaseDialogFragment implements View.OnClickListener, ItemListAdapter.ItemSelectListener {
  public View contentView;
  /**
   * Holds the front form page and the payment-type list page; onClick moves between them with
   * showNext and showPrevious.
   */
  public ViewFlipper viewFlipper;

  public TextInputEditText paymentTypeEdit;
  public CurrencyInputEditText amountEdit;
  public Button addButton;
  public DsiRecyclerView paymentTypeList;
  public LinearLayout returnLayout;
  public TextInputLayout paymentTypeLayout;

  public PaymentListener listener;
  public ItemListAdapter paymentTypeAdapter;

  public static CustomPaymentDialogFragment newInstance(TicketPayment payment) {
    CustomPaymentDialogFragment dialog = new CustomPaymentDialogFragment();
    Bundle args = new Bundle();
    args.putParcelable("payment", payment);
    dialog.setArguments(args);

    return dialog;
  }

  /**
   * Read from the arguments in onCreateDialog. applyPaymentType and submitPayment change this same
   * object, and it is then handed to the listener.
   */
  public TicketPayment payment;
  public ArrayList<DsiListItem> paymentTypeItems;
  /**
   * Set in onAttach and used as the context for the dialog builder, the layout manager and the
   * adapter.
   */
  public MainActivity2 host;

  @Override
  public void onItemSelected(DsiListItem item) {
    // Only the picked item's name is kept, as the payment type text.
    applyPaymentType(item.getName());
  }

  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = getActivity().getLayoutInflater();

    // Custom title gets set with payment type
    View layout = inflater.inflate(LayoutIds.dialog_title, null);
    TextView titleText = layout.findViewById(ViewIds.DialogTitleText);

    // Content
    contentView = inflater.inflate(LayoutIds.payment_method_dialog, null);

    if (getArguments() != null) {
      this.payment = getArguments().getParcelable("payment");
    }

    // Without a payment, the title keeps whatever text the title layout already has.
    if (payment != null) {
      // Type code 2 is a refund
      if (payment.getTypeCode() == 2) {
        titleText.setText("Refund: Custom");
      } else {
        titleText.setText("Custom");
      }
    }

    // Create dialog
    AlertDialog.Builder builder = new AlertDialog.Builder(host);
    builder.setCustomTitle(layout);
    // The order matters: every later step uses views that bindViews looks up, and populateFields
    // runs after setupRecycler has set the refund-specific state.
    bindViews();
    setClickListeners();
    setupRecycler();
    populateFields();
    builder.setView(contentView);

    return builder.create();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.listener = (PaymentListener) context;
    this.host = (MainActivity2) context;
  }

  @Override
  public void onClick(View view) {
    // Any click first takes focus off the amount field, including the simulated click made by
    // applyPaymentType.
    amountEdit.clearFocus();

    if (view == paymentTypeEdit) {
      // From the front page, showNext moves to the payment-type list.
      viewFlipper.showNext();

    } else if (view == returnLayout) {
      viewFlipper.showPrevious();

    } else if (view == addButton) {
      submitPayment();
    }
  }

  public final void loadPaymentTypes() {
    // Builds a new list on each call. A null or empty result from DataAccess leaves it empty, so
    // the adapter always receives a list.
    this.paymentTypeItems = new ArrayList<>();

    ArrayList<DsiListItem> methodSearch = DataAccess.getPaymentMethodItems();

    if (!AppUtils.isEmptyArrayList(methodSearch)) {
      paymentTypeItems.addAll(methodSearch);
    }
  }

  public void setupRecycler() {
    loadPaymentTypes();

    // Sizes the flipper by the page that is showing rather than by its largest child.
    viewFlipper.setMeasureAllChildren(false);

    paymentTypeList.setHasFixedSize(true);
    paymentTypeList.setLayoutManager(new LinearLayoutManager(host));

    paymentTypeAdapter = new ItemListAdapter(host, this, paymentTypeItems);
    paymentTypeList.setAdapter(paymentTypeAdapter);

    setupDialogView(contentView);

    // A refund locks the amount field and relabels the hint and the button. Any other type code
    // prepares the currency field through init.
    if (payment.getTypeCode() == 2) {
      amountEdit.setEnabled(false);
      amountEdit.setFocusable(false); // make it not focusable
      paymentTypeLayout.setHint("Refund Type");
      addButton.setText("Confirm Refund");
    } else {
      amountEdit.init();
    }
  }

  public final void applyPaymentType(String paymentType) {
    payment.setType(paymentType);
    // The field is refilled from the payment after setType, so it shows what the payment stored.
    paymentTypeEdit.setText(payment.getType());
    //Returns to the front of the dialog
    returnLayout.performClick();
  }

  public final void populateFields() {
    paymentTypeEdit.setText(payment.getType());

    // The formatted amount is shown. For a refund the field stays disabled, so submitPayment
    // re-parses this same text.
    amountEdit.setText(AppUtils.formatCurrencyDecimal(payment.getAmount()));

    if (payment.getTypeCode() != 2) {
      amountEdit.init();
    } else {
      amountEdit.clearFocus();
    }
  }

  /**
   * Validates the entered values and passes the TicketPayment object to the listener.
   */
  public void submitPayment() {
    BigDecimal paymentAmount = AppUtils.parseBigDecimal(amountEdit.getText().toString());

    // Payment type validation
    if (StringUtils.isNullOrEmpty(payment.getType())) {
      showToast("Payment type is required");

      return;
    }

    // Amount validation
    if (paymentAmount.compareTo(BigDecimal.ZERO) <= 0) {
      showToast("Payment amount is required");

      return;
    }

    // Set the entered amount on the TicketPayment object and notify the listener
    payment.setAmount(paymentAmount);

    if (listener != null) {
      listener.onPaymentSubmitted(payment);
    }

    // The dialog closes whether or not a listener received the payment.
    dismiss();
  }

  public final void setClickListeners() {
    paymentTypeEdit.setOnClickListener(this);
    // Clicks on the return row also come from applyPaymentType's performClick.
    returnLayout.setOnClickListener(this);
    addButton.setOnClickListener(this);
  }

  public final void bindViews() {
    paymentTypeEdit = contentView.findViewById(ViewIds.CustomPaymentTypeEditText);
    paymentTypeList = contentView.findViewById(ViewIds.SelectPaymentRecyclerView);
    viewFlipper = contentView.findViewById(ViewIds.SelectPaymentViewFlipper);
    returnLayout = contentView.findViewById(ViewIds.SelectPaymentReturnLayout);
    addButton = contentView.findViewById(ViewIds.CustomPaymentAddPaymentButton);
    amountEdit = contentView.findViewById(ViewIds.CustomPaymentAmountEditText);
    paymentTypeLayout = contentView.findViewById(ViewIds.CustomPaymentTypeTextInputLayout);
  }

  /**
   * Interface to notify the host when a payment has been submitted
   */
  public interface PaymentListener {
    void onPaymentSubmitted(TicketPayment payment);
  }
}
