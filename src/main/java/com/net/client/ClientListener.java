/*
 * Receives connection events; onConnected and onConnectFailed arrive on the main thread.
 */
package com.net.client;

public interface ClientListener<T extends BaseClient> {
    public void onConnected(T client);

    public void onDisconnected(T client);

    public void onError(T client);

    public void onConnectFailed(T client, Exception e);
}
