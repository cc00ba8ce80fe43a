/*
 * Pairs the client with the message being written, so send callbacks reach both.
 */
package com.net.client;

import com.net.message.Message;

class SendContext {
    BaseClient client;
    Message message;

    public SendContext(BaseClient client, Message message) {
        this.client = client;
        this.message = message;
    }
}
