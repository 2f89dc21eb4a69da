/*
 * Shows a screen that lists every employee level with its price for one service, behind a switch
 * that turns level pricing on or off. onCreate takes the service from the arguments or the saved
 * state. onCreateView finds the views, wires the switch, sets the labels and action bar, then
 * binds the header and rows. Tapping a row hands the host that level's existing LevelPriceList, or
 * a new one priced at zero. The host can hand an edited service back through updateService, which
 * rebuilds the rows. Done clears the level prices when the switch is off and passes the service to
 * the host.
 */
package app.service.exception;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import app.data.DataAccess;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.bll.services.EmployeeLevel;
import com.dsi.v2.bll.services.LevelPriceList;
import com.dsi.v2.bll.services.Service;
import com.dsi.v2.ui.services.EmployeeLevelListView;

import java.util.ArrayList;
import java.util.LinkedList;

public class ServiceExceptionsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    public Service service;
    public ServiceExceptionsListener listener;
    public View rootView;
    public TextView actionBarTitle;
    public MainActivity2 host;
    public Button doneButton;

    public TextView headerName, listTitle, headerCategory;
    public LinearLayout employeeListLayout;
    public LinearLayout employeeListView;
    public SwitchCompat toggle;

    public interface ServiceExceptionsListener {
        void onEmployeeLevelClicked(LevelPriceList exception, Service service);
        void onSaveServiceExceptions(Service service);
    }

    public static ServiceExceptionsFragment newInstance(Service service) {
        ServiceExceptionsFragment fragment = new ServiceExceptionsFragment();
        Bundle args = new Bundle();
        args.putParcelable("service", service);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the activity implements
        // ServiceExceptionsListener and is a MainActivity2. host is used later for rows and the
        // action bar.
        listener = (ServiceExceptionsListener) activity;
        this.host = (MainActivity2) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreation prefers the saved service, which holds any changes applied through
        // updateService, over the original argument.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                service = getArguments().getParcelable("service");
            }
        } else {
            service = savedInstanceState.getParcelable("service");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutIds.service_exceptions, container, false);
        findViews();
        // The switch listener is attached before bindData calls setChecked, so the initial state
        // also runs onCheckedChanged. bindData then sets the list visibility from the same
        // condition.
        setupToggleListener();
        setupToggle();
        bindData();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only rootView is released here. The other view fields keep their references until
        // onCreateView replaces them.
        rootView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (service != null) {
            outState.putParcelable("service", service);
        }
    }

    public final void populateEmployees() {
        ArrayList<EmployeeLevel> levels = DataAccess.getEmployeeLevels(getSession());
        // When DataAccess returns no levels, the existing rows are not cleared or rebuilt.
        if (!AppUtils.isEmptyArrayList(levels)) {
            this.employeeListLayout.removeAllViews();
            for (EmployeeLevel level : levels) {
                LevelPriceList price = null;
                // The last entry whose level id matches becomes the row's price. It stays null
                // when the level has none.
                if (service.getLevelPrices() != null) {
                    for (LevelPriceList levelPriceList : service.getLevelPrices()) {
                        if (levelPriceList.getEmployeeLevelId() == level.getLevelId()) {
                            price = levelPriceList;
                        }
                    }
                }
                EmployeeLevelListView listView = new EmployeeLevelListView(host, level, price, service.getPrice());
                // An unpriced level gets a new LevelPriceList with price 0.0, the level id, the
                // service description as service id and the level itself. It is not added to the
                // service here. EditPriceLevelDialog's save adds it.
                final LevelPriceList myException = price != null ? price : new LevelPriceList();
                if (price == null) {
                    myException.setPrice(0.0);
                    myException.setEmployeeLevelId(level.getLevelId());
                    myException.setServiceId(service.getDescription());
                    myException.setEmployeeLevel(level);
                }
                // Each row's click handler captures its own myException, and the host receives it
                // together with the current service.
                listView.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ServiceExceptionsFragment.this.listener != null && ServiceExceptionsFragment.this.isAdded()) {
                            ServiceExceptionsFragment.this.listener.onEmployeeLevelClicked(myException, service);
                        }
                    }
                });
                this.employeeListLayout.addView(listView.getView());
            }
        }
    }

    public final void setupToggle() {
        this.toggle.setText("Price Levels");
        Drawable d = getResources().getDrawable(DrawableRes.ic_price_levels);
        this.toggle.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        this.listTitle.setText("Price List");
        setupActionBar();
    }

    public final void bindData() {
        this.headerName.setText(service.getName());
        this.headerCategory.setText(service.getNotes());
        if (AppUtils.isBlank(service.getNotes())) {
            this.headerCategory.setVisibility(View.GONE);
        }
        populateEmployees();
        // The switch starts on exactly when the service has at least one level price. The list is
        // shown or hidden to match.
        this.toggle.setChecked(!AppUtils.isEmptyList(service.getLevelPrices()));
        this.employeeListView.setVisibility(!AppUtils.isEmptyList(service.getLevelPrices()) ? View.VISIBLE : View.GONE);
    }

    public void updateService(Service service) {
        // Stores the result of service.copy() and rebuilds only the rows. The header and the
        // switch keep their current state.
        this.service = service.copy();
        populateEmployees();
    }

    public final void setupToggleListener() {
        this.toggle.setOnCheckedChangeListener(this);
    }

    public final void findViews() {
        this.headerName = (TextView) this.rootView.findViewById(ViewIds.EditServiceEmployeeExceptionsHeaderName);
        this.headerCategory = (TextView) this.rootView.findViewById(ViewIds.EditServiceEmployeeExceptionsHeaderCategory);
        this.employeeListLayout = (LinearLayout) this.rootView.findViewById(ViewIds.EditServiceEmployeeExceptionsEmployeeListLayout);
        this.toggle = (SwitchCompat) this.rootView.findViewById(ViewIds.EditServiceEmployeeExceptionsSwitch);
        this.employeeListView = (LinearLayout) this.rootView.findViewById(ViewIds.EditServiceEmployeeExceptionsEmployeeListView);
        this.listTitle = (TextView) this.rootView.findViewById(ViewIds.EditServiceEmployeeExceptionsListTitle);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == this.toggle) {
            this.employeeListView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    public void setupActionBar() {
        // Without an action bar there is no Done button, so onSaveServiceExceptions cannot be
        // triggered from this screen.
        ActionBar ab = host.getSupportActionBar();
        if (ab != null) {
            ActionBar mActionBar = ab;
            mActionBar.setCustomView(LayoutIds.save_actionbar_layout);
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
            this.doneButton = (Button) mActionBar.getCustomView().findViewById(ViewIds.save_button);
            this.doneButton.setText("Done");
            this.doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the switch off, the service's level prices are replaced by an empty
                    // list before handing it over. With the switch on, the list is passed through
                    // unchanged.
                    if (!ServiceExceptionsFragment.this.toggle.isChecked()) {
                        LinkedList<LevelPriceList> priceLevels = new LinkedList<>();
                        ServiceExceptionsFragment.this.service.setLevelPrices(priceLevels);
                    }
                    ServiceExceptionsFragment.this.listener.onSaveServiceExceptions(ServiceExceptionsFragment.this.service);
                }
            });

            this.actionBarTitle = (TextView) mActionBar.getCustomView().findViewById(ViewIds.activity_title);
            this.actionBarTitle.setText("Price Levels");
        }
    }
}
