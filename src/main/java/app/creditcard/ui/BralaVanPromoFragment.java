/*
 * Reads settings and an enable-button flag from arguments or saved state in onCreate. onCreateView
 * then inflates the layout, looks up and styles the views, wires listeners and sets the enable
 * button's visibility. Taps on either sign-up button and on the linked text all go through
 * notifySignUp. An enable tap passes the stored settings back to the host.
 */
package app.creditcard.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.creditcard.NewCreditCardSettings;

/**
 * Promotional screen for card processing. It has two sign-up buttons and an enable button that is
 * shown only when requested, and it reports taps to the host through BralaVanPromoListener.
 */
public class BralaVanPromoFragment extends BaseFragment implements View.OnClickListener {
    public View promoView;
    public MainActivity2 callbacks;
    public Button topSignUpButton;
    public Button bottomSignUpButton;
    public Button enableButton;
    public BralaVanPromoListener promoListener;
    /**
     * False unless arguments or saved state set it; updateEnableButton turns it into the button's
     * visibility.
     */
    public boolean showEnableButton;
    public NewCreditCardSettings settings;

    public interface BralaVanPromoListener {
        void onSignUpRequested();

        void onEnableRequested(NewCreditCardSettings settings);
    }

    public static BralaVanPromoFragment newInstance(NewCreditCardSettings settings, boolean showEnableButton) {
        BralaVanPromoFragment fragment = new BralaVanPromoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("settings", settings);
        bundle.putBoolean("show_enable_button", showEnableButton);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        applyToolbar("Credit Card Processing", false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (MainActivity2) context;
        // The host must be both a MainActivity2 and a BralaVanPromoListener, or one of these
        // casts throws.
        promoListener = (BralaVanPromoListener) context;
    }

    @Override
    public void onClick(View view) {
        // Both listener paths check isAdded, so taps that arrive after the fragment is detached
        // are ignored.
        if (view == enableButton && promoListener != null && isAdded()) {
            promoListener.onEnableRequested(settings);
        }

        if (view == bottomSignUpButton || view == topSignUpButton) {
            notifySignUp();
        }
    }

    public final void notifySignUp() {
        if (promoListener != null && isAdded()) {
            promoListener.onSignUpRequested();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is read before the arguments, so a recreated fragment keeps the values it
        // saved.
        if (savedInstanceState != null) {
            settings = savedInstanceState.getParcelable("settings");
            showEnableButton = savedInstanceState.getBoolean("show_enable_button");
        } else if (getArguments() != null) {
            settings = getArguments().getParcelable("settings");
            showEnableButton = getArguments().getBoolean("show_enable_button");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        promoView = inflater.inflate(LayoutIds.card_connect_promo, parent, false);
        // bindViews must run first, because bindClickListeners and updateEnableButton use the
        // buttons it looks up.
        bindViews();
        bindClickListeners();
        updateEnableButton();
        return promoView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view hierarchy is not held while the fragment lives on; the
        // next onCreateView assigns it again.
        promoView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item goes to the host's back handling. Every item, home or not, is
        // reported as handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            callbacks.onBackPressed();
        }

        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle toSave) {
        super.onSaveInstanceState(toSave);
        // Both values are saved only when settings is non-null. Otherwise the recreated fragment
        // still takes the saved-state branch in onCreate, finds neither key, and ends up with null
        // settings and a false flag.
        if (settings != null) {
            toSave.putParcelable("settings", settings);
            toSave.putBoolean("show_enable_button", showEnableButton);
        }
    }

    //#region Init View Methods
    public void updateEnableButton() {
        enableButton.setVisibility(showEnableButton ? View.VISIBLE : View.GONE);
        // Also reapplies the toolbar title each time the view is created.
        setupActionBar();
    }

    public void linkSimpleSetupText() {
        // make the text from "Apply" through the first comma a sign-up link
        TextView simpleSetupText = promoView.findViewById(ViewIds.SimpleSetupText);

        // The name is replaced before the text is read, so the link range is found in the final
        // text.
        AppUtils.replaceProgramNameInView(simpleSetupText);

        String simpleSetupString = simpleSetupText.getText()
                .toString();

        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        simpleSetupText.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder builder = new SpannableStringBuilder(simpleSetupString);
        ClickableSpan clicker = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                notifySignUp();
            }
        };

        int start = simpleSetupString.indexOf("Apply");
        // Adding 1 includes the comma in the link. Example: "Apply now, it's quick" gives start 0
        // and end 10, so "Apply now," becomes the link.
        int end = simpleSetupString.indexOf(",") + 1;

        builder.setSpan(clicker, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int color = callbacks.getResources()
                .getColor(ColorResources.primary_accent_color);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The accent color is applied to the same range so the link stands out.
        builder.setSpan(span, start, end, 0);

        simpleSetupText.setText(builder);
    }

    public void bindClickListeners() {
        enableButton.setOnClickListener(this);
        bottomSignUpButton.setOnClickListener(this);
        topSignUpButton.setOnClickListener(this);
    }

    public void highlightMeetOrBeatText() {
        TextView wantToBeatText = promoView.findViewById(ViewIds.MeetOrBeatText);

        String wantToBeatTextValue = wantToBeatText.getText()
                .toString();

        SpannableStringBuilder wantToBeatTextBuilder = new SpannableStringBuilder(wantToBeatTextValue);
        // Colors from "Meet" up to, but not including, "Your". Example: "Meet or Beat Your Rate"
        // gives start 0 and end 13, coloring "Meet or Beat ".
        int wantToBeatMatchStart = wantToBeatTextValue.indexOf("Meet");
        int wantToBeatMatchEnd = wantToBeatTextValue.indexOf("Your");
        int primaryAccentBlue = callbacks.getResources()
                .getColor(ColorResources.primary_accent_color);
        ForegroundColorSpan wantToBeatTextSpan = new ForegroundColorSpan(primaryAccentBlue);
        wantToBeatTextBuilder.setSpan(wantToBeatTextSpan, wantToBeatMatchStart, wantToBeatMatchEnd, 0);
        wantToBeatText.setText(wantToBeatTextBuilder);
    }

    public void bindViews() {
        topSignUpButton = promoView.findViewById(ViewIds.BralaVanPromoSignUpTopButton);
        bottomSignUpButton = promoView.findViewById(ViewIds.BralaVanPromoSignUpBottomButton);
        enableButton = promoView.findViewById(ViewIds.BralaVanPromoEnableButton);

        TextView makeMoneyText = promoView.findViewById(ViewIds.MakeMoneyText);
        AppUtils.replaceProgramNameInView(makeMoneyText);

        // Both helpers read text from the freshly inflated promoView and get colors through
        // callbacks, so onAttach must already have set callbacks.
        linkSimpleSetupText();
        highlightMeetOrBeatText();
    }
    //#endregion Init View Methods
}
