package com.pridemex.moneybonus.resources;

import com.pridemex.moneybonus.R;

/**
 * The attribute sets that the app's own views read from their XML (res/values/attrs.xml).
 */
public final class Styleables {
    private Styleables() {
    }

    /** Index 0: maxHeight, a dimension. */
    public static final int[] MaxHeightScrollView = R.styleable.MaxHeightScrollView;
}
