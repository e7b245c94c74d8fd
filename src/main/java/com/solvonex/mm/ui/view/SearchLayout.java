/*
 * A centered bar holding a single gray TextView; callers set its text and the bar's background.
 */
package com.solvonex.mm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The search bar: a hint that opens the search popup when tapped.
 */
public class SearchLayout extends LinearLayout {
    private final TextView mHint;

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mHint = new TextView(context);
        mHint.setTextColor(0xff999999);
        addView(mHint);
    }

    /**
     * Returns the hint view itself, so callers can change more than its text.
     */
    public TextView getHintText() {
        return mHint;
    }

    public void setHintText(String text) {
        mHint.setText(text);
    }

    public void setSearchLayoutBg(int resId) {
        setBackgroundResource(resId);
    }
}
