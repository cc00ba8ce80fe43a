/*
 * Holds one card record (id, denomination, telco code and name, icon, amount and status), built
 * from a JSON string by Gson in parser. Gson matches keys to the capitalised field names exactly,
 * so keys such as "Id" and "TelcoName" must keep that case.
 */
package com.pridemex.moneybonus.objects;

import com.google.gson.Gson;

import java.io.Serializable;

public class CardInfo implements Serializable {

    private int Id;
    private int Denomination;
    private int Telco;
    private String TelcoName="";
    private String Icon = "";
    private int Amount;
    private int Status;

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getDenomination() {
        return Denomination;
    }

    public void setDenomination(int denomination) {
        Denomination = denomination;
    }

    public int getTelco() {
        return Telco;
    }

    public void setTelco(int telco) {
        Telco = telco;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTelcoName(String telcoName) {
        TelcoName = telcoName;
    }

    public String getTelcoName() {
        return TelcoName;
    }

    /**
     * Malformed JSON falls back to an instance with zeros and empty strings, but a null json makes
     * Gson return null without throwing, so the result can still be null.
     */
    public static CardInfo parser(String json) {
        CardInfo result;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, CardInfo.class);
        } catch (Exception ex) {
            result = new CardInfo();
        }
        return result;
    }
}
