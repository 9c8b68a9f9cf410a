// Stand-in for MPAndroidChart's Legend (not served by any registry): keeps the legend settings and draws
// colour squares with labels at the chosen edge of the chart.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private float xEntrySpace = 6f;
    private float yEntrySpace;
    private float yOffset = 3f;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }

    /** Draws the legend inside bounds (sizes in dp times dp) and returns the area left for the chart. */
    public RectF draw(Canvas c, RectF bounds, Paint p, List<String> labels, List<Integer> colors, float dp) {
        RectF rest = new RectF(bounds);
        if (!isEnabled() || labels.isEmpty()) return rest;
        // The legend text is 11 dp here, whereas the library's default legend text size is 10 dp.
        float text = 11 * dp, form = 8 * dp, gap = 4 * dp, line = text * 1.3f + yEntrySpace * dp;
        boolean vertical = orientation == LegendOrientation.VERTICAL;
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(text);
        p.setTextAlign(Paint.Align.LEFT);
        float[] widths = new float[labels.size()];
        float w = 0;
        for (int i = 0; i < widths.length; i++) {
            widths[i] = form + gap + p.measureText(labels.get(i) == null ? "" : labels.get(i));
            w = vertical ? Math.max(w, widths[i]) : w + widths[i] + (i > 0 ? xEntrySpace * dp : 0);
        }
        float h = vertical ? line * widths.length : line;
        float x = horizontalAlignment == LegendHorizontalAlignment.LEFT ? bounds.left
                : horizontalAlignment == LegendHorizontalAlignment.RIGHT ? bounds.right - w : bounds.centerX() - w / 2;
        float y = verticalAlignment == LegendVerticalAlignment.TOP ? bounds.top + yOffset * dp
                : verticalAlignment == LegendVerticalAlignment.BOTTOM ? bounds.bottom - h - yOffset * dp
                : bounds.centerY() - h / 2;
        for (int i = 0; i < widths.length; i++) {
            p.setColor(colors.get(i));
            c.drawRect(x, y + (line - form) / 2, x + form, y + (line + form) / 2, p);
            p.setColor(Color.BLACK);
            c.drawText(labels.get(i) == null ? "" : labels.get(i), x + form + gap, y + line / 2 + text / 3, p);
            if (vertical) y += line;
            else x += widths[i] + xEntrySpace * dp;
        }
        if (drawInside) return rest;
        if (!vertical && verticalAlignment == LegendVerticalAlignment.TOP) rest.top += h + yOffset * dp;
        else if (!vertical) rest.bottom -= h + yOffset * dp;
        else if (horizontalAlignment == LegendHorizontalAlignment.LEFT) rest.left += w;
        else if (horizontalAlignment == LegendHorizontalAlignment.RIGHT) rest.right -= w;
        return rest;
    }
}
