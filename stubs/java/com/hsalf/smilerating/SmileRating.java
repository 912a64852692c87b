// Stand-in for the com.hsalf.smilerating library's SmileRating view: five smiles, 0 to 4, drawn
// side by side as plain solid circles with a mouth; a tap selects one, shown in orange while the
// others stay grey. getSelectedSmile() returns the chosen one, -1 while none is chosen.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {

    private static final int COUNT = 5;
    private static final int GREY = 0xFFBDBDBD;
    private static final int ORANGE = 0xFFFFA000;
    private static final int MOUTH = 0xFF424242;

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mouthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mouthRect = new RectF();
    private int selectedSmile = -1;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        mouthPaint.setColor(MOUTH);
        mouthPaint.setStyle(Paint.Style.STROKE);
        mouthPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The chosen smile, 0 to 4, or -1 while none is chosen. */
    public int getSelectedSmile() {
        return selectedSmile;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(height * COUNT, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) COUNT;
        float cy = getHeight() / 2f;
        float r = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 0; i < COUNT; i++) {
            float cx = cell * (i + 0.5f);
            facePaint.setColor(i == selectedSmile ? ORANGE : GREY);
            canvas.drawCircle(cx, cy, r, facePaint);
            // Mouth: a frown for 0 and 1, a straight line for 2, a smile for 3 and 4.
            float m = r * 0.45f;
            if (i == 2) {
                canvas.drawLine(cx - m, cy + r * 0.35f, cx + m, cy + r * 0.35f, mouthPaint);
            } else if (i < 2) {
                mouthRect.set(cx - m, cy + r * 0.3f, cx + m, cy + r * 0.8f);
                canvas.drawArc(mouthRect, 200, 140, false, mouthPaint);
            } else {
                mouthRect.set(cx - m, cy - r * 0.1f, cx + m, cy + r * 0.5f);
                canvas.drawArc(mouthRect, 20, 140, false, mouthPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int index = (int) (event.getX() * COUNT / getWidth());
            selectedSmile = Math.max(0, Math.min(COUNT - 1, index));
            invalidate();
        }
        return true;
    }
}
