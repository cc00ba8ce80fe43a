/*
 * Holds AdColony reward-video settings (app and zone ids, reward coin value and its display text,
 * popup timing and switches, and finish and popup messages), built from a JSON object. parser
 * turns the object into JSON text and lets Gson fill the fields whose names match the keys
 * exactly. Keys that are absent leave the initializer values, so strings stay empty and ints stay
 * 0. Any failure during conversion yields an all-default instance, so parser never hands back
 * null.
 */
package com.pridemex.moneybonus.objects;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class AdcolonyInfo implements Serializable {

    /**
     * These empty-string and zero initializers are what callers see for any key missing from the
     * JSON, because Gson builds the instance through the no-argument constructor before it sets
     * the fields it finds.
     */
    private String adcolonyappid="";
    private String adcolonyzoneid="";
    private int iare = 0;
    private String rewardcoin="";
    private String rewardcoinstring ="";
    private int timeshowpopup=0;
    private int showmessagefinish = 0;
    private String messagefinish ="";
    private int showpopup =0;
    private String message ="";

    /**
     * A null obj makes obj.toString() throw inside the try, so it also falls back to a default
     * instance instead of the exception reaching the caller.
     */
    public static AdcolonyInfo parser(JSONObject obj) {
        AdcolonyInfo info;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(obj.toString(), AdcolonyInfo.class);
        } catch (Exception e) {
            info = new AdcolonyInfo();
        }
        return info;
    }

    public String getAdcolonyappid() {
        return adcolonyappid;
    }

    public void setAdcolonyappid(String adcolonyappid) {
        this.adcolonyappid = adcolonyappid;
    }

    public String getAdcolonyzoneid() {
        return adcolonyzoneid;
    }

    public void setAdcolonyzoneid(String adcolonyzoneid) {
        this.adcolonyzoneid = adcolonyzoneid;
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

    public int getShowpopup() {
        return showpopup;
    }

    public void setShowpopup(int showpopup) {
        this.showpopup = showpopup;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
