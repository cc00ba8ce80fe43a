// Stand-in for AdColony 3's AdColonyRewardListener: hears the reward of each watched video.
package com.adcolony.sdk;

public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
