package com.net.client;

import com.net.message.Message2;

/**
 * Pairs the client with the message being sent, so a send handler can report that message and
 * chain the next send on the same client.
 */
class SendContext {
    BaseClient client;
    Message2 message;

    public SendContext(BaseClient client, Message2 message) {
        this.client = client;
        this.message = message;
    }
}
