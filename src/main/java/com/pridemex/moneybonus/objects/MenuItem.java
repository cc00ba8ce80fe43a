/*
 * Bundles four integers that describe one menu entry; they are set once through the constructor
 * and read directly through the public fields.
 */
package com.pridemex.moneybonus.objects;

import java.io.Serializable;

public class MenuItem implements Serializable {

	public int    menuText;
	public int    menuImageId;
	public int    type;
	public int     id;

	public MenuItem(int menuText, int menuImageId, int type, int id) {
		this.menuText = menuText;
		this.menuImageId = menuImageId;
		this.type = type;
		this.id = id;
	}
}
