/*
 * Draws a decorative dial made of partial white rings of different radii and opacity, two dashed
 * arcs near the edge, and three toothed arcs on the outer rim. onSizeChanged derives every
 * bounding rectangle and the size-dependent stroke widths from the view size, and onDraw draws
 * nothing until that has run. setPercentNow maps a value in (0, 7] to a start angle for each arc
 * through piecewise linear segments, then invalidates, so calls with changing values move the arcs
 * while their sweeps stay fixed. The rim is drawn last because it is drawn under a clip that
 * removes the inner disc.
 */
package com.drarilia.avsantivirus.junk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.drarilia.avsantivirus.R;

import unnamed.DimenUtils;

public class GearView extends View {

	private RectF outerRect;
	private Paint dashPaintThin = new Paint();
	private Paint dashPaintThick;
	private float viewWidth;
	private float viewHeight;
	/**
	 * Rim thickness in dp. The rim rectangle is inset by half of it, so the 12 dp stroke, centred
	 * on the rectangle, ends at the view border.
	 */
	private int ringWidth = 12;
	private Path myPath = null;

	/**
	 * Start angles in degrees, measured clockwise from 3 o'clock as Canvas.drawArc uses them.
	 * setPercentNow rewrites them, so these values are only the pose shown before its first call.
	 */
	private float arcStart1 = 120;

	private float arcStart2 = 130;
	/**
	 * Sweep shared by the rim arcs that start at arcStart1 and arcStart2.
	 */
	private float arcSweep1 = 96;

	private float arcStart3 = 35;
	private float arcSweep3 = 48;

	private float arcStart4 = 165, arcStart5 = 160, arcStart6 = 160, arcStart7 = 15;

	private float arcSweep4 = 70, arcSweep5 = 45, arcSweep6 = 70;

	private float arcStart8 = 30, arcStart9 = 35, arcStart10 = -10, arcStart11 = -50;

	private float arcSweep7 = 45, arcSweep8 = 60, arcSweep9 = 70, arcSweep10 = 75, arcSweep11 = 30;

	private RectF ring1Rect, ring2Rect, ring3Rect, ring4Rect, ring5Rect, ring6Rect, dashRingRect;

	private Paint glowOuterPaint;
	private Paint glowMidPaint;
	private Paint glowInnerPaint;
	private Paint ringPaintA;
	private Paint ringPaintB;
	private Paint dashGlowPaint;

	/**
	 * Insets in dp for two groups of three concentric rings, each group at base-10, base and
	 * base+10: 30/40/50 dp and 15/25/35 dp.
	 */
	private int ringBaseDp = 40;
	private int ringBaseDp2 = 25;

	/**
	 * Stroke width in dp of the two dashed arcs near the edge; their rectangle is inset by half of
	 * it.
	 */
	private int dashWidthDp = 8;

	/**
	 * Last value passed to setPercentNow, stored as given even when it lies outside (0, 7].
	 */
	private float percentNow;

