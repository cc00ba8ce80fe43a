package com.pridemex.moneybonus.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a progress from 0 to 100: a grey track with an orange arc drawn clockwise
 * from the top.
 */
public class DonutProgress extends View {

	private static final int MAX = 100;

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private int progress;

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One 4 dp stroke shared by track and arc, so the two rings line up.
		float stroke = AppUtils.dp2px(getResources(), 4);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(Color.rgb(204, 204, 204));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(Color.rgb(255, 140, 0));
	}

	/** Values outside 0..100 are held at the nearest end. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insets by half the stroke, since a stroke is drawn centred on the path and would
		// otherwise be clipped at the edges.
		float half = trackPaint.getStrokeWidth() / 2;
		ring.set(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		canvas.drawArc(ring, 0, 360, false, trackPaint);
		// -90 starts at twelve o'clock; progress 25 sweeps 90 degrees.
		canvas.drawArc(ring, -90, 360f * progress / MAX, false, progressPaint);
	}
}
