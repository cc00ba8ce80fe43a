/*
 * Plain Serializable record of one earning entry: an id, a Money amount, content text and a
 * creation date kept as text, each with a getter and setter.
 */
package com.pridemex.moneybonus.objects;

import java.io.Serializable;

public class HistoryEarn implements Serializable {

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


    /**
     * Content and CreateDate have no initial value and are null until set.
     */
    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    private String CreateDate;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
