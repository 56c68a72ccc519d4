/*
 * Draws a thin circle and a filled dot centred on the circle's top point, both sized from the
 * view's shorter side.
 */
package com.vc0.oc2.xgr1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a dot on it, so that turning the view shows.
 */
public class RingCombinationView extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RingCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF0EA9FF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 160 px square the dot radius is 10, the ring radius is 70 and the stroke about
        // 3.3; subtracting the dot keeps it inside the view.
        float dot = Math.min(getWidth(), getHeight()) / 16f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - dot;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dot / 3);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        // One paint serves both shapes, so its style is switched on each draw; the dot's centre is
        // the view centre minus the ring radius.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f - radius, dot, paint);
    }
}
