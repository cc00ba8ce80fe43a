/*
 * Carries one ranking entry: an id, an integer EarnMoney total and two strings. With no parser or
 * initializers, the ints start at 0 and the strings at null until set.
 */
package com.pridemex.moneybonus.objects;

import java.io.Serializable;

public class TopUser implements Serializable {
	private int Id;
	private int EarnMoney;
	private String FacebookId;
	private String Name;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getEarnMoney() {
		return EarnMoney;
	}
	public void setEarnMoney(int earnMoney) {
		EarnMoney = earnMoney;
	}
	public String getFacebookId() {
		return FacebookId;
	}
	public void setFacebookId(String facebookId) {
		FacebookId = facebookId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

}
