/*
 * Holds an integer id and a content string; both stay at 0 and null until their setters run, since
 * there are no initializers or parser.
 */
package com.pridemex.moneybonus.objects;

import java.io.Serializable;

public class Notify implements Serializable {

    private int Id;
    private String Content;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
