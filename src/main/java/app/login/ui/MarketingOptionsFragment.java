/*
 * Marketing step: it shows nine feature buttons that toggle independently, keeps the account's set
 * of interested MarketingOption values in step with them, and passes the account to
 * onMarketingSaved on next. Selecting a button swaps its top icon for a tinted check mark;
 * deselecting restores that button's own icon and the plain text color. On creation the fragment
 * reads the account from its arguments and re-selects the buttons for options already in the set,
 * so returning to this step shows earlier choices. If the account has no set, one is created on
 * the first click.
 */
package app.login.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dsi.v2.bll.login.NewAccount;

import java.util.HashSet;

import app.resources.ColorResources;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.login.MarketingOption;

public class MarketingOptionsFragment extends AccountFormFragment implements View.OnClickListener {

    public Button quickBooksButton;
    public Button emailMarketingButton;
    public Button textMarketingButton;
    public Button onlineBookingButton;
    public Button creditCardButton;
    public Button reputationButton;
    public Button payrollButton;
    public Button giftCardsButton;
    public Button loyaltyButton;

    /**
     * Unlike the base version, this changes only the selected flag and text color and leaves the
     * icon alone; onClick puts the button's own icon back before calling it, because the check
     * mark set by selectButton would otherwise stay.
     */
    @Override
    public void unselectButton(Button unselected) {
        unselected.setSelected(false);
        unselected.setTextColor(getResources().getColor(ColorResources.icon_tint));
    }

    /**
     * Replaces the top icon with the check mark before tinting it, whereas the base version tints
     * whatever icon the button already has. Index 1 of the relative compound drawables is that top
     * slot, and mutate() keeps the tint off other views that share the check drawable.
     */
    @Override
    public void selectButton(Button selected) {
        selected.setSelected(true);
        selected.setTextColor(getResources().getColor(ColorResources.primary_accent_color));
        selected.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_check, 0, 0);

