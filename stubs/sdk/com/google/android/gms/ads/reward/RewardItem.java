// Stand-in for Google Mobile Ads' RewardItem: the reward of a watched rewarded video. The app pays
// its own configured reward, so the item carries nothing it reads.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
