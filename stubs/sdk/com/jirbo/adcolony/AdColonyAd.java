// Stand-in for AdColony 2.4's AdColonyAd: the base of the ads it plays.
package com.jirbo.adcolony;

public class AdColonyAd {

    AdColonyAd() {
    }
}