	/**
	 * The (Context, AttributeSet) constructor is the only one, and it is the one used when
	 * inflating from XML. Stroke widths that depend on the rim size are set later in
	 * onSizeChanged.
	 */
	public GearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dashPaintThin.setColor(context.getResources().getColor(R.color.junk_gear_bg));
		dashPaintThin.setAntiAlias(true);
		dashPaintThin.setStyle(Style.STROKE);
		// Dash intervals are in pixels along the path: 5 on, 5 off, giving a fine dash.
		dashPaintThin.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0f));

		dashPaintThick = new Paint();
		dashPaintThick.setColor(context.getResources().getColor(R.color.junk_gear_bg));
		dashPaintThick.setAntiAlias(true);
		dashPaintThick.setStyle(Style.STROKE);
		// 5 on, 55 off. Drawn over the thin dash on the same arc at double width, it adds a wider
		// tooth every 60 px.
		dashPaintThick.setPathEffect(new DashPathEffect(new float[]{5, 55}, 0f));
		myPath = new Path();

		glowOuterPaint = new Paint();
		glowOuterPaint.setColor(Color.WHITE);
		glowOuterPaint.setAntiAlias(true);
		// Alpha is set after setColor because setColor also sets alpha; 40 out of 255 is about 16%
		// opacity.
		glowOuterPaint.setAlpha(40);
		glowOuterPaint.setStyle(Paint.Style.STROKE);
		glowOuterPaint.setStrokeWidth(DimenUtils.dpToPx(15));

		glowMidPaint = new Paint();
		glowMidPaint.setColor(Color.WHITE);
		glowMidPaint.setAntiAlias(true);
		glowMidPaint.setAlpha(60);
		glowMidPaint.setStyle(Paint.Style.STROKE);
		glowMidPaint.setStrokeWidth(DimenUtils.dpToPx(10));

		glowInnerPaint = new Paint();
		glowInnerPaint.setColor(Color.WHITE);
		glowInnerPaint.setAntiAlias(true);
		glowInnerPaint.setAlpha(60);
		glowInnerPaint.setStyle(Paint.Style.STROKE);
		glowInnerPaint.setStrokeWidth(DimenUtils.dpToPx(5));

		ringPaintA = new Paint();
		ringPaintA.setColor(Color.WHITE);
		ringPaintA.setAntiAlias(true);
		ringPaintA.setAlpha(40);
		ringPaintA.setStyle(Paint.Style.STROKE);
		ringPaintA.setStrokeWidth(DimenUtils.dpToPx(5));

		ringPaintB = new Paint();
		ringPaintB.setColor(Color.WHITE);
		ringPaintB.setAntiAlias(true);
		ringPaintB.setAlpha(60);
		ringPaintB.setStyle(Paint.Style.STROKE);
		ringPaintB.setStrokeWidth(DimenUtils.dpToPx(5));

		dashGlowPaint = new Paint();
		dashGlowPaint.setColor(Color.WHITE);
		dashGlowPaint.setAntiAlias(true);
		dashGlowPaint.setAlpha(30);
		dashGlowPaint.setStyle(Style.STROKE);
		// Its stroke width is set in onSizeChanged together with dashRingRect.
		dashGlowPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// ring1Rect stays null until onSizeChanged runs, and the other rectangles are created
		// together with it.
		if (ring1Rect != null) {
			// The glow arcs and the two dashed edge arcs are drawn before the clip, so the clip
			// does not cut them.
			canvas.drawArc(ring1Rect, arcStart4, arcSweep4, false, glowOuterPaint);
			canvas.drawArc(ring2Rect, arcStart5, arcSweep5, false, glowMidPaint);
			canvas.drawArc(ring3Rect, arcStart6, arcSweep6, false, glowOuterPaint);
			canvas.drawArc(ring5Rect, arcStart7, arcSweep7, false, glowInnerPaint);
			canvas.drawArc(ring6Rect, arcStart8, arcSweep8, false, ringPaintA);
			canvas.drawArc(ring4Rect, arcStart9, arcSweep9, false, ringPaintB);

			canvas.drawArc(dashRingRect, arcStart10, arcSweep10, false, dashGlowPaint);
			canvas.drawArc(dashRingRect, arcStart11, arcSweep11, false, dashGlowPaint);

			// Clip out the inner circle so the dashed gear teeth only show on the outer ring
			myPath.reset();
			// The clip circle is centred at (width/2, width/2), which assumes a square view. Its
			// radius is width/2 minus dpToPx(12/2 + 12/4) = 9 dp after integer division, so only
			// the outer 9 dp band stays drawable.
			myPath.addCircle((viewWidth/2), (viewWidth/2), (viewWidth/2)-DimenUtils.dpToPx(ringWidth/2+ringWidth/4), Path.Direction.CCW);  
	        // DIFFERENCE removes the disc from the clip. There is no save/restore, so the clip
	        // stays in effect for the rest of onDraw, and only the rim arcs below are affected by
	        // it.
	        canvas.clipPath(myPath, Region.Op.DIFFERENCE); 

			// Each rim arc is stroked twice on the same path, thin dash then thick dash. The 12 dp
			// stroke is centred 6 dp in from the edge and the clip starts at 9 dp, so only the
			// outer 9 dp of each stroke shows.
			canvas.drawArc(outerRect, arcStart1, arcSweep1, false, dashPaintThin);
			canvas.drawArc(outerRect, arcStart1, arcSweep1, false, dashPaintThick);
			canvas.drawArc(outerRect, arcStart2, arcSweep1, false, dashPaintThin);
			canvas.drawArc(outerRect, arcStart2, arcSweep1, false, dashPaintThick);
			canvas.drawArc(outerRect, arcStart3, arcSweep3, false, dashPaintThin);
			canvas.drawArc(outerRect, arcStart3, arcSweep3, false, dashPaintThick);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();

		// Each rectangle is the view inset equally on all sides, so the arcs are circular only
		// when the view is square.
		outerRect = new RectF(DimenUtils.dpToPx(ringWidth / 2), DimenUtils.dpToPx(ringWidth / 2),
				viewWidth - DimenUtils.dpToPx(ringWidth / 2), viewHeight - DimenUtils.dpToPx(ringWidth / 2));
		dashPaintThin.setStrokeWidth(DimenUtils.dpToPx(ringWidth / 2));
		dashPaintThick.setStrokeWidth(DimenUtils.dpToPx(ringWidth));

		// First group at insets of 30, 40 and 50 dp, so their radii differ by 10 dp.
		ring1Rect = new RectF(DimenUtils.dpToPx(ringBaseDp - 10), DimenUtils.dpToPx(ringBaseDp - 10), viewWidth
				- DimenUtils.dpToPx(ringBaseDp - 10), viewHeight - DimenUtils.dpToPx(ringBaseDp - 10));
		ring2Rect = new RectF(DimenUtils.dpToPx(ringBaseDp), DimenUtils.dpToPx(ringBaseDp),
				viewWidth - DimenUtils.dpToPx(ringBaseDp), viewHeight - DimenUtils.dpToPx(ringBaseDp));
		ring3Rect = new RectF(DimenUtils.dpToPx(ringBaseDp + 10), DimenUtils.dpToPx(ringBaseDp + 10), viewWidth
				- DimenUtils.dpToPx(ringBaseDp + 10), viewHeight - DimenUtils.dpToPx(ringBaseDp + 10));

		// Second group at insets of 15, 25 and 35 dp; ring4Rect is the 35 dp one, the innermost of
		// this group.
		ring5Rect = new RectF(DimenUtils.dpToPx(ringBaseDp2 - 10), DimenUtils.dpToPx(ringBaseDp2 - 10), viewWidth
				- DimenUtils.dpToPx(ringBaseDp2 - 10), viewHeight - DimenUtils.dpToPx(ringBaseDp2 - 10));
		ring6Rect = new RectF(DimenUtils.dpToPx(ringBaseDp2), DimenUtils.dpToPx(ringBaseDp2),
				viewWidth - DimenUtils.dpToPx(ringBaseDp2), viewHeight - DimenUtils.dpToPx(ringBaseDp2));
		ring4Rect = new RectF(DimenUtils.dpToPx(ringBaseDp2 + 10), DimenUtils.dpToPx(ringBaseDp2 + 10), viewWidth
				- DimenUtils.dpToPx(ringBaseDp2 + 10), viewHeight - DimenUtils.dpToPx(ringBaseDp2 + 10));

		// An 8 dp stroke on a rectangle inset by 4 dp, so these dashes reach the view edge.
		dashGlowPaint.setStrokeWidth(DimenUtils.dpToPx(dashWidthDp));
		dashRingRect = new RectF(DimenUtils.dpToPx(dashWidthDp / 2), DimenUtils.dpToPx(dashWidthDp / 2), viewWidth
				- DimenUtils.dpToPx(dashWidthDp / 2), viewHeight - DimenUtils.dpToPx(dashWidthDp / 2));

	}

	public float getPercentNow() {
		return percentNow;
	}

	/**
	 * Each start angle follows its own piecewise linear path over (0, 7]. A value at or below 0 or
	 * above 7 leaves every angle where it was, but invalidate still triggers a redraw.
	 */
	public void setPercentNow(float percentNow) {
		this.percentNow = percentNow;

		// Example with percentNow = 1: arcStart1 = 250 - 0.5*200 = 150 and arcStart2 = 130 +
		// 0.5*80 = 170; at 3, arcStart1 = 50 + 0.5*130 = 115.
		if (percentNow <= 2 && percentNow > 0) {
			arcStart1 = 250 - (percentNow / 2) * 200;
			arcStart2 = 130 + (percentNow / 2) * 80;
			arcStart3 = 35 - (percentNow / 2) * 45;
		} else if (percentNow <= 4 && percentNow > 2) {
			arcStart1 = 50 + ((percentNow - 2) / 2) * 130;
			arcStart2 = 210 + ((percentNow - 2) / 2) * 80;
			arcStart3 = -10 + (percentNow / 2) * 60;
		} else if (percentNow <= 5 && percentNow > 4) {
			arcStart1 = 190 - (percentNow - 4) * 135;
			arcStart2 = 290 - (percentNow - 4) * 43;
			arcStart3 = 120 - (percentNow / 2) * 60;
		} else if (percentNow <= 7 && percentNow > 5) {
			arcStart1 = 45 + ((percentNow - 5) / 2) * 130;
			arcStart2 = 247 - ((percentNow - 5) / 2) * 86;
			arcStart3 = 120 - (percentNow / 2) * 60;
		}

		// The bands of this block cover all of (0, 7], so it sets the value of arcStart3 that is
		// drawn. For example, 4.5 falls in (3, 6] and gives 50 - (1.5/3)*60 = 20.
		if (percentNow <= 2 && percentNow > 0) {
			arcStart3 = 35 - (percentNow / 2) * 45;
		} else if (percentNow <= 3 && percentNow > 2) {
			arcStart3 = -10 + (percentNow - 2) * 60;
		} else if (percentNow <= 6 && percentNow > 3) {
			arcStart3 = 50 - ((percentNow - 3) / 3) * 60;
		} else if (percentNow <= 7 && percentNow > 6) {
			arcStart3 = -10 + (percentNow - 6) * 55;
		}

		// Example with percentNow = 4: the (3, 5] band gives arcStart4 = 155 - 0.5*135 = 87.5 and
		// arcStart5 = 185 + 0.5*140 = 255.
		if (percentNow <= 2 && percentNow > 0) {
			arcStart4 = 160 - (percentNow / 2) * 35;
			arcStart5 = 160 + (percentNow / 2) * 115;
		} else if (percentNow <= 3 && percentNow > 2) {
			arcStart4 = 130 + (percentNow - 2) * 25;
			arcStart5 = 275 - (percentNow - 2) * 90;
		} else if (percentNow <= 5 && percentNow > 3) {
			arcStart4 = 155 - ((percentNow - 3) / 2) * 135;
			arcStart5 = 185 + ((percentNow - 3) / 2) * 140;
		} else if (percentNow <= 7 && percentNow > 5) {
			arcStart4 = 20 + ((percentNow - 5) / 2) * 145;
			arcStart5 = 325 - ((percentNow - 5) / 2) * 105;
		}

		// Values above 360 are valid because drawArc takes start angles modulo 360, so 460 at
		// percentNow 2 draws from 100; at 4.5 the second band gives 460 - 0.5*240 = 340.
		if (percentNow <= 2 && percentNow > 0) {
			arcStart6 = 160 + (percentNow / 2) * 300;
		} else if (percentNow <= 7 && percentNow > 2) {
			arcStart6 = 460 - ((percentNow - 2) / 5) * 240;
		}

		if (percentNow <= 2 && percentNow > 0) {
			arcStart7 = 15 + (percentNow / 2) * 145;
		} else if (percentNow <= 4 && percentNow > 2) {
			arcStart7 = 260 - ((percentNow - 2) / 2) * 255;
		} else if (percentNow <= 5 && percentNow > 4) {
			arcStart7 = 5 + (percentNow - 4) * 70;
		} else if (percentNow <= 7 && percentNow > 5) {
			arcStart7 = 75 - ((percentNow - 5) / 2) * 85;
		}

		// Negative results are also valid. At 1 this gives 30 - 0.5*165 = -52.5, the same position
		// as 307.5.
		if (percentNow <= 2 && percentNow > 0) {
			arcStart8 = 30 - (percentNow / 2) * 165;
		} else if (percentNow <= 3 && percentNow > 2) {
			arcStart8 = -135 + (percentNow - 2) * 215;
		} else if (percentNow <= 7 && percentNow > 3) {
			arcStart8 = 80 - ((percentNow - 3) / 4) * 280;
		}

		if (percentNow <= 2 && percentNow > 0) {
			arcStart9 = 315 - (percentNow / 2) * 120;
		} else if (percentNow <= 3 && percentNow > 2) {
			arcStart9 = 195 + (percentNow - 2) * 30;
		} else if (percentNow <= 5 && percentNow > 3) {
			arcStart9 = 225 - ((percentNow - 3) / 2) * 65;
		} else if (percentNow <= 7 && percentNow > 5) {
			arcStart9 = 160 + ((percentNow - 5) / 2) * 170;
		}

		// arcStart10 and arcStart11 both draw on dashRingRect but follow separate paths, so the
		// two dashed edge arcs move independently.
		if (percentNow <= 2 && percentNow > 0) {
			arcStart10 = -10 + (percentNow / 2) * 140;
		} else if (percentNow <= 4 && percentNow > 2) {
			arcStart10 = 130 - ((percentNow - 2) / 2) * 220;
		} else if (percentNow <= 5 && percentNow > 4) {
			arcStart10 = -90 + (percentNow - 4) * 300;
		} else if (percentNow <= 7 && percentNow > 5) {
			arcStart10 = 210 - ((percentNow - 5) / 2) * 210;
		}

		if (percentNow <= 2 && percentNow > 0) {
			arcStart11 = -50 - (percentNow / 2) * 50;
		} else if (percentNow <= 4 && percentNow > 2) {
			arcStart11 = -100 + ((percentNow - 2) / 2) * 130;
		} else if (percentNow <= 7 && percentNow > 4) {
			arcStart11 = 130 - ((percentNow - 4) / 3) * 75;
		}

		// Requests a redraw so onDraw uses the new angles. invalidate must run on the UI thread,
		// so setPercentNow must be called there too.
		invalidate();
	}

}
