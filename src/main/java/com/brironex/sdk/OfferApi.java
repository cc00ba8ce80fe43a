/*
 * Builds one request per server command and hands it to the shared ApiClient together with the
 * caller's callback. Each method creates a new Message, sets its command, adds the client, device
 * and publisher ids from AppIds, then adds any offer-specific fields, and sends it tagged with the
 * same command name. The order of the addParam calls matters, because Message joins the parameter
 * values in insertion order when it computes the checksum.
 */
package com.brironex.sdk;

import com.net.message.Message;
import com.net.client.ResponseCallback;

public class OfferApi {

    /**
     * Sends load_ads with the three ids plus a Platform field; no offer id is needed here.
     */
    public void loadAds(ResponseCallback callback){
        ApiClient apiClient = ApiClient.getInstance();
        Message msg = new Message();
        msg.setCommand("load_ads");
        msg.addParam("ClientID", AppIds.ClientID);
        msg.addParam("DeviceID", AppIds.DeviceID);
        msg.addParam("PublisherID", AppIds.PublisherID);
        msg.addParam("Platform", 1);
        apiClient.sendToServer(msg,"load_ads",callback);
    }

    /**
     * The short status goes through the int overload of addParam, so it is sent as a JSON number.
     */
    public void updateStatus(long offerId,short status, ResponseCallback callback){
        ApiClient apiClient = ApiClient.getInstance();
        Message msg = new Message();
        msg.setCommand("update_status");
        msg.addParam("ClientID", AppIds.ClientID);
        msg.addParam("DeviceID", AppIds.DeviceID);
        msg.addParam("PublisherID", AppIds.PublisherID);
        msg.addParam("OfferID", offerId);
        msg.addParam("Status", status);
        apiClient.sendToServer(msg,"update_status",callback);
    }

    /**
     * open, reopen and uninstall differ only in the command name; each sends the offer id as a
     * long after the three ids.
     */
    public void open(long offerId, ResponseCallback callback){
        ApiClient apiClient = ApiClient.getInstance();
        Message msg = new Message();
        msg.setCommand("open");
        msg.addParam("ClientID", AppIds.ClientID);
        msg.addParam("DeviceID", AppIds.DeviceID);
        msg.addParam("PublisherID", AppIds.PublisherID);
        msg.addParam("OfferID", offerId);
        apiClient.sendToServer(msg,"open",callback);
    }

    public void reopen(long offerId, ResponseCallback callback){
        ApiClient apiClient = ApiClient.getInstance();
        Message msg = new Message();
        msg.setCommand("reopen");
        msg.addParam("ClientID", AppIds.ClientID);
        msg.addParam("DeviceID", AppIds.DeviceID);
        msg.addParam("PublisherID", AppIds.PublisherID);
        msg.addParam("OfferID", offerId);
        apiClient.sendToServer(msg,"reopen",callback);
    }

    public void uninstall(long offerId, ResponseCallback callback){
        ApiClient apiClient = ApiClient.getInstance();
        Message msg = new Message();
        msg.setCommand("uninstall");
        msg.addParam("ClientID", AppIds.ClientID);
        msg.addParam("DeviceID", AppIds.DeviceID);
        msg.addParam("PublisherID", AppIds.PublisherID);
        msg.addParam("OfferID", offerId);
        apiClient.sendToServer(msg,"uninstall",callback);
    }
}
