package com.pridemex.moneybonus.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One telco of the card list (cmd getListCardInfo2): its name and the card denominations it
 * sells. The fields take the JSON keys of their names.
 */
public class Card implements Serializable {

    /**
     * Both fields start empty rather than null, so a newly built Card gives an empty name and
     * list.
     */
    private String Name = "";
    private List<CardInfo> Cards = new ArrayList<>();

    public String getName() {
        return Name;
    }

    public List<CardInfo> getCards() {
        return Cards;
    }
}
