/*
 * Shows a dashboard of report widgets for one date range: a sales bar chart, appointment and
 * online-request counts, a productivity gauge, a referral pie chart and sales benchmarks. All of
 * them read from the single DashboardWidgetList in widgetList. The list comes from the fragment
 * arguments. When there is none, an empty list is bound first and a fetch is started through a
 * task fragment on the host activity. setWidgetList swaps in a new list and rebinds everything.
 * The action-bar date selector moves or changes the range, and each change goes through
 * requestReport. Every bind method clears its widget body first, so binding again replaces the
 * content instead of stacking it.
 */
package app.report.results;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.AppUtils;
import app.util.ChartColors;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.ui.reports.fetch.DashboardWidgetFragment;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import com.dsi.v2.bll.reports.DashboardWidgetList;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.reports.BarChartCurrencyMarkerView;
import com.dsi.v2.ui.reports.Gauge;
import com.dsi.v2.ui.reports.PieChartCurrencyMarkerView;
import com.dsi.v2.ui.reports.commands.GetReportWidgetListCommand;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Needs a host activity that is both a MainActivity2 and a DashboardListener, because onAttach
 * casts the context to both types.
 */
public class ReportDashboardFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Set in onAttach from the context. The sign-up button and the date text forward their clicks
     * to it.
     */
    public DashboardListener callback;

    /**
     * Valid only between onCreateView and onDestroyView. Every bind method looks up widget
     * containers through it, so binding must happen while the view exists.
     */
    public View          rootView;
    /**
     * The attaching activity. It is used for colors, chart construction, the action bar, alert
     * dialogs and starting fetch tasks.
     */
    public MainActivity2 host;
    /**
     * These three views are assigned in refreshDateSelector from the custom action-bar view.
     * onClick compares the clicked view to them by identity.
     */
    public TextView      dateRangeText;
    public ImageView     goForward;
    public ImageView     goBack;

    /**
     * Maps bar x positions to category labels. createBarData places its bars at x = 0, 1 and 2,
     * and bindSalesWidget sets the x granularity to 1, so the index lookup gets whole positions in
     * that range.
     */
    public IAxisValueFormatter categoryFormatter = new IAxisValueFormatter()
    {
        public String[] mLabels = {"services", "products", "total"};

        @Override
        public String getFormattedValue (float value, AxisBase axis)
        {
            // The float position is truncated to an int, so 1.0 selects "products". A position
            // outside 0 to 2 would go past the three-element array.
            return mLabels[(int) value];
        }
    };

    /**
     * Left-axis label formatter. It removes the ".00" that formatCurrency produces for whole
     * amounts, so a value formatted as 250.00 shows as 250, while an amount with cents keeps them.
     */
    public IAxisValueFormatter currencyFormatter = new IAxisValueFormatter()
    {
        @Override
        public String getFormattedValue (float value, AxisBase axis)
        {
            return AppUtils.formatCurrency(value).replace (".00", "");
        }
    };

    /**
     * The one source of data for every widget and for the date selector. It is replaced by
     * onCreate, onCreateView or setWidgetList and updated in place by onDateRangeSelected.
     */
    public DashboardWidgetList widgetList;

    //region LIFECYCLE
    public static ReportDashboardFragment newInstance (DashboardWidgetList list)
    {
        // Passes the list through the arguments bundle under "widget_list". Arguments survive
        // fragment recreation, so onCreate can read the list back.
        ReportDashboardFragment fragment = new ReportDashboardFragment ();
        Bundle
                arguments = new Bundle ();
        arguments.putParcelable ("widget_list", list);
        fragment.setArguments (arguments);
        return fragment;
    }

    @Override
    public void onAttach (Context context)
    {
        super.onAttach (context);
        // Both casts throw ClassCastException if the activity does not implement DashboardListener
        // or is not a MainActivity2.
        this.callback = (DashboardListener) context;
        // host is set here, before onCreate, because onCreate's setupActionBar call reaches
        // refreshDateSelector, which reads host's action bar.
        this.host = (MainActivity2) context;
    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        if (getArguments () != null)
        {
            // This restores either the list given to newInstance or the later one that
            // onSaveInstanceState wrote back into the same bundle.
            widgetList = getArguments ().getParcelable ("widget_list");
        }
        // Runs before any view exists. refreshDateSelector does nothing while widgetList is still
        // null, for example when there were no arguments.
        setupActionBar ();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate (LayoutIds.dashboard, container, false);

        // A list that is already present is bound at once, with no network request.
        if (widgetList != null)
        {
            bindAllWidgets ();
        } else
        {
            // An empty list is bound first so every widget container has content while data is
            // fetched.
            widgetList = new DashboardWidgetList ();
            bindAllWidgets ();
            // The fetch starts only on first creation. When the fragment is recreated with saved
            // state, no new request is started here.
            if (savedInstanceState == null)
            {
                requestWidgetList ();
            }
        }

        // The date selector is set up again here only when tabletFlag is 0. setWidgetList applies
        // the same check.
        if (AppState.tabletFlag () == 0)
        {
            setupActionBar ();
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState (outState);
        if (widgetList != null && getArguments () != null)
        {
            // Stores the current list in the arguments bundle rather than in outState, so that
            // after recreation onCreate reads this latest list instead of the one first passed to
            // newInstance.
            getArguments ().putParcelable ("widget_list", widgetList);
        }
    }

    @Override
    public void onDestroyView ()
    {
        super.onDestroyView ();
        // Drops the view reference. The bind methods need rootView, so they must not run again
        // until onCreateView has set it.
        rootView = null;
    }
    //endregion

    //region EVENT HANDLERS
    @Override
    public void setupActionBar ()
    {
        // The base class hook only rebuilds the custom date selector in the action bar.
        refreshDateSelector ();
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater)
    {
        inflater.inflate (MenuIds.refresh_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        int id = item.getItemId ();
        if (id == ViewIds.refresh_menu_refresh)
        {
            // Refresh fetches again with the dates already held by the current list.
            requestReport (widgetList.getStartDate (), widgetList.getEndDate ());
        }
        super.onOptionsItemSelected (item);
        // Returns true for every item, including ones this fragment did not handle, after the base
        // class has seen the item.
        return true;
    }

    @Override
    public void onClick (View view)
    {
        if (view == dateRangeText)
        {
            // Once setup is complete, the choice of a new range is handed to the activity
            // listener. Otherwise the inherited showSearchOptions is called with the current range
            // and false.
            if (isSetupComplete ())
            {
                if (callback != null)
                {
                    callback.onDateRangeSelected (widgetList.getStartDate (), widgetList.getEndDate ());
                }
            }
            else
            {
                showSearchOptions (widgetList.getStartDate (), widgetList.getEndDate (), false);
            }
        } else if (view == goForward)
        {
            // Moves to the next window of the same size. If daysBetween gives 6 for the current
            // range, the new start is the old end plus 1 day and the new end is the old end plus 7
            // days, so the new window begins the day after the old one ends.
            int daysToForward = DsiDateTime.daysBetween (widgetList.getStartDate (), widgetList.getEndDate ());
            DsiDateTime startDate = DsiDateTime.plusDays (widgetList.getEndDate (), 1);
            DsiDateTime endDate = DsiDateTime.plusDays (widgetList.getEndDate (), daysToForward + 1);
            requestReport (startDate, endDate);
        } else if (view == goBack)
        {
            // Mirror of the forward case. With a daysBetween result of 6, the new start is the old
            // start minus 7 days and the new end is the old start minus 1 day, so the window ends
            // the day before the old one began.
            int daysToForward = DsiDateTime.daysBetween (widgetList.getStartDate (), widgetList.getEndDate ());
            DsiDateTime startDate = DsiDateTime.plusDays (widgetList.getStartDate (), -(daysToForward + 1));
            DsiDateTime endDate = DsiDateTime.plusDays (widgetList.getStartDate (), -1);
            requestReport (startDate, endDate);
        }
    }

    @Override
    public void onDateRangeSelected (DsiDateTime start, DsiDateTime end)
    {
        // Updates the list's dates before requesting, so the selector shows the new range and
        // later arrow clicks step from it.
        widgetList.setStartDate (start);
        widgetList.setEndDate (end);
        requestReport (widgetList.getStartDate (), widgetList.getEndDate ());
    }
    //endregion

    public static interface DashboardListener
    {
        /**
         * Implemented by the host activity. It receives a range change when setup is complete, and
         * sign-up clicks from the online requests widget.
         */
        void onDateRangeSelected (DsiDateTime start, DsiDateTime end);

        void onSignUpClicked ();
    }

    public final TextView createWidgetText (String text)
    {
        // Builds the large centered text used as a widget body. Callers that need smaller text
        // change its size after this returns.
        FrameLayout.LayoutParams centeredLayoutParams = new FrameLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centeredLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        TextView widgetText = new TextView (getActivity ());
        widgetText.setTextSize (32);
        widgetText.setText (text);
        // The color lookup uses host and the TextView uses getActivity, so this works only while
        // the fragment is attached.
        widgetText.setTextColor (ContextCompat.getColor (host, ColorResources.Black));
        widgetText.setGravity (Gravity.CENTER);
        widgetText.setLayoutParams (centeredLayoutParams);
        return widgetText;
    }

    //region PUBLIC
    public BarData createBarData ()
    {
        // Builds one data set of three bars in a fixed order: services, products, total.
        ArrayList<IBarDataSet>
                dataSets = new ArrayList<> ();

        ArrayList<BarEntry>
                values = new ArrayList<> ();
        // Sales figures are cast to float for the chart. The x values 0, 1 and 2 are the indices
        // categoryFormatter uses for labels.
        values.add (new BarEntry (0, (float) widgetList.getSalesOverview ().getServices ()));
        values.add (new BarEntry (1, (float) widgetList.getSalesOverview ().getProducts ()));
        values.add (new BarEntry (2, (float) widgetList.getSalesOverview ().getTotal ()));

        BarDataSet dataSet1 = new BarDataSet (values, "");
        dataSet1.setColors (ChartColors.accentColor);
        dataSet1.setDrawValues (false);
        // A highlight alpha of 0 means a tapped bar is not tinted. The marker view set in
        // bindSalesWidget still reacts to the tap.
        dataSet1.setHighLightAlpha (0);
        if (widgetList.getSalesOverview ().isEmpty ())
        {
            dataSet1.setDrawValues (false);
        }
        dataSets.add (dataSet1);
        BarData
                data = new BarData (dataSets);
        // Bars take 0.6 of each unit on the x axis, which leaves a gap between neighbouring
        // categories.
        data.setBarWidth (0.6f);
        return data;
    }

    public PieData createPieData ()
    {
        ArrayList<PieEntry>
                values = new ArrayList<> ();

        // Makes one slice for each referral count, in list order. The legend shows each slice's
        // label, because entry labels and values are not drawn on the chart.
        for (int i = 0; i < widgetList.getReferrals ().getReferralCounts ().size (); i++)
        {
            // Each amount is rounded to two decimal places with half-even rounding before it is
            // used. For example 7.125, which a double holds exactly, becomes 7.12, and the slice
            // label reads the referral label, ": ", and 7.12 formatted as currency.
            BigDecimal
                    normalizedAmount = new BigDecimal (widgetList.getReferrals ().getReferralCounts ().get (i).getAmount ()).setScale (2, BigDecimal.ROUND_HALF_EVEN);
            values.add (new PieEntry (normalizedAmount.floatValue (), widgetList.getReferrals ().getReferralCounts ().get (i).getLabel () + ": " + AppUtils.formatCurrency (normalizedAmount.doubleValue ())));
        }
        PieDataSet dataSet = new PieDataSet (values, " ");

        dataSet.setColors (ChartColors.pieChartColors);
        dataSet.setDrawValues (false);

        PieData data = new PieData (dataSet);

        return data;
    }

    /**
     * Leaves out the year only when the date falls in the current calendar year.
     */
    public String formatSingleDate (DsiDateTime d1)
    {
        DsiDateTime now = new DsiDateTime ();
        if (now.getYear () != d1.getYear ())
        {
            return d1.formatShortMonthDayYear();
        } else
        {
            return d1.formatShortMonthDay();
        }
    }

    public String formatDateRange (DsiDateTime d1, DsiDateTime d2)
    {
        DsiDateTime now = new DsiDateTime ();
        // The year is omitted only when both ends fall in the current year. A range from the
        // previous December to this January shows the year on both dates.
        if (now.getYear () == d1.getYear () && now.getYear () == d2.getYear ())
        {
            // Within the current year, the setup state chooses between the short and the local
            // month-day formats.
            if (isSetupComplete ())
            {
                return d1.formatShortMonthDay() + " - " + d2.formatShortMonthDay();
            } else
            {
                return d1.formatLocalMonthDay() + " - " + d2.formatLocalMonthDay();
            }
        } else
        {
            return d1.formatShortMonthDayYear() + " - " + d2.formatShortMonthDayYear();
        }
    }

    public void bindAllWidgets ()
    {
        // Only the sales section is checked for null. The other five sections are bound without a
        // check, so the list must provide them.
        if (widgetList.getSalesOverview () != null)
        {
            bindSalesWidget ();
        }

        bindAppointmentsWidget ();
        bindOnlineRequestsWidget ();
        bindProductivityWidget ();
        bindReferralsWidget ();
        bindBenchmarksWidget ();
    }

    public void requestReport (DsiDateTime dateStart, DsiDateTime dateEnd)
    {
        // The range is written to AppState before the attach check, so the dates are stored even
        // when no fetch can be started.
        AppState.setReportStartDate (dateStart);
        AppState.setReportEndDate (dateEnd);

        // Starts the fetch task only while the fragment is attached and host is set. The list's
        // own dates are not changed here; they change when a new list is passed to setWidgetList.
        if (host != null && isAdded ())
        {
            host.startTaskFragment (
                    DashboardWidgetFragment.newInstance (
                            new GetReportWidgetListCommand (
                                    dateStart,
                                    dateEnd,
                                    getEmployee ().getEmployeeId ()
                            )
                    )
            );
        }
    }

    public float minAxisValue ()
    {
        // The variable tracks the smallest of zero and the three sales figures,
        // so the result is never above zero. With services 120, products -15 and total 105 it
        // returns -15; with all three positive it returns 0.
        float min = 0;
        if (widgetList.getSalesOverview ().getServices () < 0)
        {
            min = (float) widgetList.getSalesOverview ().getServices ();
        }

        if (widgetList.getSalesOverview ().getProducts () < min)
        {
            min = (float) widgetList.getSalesOverview ().getProducts ();
        }

        if (widgetList.getSalesOverview ().getTotal () < min)
        {
            min = (float) widgetList.getSalesOverview ().getTotal ();
        }

        return min;
    }

    public void bindAppointmentsWidget ()
    {
        // Every widget reuses the same child ids for title, help icon and body, so each lookup is
        // limited to that widget's own container.
        View appointmentsWidget = rootView.findViewById (ViewIds.ReportWidgetAppointments);

        TextView titleText = (TextView) appointmentsWidget.findViewById (ViewIds.ReportWidgetTitle);
        titleText.setText ("Appointments");

        ImageView helpIcon = (ImageView) appointmentsWidget.findViewById (ViewIds.ReportWidgetHelp);
        // INVISIBLE keeps the icon's space in the header, unlike the GONE used by the sales
        // widget.
        helpIcon.setVisibility (View.INVISIBLE);  //View.GONE to remove entirely

        FrameLayout widgetBody = (FrameLayout) appointmentsWidget.findViewById (ViewIds.ReportWidgetBodyView);

        // Clears the body so that binding again replaces the count instead of adding a second one.
        widgetBody.removeAllViews ();


        widgetBody.addView (createWidgetText (String.valueOf (widgetList.getAppointments ().getCount ())));
    }

    public void bindOnlineRequestsWidget ()
    {
        View onlineRequestsWidget = rootView.findViewById (ViewIds.ReportWidgetOnlineRequests);

        TextView titleText = (TextView) onlineRequestsWidget.findViewById (ViewIds.ReportWidgetTitle);
        titleText.setText ("Online Requests");

        ImageView helpIcon = (ImageView) onlineRequestsWidget.findViewById (ViewIds.ReportWidgetHelp);
        helpIcon.setVisibility (View.INVISIBLE);

        FrameLayout widgetBody = (FrameLayout) onlineRequestsWidget.findViewById (ViewIds.ReportWidgetBodyView);
        widgetBody.removeAllViews ();

        // The account setting decides between showing the request count and a clickable sign-up
        // prompt.
        if (getAccount ().isOnlineBookingEnabled ())
        {
            widgetBody.addView (createWidgetText (String.valueOf (widgetList.getOnlineRequests ().getCount ())));
        } else
        {
            TextView textView = createWidgetText ("sign up now");
            textView.setTextSize (22);
            textView.setTextColor (ContextCompat.getColor (host, ColorResources.Black));
            textView.setBackground (getResources ().getDrawable (DrawableRes.clickable_layout));
            textView.setOnClickListener (new View.OnClickListener ()
            {
                @Override
                public void onClick (View v)
                {
                    // Forwards the tap to the host activity through the listener set in onAttach.
                    callback.onSignUpClicked ();
                }
            });

            widgetBody.addView (textView);
        }
    }

    public void bindProductivityWidget ()
    {
        View productivityWidget = rootView.findViewById (ViewIds.ReportWidgetProductivity);

        TextView titleText = (TextView) productivityWidget.findViewById (ViewIds.ReportWidgetTitle);
        titleText.setText ("Productivity");

        ImageView helpIcon = (ImageView) productivityWidget.findViewById (ViewIds.ReportWidgetHelp);
        helpIcon.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                MessageAlerts
                        .showAlertFragment
                                (
                                        "Productivity is the amount of time booked divided by the amount of time available. " +
                                                "Availability is calculated from the working hours entered on the Scheduling screen " +
                                                "and subtracting time blocks. Double-booked appointments do not count twice towards an employee's time booked.",
                                        "Productivity",
                                        host.getSupportFragmentManager ()
                                );
            }
        });

        // The gauge is built from the productivity percent and its target. It is added before the
        // text, so the FrameLayout draws the percent text above it.
        Gauge productivityGauge = new Gauge (host, (float) widgetList.getProductivity ().getPercent (), (float) widgetList.getProductivity ().getTarget ());
        FrameLayout widgetBody = (FrameLayout) productivityWidget.findViewById (ViewIds.ReportWidgetBodyView);

        widgetBody.removeAllViews ();

        widgetBody.addView (productivityGauge);

        FrameLayout.LayoutParams centeredLayoutParams = new FrameLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centeredLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        TextView widgetText = new TextView (getActivity ());
        widgetText.setTextSize (16);
        widgetText.setTextColor (ContextCompat.getColor (host, ColorResources.Black));
        // The percent value is joined to "%" as it is, without rounding.
        widgetText.setText (widgetList.getProductivity ().getPercent () + "%");
        // The text fills the body but its gravity is bottom-center, so it sits under the gauge
        // instead of over its middle.
        widgetText.setGravity (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        widgetText.setLayoutParams (centeredLayoutParams);

        widgetBody.addView (widgetText);
    }

    public void bindReferralsWidget ()
    {
        View referralsWidget;

        // The layout has separate containers for the chart and for the empty case. One is shown
        // and the other set to GONE, and the rest of the method fills whichever was chosen.
        if (AppUtils.isEmptyList (widgetList.getReferrals ().getReferralCounts ()))
        {
            referralsWidget = rootView.findViewById (ViewIds.ReportWidgetNoReferrals);
            referralsWidget.setVisibility (View.VISIBLE);
            rootView.findViewById (ViewIds.ReportWidgetReferrals).setVisibility (View.GONE);
        } else
        {
            referralsWidget = rootView.findViewById (ViewIds.ReportWidgetReferrals);
            referralsWidget.setVisibility (View.VISIBLE);
            rootView.findViewById (ViewIds.ReportWidgetNoReferrals).setVisibility (View.GONE);
        }


        TextView titleText = (TextView) referralsWidget.findViewById (ViewIds.ReportWidgetTitle);
        titleText.setText ("Client Referrals");

        ImageView helpIcon = (ImageView) referralsWidget.findViewById (ViewIds.ReportWidgetHelp);
        helpIcon.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                MessageAlerts
                        .showAlertFragment
                                (
                                        "The amounts shown are the sales totals from tickets with each referral type. " +
                                                "Referral types can be set in the Note section of a ticket when checking out a client.",
                                        "Client Referrals",
                                        host.getSupportFragmentManager ()
                                );
            }
        });

        FrameLayout widgetBody = (FrameLayout) referralsWidget.findViewById (ViewIds.ReportWidgetBodyView);

        widgetBody.removeAllViews ();

        // Checks the same empty condition again to choose the body: a message when there are no
        // referral counts, a pie chart otherwise.
        if (AppUtils.isEmptyList (widgetList.getReferrals ().getReferralCounts ()))
        {
            TextView widgetText = createWidgetText ("No closed tickets were found for this date range. Select a referral type when closing tickets to track referral values.");
            widgetText.setTextSize (16);
            widgetBody.addView (widgetText);
        } else
        {
            PieChart chart = new PieChart (host);

            chart.getDescription ().setEnabled (false);
            chart.setDrawEntryLabels (false);

            // The chart is built fresh on every bind, so its 2500 ms entry animation plays each
            // time the list is rebound.
            chart.animateY (2500);

            chart.setRotationEnabled (false); //No spin
            // In MPAndroidChart these radii are percentages of the pie radius. The translucent
            // ring reaches 50 percent, just outside the 45 percent hole.
            chart.setHoleRadius (45);
            chart.setTransparentCircleRadius (50);

            Legend l = chart.getLegend ();
            // The legend sits below the chart, centered and wrapping, and outside the drawing
            // area. It is the only place slice labels appear.
            l.setVerticalAlignment (Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment (Legend.LegendHorizontalAlignment.CENTER);
            l.setOrientation (Legend.LegendOrientation.HORIZONTAL);
            l.setWordWrapEnabled (true);
            l.setDrawInside (false);

            chart.setData (createPieData ());
            chart.setMarker (new PieChartCurrencyMarkerView (host, LayoutIds.custom_marker_view, chart));

            chart.setExtraTopOffset (25);
            widgetBody.addView (chart);
        }
    }

    public void bindBenchmarksWidget ()
    {
        View benchmarksWidget = rootView.findViewById (ViewIds.ReportWidgetBenchmarks);
        // A new benchmark body is inflated on each bind and takes the place of the previous one in
        // the widget's frame.
        LayoutInflater inflater = LayoutInflater.from (getActivity ());
        LinearLayout
                widgetBody = (LinearLayout) inflater.inflate (LayoutIds.report_benchmark_widget, null, false);

        ImageView helpIcon = (ImageView) benchmarksWidget.findViewById (ViewIds.ReportWidgetHelp);
        helpIcon.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                MessageAlerts
                        .showAlertFragment
                                (
                                        "The Prebooked Client Percentage is the percentage of clients who booked an appointment while finishing up a previous appointment." +
                                                "\n\n" +
                                                "Average Service Sales is the average service sales subtotal per ticket with at least one service on it." +
                                                "\n\n" +
                                                "Average Retail per Ticket is the average product sales subtotal for all tickets." +
                                                "\n\n" +
                                                "Average Retail per Service Ticket is the average product sales subtotal from tickets containing at least one service." +
                                                "\n\n" +
                                                "Average Retail per Retail Ticket is the average product sales subtotal from tickets containing only products.",
                                        "Sales Benchmarks",
                                        host.getSupportFragmentManager ()
                                );
            }
        });


        int normalColor = ContextCompat.getColor (host, ColorResources.DarkRed);
        int goodColor = ContextCompat.getColor (host, ColorResources.Green);

        TextView titleText = (TextView) benchmarksWidget.findViewById (ViewIds.ReportWidgetTitle);
        titleText.setText ("Sales Benchmarks");

        FrameLayout widgetBodyParent = (FrameLayout) benchmarksWidget.findViewById (ViewIds.ReportWidgetBodyView);

        widgetBodyParent.removeAllViews ();
        // The inflated body must be attached here before the lookups below, because those lookups
        // search benchmarksWidget and can find the body's text views only once it is inside.
        widgetBodyParent.addView (widgetBody);

        // The prebooked percent is rounded to two places and then printed through doubleValue, so
        // 42.5 shows as "42.5%" and not "42.50%".
        BigDecimal normalizedAmount = new BigDecimal (widgetList.getBenchmarks ().getPrebookedPercent ()).setScale (2, BigDecimal.ROUND_HALF_EVEN);
        TextView preBookedPercentActualTextView = (TextView) benchmarksWidget.findViewById (ViewIds.PrebookedPercentActualTextView);
        preBookedPercentActualTextView.setText (normalizedAmount.doubleValue () + "%");
        // Every actual value is colored the same way: dark red when it is below its target, green
        // when it is equal or above. The target fields below keep their layout color.
        preBookedPercentActualTextView.setTextColor (widgetList.getBenchmarks ().getPrebookedPercent () < widgetList.getBenchmarks ().getPrebookedPercentTarget () ? normalColor : goodColor);

        TextView averageServiceSalesActualTextView = (TextView) benchmarksWidget.findViewById (ViewIds.AverageServiceSalesActualTextView);
        averageServiceSalesActualTextView.setText (AppUtils.formatCurrency (widgetList.getBenchmarks ().getAverageServiceSales ()));

        averageServiceSalesActualTextView.setTextColor (widgetList.getBenchmarks ().getAverageServiceSales () < widgetList.getBenchmarks ().getAverageServiceSalesTarget () ? normalColor : goodColor);

        TextView averageRetailPerTicketActualTextView = (TextView) benchmarksWidget.findViewById (ViewIds.AverageRetailPerTicketActualTextView);
        averageRetailPerTicketActualTextView.setText (AppUtils.formatCurrency (widgetList.getBenchmarks ().getAverageRetailPerTicket ()));
        averageRetailPerTicketActualTextView.setTextColor (widgetList.getBenchmarks ().getAverageRetailPerTicket () < widgetList.getBenchmarks ().getAverageRetailPerTicketTarget () ? normalColor : goodColor);

        TextView averageRetailPerServiceTicketActualText = (TextView) benchmarksWidget.findViewById (ViewIds.AverageRetailPerServiceTicketActualText);
        averageRetailPerServiceTicketActualText.setText (AppUtils.formatCurrency (widgetList.getBenchmarks ().getAverageRetailPerServiceTicket ()));
        averageRetailPerServiceTicketActualText.setTextColor (widgetList.getBenchmarks ().getAverageRetailPerServiceTicket () < widgetList.getBenchmarks ().getAverageRetailPerServiceTicketTarget () ? normalColor : goodColor);

        TextView averageRetailPerRetailTicketAverageText = (TextView) benchmarksWidget.findViewById (ViewIds.AverageRetailPerRetailTicketAverageText);
        averageRetailPerRetailTicketAverageText.setText (AppUtils.formatCurrency (widgetList.getBenchmarks ().getAverageRetailPerRetailTicket ()));
        averageRetailPerRetailTicketAverageText.setTextColor (widgetList.getBenchmarks ().getAverageRetailPerRetailTicket () < widgetList.getBenchmarks ().getAverageRetailPerRetailTicketTarget () ? normalColor : goodColor);

        // The target percent goes through the same rounding and printing as the actual percent
        // above.
        normalizedAmount = new BigDecimal (widgetList.getBenchmarks ().getPrebookedPercentTarget ()).setScale (2, BigDecimal.ROUND_HALF_EVEN);
        ((TextView) benchmarksWidget.findViewById (ViewIds.PrebookedPercentTargetTextView)).setText (normalizedAmount.doubleValue () + "%");

        ((TextView) benchmarksWidget.findViewById (ViewIds.AverageServiceSalesTargetTextView)).setText (AppUtils.formatCurrency (widgetList.getBenchmarks ().getAverageServiceSalesTarget ()));

        ((TextView) benchmarksWidget.findViewById (ViewIds.AverageRetailPerTicketTargetTextView)).setText (AppUtils.formatCurrency (widgetList.getBenchmarks ().getAverageRetailPerTicketTarget ()));

        ((TextView) benchmarksWidget.findViewById (ViewIds.AverageRetailPerServiceTicketTargetText)).setText (AppUtils.formatCurrency (widgetList.getBenchmarks ().getAverageRetailPerServiceTicketTarget ()));

        ((TextView) benchmarksWidget.findViewById (ViewIds.AverageRetailPerRetailTicketTargetText)).setText (AppUtils.formatCurrency (widgetList.getBenchmarks ().getAverageRetailPerRetailTicketTarget ()));
    }

    public void bindSalesWidget ()
    {
        View salesWidget = rootView.findViewById (ViewIds.ReportWidgetSales);

        TextView titleText = (TextView) salesWidget.findViewById (ViewIds.ReportWidgetTitle);
        titleText.setText ("Sales Overview");

        ImageView helpIcon = (ImageView) salesWidget.findViewById (ViewIds.ReportWidgetHelp);
        // GONE removes the help icon from the header layout completely. This widget has no help
        // text.
        helpIcon.setVisibility (View.GONE);  //View.GONE to remove entirely

        FrameLayout widgetBody = (FrameLayout) salesWidget.findViewById (ViewIds.ReportWidgetBodyView);
        widgetBody.removeAllViews ();

        BarChart mChart = new BarChart (host);

        mChart.getDescription ().setEnabled (false);
        mChart.setTouchEnabled (true);
        mChart.animateY (2000);

        // The data is set before the axes are configured. The left-axis minimum below is taken
        // from the same sales overview.
        mChart.setData (createBarData ());

        mChart.setTouchEnabled (true);
        mChart.setDrawGridBackground (false);

        mChart.setDrawBarShadow (false);
        mChart.setDrawValueAboveBar (false);
        // A limit line at 0 on the left axis marks the zero baseline, which matters when a
        // negative figure draws a bar below it.
        LimitLine x = new LimitLine (0, "");
        x.setLineColor (ContextCompat.getColor (host, ColorResources.report_widget_header_background));

        mChart.getAxisLeft ().addLimitLine (x);

        mChart.setMarker (new BarChartCurrencyMarkerView (getActivity (), LayoutIds.custom_marker_view, mChart));
        mChart.getLegend ().setEnabled (false);

        YAxis l = mChart.getAxisLeft ();
        l.setValueFormatter (currencyFormatter);
        l.setTextColor (ContextCompat.getColor (host, ColorResources.Black));
        l.setAxisLineColor (ContextCompat.getColor (host, ColorResources.Black));

        mChart.getAxisRight ().setEnabled (false);
        mChart.getAxisLeft ().setDrawGridLines (false);
        mChart.getXAxis ().setDrawGridLines (false);
        // Taken from minAxisValue, so the axis starts at 0 for non-negative sales and extends down
        // to the lowest negative figure otherwise.
        l.setAxisMinimum (minAxisValue ());

        XAxis xAxis = mChart.getXAxis ();
        xAxis.setPosition (XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps x labels at whole positions, so categoryFormatter receives only
        // its valid indices when zooming or at small widths.
        xAxis.setGranularity (1);
        xAxis.setValueFormatter (categoryFormatter);
        xAxis.setAxisLineColor (ContextCompat.getColor (host, ColorResources.Black));

        // Double-tap zoom is off, but touch stays enabled so the marker can show a bar's value.
        mChart.setDoubleTapToZoomEnabled (false);

        widgetBody.addView (mChart);
    }

    public void refreshDateSelector ()
    {
        ActionBar
                actionBar = host.getSupportActionBar ();

        // Does nothing until both the list and an action bar exist. This is why the early call
        // from onCreate can be a no-op.
        if (widgetList != null && actionBar != null)
        {
            // Puts the custom selector view into the action bar on every call and then looks up
            // its controls again. The fields therefore always point at the current view, which is
            // what onClick compares against.
            setCustomActionBarView (host, LayoutIds.appointment_book_date_selector);
            dateRangeText = (TextView) actionBar.getCustomView ().findViewById (ViewIds.AppointmentBookStartDate);
            goForward = (ImageView) host.getSupportActionBar ().getCustomView ().findViewById (ViewIds.GoForward);
            goBack = (ImageView) host.getSupportActionBar ().getCustomView ().findViewById (ViewIds.GoBack);

            dateRangeText.setOnClickListener (this);
            goForward.setOnClickListener (this);
            goBack.setOnClickListener (this);

            // The arrows are shown only when both dates are known, because their handlers compute
            // the new range from both ends.
            if (widgetList.getStartDate () != null && widgetList.getEndDate () != null)
            {
                if (widgetList.getStartDate ().isSameDay (widgetList.getEndDate ()))
                {
                    dateRangeText.setText (formatSingleDate (widgetList.getStartDate ()));
                } else
                {
                    dateRangeText.setText (formatDateRange (widgetList.getStartDate (), widgetList.getEndDate ()));
                }
                goForward.setVisibility (View.VISIBLE);
                goBack.setVisibility (View.VISIBLE);
            } else
            {
                // With no range set, the text reads "All Dates" and the arrows are hidden.
                dateRangeText.setText ("All Dates");
                goForward.setVisibility (View.GONE);
                goBack.setVisibility (View.GONE);
            }
        }
    }

    public void requestWidgetList ()
    {
        // Uses the list's current dates without updating AppState. It is called only from
        // onCreateView, when host has already been set by onAttach.
        host.startTaskFragment (
                DashboardWidgetFragment.newInstance (
                        new GetReportWidgetListCommand (
                                widgetList.getStartDate (),
                                widgetList.getEndDate (),
                                getEmployee ().getEmployeeId ()
                        )
                )
        );
    }

    /**
     * Takes a newly fetched list, binds every widget from it, and on a phone also refreshes the
     * date text. The view must exist, because the bind methods go through rootView.
     */
    public void setWidgetList (DashboardWidgetList array)
    {
        this.widgetList = array;
        bindAllWidgets ();
        if (AppState.tabletFlag () == 0)
        {
            refreshDateSelector ();
        }
    }
    //endregion
}