        Drawable drawable = selected.getCompoundDrawablesRelative()[1];
        drawable.mutate().setColorFilter(getResources().getColor(ColorResources
                .primary_accent_color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * super.bindViews supplies the next button and headshot; the nine feature buttons are then
     * found in rootView.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        emailMarketingButton = rootView.findViewById(ViewIds.CreateAccountEmailMarketingButton);
        textMarketingButton = rootView.findViewById(ViewIds.CreateAccountTextMarketingButton);
        onlineBookingButton = rootView.findViewById(ViewIds.CreateAccountOLBButton);
        creditCardButton = rootView.findViewById(ViewIds.CreateAccountCreditCardButton);
        quickBooksButton = rootView.findViewById(ViewIds.CreateAccountQuickBooksButton);
        reputationButton = rootView.findViewById(ViewIds.CreateAccountReputationManagementButton);
        giftCardsButton = rootView.findViewById(ViewIds.CreateAccountGiftCardsButton);
        loyaltyButton = rootView.findViewById(ViewIds.CreateAccountLoyaltyPointsButton);
        payrollButton = rootView.findViewById(ViewIds.CreateAccountPayrollButton);
    }

    /**
     * Returns with no change when no account was passed or it has no feature set yet, so every
     * button keeps its layout state. Otherwise each option in the set selects its button; for
     * example, a set holding GIFT_CARDS and PAYROLL selects giftCardsButton and payrollButton.
     */
    public void updateMarketingSelection() {
        if (account == null || account.getInterestedFeatures() == null) {
            return;
        }

        for (MarketingOption option : account.getInterestedFeatures()) {
            if (option == MarketingOption.EMAIL_MARKETING) {
                selectButton(emailMarketingButton);
            } else if (option == MarketingOption.TEXT_MARKETING) {
                selectButton(textMarketingButton);
            } else if (option == MarketingOption.ONLINE_BOOKING) {
                selectButton(onlineBookingButton);
            } else if (option == MarketingOption.CREDIT_CARD_PROCESSING) {
                selectButton(creditCardButton);
            } else if (option == MarketingOption.QUICKBOOKS_ONLINE) {
                selectButton(quickBooksButton);
            } else if (option == MarketingOption.REPUTATION_MANAGEMENT) {
                selectButton(reputationButton);
            } else if (option == MarketingOption.GIFT_CARDS) {
                selectButton(giftCardsButton);
            } else if (option == MarketingOption.LOYALTY_PROGRAM) {
                selectButton(loyaltyButton);
            } else if (option == MarketingOption.PAYROLL) {
                selectButton(payrollButton);
            }
        }
    }

    /**
     * Every feature button and next are routed to this fragment's onClick, which tells them apart
     * by identity.
     */
    public final void bindClickListeners() {
        onlineBookingButton.setOnClickListener(this);
        emailMarketingButton.setOnClickListener(this);
        textMarketingButton.setOnClickListener(this);
        onlineBookingButton.setOnClickListener(this);
        creditCardButton.setOnClickListener(this);
        quickBooksButton.setOnClickListener(this);
        reputationButton.setOnClickListener(this);
        giftCardsButton.setOnClickListener(this);
        loyaltyButton.setOnClickListener(this);
        payrollButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The set is created before any branch, so the add and remove calls below never meet a
        // null set; this needs a non-null account, so the fragment must be built with one in its
        // arguments.
        if (account.getInterestedFeatures() == null) {
            account.setInterestedFeatures(new HashSet<>());
        }

        // on deselect, each option gets its own icon back in place of the check mark
        if (v == nextButton) {
            // This fragment never disables next, so the account can be passed on with no features
            // chosen.
            listener.onMarketingSaved(account);
        } else if (v == quickBooksButton) {
            // The view's selected flag holds the toggle state: if it is already selected, this tap
            // deselects. Each branch below follows the same pattern with its own icon and option.
            if (v.isSelected()) {
                quickBooksButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_quickbooks, 0, 0);
                unselectButton(((Button) v));
                account.getInterestedFeatures().remove(MarketingOption.QUICKBOOKS_ONLINE);
            } else {
                selectButton(((Button) v));
                // Tapping twice returns both the button and the set to where they began.
                account.getInterestedFeatures().add(MarketingOption.QUICKBOOKS_ONLINE);
            }
        } else if (v == emailMarketingButton) {
            if (v.isSelected()) {
                emailMarketingButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_send_email, 0, 0);
                unselectButton(((Button) v));
                account.getInterestedFeatures().remove(MarketingOption.EMAIL_MARKETING);
            } else {
                selectButton(((Button) v));
                account.getInterestedFeatures().add(MarketingOption.EMAIL_MARKETING);
            }
        } else if (v == textMarketingButton) {
            if (v.isSelected()) {
                textMarketingButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_sms, 0, 0);
                unselectButton(((Button) v));
                account.getInterestedFeatures().remove(MarketingOption.TEXT_MARKETING);
            } else {
                selectButton(((Button) v));
                account.getInterestedFeatures().add(MarketingOption.TEXT_MARKETING);
            }
        } else if (v == onlineBookingButton) {
            if (v.isSelected()) {
                onlineBookingButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_onlinebooking, 0, 0);
                unselectButton(((Button) v));
                account.getInterestedFeatures().remove(MarketingOption.ONLINE_BOOKING);
            } else {
                selectButton(((Button) v));
                account.getInterestedFeatures().add(MarketingOption.ONLINE_BOOKING);
            }
        } else if (v == creditCardButton) {
            // For instance, tapping the unselected credit card button adds CREDIT_CARD_PROCESSING
            // and shows the check; a second tap restores ic_credit and removes the option.
            if (v.isSelected()) {
                creditCardButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_credit, 0, 0);
                unselectButton(((Button) v));
                account.getInterestedFeatures().remove(MarketingOption.CREDIT_CARD_PROCESSING);
            } else {
                selectButton(((Button) v));
                account.getInterestedFeatures().add(MarketingOption.CREDIT_CARD_PROCESSING);
            }
        } else if (v == reputationButton) {
            if (v.isSelected()) {
                reputationButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_star_empty, 0, 0);
                unselectButton(((Button) v));
                account.getInterestedFeatures().remove(MarketingOption.REPUTATION_MANAGEMENT);
            } else {
                selectButton(((Button) v));
                account.getInterestedFeatures().add(MarketingOption.REPUTATION_MANAGEMENT);
            }
        } else if (v == giftCardsButton) {
            if (v.isSelected()) {
                giftCardsButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_gift_card, 0, 0);
                unselectButton(((Button) v));
                account.getInterestedFeatures().remove(MarketingOption.GIFT_CARDS);
            } else {
                selectButton(((Button) v));
                account.getInterestedFeatures().add(MarketingOption.GIFT_CARDS);
            }
        } else if (v == loyaltyButton) {
            if (v.isSelected()) {
                loyaltyButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_loyalty_points, 0, 0);
                unselectButton(((Button) v));
                account.getInterestedFeatures().remove(MarketingOption.LOYALTY_PROGRAM);
            } else {
                selectButton(((Button) v));
                account.getInterestedFeatures().add(MarketingOption.LOYALTY_PROGRAM);
            }
        } else if (v == payrollButton) {
            if (v.isSelected()) {
                payrollButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_accounting, 0, 0);
                unselectButton(((Button) v));
                account.getInterestedFeatures().remove(MarketingOption.PAYROLL);
            } else {
                selectButton(((Button) v));
                account.getInterestedFeatures().add(MarketingOption.PAYROLL);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.create_account_3, container, false);
        if (getArguments() != null) {
            account = getArguments().getParcelable("NewAccount");
        }

        bindViews();
        bindClickListeners();
        loadEmployeeImage();
        // Runs after bindViews, so the buttons exist when the stored choices are re-selected.
        updateMarketingSelection();

        return rootView;
    }

    /**
     * Packs the account under the NewAccount key for onCreateView to read back.
     */
    public static MarketingOptionsFragment newInstance(NewAccount account) {
        MarketingOptionsFragment fragment = new MarketingOptionsFragment();

        Bundle args = new Bundle();
        args.putParcelable("NewAccount", account);
        fragment.setArguments(args);

        return fragment;
    }
}
