/*
 * Shows a dialog where the user types a gift card ID and hands it to the host activity, which must
 * implement GiftCardCallback and be a MainActivity2. onAttach stores that activity as both
 * callback and host, and onCreateDialog then inflates the layout, finds the views and wires the
 * clicks. The use button sends a non-blank ID through the callback and closes the dialog. On Elo
 * devices a scan link asks the host to configure printer mode instead. Both the dismiss override
 * and the cancel handler call the host's disablePrinterOnElo.
 */
package app.tickets.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.AppState;
import app.util.AppUtils;

public class GiftCardDialog
      extends BaseDialogFragment
      implements View.OnClickListener
{
   public EditText      cardIdEditText;
   public View          contentView;
   /**
    * callback and host are the same activity object, both set in onAttach.
    */
   public GiftCardCallback callback;
   public Button        useButton;
   public MainActivity2 host;
   /**
    * Scan link, shown only on Elo devices; see findViews.
    */
   public TextView      scanText;

   public static GiftCardDialog newInstance()
   {
      return new GiftCardDialog();
   }

   public GiftCardDialog()
   {
      // Required empty public constructor
   }

   /**
    * Hides the keyboard and resets the host's printer mode before closing. An
    * IllegalStateException from any of these steps is printed and not passed on to the caller.
    */
   @Override
   public void dismiss()
   {
      try
      {
         hideKeyboard();
         if (host != null)
         {
            host.disablePrinterOnElo();
         }
         super.dismiss();
      }
      catch (IllegalStateException e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Submits an ID from outside the dialog's own button and skips the blank check that onClick
    * makes. Nothing happens when there is no callback or the fragment is not attached.
    */
   public void submitCardId(String cardId)
   {
      if (callback != null && isAdded())
      {
         callback.onCardIdSubmitted(cardId);
         dismiss();
      }
   }

   public void setClickListeners()
   {
      useButton.setOnClickListener(this);
      scanText.setOnClickListener(this);
   }

   /**
    * Needs contentView already inflated and host set by onAttach, because the Elo branch styles
    * the scan link with host.
    */
   public void findViews()
   {
      cardIdEditText = contentView.findViewById(ViewIds.GetGiftCardIdEditText);
      useButton = contentView.findViewById(ViewIds.GetGiftCardUseButton);
      scanText = contentView.findViewById(ViewIds.GetGiftCardScanText);

      if (AppState.isElo())
      {
         scanText.setVisibility(View.VISIBLE);
         AppUtils.applyPrimaryAccent(scanText, host);
      }
      else
      {
         scanText.setVisibility(View.GONE);
      }
   }

   /**
    * The context must implement GiftCardCallback and be a MainActivity2, otherwise either cast
    * throws ClassCastException and attaching fails.
    */
   @Override
   public void onAttach(Context context)
   {
      super.onAttach(context);
      callback = (GiftCardCallback) context;
      host = (MainActivity2) context;
   }

   /**
    * Cancelling through the back key or an outside tap closes the dialog without calling the
    * dismiss override above, so the printer mode is reset here as well.
    */
   @Override
   public void onCancel(DialogInterface dialog)
   {
      super.onCancel(dialog);
      if (host != null)
      {
         host.disablePrinterOnElo();
      }
   }

   @Override
   public void onClick(View view)
   {
      if (view == useButton)
      {
         String cardId = cardIdEditText.getText().toString();
         // Only a non-blank ID is submitted. Otherwise a toast asks for a valid ID and the dialog
         // stays open for another try.
         if (!AppUtils.isBlank(cardId))
         {
            if (callback != null && isAdded())
            {
               callback.onCardIdSubmitted(cardId);
               dismiss();
            }
         }
         else
         {
            showToast("Enter a valid gift card ID");
         }
      }
      else if (view == scanText)
      {
         // Scanning does not close the dialog; it only asks the host to configure printer mode.
         if (host != null)
         {
            host.configurePrinterMode();
         }
      }
   }

   @Override
   public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
   {
      LayoutInflater inflater = getActivity().getLayoutInflater();
      View titleView = inflater.inflate(LayoutIds.dialog_title, null);
      TextView title = titleView.findViewById(ViewIds.DialogTitleText);
      title.setText("Redeem Gift Card");


      // Inflated with no parent because the AlertDialog attaches it later through setView.
      contentView = inflater.inflate(LayoutIds.select_gift_card_dialog, null);

      Bundle args = getArguments();


      AlertDialog.Builder builder = new AlertDialog.Builder(host);
      builder.setCustomTitle(titleView);

      // findViews must run after contentView is inflated and before setClickListeners, which uses
      // the buttons it finds.
      findViews();
      setClickListeners();
      builder.setView(contentView);
      return builder.create();
   }

   public interface GiftCardCallback
   {
      void onCardIdSubmitted(String cardId);
   }
}
