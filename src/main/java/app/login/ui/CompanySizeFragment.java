/*
 * Company-size step: it shows four mutually exclusive size buttons, stores the chosen category 1
 * to 4 on the account, and passes the account to onSizeSaved when next is tapped. onCreateView
 * reads the account from the arguments, binds views and clicks, loads the headshot and then
 * restores the current selection, so a returning user sees the size saved earlier. A stored
 * category of 0 leaves the next button disabled until a size is picked.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dsi.v2.bll.login.NewAccount;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class CompanySizeFragment extends AccountFormFragment implements View.OnClickListener {
    public Button size1Button;
    public Button size2Button;
    public Button size3Button;
    public Button size4Button;

    @Override
    public void bindViews() {
        super.bindViews();
        size1Button = rootView.findViewById(ViewIds.CreateAccountSize1Button);
        size2Button = rootView.findViewById(ViewIds.CreateAccountSize2Button);
        size3Button = rootView.findViewById(ViewIds.CreateAccountSize3Button);
        size4Button = rootView.findViewById(ViewIds.CreateAccountSize4Button);
    }

    /**
     * Clears all four highlights, then highlights only the button that matches the stored
     * category; for example, category 3 selects size3Button. Any value outside 1 to 4 leaves every
     * button unselected, and only 0 disables next. account must be non-null, so the arguments have
     * to carry it.
     */
    public final void updateSizeSelection() {
        unselectButton(size1Button);
        unselectButton(size2Button);
        unselectButton(size3Button);
        unselectButton(size4Button);

        // 0 means no size has been chosen yet
        if (account.getSizeCategory() == 0) {
            disableNextButton();
        } else if (account.getSizeCategory() == 1) {
            selectButton(size1Button);
        } else if (account.getSizeCategory() == 2) {
            selectButton(size2Button);
        } else if (account.getSizeCategory() == 3) {
            selectButton(size3Button);
        } else if (account.getSizeCategory() == 4) {
            selectButton(size4Button);
        }
    }

    public final void bindClickListeners() {
        nextButton.setOnClickListener(this);
        size1Button.setOnClickListener(this);
        size2Button.setOnClickListener(this);
        size3Button.setOnClickListener(this);
        size4Button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each size tap enables next, records the category and re-highlights exactly one button,
        // which keeps the choice exclusive.
        if (v == size1Button) {
            enableNextButton();
            account.setSizeCategory(1);
            selectButton(size1Button);
            unselectButton(size2Button);
            unselectButton(size3Button);
            unselectButton(size4Button);
        } else if (v == size2Button) {
            enableNextButton();
            account.setSizeCategory(2);
            unselectButton(size1Button);
            selectButton(size2Button);
            unselectButton(size3Button);
            unselectButton(size4Button);
        } else if (v == size3Button) {
            enableNextButton();
            account.setSizeCategory(3);
            unselectButton(size1Button);
            unselectButton(size2Button);
            selectButton(size3Button);
            unselectButton(size4Button);
        } else if (v == size4Button) {
            enableNextButton();
            account.setSizeCategory(4);
            unselectButton(size1Button);
            unselectButton(size2Button);
            unselectButton(size3Button);
            selectButton(size4Button);
        } else if (v == nextButton) {
            // A disabled button receives no clicks, so after a load with category 0 a size must be
            // tapped before this branch can run.
            listener.onSizeSaved(account);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so attaching the view is left to the fragment container.
        rootView = inflater.inflate(LayoutIds.create_account_2, container, false);
        if (getArguments() != null) {
            account = getArguments().getParcelable("NewAccount");
        }

        bindViews();
        bindClickListeners();
        loadEmployeeImage();
        updateSizeSelection();

        return rootView;
    }

    /**
     * The account travels as a Parcelable under the NewAccount key, which onCreateView reads back.
     */
    public static CompanySizeFragment newInstance(NewAccount account) {
        CompanySizeFragment fragment = new CompanySizeFragment();

        Bundle args = new Bundle();
        args.putParcelable("NewAccount", account);
        fragment.setArguments(args);

        return fragment;
    }
}
