/*
 * Wraps one loyalty points reward as a Parcelable, and writes and reads it back as a single nested
 * parcelable.
 */
package com.dsi.v2.ui.loyaltypoints.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointsReward;

public class LoyaltyPointsRewardCommand implements Parcelable {

    public LoyaltyPointsReward reward;

    public LoyaltyPointsRewardCommand(LoyaltyPointsReward reward) {
        this.reward = reward;
    }

    public LoyaltyPointsReward getReward() {
        return reward;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads back exactly this one value.
        dest.writeParcelable(reward, flags);
    }


    public LoyaltyPointsRewardCommand(Parcel in) {
        // Uses the reward class's loader so the nested parcelable type can be resolved. A null
        // reward round-trips as null.
        reward = in.readParcelable(LoyaltyPointsReward.class.getClassLoader());
    }

    public static final Creator<LoyaltyPointsRewardCommand> CREATOR = new Creator<LoyaltyPointsRewardCommand>() {
        @Override
        public LoyaltyPointsRewardCommand createFromParcel(Parcel in) {
            return new LoyaltyPointsRewardCommand(in);
        }

        @Override
        public LoyaltyPointsRewardCommand[] newArray(int size) {
            return new LoyaltyPointsRewardCommand[size];
        }
    };
}
