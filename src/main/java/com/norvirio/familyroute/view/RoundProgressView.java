/*
 * Draws a circular progress indicator: a full base ring, an arc from the top covering progress out
 * of max, and a centered text. The setters keep max at least 1 and progress within 0..max, then
 * invalidate, so onDraw can divide by max and always draws the latest values.
 */
package com.norvirio.familyroute.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度：灰色底圈，彩色弧线表示 progress/max，中间显示比例文字（如 "3/5"）
 */
public class RoundProgressView extends View {

	private int max = 100;
	private int progress = 0;
	private String proportionValue = "";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public RoundProgressView(Context context) {
		this(context, null);
	}

	public RoundProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		// A max of 0 or less becomes 1 so the sweep in onDraw never divides by zero; progress
		// already stored keeps its value.
		this.max = max > 0 ? max : 1;
		invalidate();
	}

	public void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		// Clamping uses the current max, so setMax should be called before setProgress.
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/** 中间显示的文字 */
	public void setProportionValue(String value) {
		proportionValue = value == null ? "" : value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Stroke is an eighth of the smaller half-size and the ring sits inside it: a 200 by 160
		// view gives cx 100, cy 80, stroke 10 and radius 70.
		float stroke = Math.min(cx, cy) / 8f;
		float radius = Math.min(cx, cy) - stroke;
		if (radius <= 0) {
			return;
		}
		// 底圈
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		canvas.drawCircle(cx, cy, radius, paint);
		// 进度弧
		paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The arc starts at -90 degrees, the top, and sweeps clockwise; progress 3 of max 5 sweeps
		// 216 degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		// 中间文字
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(0x33, 0x33, 0x33));
		paint.setTextSize(radius / 2.5f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Moving the baseline by half the sum of ascent and descent centers the glyphs vertically
		// on cy.
		canvas.drawText(proportionValue, cx, cy - (fm.ascent + fm.descent) / 2, paint);
	}
}
