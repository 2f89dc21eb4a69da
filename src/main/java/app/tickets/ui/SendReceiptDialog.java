/*
 * Shows a receipt dialog that offers to email the receipt, skip emailing, or print it. newInstance
 * stores a SendReceiptBundle in the fragment arguments and onCreate reads it back. onCreateDialog
 * then inflates the layout, finds the views, wires the clicks and fills the title and email field
 * from that bundle. onAttach requires the activity to be both a MainActivity2 and a
 * ReceiptCallback: emailing runs through the host's task fragment, while skipping and printing go
 * to the callback. onStart makes the dialog non-cancelable, so back presses and outside taps do
 * not close it.
 */
package app.tickets.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ticket.command.EmailReceiptFragment;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.SendReceiptBundle;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.EmailReceiptCommand;

public class SendReceiptDialog
      extends BaseDialogFragment
      implements View.OnClickListener
{
   /**
    * Must be non-null before onCreateDialog, because populateFields dereferences it; newInstance
    * provides it through the arguments.
    */
   public SendReceiptBundle receiptBundle;
   public EditText          emailEditText;
   public View              contentView;
   public Button            emailButton;
   public Button            doNotEmailButton;
   public Button            printButton;
   public MainActivity2     host;
   public ReceiptCallback   callback;
   public TextView          titleText;

   public static SendReceiptDialog newInstance(SendReceiptBundle receiptBundle)
   {
      SendReceiptDialog fragment = new SendReceiptDialog();
      Bundle args = new Bundle();
      // This key must match the one read in onCreate and written in onSaveInstanceState.
      args.putParcelable("send_receipt_bundle", receiptBundle);
      fragment.setArguments(args);
      return fragment;
   }

   public SendReceiptDialog()
   {
      // Required empty public constructor
   }


   public void populateFields()
   {
      // A bundle whose isSendEmail() is true titles the dialog "Resend Receipt", otherwise
      // "Transaction Complete!". The email field starts with the bundle's client name and can be
      // edited before sending.
      titleText.setText(receiptBundle.isSendEmail() ? "Resend Receipt" : "Transaction Complete!");
      emailEditText.setText(receiptBundle.getClientName());

   }

   public void setClickListeners()
   {
      emailButton.setOnClickListener(this);
      doNotEmailButton.setOnClickListener(this);
      printButton.setOnClickListener(this);
   }

   public void findViews()
   {
      emailEditText = contentView.findViewById(ViewIds.EmailReceiptEmailEditText);
      emailButton = contentView.findViewById(ViewIds.EmailReceiptEmailButton);
      doNotEmailButton = contentView.findViewById(ViewIds.EmailReceiptDoNotEmailButton);
      printButton = contentView.findViewById(ViewIds.EmailReceiptPrintButton);
      titleText = contentView.findViewById(ViewIds.EmailReceiptTitleTextView);
      TextView subTitleText = contentView.findViewById(ViewIds.EmailReceiptSubTitleTextView);

   }

   @Override
   public void onAttach(Context context)
   {
      super.onAttach(context);
      // The context must be a MainActivity2 and implement ReceiptCallback, otherwise a cast throws
      // ClassCastException.
      host = (MainActivity2) context;
      callback = (ReceiptCallback) context;
   }

   @Override
   public void onClick(View view)
   {
      // The branches are separate ifs, but a clicked view matches at most one of the buttons.
      if (view == emailButton)
      {
         // The address is read from the field twice, once to validate it and once to build the
         // command. This branch starts the email task with the ticket ID but does not dismiss the
         // dialog.
         if (AppUtils.isValidEmail(emailEditText.getText().toString()))
         {
            host.startTaskFragment(EmailReceiptFragment.create(new EmailReceiptCommand(receiptBundle.getTicketId(), emailEditText.getText().toString())));

         }
         else
         {
            showToast(getString(StringResources.addticket_invalid_email_toast));
         }
      }
      if (view == doNotEmailButton)
      {
         // Unlike the print branch, this one does not check callback or isAdded. Within this class
         // it is the only branch that dismisses the dialog.
         callback.onSkipEmail(receiptBundle.getTicket());
         dismiss();
      }
      // Printing leaves the dialog open, so the user can still email or skip afterwards.
      if (view == printButton && callback != null && isAdded())
      {
         callback.onPrintReceipt(receiptBundle);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      if (getArguments() != null)
      {
         receiptBundle = getArguments().getParcelable("send_receipt_bundle");
      }
   }

   @Override
   public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
   {
      LayoutInflater inflater = getActivity().getLayoutInflater();
      View titleView = inflater.inflate(LayoutIds.dialog_title, null);
      TextView title = titleView.findViewById(ViewIds.DialogTitleText);
      title.setText("Send Receipt");

      contentView = inflater.inflate(LayoutIds.email_receipt, null);

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setCustomTitle(titleView);

      // Views must be found before listeners are set and fields are filled, since both steps use
      // the fields findViews assigns.
      findViews();
      setClickListeners();
      populateFields();

      builder.setView(contentView);

      return builder.create();
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
      // Writes the bundle under the same key the arguments use.
      outState.putParcelable("send_receipt_bundle", receiptBundle);
   }

   @Override
   public void onStart()
   {
      super.onStart();
      // onStart runs after onCreateDialog, so the dialog normally exists here; the null check
      // covers a fragment shown without one.
      Dialog dialog = getDialog();
      if (dialog != null)
      {
         // Blocks both outside taps and the back key from closing the receipt dialog.
         dialog.setCanceledOnTouchOutside(false);
         dialog.setCancelable(false);
      }
   }

   public interface ReceiptCallback
   {
      void onSkipEmail(Ticket ticket);

      void onPrintReceipt(SendReceiptBundle receiptBundle);
   }
}
