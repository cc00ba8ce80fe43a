/*
 * Serializable summary of achievements for one app: its id, name and icon string, an achievement
 * count, a total prize and a title for that total, each stored and returned unchanged by its
 * accessors.
 */
package com.garnenor.sdk.objects;

import java.io.Serializable;

public class Achievements implements Serializable
{
	private int AppId;
	/**
	 * AchievementCount is stored as given; nothing here ties it to a list of entries.
	 */
	private int AchievementCount;
	private String AppName;
	private String Icon;
	private int TotalPrize;
	private String TotalAchievementTitle;
	
	public int getAppId()
	{
		return AppId;
	}
	public void setAppId(int appId)
	{
		AppId = appId;
	}
	public int getAchievementCount()
	{
		return AchievementCount;
	}
	public void setAchievementCount(int achievementCount)
	{
		AchievementCount = achievementCount;
	}
	public String getAppName()
	{
		return AppName;
	}
	public void setAppName(String appName)
	{
		AppName = appName;
	}
	public String getIcon()
	{
		return Icon;
	}
	public void setIcon(String icon)
	{
		Icon = icon;
	}
	public int getTotalPrize()
	{
		return TotalPrize;
	}
	public void setTotalPrize(int totalPrize)
	{
		TotalPrize = totalPrize;
	}
	public String getTotalAchievementTitle()
	{
		return TotalAchievementTitle;
	}
	public void setTotalAchievementTitle(String totalAchievementTitle)
	{
		TotalAchievementTitle = totalAchievementTitle;
	}
}
