// Stand-in for the ElbeLor SDK's adapter registry (com.elbelor.sdk.ad.adapter.AdAdapterSelector):
// one adapter object per network, and the adapters holding a cached interstitial per placement.
package com.elbelor.sdk.ad.adapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AdAdapterSelector {

  private static AdAdapterSelector instance;

  private final Map<String, AdAdapter> adapters = new HashMap<String, AdAdapter>();
  private final Map<String, LinkedList<AdAdapter>> cachedInterstitialAdapters = new HashMap<String, LinkedList<AdAdapter>>();

  public static synchronized AdAdapterSelector getInstance() {
    if (instance == null) {
      instance = new AdAdapterSelector();
    }
    return instance;
  }

  /** The adapter of a network by its name; null for a network this SDK has no adapter for. */
  public synchronized AdAdapter getAdapter(String name) {
    AdAdapter adapter = adapters.get(name);
    if (adapter == null && "adcolony".equals(name)) {
      adapter = new AdColonyAdapter();
      adapters.put(name, adapter);
    }
    return adapter;
  }

  public synchronized void pushCachedInterstitialAdapter(String placement, AdAdapter adapter) {
    LinkedList<AdAdapter> list = cachedInterstitialAdapters.get(placement);
    if (list == null) {
      list = new LinkedList<AdAdapter>();
      cachedInterstitialAdapters.put(placement, list);
    }
    list.remove(adapter);
    list.addFirst(adapter);
  }

  /** The most recently cached adapter whose interstitial is still showable; spent ones are dropped. */
  public synchronized AdAdapter getCachedInterstitialAdapter(String placement) {
    LinkedList<AdAdapter> list = cachedInterstitialAdapters.get(placement);
    if (list == null) {
      return null;
    }
    while (!list.isEmpty()) {
      AdAdapter adapter = list.getFirst();
      if (adapter.hasCachedInterstitial(placement, null)) {
        return adapter;
      }
      list.removeFirst();
    }
    return null;
  }
}
