package com.garnenor.sdk.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The ranking of an event, best first; null when the key is absent.
 */
public class ListRanking implements Serializable {
	/**
	 * The key of the decrypted ranking reply of a rule type 1 event.
	 */
	@SerializedName("ListRanking")
	private List<Ranking> listRanking;

	public List<Ranking> getListRanking() {
		return listRanking;
	}
}
