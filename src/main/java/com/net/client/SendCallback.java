/*
 * Reports a write's outcome: written, failed, or refused while not connected.
 */
package com.net.client;

import com.net.message.Message;

public interface SendCallback {
    void onSuccess(Message message);

    void onFailure(Message message);

    void onNotConnected(Message message);
}
