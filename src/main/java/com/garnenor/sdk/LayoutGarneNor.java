/*
 * Abstract LinearLayout base that gives subclasses only the Context constructor.
 */
package com.garnenor.sdk;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class LayoutGarneNor extends LinearLayout {

    protected LayoutGarneNor(Context context) {
        super(context);
    }
}
