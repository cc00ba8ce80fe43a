package com.library.api;

/**
 * Modes a command may switch its ApiCaller to; SECONDARY sends through an ApiRequestTask.
 */
public class RequestMode {

    /**
     * Defined from MODE_TASK so that both constants always hold the same value.
     */
    public static final int SECONDARY = RequestMethod.MODE_TASK;

}
