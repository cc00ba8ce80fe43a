/*
 * Gson-mapped leaderboard row: a rank, a code string, a player name, an integer value and money
 * amount, and two time strings for submission and last value update. EventGarneNor embeds it as
 * the player's own entry.
 */
package com.garnenor.sdk.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ranking implements Serializable {
	/**
	 * Rank, Value and Money default to 0 when their keys are absent, so a rank of 0 cannot be told
	 * apart from a missing one.
	 */
	@SerializedName("Rank")
	private int Rank;
	/**
	 * PridemexCode is passed through as an opaque string; nothing here reads its content.
	 */
	@SerializedName("PridemexCode")
	private String PridemexCode;
	@SerializedName("PlayerName")
	private String PlayerName;
	@SerializedName("Value")
	private int Value;
	@SerializedName("Money")
	private int Money;
	/**
	 * Both times stay strings; ordering rows by them needs parsing first.
	 */
	@SerializedName("SubmitedTime")
	private String SubmitedTime;
	@SerializedName("LastUpdateValueTime")
	private String LastUpdateValueTime;

	public String getPridemexCode() {
		return PridemexCode;
	}

	public String getPlayerName() {
		return PlayerName;
	}

	public void setPlayerName(String playerName) {
		PlayerName = playerName;
	}

	public int getMoney() {
		return Money;
	}

	public void setMoney(int money) {
		Money = money;
	}

	public String getLastUpdateValueTime() {
		return LastUpdateValueTime;
	}

	public void setLastUpdateValueTime(String lastUpdateValueTime) {
		LastUpdateValueTime = lastUpdateValueTime;
	}

	public void setPridemexCode(String pridemexCode) {
		PridemexCode = pridemexCode;
	}

	public int getValue() {
		return Value;
	}

	public void setValue(int value) {
		Value = value;
	}

	public String getSubmitedTime() {
		return SubmitedTime;
	}

	public void setSubmitedTime(String submitedTime) {
		SubmitedTime = submitedTime;
	}

	public int getRank() {
		return Rank;
	}

	public void setRank(int rank) {
		Rank = rank;
	}

}
