/*
 * Holds the app id, private key, request id and base URL that RequestParams and ApiCaller use to
 * address and sign requests. It is Serializable so a config can be passed as one object. The
 * request id starts at a fixed default, and both constructors reassign it to its current value, so
 * it keeps that default until setRequestid is called.
 */
package com.library.api;

import java.io.Serializable;

public class ApiConfig implements Serializable {

    private String appid;
    private String private_key;
    private String requestid="7878554323423434";
    private String url;

    public ApiConfig(String appid, String private_key) {
        this.setAppid(appid);
        this.setPrivate_key(private_key);
        this.setRequestid(this.getRequestid());
    }

    public ApiConfig(String appid, String private_key, String url) {
        this.setAppid(appid);
        this.setPrivate_key(private_key);
        this.setUrl(url);
        this.setRequestid(this.getRequestid());
    }

    /**
     * Reassigns each field to its own current value and returns this same instance, so the result
     * has the same state as the receiver.
     */
    public ApiConfig getConfig(){
        this.setAppid(appid);
        this.setPrivate_key(private_key);
        this.setRequestid(this.getRequestid());
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public String getRequestid() {
        return requestid;
    }

    public String getAppid() {
        return appid;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public String getPrivate_key() {
        return private_key;
    }
}
