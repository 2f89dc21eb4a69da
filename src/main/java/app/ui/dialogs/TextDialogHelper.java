/*
 * Shows a throwaway text-entry dialog with Save and Cancel buttons and reports the result through
 * a CancelMessageListener. One static call builds the editor, buttons and colors and shows the
 * dialog at once, so the caller keeps no reference to it.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.StringResources;
import app.reports.callbacks.CancelMessageListener;

public class TextDialogHelper {
    public static void showEditTextDialog(String title, String currentText, final Context context, final int maxLength, final CancelMessageListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);

        final EditText editText = new EditText(context);
        InputFilter[] filterArray = new InputFilter[1];
        // Caps input at maxLength characters. The filter also cuts currentText when it is longer,
        // because filters apply to setText as well.
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filterArray);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editText.setText(currentText);
        // Puts the cursor after the existing text, so typing appends to it.
        editText.setSelection(editText.getText().length());
        builder.setView(editText);

        builder.setPositiveButton(context.getResources().getString(StringResources.enter_text_dialog_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leading and trailing whitespace is trimmed, so blank input reports an empty
                // string.
                String enteredText = editText.getText().toString().trim();
                listener.onMessage(enteredText);
            }
        });
        // Closing by back press or an outside tap calls neither onMessage nor onCancel, since no
        // cancel listener is set.
        builder.setNegativeButton(context.getResources().getString(StringResources.enter_text_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // Buttons are fetched only after show(), since AlertDialog creates their views then. If
        // one is still missing, the catch leaves the default colors.
        try{
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
        }
        catch (NullPointerException ex){

        }
    }
}
