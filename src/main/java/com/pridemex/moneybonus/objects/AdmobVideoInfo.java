/*
 * Holds AdMob rewarded-video settings: the video unit id, the reward coin value and its display
 * text, and the switches, timing and text for a popup and a finish message. parser serialises the
 * JSON object to text and lets Gson map keys onto the fields by exact name, so the JSON must use
 * these lowercase field names. Keys that are absent keep the initializers below, which are empty
 * strings and zeros.
 */
package com.pridemex.moneybonus.objects;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class AdmobVideoInfo implements Serializable {

    private String admobvideoid = "";
    private int iare = 0;
    private String rewardcoin = "";
    private String rewardcoinstring = "";
    private int showmessagefinish = 0;
    private String messagefinish = "";
    /**
     * showpopup and timeshowpopup are plain ints with no range checks; any number in the JSON is
     * stored as given.
     */
    private int showpopup = 0;
    private int timeshowpopup = 0;
    private String message = "";

    /**
     * Returns a default-valued instance, never null, when conversion throws, for example on a null
     * obj or on a value Gson cannot read as the field's type, such as text where iare expects a
     * number.
     */
    public static AdmobVideoInfo parser(JSONObject obj) {
        AdmobVideoInfo info;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(obj.toString(), AdmobVideoInfo.class);
        } catch (Exception ex) {
            info = new AdmobVideoInfo();
        }
        return info;
    }

    public String getAdmobvideoid() {
        return admobvideoid;
    }

    public void setAdmobvideoid(String admobvideoid) {
        this.admobvideoid = admobvideoid;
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
