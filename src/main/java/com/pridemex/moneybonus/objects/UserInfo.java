/*
 * Holds a user's profile, balance and level fields and converts them to and from JSON with Gson.
 * parser fills an instance from a JSONObject and toJsonString writes one back out, both keyed by
 * the exact capitalized field names such as "MoneyCurrent", so the two round-trip. Every field has
 * a default, so keys absent from the input keep 0, false or "".
 */
package com.pridemex.moneybonus.objects;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements Serializable {
	/**
	 * Id and the money fields are longs, so values beyond the int range parse without overflow.
	 */
	private long Id = 0;
	private String FacebookId = "";
	private String Name = "";
	private String Avatar = "";
	private String ShareCode = "";
	private long MoneyCurrent = 0;
	private long EarnMoney = 0;
	private String PhoneNumber = "";
	/**
	 * VerifyOTP is a string that starts as "false", not a boolean; Gson reads a JSON boolean for
	 * this key as its text, so checks against it must compare strings.
	 */
	private String VerifyOTP = "false";
	private boolean CheckPackage = false;
	private long CurrentLevelMoney = 0;
	private int Level = 0;
	private String LevelIcon = "";
	private long NextLevelMoney = 0;
	private boolean EnableImportCode = false;
	private String Identity = "";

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

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	/**
	 * A null argument or mismatched value, such as text in Level, is caught and returns a fresh
	 * default instance, so the caller cannot tell a failed parse from an empty user.
	 */
	public static UserInfo parser(JSONObject j) {
		UserInfo info;
		try {
			info = new Gson().fromJson(j.toString(), UserInfo.class);
		} catch (Exception e) {
			info = new UserInfo();
		}
		return info;
	}

	@Override
	public String toString() {
		// Delegates to Object, giving the class name and hash rather than the field values;
		// toJsonString shows the data.
		return super.toString();
	}

	/**
	 * Gson writes every non-transient field, so the output includes PhoneNumber, Identity and the
	 * rest, and feeding it back through parser restores the same values.
	 */
	public String toJsonString() {
		Gson json = new Gson();
		return json.toJson(this);

	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getShareCode() {
		return ShareCode;
	}

	public void setShareCode(String shareCode) {
		ShareCode = shareCode;
	}

	public long getMoneyCurrent() {
		return MoneyCurrent;
	}

	public void setMoneyCurrent(long moneyCurrent) {
		MoneyCurrent = moneyCurrent;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getVerifyOTP() {
		return VerifyOTP;
	}

	public void setVerifyOTP(String verifyOTP) {
		VerifyOTP = verifyOTP;
	}

	public boolean isCheckPackage() {
		return CheckPackage;
	}

	public void setCheckPackage(boolean checkPackage) {
		CheckPackage = checkPackage;
	}

	public long getEarnMoney() {
		return EarnMoney;
	}

	public void setEarnMoney(long earnMoney) {
		EarnMoney = earnMoney;
	}

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}

	public String getLevelIcon() {
		return LevelIcon;
	}

	public void setLevelIcon(String levelIcon) {
		LevelIcon = levelIcon;
	}

	public long getNextLevelMoney() {
		return NextLevelMoney;
	}

	public void setNextLevelMoney(long nextLevelMoney) {
		NextLevelMoney = nextLevelMoney;
	}

	public boolean isEnableImportCode() {
		return EnableImportCode;
	}

	public void setEnableImportCode(boolean enableImportCode) {
		EnableImportCode = enableImportCode;
	}

	public long getCurrentLevelMoney() {
		return CurrentLevelMoney;
	}

	public void setCurrentLevelMoney(long currentLevelMoney) {
		CurrentLevelMoney = currentLevelMoney;
	}

	public String getIdentity() {
		return Identity;
	}

	public void setIdentity(String identity) {
		Identity = identity;
	}
}
