package com.net.message;

public class MessageGroup {

    /**
     * The group of a new message, and the fallback when parse can't read "Group".
     */
    public static final int DEFAULT = 0;

}
