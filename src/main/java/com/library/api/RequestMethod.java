package com.library.api;

/**
 * Transports of ApiCaller: Volley's request queue, or an ApiRequestTask.
 */
public class RequestMethod {

    /**
     * Plain int codes compared by value. RequestMode.SECONDARY has the value of MODE_TASK.
     */
    public static final int MODE_VOLLEY = 0;
    public static final int MODE_TASK = 1;

}
