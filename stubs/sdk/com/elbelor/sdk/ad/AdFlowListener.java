// Stand-in for the ElbeLor SDK's ad-flow listener (com.elbelor.sdk.ad.AdFlowListener).
package com.elbelor.sdk.ad;

import com.elbelor.sdk.ad.adapter.PassbackItem;

import java.util.ArrayList;

public interface AdFlowListener {
  void filled(ArrayList<Ad> filledAdList);

  void noAd();

  void addPassbacks(ArrayList<PassbackItem> addedPassbackList);

  void addBackupAds(ArrayList<Ad> backupAdList);
}
