// Stand-in for AdColony 2.4's AdColony: follows the activity in front (resume and pause).
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {

    public static void resume(Activity activity) {
        d.setActivity(activity);
    }

    public static void pause() {
        d.setActivity(null);
    }
}
