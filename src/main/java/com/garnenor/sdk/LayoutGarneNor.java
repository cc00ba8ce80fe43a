package com.garnenor.sdk;

import android.widget.LinearLayout;

public abstract class LayoutGarneNor extends LinearLayout {

    protected LayoutGarneNor() {
        super(null);
    }
}
