package com.library.utl;

import java.sql.Timestamp;

public class TimestampHelper {

    /** The current time. */
    public static Timestamp createTimestamp() {
        // Millisecond precision, taken from the device clock.
        return new Timestamp(System.currentTimeMillis());
    }

}
