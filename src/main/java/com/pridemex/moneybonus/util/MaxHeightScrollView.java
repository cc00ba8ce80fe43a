/*
 * A ScrollView whose height never exceeds maxHeight pixels. When the view is inflated from XML,
 * the limit comes from the maxHeight attribute and falls back to 200. In the layout editor
 * preview, and for views built in code, the default of 200 stays. setMaxHeight changes the limit
 * at runtime and asks for a new layout so that onMeasure applies it.
 */
package com.pridemex.moneybonus.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.pridemex.moneybonus.R;

public class MaxHeightScrollView extends ScrollView {
	/**
	 * The default is used directly as a pixel count, not converted from dp.
	 */
	private final int defaultMaxHeight = 200;

	private int maxHeight = defaultMaxHeight;

	public MaxHeightScrollView(Context context) {
		super(context);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!this.isInEditMode()) {
			readAttributes(context, attrs);
		}
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!this.isInEditMode()) {
			readAttributes(context, attrs);
		}
	}
	@TargetApi(21)
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!this.isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

	/**
	 * This returns the value just stored, and requestLayout makes the next measure pass use it.
	 */
	public int setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
		return this.maxHeight;
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
			this.maxHeight = ta.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, defaultMaxHeight);
			// Recycling returns the TypedArray to the framework's pool, and it must not be read
			// after this.
			ta.recycle();
		}
	}

	// Limits the height to at most maxHeight, and to the parent's limit when it has one.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a parent limit of 500 and a maxHeight of 300 this gives 300, while a limit of 150
		// gives 150. An EXACTLY spec also becomes AT_MOST, so the view may end up shorter than the
		// height its parent demanded.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxHeight
				: Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
	}

}
