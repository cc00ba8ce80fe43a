/*
 * Mutable table row of an int stt, a name, an int diem and an int value; the no-argument form
 * leaves zeros and an empty name, while the four-argument constructor fills each field through its
 * setter.
 */
package com.garnenor.sdk.objects;

public class RankingRow
{
	private int Stt = 0;
	private String Name = "";
	private int Diem = 0;
	private int Value = 0;
	
	public RankingRow()
	{
		
	}
	
	public RankingRow(int stt, String name, int diem, int value)
	{
		setStt(stt);
		setName(name);
		setDiem(diem);
		setValue(value);
	}
	
	public int getStt()
	{
		return Stt;
	}
	public void setStt(int stt)
	{
		Stt = stt;
	}
	public String getName()
	{
		return Name;
	}
	public void setName(String name)
	{
		Name = name;
	}
	public int getDiem()
	{
		return Diem;
	}
	public void setDiem(int diem)
	{
		Diem = diem;
	}
	public int getValue()
	{
		return Value;
	}
	public void setValue(int value)
	{
		Value = value;
	}
}
