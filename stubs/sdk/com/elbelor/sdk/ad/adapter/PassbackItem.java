// Stand-in for the ElbeLor SDK's passback item (com.elbelor.sdk.ad.adapter.PassbackItem): one ad
// network, its own placement (for AdColony "appId/zone1,zone2") and an optional reward given on close.
package com.elbelor.sdk.ad.adapter;

public class PassbackItem {

  /** How long a cached interstitial may be shown after it was loaded. */
  private static final long CACHE_LIFETIME_MS = 60 * 60 * 1000L;

  private final String adapterName;
  private final String placement;
  private final String originalPlacement;
  private final String rewardName;
  private final int rewardAmount;
  private long cacheTimestamp;

  public PassbackItem(String adapterName, String placement, String originalPlacement, String rewardName, int rewardAmount) {
    this.adapterName = adapterName;
    this.placement = placement;
    this.originalPlacement = originalPlacement;
    this.rewardName = rewardName;
    this.rewardAmount = rewardAmount;
  }

  public String getPlacement() {
    return placement;
  }

  public String getOriginalPlacement() {
    return originalPlacement;
  }

  public String getRewardName() {
    return rewardName;
  }

  public int getRewardAmount() {
    return rewardAmount;
  }

  public void setCacheTimestamp(long cacheTimestamp) {
    this.cacheTimestamp = cacheTimestamp;
  }

  public boolean isValidCache() {
    return cacheTimestamp > 0 && System.currentTimeMillis() - cacheTimestamp < CACHE_LIFETIME_MS;
  }

  public AdAdapter getAdAdapter() {
    return AdAdapterSelector.getInstance().getAdapter(adapterName);
  }
}
