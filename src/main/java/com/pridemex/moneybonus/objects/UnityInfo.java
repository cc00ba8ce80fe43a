/*
 * Holds ad-reward settings read from a JSON object, with an id string and a placement id string
 * alongside the same reward, popup and finish-message values that ElbeLorInfo carries. parser
 * hands the JSON text to Gson, which fills the fields whose names match the keys exactly, and the
 * getters and setters give plain access. Because every field has an initializer, keys missing from
 * the JSON keep "" or 0.
 */
package com.pridemex.moneybonus.objects;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class UnityInfo  implements Serializable {
    private String unityid = "";
    private String placementid = "";
    private int iare = 0;
    private String rewardcoin = "";
    private String rewardcoinstring = "";
    /**
     * showpopup, timeshowpopup and showmessagefinish are ints rather than booleans, so JSON that
     * sends true or false for them makes Gson throw, and parser then falls back to all defaults.
     */
    private int showpopup = 0;
    private int timeshowpopup = 0;
    private int showmessagefinish = 0;
    private String messagefinish = "";
    private String message = "";
    /**
     * Any failure, including a null argument or a type mismatch, is caught and yields a new
     * UnityInfo with all defaults, so one bad field discards every other value from that JSON too.
     */
    public static UnityInfo parser(JSONObject j) {
        UnityInfo info;
        try {
            info = new Gson().fromJson(j.toString(), UnityInfo.class);
        } catch (Exception e) {
            info = new UnityInfo();
        }
        return info;
    }
    public String getUnityid() {
        return unityid;
    }

    public void setUnityid(String unityid) {
        this.unityid = unityid;
    }

    public String getPlacementid() {
        return placementid;
    }

    public void setPlacementid(String placementid) {
        this.placementid = placementid;
    }

    public int getIare() {
        return iare;
    }

    public void setIare(int iare) {
        this.iare = iare;
    }

    public String getRewardcoin() {
        return rewardcoin;
    }

    public void setRewardcoin(String rewardcoin) {
        this.rewardcoin = rewardcoin;
    }

    public String getRewardcoinstring() {
        return rewardcoinstring;
    }

    public void setRewardcoinstring(String rewardcoinstring) {
        this.rewardcoinstring = rewardcoinstring;
    }

    public int getShowpopup() {
        return showpopup;
    }

    public void setShowpopup(int showpopup) {
        this.showpopup = showpopup;
    }

    public int getTimeshowpopup() {
        return timeshowpopup;
    }

    public void setTimeshowpopup(int timeshowpopup) {
        this.timeshowpopup = timeshowpopup;
    }

    public int getShowmessagefinish() {
        return showmessagefinish;
    }

    public void setShowmessagefinish(int showmessagefinish) {
        this.showmessagefinish = showmessagefinish;
    }

    public String getMessagefinish() {
        return messagefinish;
    }

    public void setMessagefinish(String messagefinish) {
        this.messagefinish = messagefinish;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
