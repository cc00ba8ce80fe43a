/*
 * Holds remote settings for the client: display texts, links, integer on/off switches and one info
 * object per ad network, all as mutable fields with getters and setters. Config.parser builds an
 * instance from one JSONObject in two passes. First a general deserializer fills the flat fields.
 * Then named sub-objects and the localpush array go to their own types' parse methods, and the
 * results are set on the new instance. Every field has an initial value except pushList, and Java
 * serialization of a Config also needs each nested type held here to be serializable.
 */
package com.pridemex.moneybonus.objects;

import com.library.utl.JSONUtilities;
import com.library.utl.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config implements Serializable {
    private String usetext = "";
    private String contentCodeShare = "";
    private String linkHuongDan = "";
    private String linkGioiThieu = "";
    private String linkHoTro = "";
    private String textLienHe = "";
    private String mail = "";
    private String web = "";
    private String fanpage = "";
    private String sky1 = "";
    private String sky2 = "";
    /**
     * The only field with no initial value, so getPushList returns null unless parser finds a
     * localpush array or the deserializer sets the list.
     */
    private List<LocalPush> pushList;
    /**
     * Starts as "google" instead of empty, so callers read that string until a setter or the
     * deserializer replaces it.
     */
    private String pkn_not_contain = "google";
    private int brironex_offer = 0;
    private int brironex_min_money = 0;
    private String hotline1 = "";

    private int showmissionplay = 0;

    private int showeventplay = 0;

    // Adcolony

    private String adcolonyappid = "";

    private String adcolonyzoneid = "";

    private int showadcolony = 0;

    private int isshowbannerinplay = 0;

    private int isoptimalrequest = 0;

    private String urlsearch = "";

    private int onoffmissionplaytab = 0;

    private int isnewverifyinstallcase = 0;

    private int bonusspin = 0;

    private int vunglevideo = 0;

    private int brironex_time_delay = 0;

    private String senderid = "YOUR_GCM_SENDER_ID";

    private int op_isopenchallenge = 0;

    private String op_messagechallenge = "";

    private int isopenref = 0;

    /**
     * Initial status texts, each made of two parts joined by "=>"; they are only defaults, and
     * setters can replace them.
     */
    private String status_0 = "Cài đặt=>Xác nhận cộng coin";

    private String status_5 = "Tìm kiếm=>Xác nhận cộng coin";

    private String status_postback_0 = "Cài đặt=>Tự động cộng coin";
    /**
     * The only integer switch in the class that starts at 1 rather than 0.
     */
    private int garnenor = 1;

    /**
     * Each nested info object starts as an empty instance, so its getter returns non-null until a
     * setter stores something else, null included.
     */
    private UpdateInfo updateInfo = new UpdateInfo();

    private PopupInfo popupInfo = new PopupInfo();

    private AdmobInfo admobInfo = new AdmobInfo();

    private VungLeInfo vungLeInfo = new VungLeInfo();

    private int adcolonyvideo = 0;

    private AdcolonyInfo adcolonyInfo = new AdcolonyInfo();

    private String reftrackingmessage = "";

    private String reftrackingurl = "";

    private int refconfirmtype = 0;

    private int unityvideo = 0;

    private UnityInfo unityInfo = new UnityInfo();

    private int adxmivideo = 0;

    private int adxmioffer = 0;

    private int supersonic_offer = 0;

    private int openapp = 0;

    private String pkn = "";
    private String contentVerify = "";

    /**
     * Initial list of Android package names joined by "|"; setPkn_virtual replaces the whole
     * string rather than adding names to it.
     */
    private String pkn_virtual = "com.bluestacks.appsettings|com.bluestacks.settings|com.bluestacks.bluestackslocationprovider|me.haima.androidassist|me.haima.helpcenter|com.felixheller.sharedprefseditor.pro|app.xchanger|com.gmail.heagoo.appdm|com.tiantian.android.player|com.genymotion.superuser|com.bignox.launcher|com.andyroid.launcher|com.kaopu001.tiantianserver|com.tiantian.ime|de.mobileconcepts.cyberghost|com.gaditek.purevpnics|com.hidemyass.hidemyassprovpn|com.windroy.superuser|com.windroy.ime|com.windroy.launcher|com.bixnox.app.noxservice|com.kpzs.helpercenter|com.kop.zkop|com.microvirt.market|com.microvirt.memuime|com.bignox.app.noxservice|com.parallel.space.lite|com.lbe.parallel.intl|com.jiubang.commerce.gomultiple|com.excelliance.multiaccounts|es.excellentapps.multipleaccounts|com.excelliance.multiaccount|com.cmcm.multiaccount|com.ivymobi.multiaccount.free|com.reny.securespaceaccount|com.jack.appclonemultiaccount|com.hola.multiaccount|com.applock.fast.switch.multiple.accounts|fahrbot.apps.switchme|com.parallel.appclonemultiaccount|com.multiacc.secureimg|com.polestar.multiaccount|com.in.parallel.accounts|com.alicemozoni.parallelclonemultiaccount|com.hideitpro.vbox|com.parallel.multi.account.dualsim|com.twins.parallelaccounts|com.parallelbox|com.shadow.multiaccounts|com.trigtech.privateme|com.lbe.parallel.intl.arm64|guide.parallel.mutiphone|com.vphone.launcher";

    /**
     * Returns the stored list itself with no copy, so a caller's changes to it are seen by this
     * Config.
     */
    public List<LocalPush> getPushList() {
        return pushList;
    }

    /**
     * Stores the given reference as is; null is accepted and is then returned by getPushList.
     */
    public void setPushList(List<LocalPush> pushList) {
        this.pushList = pushList;
    }
    /**
     * parser calls this with whatever PopupInfo.parser returns, and that value replaces the
     * initial empty instance.
     */
    public void setPopupInfo(PopupInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    public PopupInfo getPopupInfo() {
        return popupInfo;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Like setPopupInfo, this replaces the initial instance outright; fields of the old UpdateInfo
     * are not merged.
     */
    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
    /**
     * Returns a Config built from json, or null when any step throws, so callers must check for
     * null. One bad nested block or localpush entry discards the whole result.
     */
    public static Config parser(JSONObject json) {
        Config config = null;
        try {
            config = new Config();
            // The flat fields are filled first; the nested blocks below are applied afterwards, so
            // their setters overwrite whatever this step put in those fields.
            config = JsonConvert.DeserializeObject(Config.class, json);

            // updateInfo, popup and advinfo are looked up only inside applicationInfo; when that
            // object is absent, all three keep the values from the step above.
            JSONObject jsonApp = JSONUtilities.getJSONObject(json, "applicationInfo");
            if (jsonApp != null) {
                JSONObject jsonUpdate = JSONUtilities.getJSONObject(jsonApp, "updateInfo");
                if (jsonUpdate != null)
                    config.setUpdateInfo(UpdateInfo.parser(jsonUpdate));

                JSONObject jsonPopup = JSONUtilities.getJSONObject(jsonApp, "popup");
                if (jsonPopup != null)
                    config.setPopupInfo(PopupInfo.parser(jsonPopup));


                // The advinfo key fills AdmobInfo, while the top-level admobinfo key further down
                // fills the separate AdmobVideoInfo.
                JSONObject jsonAdmob = JSONUtilities.getJSONObject(jsonApp, "advinfo");
                if (jsonAdmob != null)
                    config.setAdmobInfo(AdmobInfo.parser(jsonAdmob));

            }

            // These blocks sit at the top level of json, beside applicationInfo, and each setter
            // runs only when its key holds an object.
            JSONObject jsonVungLee = JSONUtilities.getJSONObject(json, "vungleinfo");
            if (jsonVungLee != null)
                config.setVungLeInfo(VungLeInfo.parser(jsonVungLee));


            JSONObject jsonAdcolony = JSONUtilities.getJSONObject(json, "adcolonyinfo");
            if (jsonAdcolony != null)
                config.setAdcolonyInfo(AdcolonyInfo.parser(jsonAdcolony));

            JSONObject jsonUnity = JSONUtilities.getJSONObject(json, "unityinfo");
            if (jsonUnity != null)
                config.setUnityInfo(UnityInfo.parser(jsonUnity));

            JSONObject jsonAdmobVideo = JSONUtilities.getJSONObject(json, "admobinfo");
            if (jsonAdmobVideo != null)
                config.setAdmobVideoInfo(AdmobVideoInfo.parser(jsonAdmobVideo));

            // The vapoinfo key is parsed into the ElbeLorInfo slot.
            JSONObject jsonElbeLor = JSONUtilities.getJSONObject(json, "vapoinfo");
            if (jsonElbeLor != null)
                config.setElbeLorInfo(ElbeLorInfo.parser(jsonElbeLor));

            // When localpush is present the list is built from scratch and replaces any earlier
            // one; an empty array gives an empty list, not null.
            JSONArray arrJson  =JSONUtilities.getJSONArray(json,"localpush");
            if (arrJson!=null){
                List<LocalPush>localPushList=new ArrayList<>();
                for (int i=0;i<arrJson.length();i++){
                    // getJSONObject throws for an element that is not an object, and any exception
                    // from LocalPush.parser propagates too; either sends control to the catch and
                    // loses the whole Config.
                    localPushList.add(LocalPush.parser(arrJson.getJSONObject(i)));
                }
                config.setPushList(localPushList);
            }
        } catch (Exception e) {
            // The exception is dropped without logging; a null return is the only sign of failure.
            config = null;
        }
        return config;
    }

    public void setAdmobInfo(AdmobInfo admobInfo) {
        this.admobInfo = admobInfo;
    }

    public AdmobInfo getAdmobInfo() {
        return admobInfo;
    }

    public void setContentVerify(String contentVerify) {
        this.contentVerify = contentVerify;
    }

    public String getContentVerify() {
        return contentVerify;
    }

    public String getUsetext() {
        return usetext;
    }

    public void setUsetext(String usetext) {
        this.usetext = usetext;
    }

    public String getContentCodeShare() {
        return contentCodeShare;
    }

    public void setContentCodeShare(String contentCodeShare) {
        this.contentCodeShare = contentCodeShare;
    }

    public String getLinkHuongDan() {
        return linkHuongDan;
    }

    public void setLinkHuongDan(String linkHuongDan) {
        this.linkHuongDan = linkHuongDan;
    }

    public String getLinkGioiThieu() {
        return linkGioiThieu;
    }

    public void setLinkGioiThieu(String linkGioiThieu) {
        this.linkGioiThieu = linkGioiThieu;
    }

    public String getLinkHoTro() {
        return linkHoTro;
    }

    public void setLinkHoTro(String linkHoTro) {
        this.linkHoTro = linkHoTro;
    }

    public String getTextLienHe() {
        return textLienHe;
    }

    public void setTextLienHe(String textLienHe) {
        this.textLienHe = textLienHe;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getFanpage() {
        return fanpage;
    }

    public void setFanpage(String fanpage) {
        this.fanpage = fanpage;
    }

    public String getSky1() {
        return sky1;
    }

    public void setSky1(String sky1) {
        this.sky1 = sky1;
    }

    public String getSky2() {
        return sky2;
    }

    public void setSky2(String sky2) {
        this.sky2 = sky2;
    }

    public String getHotline1() {
        return hotline1;
    }

    public void setHotline1(String hotline1) {
        this.hotline1 = hotline1;
    }

    public int getAdxmivideo() {
        return adxmivideo;
    }

    public void setAdxmivideo(int adxmivideo) {
        this.adxmivideo = adxmivideo;
    }

    public int getAdxmioffer() {
        return adxmioffer;
    }

    public void setAdxmioffer(int adxmioffer) {
        this.adxmioffer = adxmioffer;
    }

    public int getOpenapp() {
        return openapp;
    }

    public void setOpenapp(int openapp) {
        this.openapp = openapp;
    }

    public String getPkn() {
        return pkn;
    }

    public void setPkn(String pkn) {
        this.pkn = pkn;
    }

    public String getPkn_virtual() {
        return pkn_virtual;
    }

    public void setPkn_virtual(String pkn_virtual) {
        this.pkn_virtual = pkn_virtual;
    }

    public String getStatus_0() {
        return status_0;
    }

    public void setStatus_0(String status_0) {
        this.status_0 = status_0;
    }

    public String getStatus_postback_0() {
        return status_postback_0;
    }

    public void setStatus_postback_0(String status_postback_0) {
        this.status_postback_0 = status_postback_0;
    }

    public int getSupersonic_offer() {
        return supersonic_offer;
    }

    public void setSupersonic_offer(int supersonic_offer) {
        this.supersonic_offer = supersonic_offer;
    }

    public String getPkn_not_contain() {
        return pkn_not_contain;
    }

    public void setPkn_not_contain(String pkn_not_contain) {
        this.pkn_not_contain = pkn_not_contain;
    }

    /**
     * Always returns 1; no field backs it and there is no setter, so neither the payload nor
     * callers can change it.
     */
    public int getWoobi_offer() {
        return 1;
    }


    public int getBrironex_offer() {
        return brironex_offer;
    }

    public void setBrironex_offer(int brironex_offer) {
        this.brironex_offer = brironex_offer;
    }

    public int getBrironex_min_money() {
        return brironex_min_money;
    }

    public void setBrironex_min_money(int brironex_min_money) {
        this.brironex_min_money = brironex_min_money;
    }

    public int getGarnenor() {
        return garnenor;
    }

    public void setGarnenor(int garnenor) {
        this.garnenor = garnenor;
    }

    public int getShowmissionplay() {
        return showmissionplay;
    }

    public void setShowmissionplay(int showmissionplay) {
        this.showmissionplay = showmissionplay;
    }

    public int getShoweventplay() {
        return showeventplay;
    }

    public void setShoweventplay(int showeventplay) {
        this.showeventplay = showeventplay;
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

    /**
     * Despite the is prefix this returns the raw int switch, not a boolean, so callers must test
     * the number themselves.
     */
    public int isShowadcolony() {
        return showadcolony;
    }

    public void setShowadcolony(int showadcolony) {
        this.showadcolony = showadcolony;
    }

    public int getIsshowbannerinplay() {
        return isshowbannerinplay;
    }

    public void setIsshowbannerinplay(int isshowbannerinplay) {
        this.isshowbannerinplay = isshowbannerinplay;
    }

    public int getIsoptimalrequest() {
        return isoptimalrequest;
    }

    public void setIsoptimalrequest(int isoptimalrequest) {
        this.isoptimalrequest = isoptimalrequest;
    }

    public String getUrlsearch() {
        return urlsearch;
    }

    public void setUrlsearch(String urlsearch) {
        this.urlsearch = urlsearch;
    }

    public String getStatus_5() {
        return status_5;
    }

    public void setStatus_5(String status_5) {
        this.status_5 = status_5;
    }

    public int getOnoffmissionplaytab() {
        return onoffmissionplaytab;
    }

    public void setOnoffmissionplaytab(int onoffmissionplaytab) {
        this.onoffmissionplaytab = onoffmissionplaytab;
    }

    public int getIsnewverifyinstallcase() {
        return isnewverifyinstallcase;
    }

    public void setIsnewverifyinstallcase(int isnewverifyinstallcase) {
        this.isnewverifyinstallcase = isnewverifyinstallcase;
    }

    public int getBonusspin() {
        return bonusspin;
    }

    public void setBonusspin(int bonusspin) {
        this.bonusspin = bonusspin;
    }

    /**
     * Starts as an empty VungLeInfo and is replaced by parser only when the top-level vungleinfo
     * key holds an object.
     */
    public VungLeInfo getVungLeInfo() {
        return vungLeInfo;
    }

    public void setVungLeInfo(VungLeInfo vungLeInfo) {
        this.vungLeInfo = vungLeInfo;
    }

    public int getVunglevideo() {
        return vunglevideo;
    }

    public void setVunglevideo(int vunglevideo) {
        this.vunglevideo = vunglevideo;
    }

    public int getAdcolonyvideo() {
        return adcolonyvideo;
    }

    public void setAdcolonyvideo(int adcolonyvideo) {
        this.adcolonyvideo = adcolonyvideo;
    }

    public AdcolonyInfo getAdcolonyInfo() {
        return adcolonyInfo;
    }

    public void setAdcolonyInfo(AdcolonyInfo adcolonyInfo) {
        this.adcolonyInfo = adcolonyInfo;
    }

    public int getBrironex_time_delay() {
        return brironex_time_delay;
    }

    public void setBrironex_time_delay(int brironex_time_delay) {
        this.brironex_time_delay = brironex_time_delay;
    }


    public String getReftrackingurl() {
        return reftrackingurl;
    }

    public void setReftrackingurl(String reftrackingurl) {
        this.reftrackingurl = reftrackingurl;
    }

    public String getReftrackingmessage() {
        return reftrackingmessage;
    }

    public void setReftrackingmessage(String reftrackingmessage) {
        this.reftrackingmessage = reftrackingmessage;
    }

    public int getRefconfirmtype() {
        return refconfirmtype;
    }

    public void setRefconfirmtype(int refconfirmtype) {
        this.refconfirmtype = refconfirmtype;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public int getOp_isopenchallenge() {
        return op_isopenchallenge;
    }

    public void setOp_isopenchallenge(int op_isopenchallenge) {
        this.op_isopenchallenge = op_isopenchallenge;
    }

    public String getOp_messagechallenge() {
        return op_messagechallenge;
    }

    public void setOp_messagechallenge(String op_messagechallenge) {
        this.op_messagechallenge = op_messagechallenge;
    }

    public int getUnityvideo() {
        return unityvideo;
    }

    public void setUnityvideo(int unityvideo) {
        this.unityvideo = unityvideo;
    }

    public UnityInfo getUnityInfo() {
        return unityInfo;
    }

    public void setUnityInfo(UnityInfo unityInfo) {
        this.unityInfo = unityInfo;
    }

    /**
     * Lấy thông tin có mở tính năng giới thiệu hay không
     *
     * @return 1: mở, 0: đóng
     */
    public int getIsopenref() {
        return isopenref;
    }

    public void setIsopenref(int isopenref) {
        this.isopenref = isopenref;
    }
    private int ischeckdevice = 0;

    /**
     * Kiểm tra tính năng kiểm tra thiết bị có bật hay không
     *
     * @return 1: Bật 0: Tắt
     */
    public int getIscheckdevice() {
        return ischeckdevice;
    }

    public void setIscheckdevice(int ischeckdevice) {
        this.ischeckdevice = ischeckdevice;
    }
    private String messageturnover = "";

    public String getMessageturnover() {
        return messageturnover;
    }

    public void setMessageturnover(String messageturnover) {
        this.messageturnover = messageturnover;
    }

    private int admobvideo = 0;

    public int getAdmobvideo() {
        return admobvideo;
    }

    public void setAdmobvideo(int admobvideo) {
        this.admobvideo = admobvideo;
    }
    /**
     * Filled by parser from the top-level admobinfo key; admobvideo above is a separate int field.
     */
    private AdmobVideoInfo admobVideoInfo = new AdmobVideoInfo();

    public AdmobVideoInfo getAdmobVideoInfo() {
        return admobVideoInfo;
    }

    public void setAdmobVideoInfo(AdmobVideoInfo admobVideoInfo) {
        this.admobVideoInfo = admobVideoInfo;
    }
    private int vapovideo = 0;

    public int getVapovideo() {
        return vapovideo;
    }

    public void setVapovideo(int vapovideo) {
        this.vapovideo = vapovideo;
    }
    /**
     * Filled by parser from the top-level vapoinfo key; vapovideo above is a separate int field.
     */
    private ElbeLorInfo elbeLorInfo = new ElbeLorInfo();

    public ElbeLorInfo getElbeLorInfo() {
        return elbeLorInfo;
    }

    public void setElbeLorInfo(ElbeLorInfo elbeLorInfo) {
        this.elbeLorInfo = elbeLorInfo;
    }
}
