/*
 * Serializable holder for one achievement entry: a store link, package name, guide text and title,
 * plus three integer counts (value, prize, total reached), all read and written through plain
 * accessors with no checks. Unset strings stay null and ints stay 0.
 */
package com.garnenor.sdk.objects;

import java.io.Serializable;

public class AchievementLite implements Serializable
{
	private String AppStoreLink;
	private String PackageName;
	private String Guide;
	/**
	 * Value, Prize and TotalReached are independent ints; nothing here relates them or bounds
	 * their range.
	 */
	private int Value;
	private int Prize;
	private int TotalReached;
	private String Title;
	
	public String getAppStoreLink()
	{
		return AppStoreLink;
	}
	public void setAppStoreLink(String appStoreLink)
	{
		AppStoreLink = appStoreLink;
	}
	public String getPackageName()
	{
		return PackageName;
	}
	public void setPackageName(String packageName)
	{
		PackageName = packageName;
	}
	public String getGuide()
	{
		return Guide;
	}
	public void setGuide(String guide)
	{
		Guide = guide;
	}
	public int getValue()
	{
		return Value;
	}
	public void setValue(int value)
	{
		Value = value;
	}
	public int getPrize()
	{
		return Prize;
	}
	public void setPrize(int prize)
	{
		Prize = prize;
	}
	public int getTotalReached()
	{
		return TotalReached;
	}
	public void setTotalReached(int totalReached)
	{
		TotalReached = totalReached;
	}
	public String getTitle()
	{
		return Title;
	}
	public void setTitle(String title)
	{
		Title = title;
	}

}
