/*
 * Draws a gauge. onDraw works out the stroke width and bounds from the view size, draws the full
 * track in light grey, and then draws the filled part over it with a sweep gradient rotated to
 * start where the arc starts. Each setter stores its value and calls invalidate, so the next draw
 * uses it.
 */
package com.vc0.oc2.xgr1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc of sweepAngle degrees, open at the bottom, filled to value percent with a gradient.
 */
public class CircleProgress extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF oval = new RectF();
    public int startColor = Color.BLUE;
    public int endColor = Color.CYAN;
    public int value;
    public int sweepAngle = 295;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, and the oval is inset by one whole stroke
        // so the round caps stay inside the view: a 240 px square gives stroke 20 and an oval from
        // 20 to 220.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Centres the gap on 90 degrees, which points down in Canvas angles: a sweep of 295 leaves
        // a gap of 65, so the arc starts at 90 + 32.5 = 122.5.
        float startAngle = 90 + (360 - sweepAngle) / 2f;
        // The paint is reused between draws, and a leftover shader would override the grey colour
        // of the track.
        paint.setShader(null);
        paint.setColor(0xFFE0E0E0);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(), startColor, endColor);
        Matrix matrix = new Matrix();
        // A SweepGradient begins at 0 degrees, pointing right, so it is rotated by startAngle to
        // make startColor begin at the arc's start.
        matrix.setRotate(startAngle, oval.centerX(), oval.centerY());
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        // value is a percentage of sweepAngle: 50 with 295 fills 147.5 degrees.
        canvas.drawArc(oval, startAngle, sweepAngle * value / 100f, false, paint);
    }
}
