/*
 * Plain Serializable record of one payment entry: a title, an id, a Money amount, payment content
 * and a creation date, with getters and setters and no other logic.
 */
package com.pridemex.moneybonus.objects;

import java.io.Serializable;

public class HistoryPayment implements Serializable {
    /**
     * The string fields start as null, unlike KeepApp's empty-string defaults, and CreateDate
     * stays text that nothing here parses.
     */
    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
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

    private String PaymentContent;

    public String getPaymentContent() {
        return PaymentContent;
    }

    public void setPaymentContent(String paymentContent) {
        PaymentContent = paymentContent;
    }

    private String CreateDate;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
