/*
 * Holds one block of ad-reward settings read from a JSON object: parser builds an instance through
 * Gson, and the other methods are plain accessors for callers that read or adjust the values.
 * Every field starts at an empty string or zero, so a JSON object that lacks a key leaves that
 * default in place. Gson matches keys to field names case-sensitively, so "rewardcoin" fills
 * rewardcoin but "RewardCoin" is ignored.
 */
package com.pridemex.moneybonus.objects;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Reward settings for a ElbeLor ad network, mapped from JSON by exact field name.
 */
public class ElbeLorInfo implements Serializable {
    private String vapoclientid = "";
    private String vaposecretkey = "";
    private int iare = 0;
    /**
     * rewardcoin is kept as text rather than a number, so any arithmetic on it needs a parse by
     * the caller.
     */
    private String rewardcoin = "";
    private String rewardcoinstring = "";
    private int showmessagefinish = 0;
    private String messagefinish = "";
    private int showpopup = 0;
    private int timeshowpopup = 0;
    private String message = "";


    /**
     * Turns the JSONObject back into text and lets Gson map it onto the fields; a null argument or
     * a value of the wrong type (such as text for iare) throws, and the catch then returns a fresh
     * instance with every default, so callers never receive null.
     */
    public static ElbeLorInfo parser(JSONObject j){
        ElbeLorInfo info;
        try{
            info = new Gson().fromJson(j.toString(),ElbeLorInfo.class);
        }catch (Exception ex){
            info = new ElbeLorInfo();
        }
        return  info;
    }
    public String getVapoclientid() {
        return vapoclientid;
    }

    public void setVapoclientid(String vapoclientid) {
        this.vapoclientid = vapoclientid;
    }

    public String getVaposecretkey() {
        return vaposecretkey;
    }

    public void setVaposecretkey(String vaposecretkey) {
        this.vaposecretkey = vaposecretkey;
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

    public int getTimeshowpopup() {
        return timeshowpopup;
    }

    public void setTimeshowpopup(int timeshowpopup) {
        this.timeshowpopup = timeshowpopup;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
