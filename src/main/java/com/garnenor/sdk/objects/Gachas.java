/*
 * Serializable entry with a name, sort key, value, id, a Primetime flag, a type code, an icon and
 * a second image string, all held as given by plain accessors. With no Gson annotations, any Gson
 * mapping uses the field names exactly, including cirleImage as spelled.
 */
package com.garnenor.sdk.objects;

import java.io.Serializable;

public class Gachas implements Serializable
{
	private String Name;
	/**
	 * Sort is stored only; nothing here orders entries by it.
	 */
	private int Sort;
	private int Value;
	private int Id;
	private boolean Primetime;
	private int Type;
	private String Icon;
	private String cirleImage;

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public int getSort()
	{
		return Sort;
	}

	public void setSort(int sort)
	{
		Sort = sort;
	}

	public int getValue()
	{
		return Value;
	}

	public void setValue(int value)
	{
		Value = value;
	}

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public boolean isPrimetime()
	{
		return Primetime;
	}

	public void setPrimetime(boolean primetime)
	{
		Primetime = primetime;
	}

	public int getType()
	{
		return Type;
	}

	public void setType(int type)
	{
		Type = type;
	}

	public String getIcon()
	{
		return Icon;
	}

	public void setIcon(String icon)
	{
		Icon = icon;
	}

	public String getCirleImage() {
		return cirleImage;
	}

	public void setCirleImage(String cirleImage) {
		this.cirleImage = cirleImage;
	}
}
