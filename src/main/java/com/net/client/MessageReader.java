/*
 * Turns raw socket reads into whole messages, each a two-byte length header followed by that many
 * UTF-8 bytes. receiveData joins the bytes kept from the last call with the new ones, and
 * parseMessages cuts out every complete message and stores the tail in remainder for the next
 * call. One reader therefore belongs to one connection, and its calls must follow stream order.
 */
package com.net.client;

import android.util.Log;

import com.net.message.Message;
import com.net.util.ByteUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;

class MessageReader {
    /**
     * Null when the last parse ended exactly on a message boundary.
     */
    private byte[] remainder;
    private int headerSize = 2;

    public MessageReader() {

    }

    public ArrayList<Message> receiveData(int receivedBytes, byte[] buffer) {

        byte[] totalData;
        if (remainder == null) {
            totalData = new byte[receivedBytes];
            System.arraycopy(buffer, 0, totalData, 0, receivedBytes);
        } else {
            totalData = new byte[remainder.length + receivedBytes];
            System.arraycopy(remainder, 0, totalData, 0, remainder.length);
            System.arraycopy(buffer, 0, totalData, remainder.length, receivedBytes);
        }

        Log.d("BaseClient", "ServerResponse: " + new String(totalData));
        return parseMessages(totalData);
    }

    // Each message is a length header followed by a UTF-8 payload;
    // an incomplete trailing message is kept for the next read.
    private ArrayList<Message> parseMessages(byte[] allData) {
        ArrayList<Message> messages = new ArrayList<>();
        int currentPos = 0;
        int messageLen;

        while (currentPos < allData.length) {
            // A lone trailing byte cannot hold a header, so it is kept as remainder.
            if (currentPos + headerSize > allData.length) {
                break;
            }

            byte[] headerBytes = new byte[headerSize];
            System.arraycopy(allData, currentPos, headerBytes, 0, headerSize);

            messageLen = ByteUtils.toInt(headerBytes);
            // Example: 5 bytes whose header gives 10 stop here with all 5 kept; a next read of 7
            // bytes makes 12, exactly header plus 10, so one message comes out and remainder goes
            // back to null.
            if (currentPos + headerSize + messageLen > allData.length) {
                break;
            }
            currentPos += headerSize;

            byte[] messageBytes = new byte[messageLen];
            System.arraycopy(allData, currentPos, messageBytes, 0, messageLen);

            Charset charset = Charset.forName("UTF-8");

            String text = new String(messageBytes, charset);

            Message messageObj = new Message().parse(text);
            messages.add(messageObj);

            currentPos += messageLen;
        }

        if (currentPos < allData.length) {
            remainder = new byte[allData.length - currentPos];
            System.arraycopy(allData, currentPos, remainder, 0, remainder.length);
        } else {
            remainder = null;
        }

        return messages;
    }

}
