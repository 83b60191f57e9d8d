/*
 * Status icon drawn in the largest square that fits the view. Progressing draws a 270° arc whose
 * start advances 10° per frame, redrawing every 30 ms while that state lasts. Fail draws a circle
 * with a cross and schedules nothing, which stops the loop. animatedWithState switches the state
 * and requests a redraw.
 */
package com.velnemex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velnemex.base.tools.ToolsColor;

/**
 * 状态图标：处理中画一段转动的圆弧，失败画一个叉。
 */
public class ConfirmView extends View {

    public enum State {
        Progressing, Fail
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private State state = State.Progressing;
    private int startAngle;

    public ConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void animatedWithState(State state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the side, e.g. 120 px gives 10 px. The arc's bounds are inset
        // by that much, so the stroke stays inside the view.
        float stroke = size / 12;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, size - stroke, size - stroke);
        if (state == State.Fail) {
            paint.setColor(ToolsColor.TEXT_RED);
            canvas.drawCircle(size / 2, size / 2, size / 2 - stroke, paint);
            // The cross runs diagonally from 35% to 65% of the side.
            float a = size * 0.35f, b = size * 0.65f;
            canvas.drawLine(a, a, b, b, paint);
            canvas.drawLine(a, b, b, a, paint);
        } else {
            paint.setColor(ToolsColor.THEME);
            canvas.drawArc(oval, startAngle, 270, false, paint);
            // startAngle is kept across states, so switching back to Progressing resumes from the
            // last angle.
            startAngle = (startAngle + 10) % 360;
            postInvalidateDelayed(30);
        }
    }
}
