/*
 * Builds a DashboardWidgetList from named element events. pushElement starts a fresh
 * TicketReferralCount for each referral. popElement either stores a value on one of the widget
 * objects held in the public fields, or attaches a finished widget to widgetList. reset must run
 * before any event: it creates widgetList, the six widgets and the referral list, and every
 * popElement branch except the three referral-field ones dereferences them. Each widget is
 * attached by reference, so values set after its container element closes still show up through
 * the list.
 */
package app.reports.parse;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.reports.AppointmentCountWidget;
import com.dsi.v2.bll.reports.DashboardWidgetList;
import com.dsi.v2.bll.reports.OnlineRequestCountWidget;
import com.dsi.v2.bll.reports.ProductivityWidget;
import com.dsi.v2.bll.reports.SalesBenchmarkWidget;
import com.dsi.v2.bll.reports.SalesOverviewWidget;
import com.dsi.v2.bll.reports.TicketReferralCount;
import com.dsi.v2.bll.reports.TicketReferralsWidget;
import com.dsi.v2.bll.tickets.DsiDateTime;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DashboardParser extends ElementStack
{
	public AppointmentCountWidget appointmentCountWidget;
	public OnlineRequestCountWidget onlineRequestCountWidget;
	public ProductivityWidget productivityWidget;
	public SalesBenchmarkWidget salesBenchmarkWidget;
	public SalesOverviewWidget salesOverviewWidget;
	public TicketReferralsWidget ticketReferralsWidget;
	/**
	 * Current referral, replaced by a new instance on each dashboard_ticket_referral push, so
	 * entries added to ticketReferrals are distinct objects. It is null until the first such push,
	 * so a referral name, count or sales value seen before one throws NullPointerException.
	 */
	public TicketReferralCount ticketReferralCount;
	/**
	 * Filled as each dashboard_ticket_referral element closes, and handed to ticketReferralsWidget
	 * when ticket_referrals_widget closes.
	 */
	public List<TicketReferralCount> ticketReferrals;
	public DashboardWidgetList widgetList;
	
	@Override
	public void popElement(String name, String value)
	{
		// Names match case-insensitively, the first matching branch wins, and unknown names are
		// ignored. Integer.parseInt throws NumberFormatException on blank or non-numeric text such
		// as "12a".
		if (name.equalsIgnoreCase("dashboard_employee_id")) {
			widgetList.setEmployeeId(Integer.parseInt(value));
		} else if (name.equalsIgnoreCase("dashboard_start_date")) {
			// Blank dates are skipped, leaving whatever widgetList already held, so only non-blank
			// text reaches the DsiDateTime constructor.
			if (!AppUtils.isBlank(value)) {
				widgetList.setStartDate(new DsiDateTime(value));
			}
		} else if (name.equalsIgnoreCase("dashboard_end_date")) {
			if (!AppUtils.isBlank(value)) {
				widgetList.setEndDate(new DsiDateTime(value));
			}
		} else if (name.equalsIgnoreCase("dashboard_appointment_count_count")) {
			// The valueOf calls in this and the following branches throw on malformed text, and
			// Double.valueOf also throws on null, so one bad value ends the parse with an
			// exception.
			appointmentCountWidget.setCount(Integer.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_online_request_count_count")) {
			onlineRequestCountWidget.setCount(Integer.valueOf( value ));
		} else if (name.equalsIgnoreCase("productivity_widget")) {
			// A widget whose container element never appears is never attached, even if its values
			// were parsed.
			widgetList.setProductivity( productivityWidget );
		} else if (name.equalsIgnoreCase("online_request_count_widget")) {
			widgetList.setOnlineRequestCount( onlineRequestCountWidget );
		} else if (name.equalsIgnoreCase("dashboard_productivity_goal")) {
			productivityWidget.setTarget(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_productivity_value")) {
			productivityWidget.setValue(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("sales_overview_widget")) {
			widgetList.setSalesOverview( salesOverviewWidget );
		} else if (name.equalsIgnoreCase("dashboard_sales_overview_service_value")) {
			salesOverviewWidget.setServices(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_sales_overview_product_value")) {
			salesOverviewWidget.setProducts(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_sales_overview_total_value")) {
			salesOverviewWidget.setTotal(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_ticket_referral_name")) {
			ticketReferralCount.setLabel(value);
		} else if (name.equalsIgnoreCase("dashboard_ticket_referral_count")) {
			ticketReferralCount.setCount(Integer.parseInt(value));
		} else if (name.equalsIgnoreCase("dashboard_ticket_referral_total_sales")) {
			ticketReferralCount.setAmount(Double.parseDouble(value)); 
		} else if (name.equalsIgnoreCase("dashboard_ticket_referral")) {
			// A referral is added only when its element closes. Two closes with no push between
			// them would add the same object twice.
			ticketReferrals.add(ticketReferralCount);
		} else if (name.equalsIgnoreCase("ticket_referrals_widget")) {
			ticketReferralsWidget.setReferrals(ticketReferrals);
			widgetList.setTicketReferrals( ticketReferralsWidget );
		} else if (name.equalsIgnoreCase("appointment_count_widget")) {
			widgetList.setAppointmentCount(appointmentCountWidget);
		} else if (name.equalsIgnoreCase("sales_benchmarks_widget")) {
			widgetList.setSalesBenchmark(salesBenchmarkWidget);
		} else if (name.equalsIgnoreCase("dashboard_sales_benchmark_prebooked_value")) {
			// Each _value name sets a benchmark, and the matching _goal name below sets its target
			// through the setter with the same stem plus Target.
			salesBenchmarkWidget.setPrebookedPercent(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_sales_benchmark_rpct_value")) {
			salesBenchmarkWidget.setAverageRetailPerTicket(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_sales_benchmark_rpst_value")) {
			salesBenchmarkWidget.setAverageRetailPerServiceTicket(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_sales_benchmark_rprt_value")) {
			salesBenchmarkWidget.setAverageRetailPerRetailTicket(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_sales_benchmark_spst_value")) {
			salesBenchmarkWidget.setAverageServiceSales(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_sales_benchmark_prebooked_goal")) {
			salesBenchmarkWidget.setPrebookedPercentTarget(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_sales_benchmark_rpct_goal")) {
			salesBenchmarkWidget.setAverageRetailPerTicketTarget(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_sales_benchmark_rpst_goal")) {
			salesBenchmarkWidget.setAverageRetailPerServiceTicketTarget(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_sales_benchmark_rprt_goal")) {
			salesBenchmarkWidget.setAverageRetailPerRetailTicketTarget(Double.valueOf( value ));
		} else if (name.equalsIgnoreCase("dashboard_sales_benchmark_spst_goal")) {
			salesBenchmarkWidget.setAverageServiceSalesTarget(Double.valueOf( value ));
		}
	}

	@Override
	public void reset() {
		// Replaces every holder, so a reused parser starts from empty widgets. ticketReferralCount
		// is not cleared and keeps the last referral until the next push.
		widgetList = new DashboardWidgetList();
		appointmentCountWidget = new AppointmentCountWidget();
		onlineRequestCountWidget = new OnlineRequestCountWidget();
		productivityWidget = new ProductivityWidget();
		salesBenchmarkWidget = new SalesBenchmarkWidget();
		salesOverviewWidget = new SalesOverviewWidget();
		ticketReferralsWidget = new TicketReferralsWidget();
		ticketReferrals = new ArrayList<TicketReferralCount>();
	}

	@Override
	public void finish() {

	}

	@Override
	public void pushElement(String name, String value) {
		// Only referrals need one object per element; each widget exists once per parse and is
		// created in reset.
		if (name.equalsIgnoreCase("dashboard_ticket_referral")) {
			ticketReferralCount = new TicketReferralCount();
		}
	}
	
	/**
	 * Returns null if reset has not run yet.
	 */
	public DashboardWidgetList getWidgetList()
	{
		return widgetList;
	}
}
