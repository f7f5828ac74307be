// Replacement for MPAndroidChart (not served by any registry): a line chart that draws all of its
// data at once: axes with labels and grid lines, each data set's line, circles and values, the
// description and the legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Unlike MPAndroidChart's LineChart, it keeps no viewport and does not highlight tapped entries;
 * each draw lays out the axes, legend and description afresh from the whole range of the data.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    private boolean drawGridBackground;
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** The chart always shows all of its data, so touch, drag and scale gestures change nothing. */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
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

    public Legend getLegend() {
        return legend;
    }

    /** Shows the data at once (no animation). */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(10 * dp);
        float[] range = range();
        if (range == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float xMin = range[0], xMax = range[1];
        float yStep = niceStep((range[3] - range[2]) / 5);
        // The ends of the y axis are rounded out to multiples of a 1, 2 or 5 step near a fifth of
        // the data range, whereas MPAndroidChart adds top and bottom spacing (10% by default) to
        // the data range.
        float yMin = (float) Math.floor(range[2] / yStep) * yStep, yMax = (float) Math.ceil(range[3] / yStep) * yStep;
        float text = paint.getTextSize(), gap = 6 * dp;
        float left = gap + (axisLeft.isEnabled() ? labelWidth(axisLeft, yMin, yMax) + gap : 0);
        // Room at the right for the last value and label, at the top for the top label.
        float right = getWidth() - gap - (axisRight.isEnabled() ? labelWidth(axisRight, yMin, yMax) + gap : 1.5f * text);
        // Only BOTTOM puts the x labels below the plot, and any other position draws them above
        // it, outside; MPAndroidChart can also place them inside the plot or on both sides.
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float legendHeight = legend.isEnabled() ? text + gap : 0;
        float top = gap + text + (xAxis.isEnabled() && !xBottom ? text + gap : 0);
        float bottom = getHeight() - gap - legendHeight - (xAxis.isEnabled() && xBottom ? text + gap : 0);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        float xScale = (right - left) / Math.max(xMax - xMin, 1e-6f), yScale = (bottom - top) / (yMax - yMin);

        paint.setStrokeWidth(dp);
        for (float y = yMin; y <= yMax + yStep / 2; y += yStep) {
            float py = bottom - (y - yMin) * yScale;
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, py, right, py, paint);
            }
            drawLabel(canvas, axisLeft, y, left - gap, py + text / 3, Paint.Align.RIGHT);
            drawLabel(canvas, axisRight, y, right + gap, py + text / 3, Paint.Align.LEFT);
        }
        float xStep = Math.max(xAxis.getGranularity(), niceStep((xMax - xMin) / 6));
        for (float x = (float) Math.ceil(xMin / xStep) * xStep; x <= xMax + xStep / 1000; x += xStep) {
            float px = left + (x - xMin) * xScale;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            drawLabel(canvas, xAxis, x, px, xBottom ? bottom + gap + text : top - gap, Paint.Align.CENTER);
        }
        axisLine(canvas, axisLeft, left, top, left, bottom);
        axisLine(canvas, axisRight, right, top, right, bottom);
        axisLine(canvas, xAxis, left, xBottom ? bottom : top, right, xBottom ? bottom : top);

        float legendX = gap;
        for (ILineDataSet set : data.getDataSets()) {
            drawSet(canvas, set, left, bottom, xMin, yMin, xScale, yScale);
            if (legend.isEnabled() && set.getLabel() != null && !set.getLabel().isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(legendX, getHeight() - gap - text * 0.8f, legendX + text * 0.8f, getHeight() - gap, paint);
                paint.setColor(Color.BLACK);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(set.getLabel(), legendX + text, getHeight() - gap, paint);
                legendX += text * 2 + paint.measureText(set.getLabel());
            }
        }
        if (description != null && description.getText() != null) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - gap, getHeight() - gap, paint);
        }
    }

    private void drawSet(Canvas canvas, ILineDataSet set, float left, float bottom, float xMin, float yMin, float xScale, float yScale) {
        Path line = new Path();
        for (int i = 0; i < set.getValues().size(); i++) {
            Entry e = set.getValues().get(i);
            float px = left + (e.getX() - xMin) * xScale, py = bottom - (e.getY() - yMin) * yScale;
            if (i == 0) {
                line.moveTo(px, py);
            } else {
                line.lineTo(px, py);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * dp);
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : set.getValues()) {
            float px = left + (e.getX() - xMin) * xScale, py = bottom - (e.getY() - yMin) * yScale;
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, set.getCircleRadius() * dp, paint);
                paint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(px, py, set.getCircleRadius() * dp / 2, paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(Color.DKGRAY);
                paint.setTextAlign(Paint.Align.CENTER);
                // Values use the left axis's label text, not the data set's own value formatter,
                // which MPAndroidChart uses.
                canvas.drawText(axisLeft.label(e.getY()), px, py - set.getCircleRadius() * dp - 3 * dp, paint);
            }
        }
    }

    /** xMin, xMax, yMin, yMax over all entries, the y range widened to zero if asked; null when there are none. */
    private float[] range() {
        float[] r = null;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    r = r == null ? new float[]{e.getX(), e.getX(), e.getY(), e.getY()}
                            : new float[]{Math.min(r[0], e.getX()), Math.max(r[1], e.getX()), Math.min(r[2], e.getY()), Math.max(r[3], e.getY())};
                }
            }
        }
        if (r != null) {
            if (axisLeft.isStartAtZero()) {
                r[2] = Math.min(r[2], 0);
                r[3] = Math.max(r[3], 0);
            }
            if (r[3] - r[2] < 1e-6f) {
                r[2] -= 1;
                r[3] += 1;
            }
        }
        return r;
    }

    /** 1, 2 or 5 times a power of ten, at least {@code raw}. */
    private static float niceStep(float raw) {
        if (raw <= 0) {
            return 1;
        }
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / power;
        return (float) ((f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * power);
    }

    private float labelWidth(AxisBase axis, float min, float max) {
        return Math.max(paint.measureText(axis.label(min)), paint.measureText(axis.label(max)));
    }

    private void drawLabel(Canvas canvas, AxisBase axis, float value, float x, float y, Paint.Align align) {
        if (axis.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axis.getTextColor());
            paint.setTextAlign(align);
            canvas.drawText(axis.label(value), x, y, paint);
        }
    }

    private void axisLine(Canvas canvas, AxisBase axis, float x1, float y1, float x2, float y2) {
        if (axis.isEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            paint.setStrokeWidth(dp);
            canvas.drawLine(x1, y1, x2, y2, paint);
        }
    }
}
