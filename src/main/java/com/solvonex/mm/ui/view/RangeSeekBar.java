/*
 * A view drawing a track with two round thumbs that pick a range from 0 to android:max, which
 * defaults to 100. toX maps thumb values to x, and touches map back the other way. The thumb
 * nearer the press is dragged for the whole gesture, and the min thumb never passes the max thumb.
 * Values are ints, boxed as Integer and cast to T.
 */
package com.solvonex.mm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ab.util.AbViewUtil;

/**
 * A bar with two thumbs choosing a whole-number range from 0 to android:max.
 */
public class RangeSeekBar<T extends Number> extends View {
    private final int mAbsoluteMax;
    private int mMin;
    private int mMax;
    private boolean mDraggingMin;
    private final float mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max});
        mAbsoluteMax = a.getInt(0, 100);
        a.recycle();
        mMax = mAbsoluteMax;
        // A thumb radius of 10dp in pixels; the track starts one radius in from each end so the
        // thumbs fit.
        mRadius = AbViewUtil.dip2px(context, 10);
    }

    @SuppressWarnings("unchecked")
    public T getAbsoluteMinValue() {
        return (T) Integer.valueOf(0);
    }

    @SuppressWarnings("unchecked")
    public T getAbsoluteMaxValue() {
        return (T) Integer.valueOf(mAbsoluteMax);
    }

    public void setSelectedMinValue(T value) {
        mMin = value.intValue();
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        mMax = value.intValue();
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always three radii, whatever the height spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (mRadius * 3));
    }

    private float toX(int value) {
        // With width 200 and radius 20, the track runs from 20 to 180, so value 50 of max 100 sits
        // at 20 + 160 * 50 / 100 = 100.
        return mRadius + (getWidth() - 2 * mRadius) * value / mAbsoluteMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setStrokeWidth(mRadius / 3);
        mPaint.setColor(0xffcccccc);
        canvas.drawLine(mRadius, y, getWidth() - mRadius, y, mPaint);
        mPaint.setColor(0xfffe0000);
        canvas.drawLine(toX(mMin), y, toX(mMax), y, mPaint);
        canvas.drawCircle(toX(mMin), y, mRadius, mPaint);
        canvas.drawCircle(toX(mMax), y, mRadius, mPaint);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the inverse of toX: x = 100 gives (100 - 20) * 100 / 160 = 50. The divisor is
        // kept at least 1 for a view narrower than two radii.
        int value = Math.round((event.getX() - mRadius) * mAbsoluteMax / Math.max(1, getWidth() - 2 * mRadius));
        value = Math.max(0, Math.min(mAbsoluteMax, value));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On a tie, such as both thumbs at 0, the max thumb is chosen.
            mDraggingMin = Math.abs(value - mMin) < Math.abs(value - mMax);
        }
        if (mDraggingMin) {
            mMin = Math.min(value, mMax);
        } else {
            mMax = Math.max(value, mMin);
        }
        invalidate();
        if (mListener != null) {
            mListener.onRangeSeekBarValuesChanged(this, (T) Integer.valueOf(mMin), (T) Integer.valueOf(mMax));
        }
        // Returning true keeps the later move and up events coming to this view.
        return true;
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
