/*
 * Builds dialog content in code against the current activity and returns AlertDialog builders for
 * the caller to show. The login builder stacks a bold title, a username field and a password
 * field. The progress builder puts a logo above a row with the message and an optional progress
 * bar. createEditText makes fields whose underline tint follows focus. Both builders use
 * ProxyUtils.dialogTheme, and the colors come from ProxyUtils strings.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogHelper {
    /**
     * Build login Dialog following parameters
     *
     * @param userView      username dialog view
     * @param passwordView  password dialog view
     * @param endpointName  title shown above the fields
     */
    @NonNull
    public static AlertDialog.Builder buildLoginDialog(EditText userView, EditText passwordView, String endpointName) {

        Activity mActivity = AppContext.getInstance().getCurrentActivity();
        LinearLayout containerLayout = new LinearLayout(mActivity);
        int mHorizontalMargin = ViewUtils.dpToPx(24);
        int mVerticalMargin = ViewUtils.dpToPx(8);
        // Padding is 24dp on the left, 20dp on the right, 8dp at the bottom and none at the top.
        containerLayout.setPadding(mHorizontalMargin, 0, ViewUtils.dpToPx(20), mVerticalMargin);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        TextView mTitle = new TextView(mActivity);
        mTitle.setTextSize(20);
        mTitle.setTypeface(null, Typeface.BOLD);
        mTitle.setLineSpacing(1, 1);
        mTitle.setText(endpointName);
        mTitle.setTextColor(Color.BLACK);
        LinearLayout titleLayout = new LinearLayout(mActivity);
        // The 60 bottom padding is in raw pixels, not converted from dp like the other values.
        titleLayout.setPadding(ViewUtils.dpToPx(1), 0, 0, 60);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.addView(mTitle);
        containerLayout.addView(titleLayout);
        // This wrapper exists only to add an 8dp gap below the username field, which separates it
        // from the password field.
        LinearLayout l = new LinearLayout(mActivity);
        l.setPadding(0, 0, 0, mVerticalMargin);
        l.setOrientation(LinearLayout.VERTICAL);
        l.addView(userView);
        containerLayout.addView(l);
        containerLayout.addView(passwordView);
        // Only the password field is tinted here; the username field keeps whatever styling it
        // arrived with.
        ViewUtils.tintEditText(passwordView, Color.GRAY);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, ProxyUtils.dialogTheme);
        builder.setView(containerLayout);

        // Both listeners do nothing, so either button only closes the dialog through AlertDialog's
        // default dismiss. Callers that need the login action must replace the positive button
        // handling.
        builder.setPositiveButton("LOGIN", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        return builder;
    }

    /**
     * Dialog showing the logo above a message and an optional progress bar
     *
     * @param message  Message of the dialog
     * @param progressBar ProgressBar for the Dialog
     */
    @NonNull
    public static AlertDialog.Builder buildProgressDialog(@NonNull final TextView message, @Nullable ProgressBar progressBar) {

        Context context = AppContext.getInstance().getCurrentActivity();
        // If no activity is current, the message view's own context is used instead, so the
        // builder still gets a context.
        if(context == null) context = message.getContext();
        // Create a LinearLayout holding the logo and the message row
        LinearLayout container = new LinearLayout(context);

        LinearLayout.LayoutParams containerParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        containerParameters.gravity = Gravity.CENTER;
        container.setLayoutParams(containerParameters);
        // The 100 padding on every side is in raw pixels.
        container.setPadding(100, 100, 100, 100);
        container.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams imageParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParameters.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        ImageView logo = ImageFactory.createImageView(0, Icons.logo, imageParameters, context);

        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL;
        // The 70 top margin is in raw pixels and separates the message row from the logo above it.
        textLayoutParams.topMargin = 70;


        LinearLayout textLayout = new LinearLayout(context);
        // The row is horizontal, so the progress bar sits to the right of the message.
        textLayout.setOrientation(LinearLayout.HORIZONTAL);
        textLayout.setLayoutParams(textLayoutParams);


        message.setTextSize(18);
        message.setLineSpacing(1, 1);
        message.setTextColor(Color.BLACK);

        // A View can have only one parent, and addView throws IllegalStateException otherwise.
        // Detaching first lets the same message and progress bar be reused across several dialogs.
        if (message.getParent() != null) {
            ((ViewGroup) message.getParent()).removeView(message);
        }
        if (progressBar != null && progressBar.getParent() != null) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }

        //add the message to the layout
        textLayout.addView(message);

        if (progressBar != null) {
            //add our progress bar to the layout
            textLayout.addView(progressBar);
        }

        container.addView(logo);
        container.addView(textLayout);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, ProxyUtils.dialogTheme);
        builder.setView(container);
        return builder;
    }

    /**
     * create EditText for a dialog
     *
     * @param text initial value
     * @param hint hint text
     * @param inputType input type flags
     *
     */

    @NonNull
    public static EditText createEditText(@Nullable String text, String hint, int inputType) {
        Activity activity = AppContext.getInstance().getCurrentActivity();
        EditText editText = new EditText(activity);
        // Input type is set before the text, so the flags apply to the initial value.
        editText.setInputType(inputType);
        editText.setTextColor(Color.BLACK);
        editText.setHintTextColor(Color.GRAY);
        try {
            editText.setHint(hint);
            // Null or empty text leaves the field blank so the hint shows.
            if(!TextUtils.isEmpty(text)) editText.setText(text);
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        // mutate() gives this field its own drawable state, so the color filter does not spread to
        // other fields that share the background. This parseColor sits outside the try, so an
        // unparsable color string throws from here.
        editText.getBackground().mutate().setColorFilter(Color.parseColor(ProxyUtils.inactiveColor), PorterDuff.Mode.SRC_ATOP);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(@NonNull View v, boolean hasFocus) {
                // Focus switches the tint to the accent color, and losing focus restores the
                // inactive color.
                v.getBackground().mutate().setColorFilter(Color.parseColor(hasFocus ? ProxyUtils.accentColor : ProxyUtils.inactiveColor), PorterDuff.Mode.SRC_ATOP);
            }
        });
        ViewUtils.tintEditText(editText, Color.GRAY);
        return editText;
    }

    /**
     * Lets a caller report plain success, or a message labelled with a tag.
     */
    public interface ResultCallback {
        void onSuccess();

        void onResult(String tag, String message);
    }

}
