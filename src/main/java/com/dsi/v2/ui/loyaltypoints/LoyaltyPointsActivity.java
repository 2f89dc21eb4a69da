/*
 * Hosts the reward list in the base layout's container and opens an edit dialog for each reward
 * the list reports as chosen. Cancelling or retrying closes the dialog tagged "reward_dialog" and
 * reloads the list. After a restore, the list is looked up again by its "rewards" tag.
 */
package com.dsi.v2.ui.loyaltypoints;

import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.MainActivity2;
import app.loyalty.rewards.RewardEditDialog;
import app.loyalty.rewards.RewardListFragment;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointsReward;

public class LoyaltyPointsActivity extends MainActivity2 implements RewardListFragment.RewardListListener {

    public RewardListFragment rewardsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_base);

        rewardsFragment = RewardListFragment.newInstance();

        // A fresh start adds the new list. A restore drops it and takes the fragment the manager
        // recreated, which is null if no fragment has that tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(ViewIds.fragment_container, rewardsFragment, "rewards").commit();
        } else {
            rewardsFragment = (RewardListFragment) getSupportFragmentManager().findFragmentByTag("rewards");
        }
    }


    @Override
    public void onRewardChosen(LoyaltyPointsReward reward) {
        showGiftCardDialog(RewardEditDialog.newInstance(reward), "reward_dialog");
    }

    @Override
    public void onEditCancelled() {
        dismissRewardDialog();
    }

    @Override
    public void onRetry() {
        dismissRewardDialog();
    }

    @Override
    public String getHeaderTitle() {
        return null;
    }


    /**
     * Closes the reward dialog and reloads the rewards list.
     */
    public void dismissRewardDialog() {
        dismissDialogFragment("reward_dialog");
        // Skips the reload when no list was found after a restore, or when the list is not
        // attached.
        if (rewardsFragment != null && rewardsFragment.isAdded())
            rewardsFragment.refreshList();

    }
}
