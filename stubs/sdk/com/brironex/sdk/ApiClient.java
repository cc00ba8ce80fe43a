// Stand-in for the Brironex offer-wall SDK's socket client (com.brironex.sdk.ApiClient): the
// com.net client connected to the offer-wall server named by the string resources brironex_host and
// brironex_port.
package com.brironex.sdk;

import android.content.Context;
import android.util.Log;

import com.net.client.BaseClient;
import com.net.client.ClientListener;
import com.net.message.Message;

public class ApiClient extends BaseClient {
    private static final String TAG = "Brironex";

    private static ApiClient instance;

    private boolean connecting = false;

    private ApiClient(String host, int port) {
        super(host, port);
        setClientListener(new ClientListener<ApiClient>() {
            @Override
            public void onConnected(ApiClient client) {
                connecting = false;
                sendMessageQueues();
            }

            @Override
            public void onDisconnected(ApiClient client) {
                connecting = false;
                dropPending();
                AppIds.onConnectionLost();
            }

            @Override
            public void onError(ApiClient client) {
                Log.d(TAG, "connection error");
            }

            @Override
            public void onConnectFailed(ApiClient client, Exception e) {
                connecting = false;
                dropPending();
                AppIds.onConnectionLost();
            }
        });
    }

    /** Made on the main thread, so replies are handed to the main thread. */
    static synchronized void init(Context context) {
        if (instance == null) {
            String host = context.getString(R.string.brironex_host);
            int port = Integer.parseInt(context.getString(R.string.brironex_port));
            instance = new ApiClient(host, port);
        }
    }

    public static synchronized ApiClient getInstance() {
        return instance;
    }

    /** Connects unless connected or connecting; queued messages go out once connected. */
    synchronized void connect() {
        if (!isConnected() && !connecting) {
            connecting = true;
            start();
        }
    }

    /** Requests and reply callbacks left from a lost connection are dropped; callers ask again. */
    private synchronized void dropPending() {
        sendQueue.clear();
        queueResponse.clear();
    }

    /** Replies whose one-shot callback was already used are applied the same way. */
    @Override
    public void processMessage(final Message message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if ("load_ads".equals(message.getCommand())) {
                    AppIds.onOffersReply(message.getData());
                } else {
                    AppIds.onStatusReply(message.getData());
                }
            }
        });
    }
}
