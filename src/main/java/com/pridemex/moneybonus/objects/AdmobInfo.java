/*
 * Holds AdMob banner and interstitial unit ids plus two on/off switches, filled by hand from a
 * JSON object in parser. The three ids come from a nested "admob" object, while the two switches
 * are read from the outer object. canShowBanner and canShowFull turn those switches into booleans.
 */
package com.pridemex.moneybonus.objects;

import java.io.Serializable;

import org.json.JSONObject;

public class AdmobInfo implements Serializable {
    private String bannerTop = "";
    private String bannerBottom = "";
    private String bannerFull = "";
    private int showbanner = 0;
    private int showinterstitial = 0;

    public String getBannerTop() {
        return bannerTop;
    }

    public void setBannerTop(String bannerTop) {
        this.bannerTop = bannerTop;
    }

    public String getBannerBottom() {
        return bannerBottom;
    }

    public void setBannerBottom(String bannerBottom) {
        this.bannerBottom = bannerBottom;
    }

    public String getBannerFull() {
        return bannerFull;
    }

    public void setBannerFull(String bannerFull) {
        this.bannerFull = bannerFull;
    }

    public int getShowbanner() {
        return showbanner;
    }

    public void setShowbanner(int showbanner) {
        this.showbanner = showbanner;
    }

    public int getShowinterstitial() {
        return showinterstitial;
    }

    public void setShowinterstitial(int showinterstitial) {
        this.showinterstitial = showinterstitial;
    }

    /**
     * Only the exact value 1 enables showing; 0, 2 or -1 all give false.
     */
    public boolean canShowBanner() {
        return showbanner == 1 ? true : false;
    }
    public boolean canShowFull() {
        return showinterstitial == 1 ? true : false;
    }

    /**
     * Every key is required: a missing key or a wrong type makes the JSONObject getters throw, and
     * the method then returns null rather than a partly filled object, so callers must check for
     * null.
     */
    public static AdmobInfo parser(JSONObject obj) {
        AdmobInfo info = null;
        try {
            info = new AdmobInfo();
            JSONObject admob = obj.getJSONObject("admob");
            info.setBannerTop(admob.getString("bannerTop"));
            info.setBannerBottom(admob.getString("bannerBottom"));
            info.setBannerFull(admob.getString("bannerFull"));
            info.setShowbanner(obj.getInt("showbanner"));
            info.setShowinterstitial(obj.getInt("showinterstitial"));
        } catch (Exception ex) {
            info = null;
        }
        return info;
    }

}
