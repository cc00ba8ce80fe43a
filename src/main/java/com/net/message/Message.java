/*
 * Holds one protocol message: an envelope of group, type, command id, checksum and command wrapped
 * around a JSON Data object of parameters. Callers fill it with setCommand and addParam. toBytes
 * then signs it with the client's private key and frames the JSON with a length header, while
 * parse turns an incoming JSON string into a new Message. The keys list remembers the order in
 * which parameters were first added, and that order fixes both the checksum input and the "params"
 * name list.
 */
package com.net.message;

import android.util.Log;

import com.net.util.ByteUtils;
import com.net.util.JsonHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.net.client.BaseClient;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class Message
{
    /**
     * Parameter names in first-insertion order, kept apart from data because the checksum reads
     * values in this order.
     */
    private ArrayList<String> keys = new ArrayList<>();

    private String messageStart = "<___Message___>";
    private String messageEnd = "</___Message___>";
    private int cmdId = 0;
    private String checksum = "";
    private String command = "";
    private int group = MessageGroup.DEFAULT;
    private int type = MessageType.DEFAULT;

    private JsonObject data = new JsonObject();

    /**
     * Returns a new empty Message; no field of this one is carried over.
     */
    @Override
    public Object clone() {
        return createEmpty();
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommand() {
        return this.command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    // Checksum is the MD5 of the private key, the command id and all parameter values in insertion order
    private void fillChecksum(BaseClient client)
    {
        try
        {
            String params = "";
            String paramNames = "";
            // Values are read back as strings, so an int OfferID of 42 adds "42"; with keys
            // ClientID then OfferID, the name list becomes "ClientID,OfferID".
            for (int i= 0; i <  keys.size(); i++){
                String key = keys.get(i);
                String value = JsonHelper.getString(this.data, key);
                params += value;
                if (i < keys.size() - 1) {
                    paramNames += key + ",";
                }
                else {
                    paramNames += key;
                }
            }
            // "params" goes into data after the loop and is not in keys, so it never feeds the
            // checksum; a later call simply overwrites it.
            this.data.addProperty("params", paramNames);
            // cmdId is appended in decimal, so key "k", cmdId 0 and values "a" and "1" hash the
            // string "k0a1".
            this.checksum = md5Hex(client.getPrivateKey() + this.cmdId + params);
        }
        catch (Exception ex) {}
    }

    private String md5Hex(String message) {
        try {
            MessageDigest md =
                    MessageDigest.getInstance("MD5");

            md.reset();
            // String.getBytes() with no argument uses the platform default charset, unlike the
            // UTF-8 body built in toBytes.
            md.update(message.getBytes());
            byte[] digest = md.digest();

            int byteArrayLength = digest.length;
            // Two hex digits per byte, high nibble first, so byte 0x0A gives "0a" and the 16-byte
            // MD5 digest gives 32 lowercase characters.
            StringBuilder hexString = new StringBuilder(byteArrayLength << 1);
            for (int i = 0; i < byteArrayLength; i++) {
                hexString.append(Character.forDigit((digest[i] & 0xF0) >> 4, 16));
                hexString.append(Character.forDigit((digest[i] & 0x0F), 16));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, which leaves the checksum null.
        return null;
    }

    public JsonObject getData() {
        return this.data;
    }


    public void setData(JsonObject data) {
        this.data = data;
    }


    public byte[] toBytes(BaseClient client) {
        // Must run before serializing, since it adds "params" to data and sets the CheckSum field
        // written below.
        fillChecksum(client);

        String text = toJsonString();

        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        // Length header followed by the UTF-8 JSON body
        byte[] headerBytes = ByteUtils.intToBytes(bytes.length);

        // The output is the header bytes followed by the body; the header encodes the body length
        // in bytes, not characters.
        byte[] output = new byte[headerBytes.length + bytes.length];
        System.arraycopy(headerBytes, 0, output, 0, headerBytes.length);
        System.arraycopy(bytes, 0, output, headerBytes.length, bytes.length);

        return output;
    }

    /**
     * Returns a new Message and leaves this one untouched; input that is not a JSON object, such
     * as an array, is logged and gives null.
     */
    public Message parse(String messageString)
    {
        Message message = null;
        try
        {
            JsonParser parser = new JsonParser();
            JsonObject jsonObj;
            try
            {
                JsonElement element = parser.parse(messageString);
                jsonObj = element.getAsJsonObject();
            } catch (Exception ex) {
                Log.d("BaseClient", "Message.Parser-Error: Message " + messageString);
                Log.d("BaseClient", "Message.Parser-Error: Not Convert to JSONObject+ " + ex.getMessage());
                return message;
            }
            message = new Message();
            try {
                // JsonHelper returns 0 for a missing or non-numeric Group, CmdId or Type.
                message.setGroup(JsonHelper.getInt(jsonObj, "Group"));
            } catch (Exception ex) {
                message.setGroup(MessageGroup.DEFAULT);
            }
            try {
                message.setCmdId(JsonHelper.getInt(jsonObj, "CmdId"));
            } catch (Exception ex) {
                message.setCmdId(0);
            }
            try {
                message.setCommand(JsonHelper.getString(jsonObj, "Command"));
            } catch (Exception ex) {
                Log.d("BaseClient", "Message.Parser-GetCommand_Error: " + ex.getMessage());
                return null;
            }
            try
            {
                message.setType(JsonHelper.getInt(jsonObj, "Type"));
            } catch (Exception ex) {
                message.setType(MessageType.DEFAULT);
            }
            try {
                // A missing Data field yields null data; addParam recreates the object before
                // writing to it.
                message.setData(JsonHelper.getJsonObject(jsonObj, "Data"));
            } catch (Exception ex) {
                Log.d("BaseClient", "Message.Parser-GetData_Error: " + ex.getMessage());
                return null;
            }
        } catch (Exception ex) {
            Log.d("BaseClient", "Message.Parser-Error: " + ex.getMessage());
            message = null;
        }
        return message;
    }


    public Message createEmpty()
    {
        return new Message();
    }

    /**
     * A repeated key keeps its first position in keys, while addProperty replaces the stored
     * value.
     */
    public void addParam(String key, int value) {
        try {
            if (this.data == null) this.data = new JsonObject();
            if (!this.keys.contains(key)) this.keys.add(key);
            this.data.addProperty(key, value);
        } catch (Exception ex) {}
    }

    public void addParam(String key, long value) {
        try {
            if (this.data == null) this.data = new JsonObject();
            if (!this.keys.contains(key)) this.keys.add(key);
            this.data.addProperty(key, value);
        } catch (Exception ex) {}
    }

    public void addParam(String key, String value) {
        try {
            if (this.data == null) this.data = new JsonObject();
            if (!this.keys.contains(key)) this.keys.add(key);
            this.data.addProperty(key, value);
        } catch (Exception ex) {}
    }

    private String toJsonString()
    {
        // Returns "" if building the JSON throws; null data is written as JSON null.
        String jsonString = "";
        try {
            JsonObject jobj = new JsonObject();
            jobj.addProperty("Group", this.group);
            jobj.addProperty("Type", this.type);
            jobj.addProperty("CmdId", this.cmdId);
            jobj.addProperty("CheckSum", this.checksum);
            jobj.addProperty("Command", this.command);
            jobj.add("Data", this.data);
            jsonString = jobj.toString();
        } catch (Exception ex) {
        }
        return jsonString;
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
