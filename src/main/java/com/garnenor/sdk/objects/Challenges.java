/*
 * Gson-mapped description of one app's challenges: app id, store link, package name, icon, name
 * and player total, plus the list of individual challenge entries. Each @SerializedName binds a
 * field to its JSON key, so renaming a Java field keeps the mapping while changing an annotation
 * value changes which key is read.
 */
package com.garnenor.sdk.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Challenges implements Serializable {
	@SerializedName("AppId")
	private int AppId;
	@SerializedName("AppStoreLink")
	private String AppStoreLink;
	@SerializedName("PackageName")
	private String PackageName;
	@SerializedName("Icon")
	private String Icon;
	@SerializedName("Name")
	private String Name;
	@SerializedName("TotalPlayer")
	private int TotalPlayer;

	/**
	 * The list is package-private and stays null when the JSON has no ListChallenge key; the
	 * getter returns the stored list itself, not a copy.
	 */
	@SerializedName("ListChallenge")
	List<ListChallenge> lstChallenges;

	public int getAppId() {
		return AppId;
	}

	public void setAppId(int appId) {
		AppId = appId;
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

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getTotalPlayer() {
		return TotalPlayer;
	}

	public void setTotalPlayer(int totalPlayer) {
		TotalPlayer = totalPlayer;
	}

	public List<ListChallenge> getLstChallenges() {
		return lstChallenges;
	}

	public void setLstChallenges(List<ListChallenge> lstChallenges) {
		this.lstChallenges = lstChallenges;
	}

}
