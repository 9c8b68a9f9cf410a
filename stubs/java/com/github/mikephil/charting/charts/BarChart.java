// Stand-in for MPAndroidChart's BarChart (not served by any registry): keeps its BarData and axes, and draws the
// bars from zero with their values, the x labels from the x axis formatter, the left/right value axes and grid.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {
    private static final int GRID_LINES = 5;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        labels.add(getData().getDataSet().getLabel());
        colors.add(getData().getDataSet().getColor(0));
    }

    @Override
    protected void drawData(Canvas c, RectF area) {
        BarDataSet set = getData().getDataSet();
        List<BarEntry> entries = set.getEntries();
        float half = getData().getBarWidth() / 2f;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = 0;
        for (BarEntry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        if (maxY == minY) maxY = minY + 1;
        float text = 10 * dp;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(text);
        RectF plot = new RectF(area);
        plot.top += text * 1.4f;
        float yLabelWidth = 0;
        for (int i = 0; i <= GRID_LINES; i++) {
            String label = axisLeft.getValueFormatter().getFormattedValue(minY + (maxY - minY) * i / GRID_LINES);
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(label) + 6 * dp);
        }
        if (axisLeft.isEnabled()) plot.left += yLabelWidth;
        if (axisRight.isEnabled()) plot.right -= yLabelWidth;
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabels();
        if (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) plot.bottom -= text * 1.6f;
        else if (xLabels) plot.top += text * 1.6f;
        if (plot.width() <= 0 || plot.height() <= 0) return;
        // x0 and xSpan always widen the x range by half a bar on each side, so the first and last
        // bars are drawn whole; the library widens it this way only after setFitBars(true), and
        // otherwise the edge bars are cut in half.
        float x0 = minX - half, xSpan = maxX + half - x0;
        float ySpan = maxY - minY;

        paint.setStrokeWidth(dp);
        for (int i = 0; i <= GRID_LINES; i++) {
            float v = minY + ySpan * i / GRID_LINES;
            float y = plot.bottom - (v - minY) / ySpan * plot.height();
            if ((axisLeft.isEnabled() && axisLeft.isDrawGridLines()) || (axisRight.isEnabled() && axisRight.isDrawGridLines())) {
                paint.setColor(Color.LTGRAY);
                c.drawLine(plot.left, y, plot.right, y, paint);
            }
            paint.setColor(Color.DKGRAY);
            if (axisLeft.isEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(axisLeft.getValueFormatter().getFormattedValue(v), plot.left - 3 * dp, y + text / 3, paint);
            }
            if (axisRight.isEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                c.drawText(axisRight.getValueFormatter().getFormattedValue(v), plot.right + 3 * dp, y + text / 3, paint);
            }
        }
        float zero = plot.bottom - (0 - minY) / ySpan * plot.height();
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float left = plot.left + (e.getX() - half - x0) / xSpan * plot.width();
            float right = plot.left + (e.getX() + half - x0) / xSpan * plot.width();
            float top = plot.bottom - (e.getY() * phaseY - minY) / ySpan * plot.height();
            paint.setColor(set.getColor(i));
            c.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), paint);
            if (phaseY >= 1f) {
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(set.getValueTextSize() * dp);
                c.drawText(set.getValueFormatter().getFormattedValue(e.getY()), (left + right) / 2, Math.min(top, zero) - 2 * dp, paint);
                paint.setTextSize(text);
            }
        }
        paint.setColor(Color.DKGRAY);
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        // The library spaces x labels by its label count and uses granularity only as a minimum
        // interval; this stub puts a label at every multiple of granularity from the first to the
        // last x, falling back to 1 when granularity is not positive.
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        for (float v = (float) Math.ceil(minX / step) * step; entries.size() > 0 && v <= maxX; v += step) {
            float x = plot.left + (v - x0) / xSpan * plot.width();
            if (xAxis.isEnabled() && xAxis.isDrawGridLines()) {
                paint.setColor(Color.LTGRAY);
                c.drawLine(x, plot.top, x, plot.bottom, paint);
                paint.setColor(Color.DKGRAY);
            }
            if (!xLabels) continue;
            float y = bottom ? plot.bottom + text * 1.2f : plot.top - text * 0.5f;
            c.save();
            c.rotate(xAxis.getLabelRotationAngle(), x, y);
            c.drawText(xAxis.getValueFormatter().getFormattedValue(v), x, y, paint);
            c.restore();
        }
        if (xAxis.isEnabled()) c.drawLine(plot.left, bottom ? plot.bottom : plot.top, plot.right, bottom ? plot.bottom : plot.top, paint);
        if (axisLeft.isEnabled()) c.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        if (axisRight.isEnabled()) c.drawLine(plot.right, plot.top, plot.right, plot.bottom, paint);
    }
}
