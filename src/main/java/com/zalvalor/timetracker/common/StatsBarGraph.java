/*
 * Renders a bar chart of Summary entries on a custom View. The constructors call initPaints, then
 * setData stores the stats, the entries and the column count and triggers a redraw. onDraw reads
 * all three, so setData must run before the first draw. onDraw finds the tallest value among the
 * entry durations and the period target, scales every bar and the target line by that one ratio,
 * and lays the bars out in equal columns from left to right.
 */
package com.zalvalor.timetracker.common;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.dialog.Summary;
import app.data.ActivityStats;

import com.zalvalor.timetracker.R;

import java.util.ArrayList;

/**
 * Draws one bar per entry, scaled so the largest of the entry durations and graphData.periodTarget
 * reaches the full graph height, plus an optional target line with an icon.
 */
public class StatsBarGraph extends View {

    public Drawable targetIcon;
    public Paint axisPaint, targetPaint, barPaint, labelPaint;
    public float density;
    public ActivityStats graphData;
    public ArrayList<Summary> entries = new ArrayList<>();

    /**
     * Number of equal-width slots across the graph; entries beyond this count are still drawn,
     * continuing further to the right.
     */
    public int columnCount;

    public final void initPaints() {
        axisPaint = new Paint();
        targetPaint = new Paint();
        barPaint = new Paint();
        labelPaint = new Paint();

        // Pixels per dp; every padding, text size and icon size below is a dp value multiplied by
        // this.
        density = getResources().getDisplayMetrics().density;

        axisPaint.setStrokeWidth(1);
        axisPaint.setColor(0xffc5c5c5);

        targetPaint.setStrokeWidth(2);
        targetPaint.setColor(Color.BLACK);

        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(10 * density);

        targetIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.tt_target, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        barPaint.setColor(Color.parseColor(graphData.color));
        int paddingHorizontal = (int) (10 * density);
        int paddingVertical = (int) (10 * density);

        int width = getWidth();
        int height = getHeight();
        // With density 2 and a 400 px tall view, padding is 20 px, bars may reach 300 px high and
        // rest on a baseline at y 340, and descriptions sit at y 380.
        int graphHeight = height - paddingVertical * 5;
        // Each column slot is the inner width divided by columnCount, and the bar fills the slot
        // minus one padding gap: 500 px wide, 4 columns and 20 px padding give 115 px slots and 95
        // px bars.
        float barWidth = (float) (width - paddingHorizontal * 2) / columnCount - paddingHorizontal;

        int bottomY = height - paddingVertical * 3;
        canvas.drawLine(paddingHorizontal, height - 25 * density, width -
                paddingHorizontal, height - 25 * density, axisPaint);

        long maxY = 0;
        for (Summary summary : entries) {
            if (summary.durationMillis > maxY) maxY = summary.durationMillis;
        }

        maxY = graphData.periodTarget > maxY ? graphData.periodTarget: maxY;
        // With nothing to scale against, the ratio stays zero and every bar collapses onto the
        // baseline.
        float heightRatio = maxY > 0 ? graphHeight / (float) maxY : 0;
        float startingX = paddingHorizontal * 2;
        for (Summary summary : entries) {
            float topY = bottomY - summary.durationMillis * heightRatio;
            canvas.drawRect(startingX, topY, startingX + barWidth, bottomY, barPaint);
            canvas.drawText(summary.description, startingX + 2 * density,
                    height - paddingVertical, labelPaint);
            canvas.drawText(summary.label, startingX, topY - paddingHorizontal, labelPaint);
            // The step uses integer division, so the slot width is truncated to whole pixels.
            startingX = startingX + ((width - paddingHorizontal * 2) / columnCount);
        }

        // Target line, with its icon centred on the line at the left edge
        if (graphData.periodTarget != 0) {
            float targetY = bottomY - graphData.periodTarget * heightRatio;
            canvas.drawLine(paddingHorizontal + 7 * density, targetY,
                    width - paddingHorizontal, targetY,
                    targetPaint);

            // The icon spans 8 dp above and below the line and is clamped to stay inside the view;
            // (int) density drops any fraction, so a density of 2.75 sizes the icon as if it were
            // 2.
            int top = targetY > ((int) density * 8) ? ((int) targetY - ((int) density * 8)) : 0;
            int targetRight = (8 + 8) * (int) density;
            targetIcon.setBounds(0,
                    top,
                    targetRight,
                    (targetY < getHeight() - (int) density * 8) ? (int) density * 8 + (int) targetY : getHeight() - (int) density * 8);
            targetIcon.draw(canvas);
        }
    }

    public StatsBarGraph(Context context) {
        super(context);
        initPaints();
    }

    public StatsBarGraph(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public void setData(ActivityStats graphData, ArrayList<Summary> entries, int wantedBars) {
        this.graphData = graphData;
        this.entries = entries;
        this.columnCount = wantedBars;
        invalidate();
    }
}
