/*
 * Adds a LoyaltyPointsRewardHandler to the inherited listeners at construction and returns its
 * reward list from getRewards. That list is null until the handler is reset.
 */
package app.loyalty.points;

import app.xml.dialog.XmlResponseHandler;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointsReward;

import java.util.ArrayList;

public class LoyaltyPointsRewardsRoot extends XmlResponseHandler 
{
	public LoyaltyPointsRewardHandler rewardsHandler;
	
	public LoyaltyPointsRewardsRoot()
	{
		rewardsHandler = new LoyaltyPointsRewardHandler();
		listeners.add(rewardsHandler);
	}
	
	public ArrayList<LoyaltyPointsReward> getRewards() { return rewardsHandler.getRewards(); }

}
