// Stand-in for AdColony 2.4's ad listener, under its one-letter name "g".
package com.jirbo.adcolony;

public interface g {

    /** The ad started playing. */
    void a(AdColonyAd ad);

    /** The attempt to play the ad finished (played or not). */
    void b(AdColonyAd ad);
}
