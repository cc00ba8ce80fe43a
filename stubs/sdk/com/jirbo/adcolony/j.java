// Stand-in for AdColony 2.4's V4VC (video for virtual currency) reward listener, under its one-letter name "j".
package com.jirbo.adcolony;

public interface j {

    void a(k reward);
}
