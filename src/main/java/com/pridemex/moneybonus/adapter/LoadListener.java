/*
 * Callbacks an adapter calls when a server load starts and when it finishes.
 */
package com.pridemex.moneybonus.adapter;

public interface LoadListener {
	public void onLoadStart();

	public void onLoadFinish();
}
