/*
 * Mutable pair of two strings set by the constructor; the empty-string initializers are
 * overwritten there, even by null.
 */
package com.garnenor.sdk.objects;

public class CoinEntry 
{
	private String stt = "";
	private String coin = "";
	
	public CoinEntry(String stt, String coin)
	{
		super();
		this.stt = stt;
		this.coin = coin;
	}
	
	public String getStt()
	{
		return stt;
	}
	public void setStt(String stt)
	{
		this.stt = stt;
	}
	public String getCoin()
	{
		return coin;
	}
	public void setCoin(String coin)
	{
		this.coin = coin;
	}
}
