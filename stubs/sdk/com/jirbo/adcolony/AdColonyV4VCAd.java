// Stand-in for AdColony 2.4's AdColonyV4VCAd: a video for virtual currency in the first configured
// zone. The confirmation and result dialogs are not drawn by this stand-in.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {

    private g listener;

    public AdColonyV4VCAd() {
    }

    public AdColonyV4VCAd withConfirmationDialog() {
        return this;
    }

    public AdColonyV4VCAd withResultsDialog() {
        return this;
    }

    public AdColonyV4VCAd withListener(g listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        d.show(this, listener);
    }
}
