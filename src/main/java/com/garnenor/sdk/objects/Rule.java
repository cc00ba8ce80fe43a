/*
 * Serializable rule with a string type, an int top and an int money; the one-argument constructor
 * sets only the type, leaving top and money at 0.
 */
package com.garnenor.sdk.objects;

import java.io.Serializable;

public class Rule implements Serializable
{
	private String Type;
	private int Top;
	private int Money;
	
	public Rule()
	{
		
	}
	
	public Rule(String type)
	{
		setType(type);
	}
	
	public String getType()
	{
		return Type;
	}
	public void setType(String type)
	{
		Type = type;
	}
	public int getTop()
	{
		return Top;
	}
	public void setTop(int top)
	{
		Top = top;
	}
	public int getMoney()
	{
		return Money;
	}
	public void setMoney(int money)
	{
		Money = money;
	}
}
