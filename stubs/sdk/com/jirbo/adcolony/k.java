// Stand-in for AdColony 2.4's V4VC reward, under its one-letter name "k".
package com.jirbo.adcolony;

public class k {

    private final boolean success;
    private final String name;
    private final int amount;

    k(boolean success, String name, int amount) {
        this.success = success;
        this.name = name;
        this.amount = amount;
    }

    /** Whether the video was watched to the end. */
    public boolean a() {
        return success;
    }

    /** The reward amount. */
    public int b() {
        return amount;
    }

    /** The reward name. */
    public String c() {
        return name;
    }
}
