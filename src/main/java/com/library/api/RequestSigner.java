package com.library.api;

/**
 * Sends a request in place of ApiRequestTask.fetch and returns the reply text.
 */
public interface RequestSigner {

    /**
     * The first form also takes a user name and password. Both forms return the reply text.
     */
    String sign(String url, RequestParams params, String username, String password);

    String sign(String url, RequestParams params);

}
