// Stand-in for MPAndroidChart's Chart base (not served by any registry): a View that keeps its data, legend,
// description and offsets, runs the draw-in animation and draws the legend; subclasses draw the data.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float dp;
    /** Animation progress, 0..1, of the x and y directions. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final float[] extraOffsets = new float[4];

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * The description is kept, but onDraw never draws it, whereas the library draws its
     * description text in a corner of the chart unless it is disabled.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Extra space, in dp, around the drawn chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    public void animateY(int durationMillis) {
        animatePhase(durationMillis, null, false);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animatePhase(durationMillis, easing, false);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(durationMillisX, null, true);
        animatePhase(durationMillisY, null, false);
    }

    private void animatePhase(int durationMillis, Easing.EasingOption easing, boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        TimeInterpolator interpolator = easing == null ? t -> t : easing;
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            if (x) phaseX = (float) a.getAnimatedValue();
            else phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", bounds.centerX(), bounds.centerY(), paint);
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        legendEntries(labels, colors);
        RectF area = legend.draw(canvas, bounds, paint, labels, colors, dp);
        area.left += extraOffsets[0] * dp;
        area.top += extraOffsets[1] * dp;
        area.right -= extraOffsets[2] * dp;
        area.bottom -= extraOffsets[3] * dp;
        if (area.width() > 0 && area.height() > 0) drawData(canvas, area);
    }

    /** Fills the legend's labels and colours from the data. */
    protected abstract void legendEntries(List<String> labels, List<Integer> colors);

    /** Draws the (non-empty) data inside area. */
    protected abstract void drawData(Canvas canvas, RectF area);
}
