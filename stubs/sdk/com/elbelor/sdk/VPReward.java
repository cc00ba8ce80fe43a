// Stand-in for the ElbeLor SDK's reward value (com.elbelor.sdk.VPReward).
package com.elbelor.sdk;

public class VPReward {

  public enum RewardType {
    Video
  }

  private final RewardType type;
  private final String name;
  private final int amount;
  private final String receipt;

  public VPReward(RewardType type, String name, int amount, String receipt) {
    this.type = type;
    this.name = name;
    this.amount = amount;
    this.receipt = receipt;
  }

  @Override
  public String toString() {
    return type + " " + amount + " " + name + (receipt == null ? "" : " " + receipt);
  }
}
