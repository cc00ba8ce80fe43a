/*
 * Gson target that splits a response into five lists by JSON key: Current, ComeUp, Ended and Hot
 * events, and Challenges. Getters hand back the stored lists themselves, so a caller's changes
 * show through this object.
 */
package com.garnenor.sdk.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DuaTopGarneNor implements Serializable {
	@SerializedName("Current")
	List<EventGarneNor> listCurrent;
	/**
	 * ComeUp, Ended and Challenges use the concrete ArrayList type while Current and Hot use List;
	 * Gson fills both, and any key missing from the JSON leaves its field null.
	 */
	@SerializedName("ComeUp")
	ArrayList<EventGarneNor> listComeUp;
	@SerializedName("Ended")
	ArrayList<EventGarneNor> listEnded;
	@SerializedName("Hot")
	List<EventGarneNor> listHot;
	@SerializedName("Challenges")
	ArrayList<Challenges> listChallenges;

	public List<EventGarneNor> getListCurrent() {
		return listCurrent;
	}

	public void setListCurrent(List<EventGarneNor> listCurrent) {
		this.listCurrent = listCurrent;
	}

	public ArrayList<EventGarneNor> getListComeUp() {
		return listComeUp;
	}

	public void setListComeUp(ArrayList<EventGarneNor> listComeUp) {
		this.listComeUp = listComeUp;
	}

	public ArrayList<EventGarneNor> getListEnded() {
		return listEnded;
	}

	public void setListEnded(ArrayList<EventGarneNor> listEnded) {
		this.listEnded = listEnded;
	}

	public List<EventGarneNor> getListHot() {
		return listHot;
	}

	public void setListHot(List<EventGarneNor> listHot) {
		this.listHot = listHot;
	}

	public ArrayList<Challenges> getListChallenges() {
		return listChallenges;
	}

	public void setListChallenges(ArrayList<Challenges> listChallenges) {
		this.listChallenges = listChallenges;
	}

}
