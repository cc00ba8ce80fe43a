/*
 * Pairs a hint string with an entered value; both start empty, the one-argument constructor sets
 * only the hint, and Value changes only through setValue.
 */
package com.pridemex.moneybonus.objects;

import java.io.Serializable;

public class TextImport implements Serializable {
	private String TextHint = "";
	private String Value = "";

	public TextImport() {

	}
	public TextImport(String textHint) {
		this.TextHint = textHint;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getTextHint() {
		return TextHint;
	}

	public void setTextHint(String textHint) {
		TextHint = textHint;
	}

}
