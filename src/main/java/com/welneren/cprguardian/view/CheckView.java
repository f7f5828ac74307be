/*
 * onDraw fills the background and stops there if no digits have been set. Otherwise it makes
 * random lines and dots on the first drawing or after setUpdate(true), then reuses them so plain
 * redraws look the same. The digits are centred in equal cells across the width. invaliChenkNum
 * only requests the redraw, so the caller sets the digits and the update flag before calling it.
 */
package com.welneren.cprguardian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welneren.cprguardian.utils.CheckUtil;
import com.welneren.cprguardian.utils.Config;

/**
 * 图片验证码：draws the digits set by setCheckNum over random lines and dots.
 */
public class CheckView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] checkNum;
    private boolean update;
    /**
     * Config.LINE_NUM lines, each read by onDraw as y1, x1, y2, x2.
     */
    private int[][] lines = new int[Config.LINE_NUM][];
    private int[] points;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckNum(int[] checkNum) {
        this.checkNum = checkNum;
    }

    /**
     * true: new lines and dots at the next drawing.
     */
    public void setUpdate(boolean update) {
        this.update = update;
    }

    /**
     * 重绘验证码
     */
    public void invaliChenkNum() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Config.COLOR);
        if (checkNum == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // A null points covers the first drawing. The shapes use the size at that moment, so after
        // a resize the old ones stay until setUpdate(true).
        if (update || points == null) {
            for (int i = 0; i < lines.length; i++) {
                lines[i] = CheckUtil.getLine(width, height);
            }
            points = CheckUtil.getPoint(width, height);
            update = false;
        }
        // y,x pairs
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(3);
        for (int[] line : lines) {
            canvas.drawLine(line[1], line[0], line[3], line[2], paint);
        }
        for (int i = 0; i < points.length; i += 2) {
            canvas.drawPoint(points[i + 1], points[i], paint);
        }
        paint.setColor(Color.BLACK);
        paint.setTextSize(CheckUtil.dip2px(getContext(), Config.TEXT_SIZE));
        // Example: width 200 with 4 digits gives 50 px cells, and a digit of width 20 at i = 1
        // starts at 50 + 15 = 65.
        float cell = (float) width / checkNum.length;
        // ascent is negative, so this centres the glyph box vertically. For height 100, ascent -30
        // and descent 8, the baseline is (100 + 30 - 8) / 2 = 61.
        float baseline = (height - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < checkNum.length; i++) {
            String digit = String.valueOf(checkNum[i]);
            canvas.drawText(digit, i * cell + (cell - paint.measureText(digit)) / 2, baseline, paint);
        }
    }
}
