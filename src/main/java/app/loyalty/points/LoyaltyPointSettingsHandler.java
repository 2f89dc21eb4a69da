/*
 * Fills one LoyaltyPointSettings from popped elements. Unlike the other handlers here, it creates
 * the object in reset rather than on a push. So reset must run before any element is popped, and
 * each reset discards earlier values.
 */
package app.loyalty.points;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointSettings;

public class LoyaltyPointSettingsHandler extends ElementStack
{
	public LoyaltyPointSettings settings;
	
	@Override
	public void finish() {}

	@Override
	public void popElement(String name, String value) 
	{
		// These are separate ifs rather than an else-if chain. Each name matches at most one test,
		// so the result is the same, but every test runs. Boolean.valueOf gives true only for
		// "true" in any case.
		if(name.equalsIgnoreCase("loyalty_points_notify")) { settings.setNotify(Boolean.valueOf(value)); }
		if(name.equalsIgnoreCase("loyalty_points_type")) { settings.setType(Integer.parseInt(value)); }
		if(name.equalsIgnoreCase("loyalty_points_points")) { settings.setPoints(Integer.parseInt(value)); }
		// Amounts parse as doubles, so "12.50" becomes 12.5; empty text throws
		// NumberFormatException.
		if(name.equalsIgnoreCase("loyalty_points_amount")) { settings.setAmount(Double.parseDouble(value)); }
		if(name.equalsIgnoreCase("loyalty_points_product_points")) { settings.setProductPoints(Integer.parseInt(value)); }
		if(name.equalsIgnoreCase("loyalty_points_product_amount")) { settings.setProductAmount(Double.parseDouble(value)); }
		if(name.equalsIgnoreCase("loyalty_points_service_points")) { settings.setServicePoints(Integer.parseInt(value)); }
		if(name.equalsIgnoreCase("loyalty_points_service_amount")) { settings.setServiceAmount(Double.parseDouble(value)); }
	}

	@Override
	public void pushElement(String name, String value) {}
	
	@Override
	public void reset() { settings = new LoyaltyPointSettings(); }
	
	public LoyaltyPointSettings getSettings()
	{
		return settings;
	}

}
