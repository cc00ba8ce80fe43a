// Stand-in for the ElbeLor SDK's prepared-ads holder (com.elbelor.sdk.AdContainer).
package com.elbelor.sdk;

import com.elbelor.sdk.ad.Ad;

import java.util.ArrayList;

public class AdContainer {

  private final String placement;
  private final ArrayList<Ad> ads;

  public AdContainer(String placement, ArrayList<Ad> ads) {
    this.placement = placement;
    this.ads = ads;
  }
}
