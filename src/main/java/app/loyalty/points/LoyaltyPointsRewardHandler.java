/*
 * Collects LoyaltyPointsReward objects from element events. reset starts an empty list, and
 * pushing "loyalty_points_reward" creates the current reward. Child pops fill that reward, and
 * popping the same element appends it, so rewards appear in the order their elements close.
 */
package app.loyalty.points;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointsReward;

import java.util.ArrayList;

public class LoyaltyPointsRewardHandler extends ElementStack
{
	/**
	 * Created only in reset, so it is null until reset runs.
	 */
	public ArrayList<LoyaltyPointsReward> rewards;
	/**
	 * The reward being filled; each push replaces it, while the list keeps the earlier object.
	 */
	public LoyaltyPointsReward reward;
	
	@Override
	public void finish() {}

	@Override
	public void popElement(String name, String value) 
	{
		if(name.equalsIgnoreCase("loyalty_points_reward_calculate_taxes_before_discount")) { reward.setCalculateTaxesBeforeDiscount(Boolean.valueOf(value)); }
		else if(name.equalsIgnoreCase("loyalty_points_reward_loyalty_point_id")) { reward.setLoyaltyPointId(Integer.parseInt(value)); }
		else if(name.equalsIgnoreCase("loyalty_points_reward_points")) { reward.setPoints(Integer.parseInt(value)); }
		else if(name.equalsIgnoreCase("loyalty_points_reward_type")) { reward.setType(Integer.parseInt(value)); }
		else if(name.equalsIgnoreCase("loyalty_points_reward_amount")) { reward.setAmount(Double.parseDouble(value)); }
		else if(name.equalsIgnoreCase("loyalty_points_reward_description")) { reward.setDescription(value); }
		else if(name.equalsIgnoreCase("loyalty_points_reward_ps_type")) { reward.setPsType(value); }
		else if(name.equalsIgnoreCase("loyalty_points_reward_is_redeemable_by_client")) { reward.setRedeemable(Boolean.parseBoolean(value)); }
		else if(name.equalsIgnoreCase("loyalty_points_reward_ps_id")) { reward.setPsId(value); }
		else if(name.equalsIgnoreCase("loyalty_points_reward_client_usablity_status")) { reward.setClientUsabilityStatus(value); }
		else if(name.equalsIgnoreCase("product_name") || name.equalsIgnoreCase("service_name")) { reward.setRemarks(value); }
		else if(name.equalsIgnoreCase("loyalty_points_reward")) { rewards.add(reward); }
	}

	@Override
	public void reset() { rewards = new ArrayList<LoyaltyPointsReward>(); }

	@Override
	public void pushElement(String name, String value) 
	{
		if(name.equalsIgnoreCase("loyalty_points_reward")) { reward = new LoyaltyPointsReward(); }
	}
	
	public ArrayList<LoyaltyPointsReward> getRewards() { return rewards; }

}
