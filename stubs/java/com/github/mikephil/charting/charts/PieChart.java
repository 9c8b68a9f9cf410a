// Stand-in for MPAndroidChart's PieChart (not served by any registry): keeps its PieData and settings, draws the
// slices (with optional hole, centre text, values and entry labels) on a Canvas and reports taps on a slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    /**
     * Nothing reads rotationEnabled or dragDecelerationFrictionCoef, so the pie cannot be spun by
     * dragging; the library lets the user rotate the pie with decelerating drags when rotation is
     * enabled.
     */
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private float dragDecelerationFrictionCoef = 0.9f;
    private CharSequence centerText = "";
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private OnChartValueSelectedListener listener;
    /**
     * drawData never reads the highlights, so a selected slice looks like any other; the library
     * draws a highlighted slice enlarged by its selection shift.
     */
    private Highlight[] highlighted;
    private float centerX, centerY, radius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(PieData data) {
        highlighted = null;
        super.setData(data);
    }

    /** Values are drawn as percentages of the total instead of as given. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
        invalidate();
    }

    /** Radius of the hole in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    /** Radius of the half-transparent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    /** Angle, in degrees clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
        invalidate();
    }

    /** Entry label size in dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
        invalidate();
    }

    private static float total(List<PieEntry> entries) {
        float total = 0;
        for (PieEntry e : entries) total += Math.abs(e.getValue());
        return total;
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet set = getData().getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }

    @Override
    protected void drawData(Canvas c, RectF area) {
        PieDataSet set = getData().getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = total(entries);
        if (total <= 0) return;
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float valueSize = set.getValueTextSize() * dp;
        float r = Math.min(area.width(), area.height()) / 2f - (outside ? 2 * valueSize : 0);
        if (r <= 0) return;
        centerX = area.centerX();
        centerY = area.centerY();
        radius = r;
        RectF oval = new RectF(centerX - r, centerY - r, centerX + r, centerY + r);
        float gap = entries.size() > 1 ? (float) Math.toDegrees(set.getSliceSpace() * dp / r) : 0f;
        float[] middles = new float[entries.size()];
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * 360f * phaseX * phaseY;
            paint.setColor(set.getColor(i));
            if (sweep > gap) c.drawArc(oval, angle + gap / 2, sweep - gap, true, paint);
            middles[i] = angle + sweep / 2;
            angle += sweep;
        }
        float hole = drawHole ? r * holeRadius / 100f : 0f;
        if (drawHole) {
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                c.drawCircle(centerX, centerY, r * transparentCircleRadius / 100f, paint);
            }
            paint.setColor(holeColor);
            c.drawCircle(centerX, centerY, hole, paint);
            if (drawCenterText && centerText.length() > 0) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(12 * dp);
                paint.setTextAlign(Paint.Align.CENTER);
                // toString drops any spans and draws the text as one line; the library lays out
                // the centre text with its styling and line breaks.
                c.drawText(centerText.toString(), centerX, centerY + 4 * dp, paint);
            }
        }
        if (phaseX * phaseY < 1f) return;
        float textR = outside ? r + valueSize : (hole + r) / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            if (e.getValue() == 0) continue;
            double a = Math.toRadians(middles[i]);
            float x = centerX + (float) (textR * Math.cos(a));
            float y = centerY + (float) (textR * Math.sin(a));
            float value = usePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(valueSize);
            c.drawText(set.getValueFormatter().getFormattedValue(value), x, y, paint);
            if (e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(entryLabelTextSize * dp);
                c.drawText(e.getLabel(), x, y + entryLabelTextSize * dp * 1.2f, paint);
            }
        }
    }

    /** Index of the slice under (x, y) as last drawn, or -1. */
    private int sliceAt(float x, float y) {
        if (getData() == null || radius <= 0) return -1;
        float dx = x - centerX, dy = y - centerY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) return -1;
        List<PieEntry> entries = getData().getDataSet().getEntries();
        float total = total(entries);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float end = 0;
        for (int i = 0; i < entries.size(); i++) {
            end += Math.abs(entries.get(i).getValue()) / total * 360f;
            if (angle < end) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || getData() == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int i = sliceAt(event.getX(), event.getY());
            if (i < 0) {
                highlighted = null;
                if (listener != null) listener.onNothingSelected();
            } else {
                PieEntry e = getData().getDataSet().getEntryForIndex(i);
                Highlight h = new Highlight(i, e.getValue());
                highlighted = new Highlight[]{h};
                // A tap on the slice that is already highlighted selects it again here, whereas
                // the library clears the highlight and calls onNothingSelected instead.
                if (listener != null) listener.onValueSelected(e, h);
            }
            invalidate();
            performClick();
        }
        return true;
    }
}
