/*
 * Serializable event model that can also build itself from JSON and act on the event's app on the
 * device. The static parser turns a JSON string into an instance with Gson and yields null on
 * failure; isInstalled and openApp look up the stored package name through the PackageManager;
 * getTypeString maps the numeric type to a label. Active starts true and stays so unless set or
 * present in the JSON.
 */
package com.garnenor.sdk.objects;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.Serializable;

public class GarneNorEvent implements Serializable
{
	private long EventId;
	private int AppId;
	/**
	 * Type and IsHot are boxed, so they are null when never set, unlike the primitive fields that
	 * default to 0 or false.
	 */
	private Short Type;
	private String Name;
	private String Description;
	private String Icon;
	private String Banner;
	private String StartTime;
	private String EndTime;
	private Boolean IsHot;
	private int TotalAttended;
	private int Prize;
	private String AppStoreLink;
	private String PackageName;
	private String TimeDisplay;
	private boolean Active = true;
	private String RulesString;
	
	public long getEventId()
	{
		return EventId;
	}
	public void setEventId(long eventId)
	{
		EventId = eventId;
	}
	public int getAppId()
	{
		return AppId;
	}
	public void setAppId(int appId)
	{
		AppId = appId;
	}
	public Short getType()
	{
		return Type;
	}
	public void setType(Short type)
	{
		Type = type;
	}
	public String getName()
	{
		return Name;
	}
	public void setName(String name)
	{
		Name = name;
	}
	public String getDescription()
	{
		return Description;
	}
	public void setDescription(String description)
	{
		Description = description;
	}
	public String getIcon()
	{
		return Icon;
	}
	public void setIcon(String icon)
	{
		Icon = icon;
	}
	public String getBanner()
	{
		return Banner;
	}
	public void setBanner(String banner)
	{
		Banner = banner;
	}
	public String getStartTime()
	{
		return StartTime;
	}
	public void setStartTime(String startTime)
	{
		StartTime = startTime;
	}
	public String getEndTime()
	{
		return EndTime;
	}
	public void setEndTime(String endTime)
	{
		EndTime = endTime;
	}
	public Boolean getIsHot()
	{
		return IsHot;
	}
	public void setIsHot(Boolean isHot)
	{
		IsHot = isHot;
	}
	public static GarneNorEvent parser(String result)
	{
		// Empty input gives null from Gson, and any parse exception is swallowed leaving null, so
		// callers must null-check the result.
		GarneNorEvent obj = null;
		try
		{
			com.google.gson.Gson gson = new com.google.gson.Gson();
			obj = gson.fromJson(result, GarneNorEvent.class);
		}
		catch(Exception ex) {}
		return obj;
	}
	public int getTotalAttended()
	{
		return TotalAttended;
	}
	public void setTotalAttended(int totalAttended)
	{
		TotalAttended = totalAttended;
	}
	public int getPrize()
	{
		return Prize;
	}
	public void setPrize(int prize)
	{
		Prize = prize;
	}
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
	public String getTimeDisplay()
	{
		return TimeDisplay;
	}
	public void setTimeDisplay(String timeDisplay)
	{
		TimeDisplay = timeDisplay;
	}
	
	public boolean isInstalled(Context ctx)
	{
		boolean installed = true;
		PackageManager pm = ctx.getPackageManager();
		try
		{
			// GET_ACTIVITIES asks for activity details that are discarded; only whether the lookup
			// throws NameNotFoundException decides the result.
			pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			installed = false;
	    }
    	return installed;
	}
	public void openApp(Activity activity)
	{
		// Expects the package to be installed with a launch activity; the launch intent goes to
		// startActivity without a check.
		activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(getPackageName()));
	}
	public boolean isActive()
	{
		return Active;
	}
	public void setActive(boolean active)
	{
		Active = active;
	}
	public String getRulesString()
	{
		return RulesString;
	}
	public void setRulesString(String rulesString)
	{
		RulesString = rulesString;
	}
	
	public String getTypeString()
	{
		// 1 maps to Point, 2 to Level and any other value to an empty string; Type must be set
		// first, because unboxing a null Short throws.
		return Type.shortValue() == 1 ? "Point" : (Type.shortValue() == 2 ? "Level" : "");
	}
}
