package com.net.message;

public class MessageType {

    /**
     * The type of a new message, and the fallback when parse can't read "Type".
     */
    public static final int DEFAULT = 0;

}
