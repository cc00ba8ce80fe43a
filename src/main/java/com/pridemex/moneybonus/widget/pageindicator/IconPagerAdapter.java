package com.pridemex.moneybonus.widget.pageindicator;

/**
 * A pager adapter whose pages each have an icon, shown by TabPageIndicatorView above the title.
 */
public interface IconPagerAdapter {

    /**
     * The index runs over the pager's positions, 0 to getCount() - 1.
     */
    int getIconResId(int index);

    int getCount();
}
