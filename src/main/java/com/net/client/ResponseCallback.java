/*
 * Gets the data of the reply registered for a command, on the main thread.
 */
package com.net.client;

import com.google.gson.JsonObject;

public interface ResponseCallback {
    void onResponse(JsonObject data);
}
