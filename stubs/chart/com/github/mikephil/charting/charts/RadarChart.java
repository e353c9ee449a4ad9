/*
 * Stand-in for MPAndroidChart 2.x (not served to this build): a plain RadarChart view with only the members the
 * app calls. It draws its web and each data set's polygon from the entries, labels each axis through the x axis
 * formatter, and reports a tap to its listener as the entry of the first data set on the nearest axis. It does
 * not animate: animateXY only redraws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class RadarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    /**
     * The legend is only kept for its settings and never drawn, unlike MPAndroidChart, which draws
     * a legend for the data sets.
     */
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RadarData data;
    private OnChartValueSelectedListener listener;
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    private int webAlpha = 150;
    /**
     * The description is stored, but onDraw never draws it, unlike MPAndroidChart, which draws the
     * description text on the chart.
     */
    private String description = "";
    /**
     * This flag is stored, but no code reads it and a drag never turns the web, unlike
     * MPAndroidChart, where an enabled rotation lets the user spin the chart by touch.
     */
    private boolean rotationEnabled = true;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(RadarData data) {
        this.data = data;
    }

    public RadarData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setWebLineWidth(float width) {
        this.webLineWidth = width;
    }

    public void setWebLineWidthInner(float width) {
        this.webLineWidthInner = width;
    }

    public void setWebColor(int color) {
        this.webColor = color;
    }

    public void setWebColorInner(int color) {
        this.webColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        this.webAlpha = alpha;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void animateXY(int durationX, int durationY, Easing.EasingOption easingX, Easing.EasingOption easingY) {
        invalidate();
    }

    private int axisCount() {
        return data == null ? 0 : data.getXVals().size();
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - 2.5f * xAxis.getTextSize() * getResources().getDisplayMetrics().density;
    }

    /** The point at that share of the radius on axis i; axis 0 points up and the rest follow clockwise. */
    private float[] point(int i, float share) {
        double angle = Math.toRadians(-90 + 360.0 * i / axisCount());
        return new float[]{getWidth() / 2f + (float) (Math.cos(angle) * radius() * share),
                getHeight() / 2f + (float) (Math.sin(angle) * radius() * share)};
    }

    private Path polygon(float[] shares) {
        Path path = new Path();
        for (int i = 0; i < shares.length; i++) {
            float[] p = point(i, shares[i]);
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = axisCount();
        if (n == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(webColorInner);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(Math.max(webLineWidthInner, 0.5f) * density);
        float[] ring = new float[n];
        for (int r = 1; r <= yAxis.getLabelCount(); r++) {
            java.util.Arrays.fill(ring, r / (float) yAxis.getLabelCount());
            canvas.drawPath(polygon(ring), paint);
        }
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(Math.max(webLineWidth, 0.5f) * density);
        for (int i = 0; i < n; i++) {
            float[] p = point(i, 1f);
            canvas.drawLine(getWidth() / 2f, getHeight() / 2f, p[0], p[1], paint);
        }
        float range = yAxis.getAxisMaxValue() - yAxis.getAxisMinValue();
        for (IRadarDataSet set : data.getDataSets()) {
            float[] shares = new float[n];
            for (int e = 0; e < set.getEntryCount() && set.getEntryForIndex(e).getXIndex() < n; e++) {
                shares[set.getEntryForIndex(e).getXIndex()] = (set.getEntryForIndex(e).getVal() - yAxis.getAxisMinValue()) / range;
            }
            Path path = polygon(shares);
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            String label = xAxis.getValueFormatter() == null ? data.getXVals().get(i)
                    : xAxis.getValueFormatter().getXValue(data.getXVals().get(i), i, viewPortHandler);
            float[] p = point(i, 1f + 1.2f * paint.getTextSize() / radius());
            canvas.drawText(label.trim(), p[0], p[1] + paint.getTextSize() / 3, paint);
        }
    }

    /** A tap inside the web selects the first data set's entry on the axis nearest to it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A selection only reaches the listener and draws no highlight on the chart, unlike
        // MPAndroidChart, which marks the highlighted value.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && axisCount() > 0) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            IRadarDataSet set = data.getDataSets().get(0);
            if (Math.hypot(dx, dy) > radius()) {
                listener.onNothingSelected();
            } else {
                double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
                int index = (int) Math.round(degrees * axisCount() / 360) % axisCount();
                for (int e = 0; e < set.getEntryCount(); e++) {
                    if (set.getEntryForIndex(e).getXIndex() == index) {
                        listener.onValueSelected(set.getEntryForIndex(e), 0, new Highlight(index, 0));
                        break;
                    }
                }
            }
        }
        return true;
    }
}
