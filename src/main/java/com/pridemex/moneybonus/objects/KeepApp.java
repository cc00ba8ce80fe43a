/*
 * Plain Serializable holder for one app entry. It keeps a name, icon, links, description, two ids,
 * install status, a day limit, a price and a total bonus, plus an int enable switch and a boolean
 * isKeepApp. Values are only stored and returned through getters and setters; no method here reads
 * one field to compute another.
 */
package com.pridemex.moneybonus.objects;

import java.io.Serializable;

public class KeepApp implements Serializable {
    /**
     * Every field has an initial value, so a fresh instance returns empty strings and zeros
     * instead of null.
     */
    private String KeepAppInfo = "";

    public String getKeepAppInfo() {
        return KeepAppInfo;
    }

    public void setKeepAppInfo(String keepAppInfo) {
        KeepAppInfo = keepAppInfo;
    }

    private String Name = "";

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    private String PreviewLink = "";

    public String getPreviewLink() {
        return PreviewLink;
    }

    public void setPreviewLink(String previewLink) {
        PreviewLink = previewLink;
    }

    private String UrlInstall = "";

    public String getUrlInstall() {
        return UrlInstall;
    }

    public void setUrlInstall(String urlInstall) {
        UrlInstall = urlInstall;
    }

    private String Description = "";

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * An int switch stored without any range check, separate from the boolean isKeepApp below.
     */
    private int EnableKeepApp = 0;

    public int getEnableKeepApp() {
        return EnableKeepApp;
    }

    public void setEnableKeepApp(int enableKeepApp) {
        EnableKeepApp = enableKeepApp;
    }

    private int PriceUser = 0;

    public int getPriceUser() {
        return PriceUser;
    }

    public void setPriceUser(int priceUser) {
        PriceUser = priceUser;
    }

    private int Id = 0;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * A string identifier kept apart from the numeric Id; neither one is checked for uniqueness
     * here.
     */
    private String IdApp = "";

    public String getIdApp() {
        return IdApp;
    }

    public void setIdApp(String idApp) {
        IdApp = idApp;
    }

    /**
     * Stored as a plain int with no check against a fixed set of status codes.
     */
    private int StatusInstall = 0;

    public int getStatusInstall() {
        return StatusInstall;
    }

    public void setStatusInstall(int statusInstall) {
        StatusInstall = statusInstall;
    }

    private int MaxDayKeepApp = 0;

    public int getMaxDayKeepApp() {
        return MaxDayKeepApp;
    }

    public void setMaxDayKeepApp(int maxDayKeepApp) {
        MaxDayKeepApp = maxDayKeepApp;
    }

    private String Icon = "";

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    private int TotalBonus = 0;

    public int getTotalBonus() {
        return TotalBonus;
    }

    public void setTotalBonus(int totalBonus) {
        TotalBonus = totalBonus;
    }
    /**
     * The only boolean field and the only one that starts as true, so a new KeepApp reports
     * isKeepApp() as true until setIsKeepApp(false) is called.
     */
    private boolean isKeepApp=true;

    public boolean isKeepApp() {
        return isKeepApp;
    }

    public void setIsKeepApp(boolean isKeepApp) {
        this.isKeepApp = isKeepApp;
    }
}
