/*
 * Base class for the account-creation form screens: it holds the host activity, listener, account,
 * root view, next button and headshot image, and supplies helpers that each subclass calls from
 * its own onCreateView. A subclass inflates a layout into rootView before calling bindViews,
 * overrides isFormValid to gate the next button, and reports a finished step through one of the
 * AccountFormListener callbacks. The shared text watcher re-runs updateNextButton after each edit,
 * so form validity drives the button state.
 */
package app.login.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dsi.v2.bll.login.NewAccount;

import app.resources.ColorResources;
import app.resources.DrawableRes;
import app.resources.ViewIds;
import app.photos.net.ProgressWheelDrawable;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

public class AccountFormFragment extends BaseFragment {

    /**
     * Callbacks the hosting activity implements, one per form step; each hands back the same
     * NewAccount carrying the values gathered so far.
     */
    public interface AccountFormListener {
        void onCredentialsSaved(NewAccount account);

        void onContactInfoSaved(NewAccount account);

        void onSizeSaved(NewAccount account);

        void onMarketingSaved(NewAccount account);
    }

    public AccountFormListener listener;

    public View rootView;

    public MainActivity2 host;
    public NewAccount account;
    public Button nextButton;
    public ImageView employeeImage;

    // re-checks the form after every edit of a watched field
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateNextButton();
        }
    };

    /**
     * The default accepts every form, so updateNextButton enables the button unless a subclass
     * overrides this.
     */
    public boolean isFormValid() {
        return true;
    }

    public void updateNextButton() {
        if (isFormValid()) {
            enableNextButton();
        } else {
            disableNextButton();
        }
    }

    /**
     * Half alpha gives the disabled button a dimmed look to go with its disabled state.
     */
    public void disableNextButton() {
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.5f);
    }

    public void enableNextButton() {
        nextButton.setEnabled(true);
        nextButton.setAlpha(1f);
    }

    /**
     * Loads the headshot into employeeImage with a circular crop and shows a progress wheel until
     * the image is ready; host must be set by onAttach and employeeImage by bindViews first.
     */
    public void loadEmployeeImage() {
        com.bumptech.glide.Glide.with(host)
                .load(DrawableRes.tour_headshot)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .placeholder(new ProgressWheelDrawable(host, 10.0f))
                .into(employeeImage);
    }

    /**
     * Index 1 of the relative compound drawables is the top icon, so the button must carry one;
     * mutate() gives this button its own drawable state, so the tint does not reach other views
     * that share the resource.
     */
    public void unselectButton(Button unselected) {
        unselected.setSelected(false);
        unselected.setTextColor(getResources().getColor(ColorResources.icon_tint));

        Drawable drawable = unselected.getCompoundDrawablesRelative()[1];
        drawable.mutate().setColorFilter(getResources()
                .getColor(ColorResources.icon_tint), PorterDuff.Mode.SRC_ATOP);
    }

    public void selectButton(Button selected) {
        selected.setSelected(true);
        selected.setTextColor(getResources().getColor(ColorResources.primary_accent_color));

        Drawable drawable = selected.getCompoundDrawablesRelative()[1];
        drawable.mutate().setColorFilter(getResources()
                .getColor(ColorResources.primary_accent_color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * rootView must already be inflated; subclasses call super first and then look up their own
     * views.
     */
    public void bindViews() {
        employeeImage = rootView.findViewById(ViewIds.CreateAccountEmployeeImageView);
        nextButton = rootView.findViewById(ViewIds.CreateAccountNextButton);
    }

    /**
     * The attaching context must be a MainActivity2 that also implements AccountFormListener, or
     * these casts throw ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
        listener = (AccountFormListener) context;
    }
}
