package com.appyvet.materialrangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the material range bar library, which no package registry serves. A bar of
 * whole-number ticks from mrb_tickStart to mrb_tickEnd (layout attributes) with two pins: a touch
 * moves the nearer pin to the nearest tick, and each move calls the OnRangeBarChangeListener
 * with both pin indices and their tick values. Only what the app calls is here.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pinRadius;
    private final int tickStart;
    private final int tickEnd;
    private int leftIndex;
    private int rightIndex;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickStart = (int) readFloat(context, attrs, "mrb_tickStart", 0);
        tickEnd = Math.max(tickStart, (int) readFloat(context, attrs, "mrb_tickEnd", 5));
        rightIndex = tickEnd - tickStart;
        pinRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    private static float readFloat(Context context, AttributeSet attrs, String name, float fallback) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return fallback;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return array.getFloat(0, fallback);
        } finally {
            array.recycle();
        }
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private float xOf(int index) {
        float span = getWidth() - 2 * pinRadius;
        return pinRadius + (lastIndex() == 0 ? 0 : span * index / lastIndex());
    }

    private int lastIndex() {
        return tickEnd - tickStart;
    }

    /**
     * Every touch action, including down, move, up and cancel, jumps the nearer pin to the touched
     * tick and calls the listener at once, where the library instead tracks which pin is pressed
     * and moves it as it is dragged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() <= 2 * pinRadius) {
            return false;
        }
        float span = getWidth() - 2 * pinRadius;
        int tick = Math.round((event.getX() - pinRadius) / span * lastIndex());
        tick = Math.max(0, Math.min(lastIndex(), tick));
        int toLeft = Math.abs(tick - leftIndex);
        int toRight = Math.abs(tick - rightIndex);
        if (toLeft < toRight || toLeft == toRight && tick < leftIndex) {
            leftIndex = tick;
        } else {
            rightIndex = tick;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex,
                    String.valueOf(tickStart + leftIndex), String.valueOf(tickStart + rightIndex));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(pinRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(lastIndex()), y, paint);
        // The colours are fixed here, and this stub reads none of the library's layout attributes
        // for the bar, connecting line or pin colours.
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        canvas.drawCircle(xOf(leftIndex), y, pinRadius, paint);
        canvas.drawCircle(xOf(rightIndex), y, pinRadius, paint);
    }
}
