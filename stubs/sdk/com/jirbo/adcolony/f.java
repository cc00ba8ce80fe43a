// Stand-in for AdColony 2.4's ad availability listener, under its one-letter name "f".
package com.jirbo.adcolony;

public interface f {

    /** A video of the zone became available (true) or was used up (false). */
    void a(boolean available, String zoneId);
}
