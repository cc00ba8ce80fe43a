/*
 * Gson-mapped record of one event as a response carries it: ids, integer type, rule type and
 * status codes, text and image strings, time strings, submission and attendance counts, a prize,
 * store and package data, rules text, a final rank and the player's own Ranking entry. Each
 * @SerializedName pins a field to a JSON key, so Java field names can change freely but the
 * annotation values must match the incoming keys exactly. Accessors store and return values
 * unchanged and run no checks.
 */
package com.garnenor.sdk.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventGarneNor implements Serializable {
	@SerializedName("EventId")
	private int EventId;
	@SerializedName("AppId")
	private int AppId;
	/**
	 * Type, RuleType and Status are raw ints kept as received; nothing here gives their values
	 * meaning.
	 */
	@SerializedName("Type")
	private int Type;
	@SerializedName("RuleType")
	private int RuleType;
	@SerializedName("Name")
	private String Name;
	@SerializedName("Description")
	private String Description;
	@SerializedName("Icon")
	private String Icon;
	/**
	 * StartTime, EndTime and TimeDisplay stay strings; nothing here parses them, so any date
	 * arithmetic must parse them first.
	 */
	@SerializedName("StartTime")
	private String StartTime;
	@SerializedName("EndTime")
	private String EndTime;
	@SerializedName("TimeDisplay")
	private String TimeDisplay;
	@SerializedName("Status")
	private int Status;
	@SerializedName("Banner")
	private String Banner;
	/**
	 * The annotation reads the key spelled SubmitedValue, with one t; respelling it would stop the
	 * value being read from JSON that uses this spelling.
	 */
	@SerializedName("SubmitedValue")
	private int SubmitedValue;
	/**
	 * A boolean field named IsHot yields accessors isHot and setIsHot; an absent key leaves it
	 * false.
	 */
	@SerializedName("IsHot")
	private boolean IsHot;
	@SerializedName("TotalAttended")
	private int TotalAttended;
	@SerializedName("Prize")
	private int Prize;
	@SerializedName("AppStoreLink")
	private String AppStoreLink;
	@SerializedName("PackageName")
	private String PackageName;
	@SerializedName("Rules")
	private String Rules;
	@SerializedName("RulesString")
	private String RulesString;
	@SerializedName("FinalRank")
	private int FinalRank;
	/**
	 * Gson builds this nested object as a Ranking; it stays null when the key is absent.
	 */
	@SerializedName("PlayerRanking")
	private Ranking PlayerRanking;

	public int getEventId() {
		return EventId;
	}

	public void setEventId(int eventId) {
		EventId = eventId;
	}

	public int getAppId() {
		return AppId;
	}

	public void setAppId(int appId) {
		AppId = appId;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getTimeDisplay() {
		return TimeDisplay;
	}

	public void setTimeDisplay(String timeDisplay) {
		TimeDisplay = timeDisplay;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getBanner() {
		return Banner;
	}

	public void setBanner(String banner) {
		Banner = banner;
	}

	public int getSubmitedValue() {
		return SubmitedValue;
	}

	public void setSubmitedValue(int submitedValue) {
		SubmitedValue = submitedValue;
	}

	public boolean isHot() {
		return IsHot;
	}

	public void setIsHot(boolean isHot) {
		IsHot = isHot;
	}

	public int getTotalAttended() {
		return TotalAttended;
	}

	public void setTotalAttended(int totalAttended) {
		TotalAttended = totalAttended;
	}

	public int getPrize() {
		return Prize;
	}

	public void setPrize(int prize) {
		Prize = prize;
	}

	public String getAppStoreLink() {
		return AppStoreLink;
	}

	public void setAppStoreLink(String appStoreLink) {
		AppStoreLink = appStoreLink;
	}

	public String getPackageName() {
		return PackageName;
	}

	public void setPackageName(String packageName) {
		PackageName = packageName;
	}

	public String getRules() {
		return Rules;
	}

	public void setRules(String rules) {
		Rules = rules;
	}

	public String getRulesString() {
		return RulesString;
	}

	public void setRulesString(String rulesString) {
		RulesString = rulesString;
	}

	public int getFinalRank() {
		return FinalRank;
	}

	public void setFinalRank(int finalRank) {
		FinalRank = finalRank;
	}

	public Ranking getPlayerRanking() {
		return PlayerRanking;
	}

	public void setPlayerRanking(Ranking playerRanking) {
		PlayerRanking = playerRanking;
	}

	public int getRuleType() {
		return RuleType;
	}

	public void setRuleType(int ruleType) {
		RuleType = ruleType;
	}

}
