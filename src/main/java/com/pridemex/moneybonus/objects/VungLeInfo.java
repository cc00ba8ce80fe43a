/*
 * Holds reward settings for one ad source, mapped from JSON by Gson onto fields whose names must
 * match the keys exactly, with vungleid as its only identifier. Apart from that id it carries the
 * same message, popup and reward fields as UnityInfo and ElbeLorInfo, each starting at "" or 0.
 */
package com.pridemex.moneybonus.objects;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class VungLeInfo  implements Serializable {
    private String message = "";
    private String messagefinish = "";
    private int timeshowpopup = 0;
    private String rewardcoinstring = "";
    private int iare = 0;
    private int showpopup = 0;
    private int showmessagefinish = 0;
    /**
     * rewardcoin and rewardcoinstring are both strings, so Gson accepts a JSON number for either
     * and stores its text.
     */
    private String rewardcoin = "";
    private String vungleid = "";
    /**
     * Returns a fully defaulted instance when the argument is null or any key has the wrong type,
     * discarding the valid keys as well; otherwise keys missing from the JSON keep their initial
     * values.
     */
    public static VungLeInfo parser(JSONObject j){
        VungLeInfo info;
        try{
            info = new Gson().fromJson(j.toString(),VungLeInfo.class);
        }catch (Exception e){
            info = new VungLeInfo();
        }
        return info;
    }
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessagefinish() {
        return messagefinish;
    }

    public void setMessagefinish(String messagefinish) {
        this.messagefinish = messagefinish;
    }

    public int getTimeshowpopup() {
        return timeshowpopup;
    }

    public void setTimeshowpopup(int timeshowpopup) {
        this.timeshowpopup = timeshowpopup;
    }

    public String getRewardcoinstring() {
        return rewardcoinstring;
    }

    public void setRewardcoinstring(String rewardcoinstring) {
        this.rewardcoinstring = rewardcoinstring;
    }

    public int getIare() {
        return iare;
    }

    public void setIare(int iare) {
        this.iare = iare;
    }

    public int getShowpopup() {
        return showpopup;
    }

    public void setShowpopup(int showpopup) {
        this.showpopup = showpopup;
    }

    public int getShowmessagefinish() {
        return showmessagefinish;
    }

    public void setShowmessagefinish(int showmessagefinish) {
        this.showmessagefinish = showmessagefinish;
    }

    public String getRewardcoin() {
        return rewardcoin;
    }

    public void setRewardcoin(String rewardcoin) {
        this.rewardcoin = rewardcoin;
    }

    public String getVungleid() {
        return vungleid;
    }

    public void setVungleid(String vungleid) {
        this.vungleid = vungleid;
    }

}
