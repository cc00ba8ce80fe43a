// Stand-in for the ElbeLor SDK's ad record (com.elbelor.sdk.ad.Ad).
package com.elbelor.sdk.ad;

public class Ad {

  private boolean validChecked;

  public void setValidChecked(boolean validChecked) {
    this.validChecked = validChecked;
  }
}
