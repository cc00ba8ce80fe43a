// Stand-in for the Brironex offer-wall SDK's footer icon (com.brironex.sdk.widget.BrironexICon):
// shows how many offers the wall has.
package com.brironex.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BrironexICon extends TextView {

    public BrironexICon(Context context) {
        super(context);
        setup();
    }

    public BrironexICon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#263238"));
        setTypeface(Typeface.DEFAULT_BOLD);
        setCount(0);
    }

    public void setCount(int count) {
        setText(String.valueOf(count));
    }
}
