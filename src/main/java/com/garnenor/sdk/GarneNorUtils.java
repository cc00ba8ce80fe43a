/*
 * Static helpers with no shared state, so calls can come in any order: two overloads format whole
 * numbers with dot grouping, two methods open a URL through an ACTION_VIEW intent, one checks for
 * a launchable package, and one reports a non-roaming active network. The intent and network
 * helpers swallow exceptions instead of throwing.
 */
package com.garnenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.text.DecimalFormat;

public class GarneNorUtils
{
	public static String formatCurrency(int value)
	{
		// Under a locale whose grouping separator is a comma, the pattern groups by thousands and
		// the comma is then swapped for a dot, so 1234567 becomes 1.234.567.
		DecimalFormat formatter = new DecimalFormat("###,###.###");
		return formatter.format(value).replace(",", ".");
	}

	public static String formatCurrency(long value)
	{
		// Same steps as the int overload; long keeps values above 2147483647 intact.
		DecimalFormat formatter = new DecimalFormat("###,###.###");
		return formatter.format(value).replace(",", ".");
	}
	
	public static void LinkToStore_Link(Activity activity, String url)
	{
		try
		{
			// Any failure, such as no app able to handle the URL, is swallowed, so the caller gets
			// no signal.
			Intent i = new Intent(Intent.ACTION_VIEW);
		    i.setData(Uri.parse(url));
			activity.startActivity(i);
		}
		catch(Exception ex) {}
	}
	
	public static void openUrl(Activity activity, String url)
	{
		try
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
		    i.setData(Uri.parse(url));
			activity.startActivity(i);
		}
		catch(Exception ex) {}
	}
	
	public static boolean isAppInstalled(Context context, String packageName)
	{
	    PackageManager pm = context.getPackageManager();
	    // A package counts as installed only when it exposes a launch intent, so one with no
	    // launcher activity gives false.
	    Intent intent = pm.getLaunchIntentForPackage(packageName);
	    if (intent == null)
	    {
	        return false;
	    }
	    return true;
	}
	
	public static boolean isConnected(Context ctx)
	{
		try
		{
	    	TelephonyManager telephonyManager = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE));
	    	ConnectivityManager conMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    	if ((telephonyManager != null) && (conMgr != null))
	        {
	            // Roaming forces false even on an active connection, and so does a missing
	            // telephony or connectivity service.
	            boolean blnIsRoaming = telephonyManager.isNetworkRoaming();
	            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
	            if ((activeNetwork != null) && (activeNetwork.isConnected()) && (!blnIsRoaming))
	            {
	                return true;
	            }
	        }
	    	return false;
		}
		catch (Exception e)
		{
			// Any exception is printed and reported as not connected.
			e.printStackTrace();
		}
		return false;
	}
}
