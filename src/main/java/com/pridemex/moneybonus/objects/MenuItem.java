package com.pridemex.moneybonus.objects;

import java.io.Serializable;

/**
 * Plain data holder for one menu entry; every field is a public int, set once by the constructor.
 */
public class MenuItem implements Serializable {

	public int    menuText;
	public int    menuimageid;
	public int    type;
	public int     id;

	public MenuItem(int menuText, int menuimageid, int type, int id) {
		this.menuText = menuText;
		this.menuimageid = menuimageid;
		this.type = type;
		this.id = id;
	}
}
