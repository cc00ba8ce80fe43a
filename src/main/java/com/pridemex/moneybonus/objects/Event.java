/*
 * Describes one event entry: an id, a Money amount, a type code, an amount count, and texts, icon
 * and links, with a title and content for sharing. parser turns a JSON string into an Event with
 * Gson. Gson matches keys to the capitalized field names exactly, and parser falls back to a blank
 * Event when parsing throws.
 */
package com.pridemex.moneybonus.objects;

import com.google.gson.Gson;

import java.io.Serializable;

public class Event implements Serializable {
    /**
     * Type codes for TypeEvent; 7 to 9 have no named constant, and setTypeEvent stores any int
     * without checking it against this set.
     */
    public final static int TYPE_SEND_GIFCODE = 1;
    public final static int TYPE_IMPORT_TEXT = 2;
    public final static int TYPE_RANDOM = 3;
    public final static int TYPE_SHARE_APP = 4;
    public final static int TYPE_LIKE_FANPAGE = 5;
    public final static int TYPE_RATING = 6;
    public final static int TYPE_OTHER = 10;
    /**
     * With Gson's default naming the JSON key must match the field name as written, so this field
     * is read from ActionMethod, not actionMethod.
     */
    private String ActionMethod = "";

    public String getActionMethod() {
        return ActionMethod;
    }

    public void setActionMethod(String actionMethod) {
        ActionMethod = actionMethod;
    }

    private String TitleShareApp = "";

    public String getTitleShareApp() {
        return TitleShareApp;
    }

    public void setTitleShareApp(String titleShareApp) {
        TitleShareApp = titleShareApp;
    }

    private String ContentShareApp = "";

    public String getContentShareApp() {
        return ContentShareApp;
    }

    public void setContentShareApp(String contentShareApp) {
        ContentShareApp = contentShareApp;
    }

    private String Icon = "";

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    /**
     * Id, Money, TypeEvent and AmountNum have no initializer and stay 0 when the JSON omits them.
     */
    private int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }


    private int Money;

    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }

    private int TypeEvent;

    public int getTypeEvent() {
        return TypeEvent;
    }

    public void setTypeEvent(int typeEvent) {
        TypeEvent = typeEvent;
    }

    private int AmountNum;

    public int getAmountNum() {
        return AmountNum;
    }

    public void setAmountNum(int amountNum) {
        AmountNum = amountNum;
    }

    private String Title = "";

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    private String Description = "";

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    private String Url = "";

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
    private String UrlImageContent="";

    public String getUrlImageContent() {
        return UrlImageContent;
    }

    public void setUrlImageContent(String urlImageContent) {
        UrlImageContent = urlImageContent;
    }

    /**
     * Malformed JSON yields a new blank Event instead of an exception. A null or empty string
     * makes Gson return null without throwing, so the result can still be null.
     */
    public static Event parser(String json) {
        Event event;
        try {
            Gson gson=new Gson();
            // Gson runs the no-argument constructor, so keys missing from json keep the
            // empty-string initial values, while a key set to JSON null stores null.
            event=gson.fromJson(json,Event.class);
        } catch (Exception ex) {
            // The failure is not reported: the caller gets an Event with empty strings and zero
            // numbers.
            event = new Event();
        }
        return event;

    }
}
