/*
 * Gson-mapped entry for one challenge: a challenger id, a player name, avatar and social id
 * string, the playing time in seconds and the playing value, a creation time string and a prize.
 * Each @SerializedName binds a field to its JSON key, and the accessors hold values as given with
 * no checks or conversion.
 */
package com.garnenor.sdk.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ListChallenge implements Serializable
{
	@SerializedName("ChallengerId")
	private int ChallengerId;
	@SerializedName("ChallengerPlayingSecond")
	private int ChallengerPlayingSecond;
	@SerializedName("ChallengerPlayingValue")
	private int ChallengerPlayingValue;
	/**
	 * CreationTime stays a string; nothing here parses it, so sorting by time needs a parse first.
	 */
	@SerializedName("CreationTime")
	private String CreationTime;
	@SerializedName("Prize")
	private int Prize;
	/**
	 * Kept as a string, so ids of any length pass through unchanged instead of being bounded by a
	 * numeric type.
	 */
	@SerializedName("UserFacebookId")
	private String UserFacebookId;
	@SerializedName("PlayerName")
	private String PlayerName;
	@SerializedName("UserAvatar")
	private String UserAvatar;
	
	public int getChallengerId() {
		return ChallengerId;
	}

	public void setChallengerId(int challengerId) {
		ChallengerId = challengerId;
	}

	public int getChallengerPlayingSecond() {
		return ChallengerPlayingSecond;
	}

	public void setChallengerPlayingSecond(int challengerPlayingSecond) {
		ChallengerPlayingSecond = challengerPlayingSecond;
	}

	public int getChallengerPlayingValue() {
		return ChallengerPlayingValue;
	}

	public void setChallengerPlayingValue(int challengerPlayingValue) {
		ChallengerPlayingValue = challengerPlayingValue;
	}

	public String getCreationTime() {
		return CreationTime;
	}

	public void setCreationTime(String creationTime) {
		CreationTime = creationTime;
	}

	public int getPrize() {
		return Prize;
	}

	public void setPrize(int prize) {
		Prize = prize;
	}


	public String getUserFacebookId() {
		return UserFacebookId;
	}

	public void setUserFacebookId(String userFacebookId) {
		UserFacebookId = userFacebookId;
	}

	public String getPlayerName() {
		return PlayerName;
	}

	public void setPlayerName(String playerName) {
		PlayerName = playerName;
	}

	public String getUserAvatar() {
		return UserAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		UserAvatar = userAvatar;
	}
	
}
