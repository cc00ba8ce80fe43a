package com.net.client;

import com.net.message.Message2;

/**
 * Reports the result of a single send attempt to the caller.
 */
public interface SendCallback {
    void onSuccess(Message2 message);

    void onFailure(Message2 message);

    void onNotConnected(Message2 message);
}
