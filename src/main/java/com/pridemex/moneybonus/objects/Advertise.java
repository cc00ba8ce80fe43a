/*
 * Describes one offer shown to the user: app identity, install URL, price, type codes, install
 * status, help and question text, and keep-app settings. It is a plain holder filled through its
 * setters, and only hasPostback and getQuestionAd compute anything. hasPostback reads the string
 * postback flag loosely, and getQuestionAd hands the stored question text to QuestionAd.parser
 * when asked.
 */
package com.pridemex.moneybonus.objects;

import java.io.Serializable;

public class Advertise implements Serializable {

    private boolean CheckOtherSource = false;

    public boolean isCheckOtherSource() {
        return CheckOtherSource;
    }

    public void setCheckOtherSource(boolean checkOtherSource) {
        CheckOtherSource = checkOtherSource;
    }

    /**
     * These have no initializers, so until they are set the ints read 0 and KeepAppInfo reads
     * null.
     */
    private int DayKeep;
    private String KeepAppInfo;
    private int EnableKeepApp;
    /**
     * TypeAds here and TypeAd below are two separate fields with their own accessors; setting one
     * leaves the other unchanged.
     */
    private int TypeAds;

    public int getDayKeep() {
        return DayKeep;
    }

    public void setDayKeep(int dayKeep) {
        DayKeep = dayKeep;
    }

    public String getKeepAppInfo() {
        return KeepAppInfo;
    }

    public void setKeepAppInfo(String keepAppInfo) {
        KeepAppInfo = keepAppInfo;
    }

    public int getEnableKeepApp() {
        return EnableKeepApp;
    }

    public void setEnableKeepApp(int enableKeepApp) {
        EnableKeepApp = enableKeepApp;
    }

    public int getTypeAds() {
        return TypeAds;
    }

    public void setTypeAds(int typeAds) {
        TypeAds = typeAds;
    }

    /**
     * Stored as text, not as a boolean: havePostback returns the raw string, possibly null, while
     * hasPostback reads it as a flag.
     */
    private String HavePostback;

    public String havePostback() {
        return HavePostback;
    }

    public void setHavePostback(String havePostback) {
        HavePostback = havePostback;
    }

    /**
     * The match ignores case, so "TRUE" or "True" give true and anything else gives false; a null
     * string throws inside the try, and the empty catch leaves the result false.
     */
    public boolean hasPostback() {
        boolean result = false;
        try {
            result = havePostback().toLowerCase().equals("true");
        } catch (Exception ex) {

        }
        return result;
    }

    private String Missing;

    public String getMissing() {
        return Missing;
    }

    public void setMissing(String missing) {
        Missing = missing;
    }

    private String Help;

    public String getHelp() {
        return Help;
    }

    public void setHelp(String help) {
        Help = help;
    }

    private int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    private int PriceUser;

    public int getPriceUser() {
        return PriceUser;
    }

    public void setPriceUser(int priceUser) {
        PriceUser = priceUser;
    }

    private int TypeAd;

    public int getTypeAd() {
        return TypeAd;
    }

    public void setTypeAd(int typeAd) {
        TypeAd = typeAd;
    }

    private int HaveQuestion;

    public int getHaveQuestion() {
        return HaveQuestion;
    }

    public void setHaveQuestion(int haveQuestion) {
        HaveQuestion = haveQuestion;
    }

    private int StatusInstall;

    public int getStatusInstall() {
        return StatusInstall;
    }

    public void setStatusInstall(int statusInstall) {
        StatusInstall = statusInstall;
    }

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    private String Icon;

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    private String IdApp;

    public String getIdApp() {
        return IdApp;
    }

    public void setIdApp(String idApp) {
        IdApp = idApp;
    }

    private String UrlInstall;

    public String getUrlInstall() {
        return UrlInstall;
    }

    public void setUrlInstall(String urlInstall) {
        UrlInstall = urlInstall;
    }

    /**
     * Question, SuggestText and QuestionId start as empty or 0, so getQuestionAd sees an empty
     * string rather than null when no question was set.
     */
    private String Question = "";

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    private String SuggestText = "";

    public String getSuggestText() {
        return SuggestText;
    }

    public void setSuggestText(String suggestText) {
        SuggestText = suggestText;
    }

    private int QuestionId = 0;

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    /**
     * Returns null when Question is null or empty, without calling the parser; otherwise it parses
     * Question again on every call, and no result is stored in this object.
     */
    public QuestionAd getQuestionAd() {
        QuestionAd result = null;
        if (Question != null && Question.length() > 0) {
            result = QuestionAd.parser(Question);
        }
        return result;
    }

}
