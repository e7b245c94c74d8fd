/*
 * Builds a vertical stack of rows, each a horizontal LinearLayout holding one bordered TextView
 * per column. The setters only store values that addRow reads when it builds a row. They must be
 * called before the rows they should affect.
 */
package com.solvonex.mm.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A table of text: rows of numColumns cells. A column of weight 0 is as wide as its text, the
 * others share the rest of the width by weight.
 */
public class ColumnLayout extends LinearLayout {

	private int mNumColumns = 1;
	private int[] mWeights;
	private int mHorizontalSpacing;
	private int mTextColor = 0xff000000;
	private int mBorderColor;
	private int mTextSize;

	public ColumnLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
	}

	public void setWeights(int[] weights) {
		mWeights = weights;
	}

	public void setHorizontalSpacing(int spacing) {
		mHorizontalSpacing = spacing;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
	}

	/** in pixels */
	public void setTextSize(int size) {
		mTextSize = size;
	}

	public void clear() {
		removeAllViews();
	}

	public void addRow(CharSequence[] cells) {
		LinearLayout row = new LinearLayout(getContext());
		for (int i = 0; i < mNumColumns; i++) {
			TextView tv = new TextView(getContext());
			// Cells beyond mNumColumns are dropped and missing ones leave an empty cell, so every
			// row has the same number of columns.
			tv.setText(i < cells.length ? cells[i] : null);
			tv.setTextColor(mTextColor);
			if (mTextSize > 0) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			}
			GradientDrawable border = new GradientDrawable();
			border.setStroke(1, mBorderColor);
			tv.setBackground(border);
			// A column without a weight entry gets 1. With weights {0, 1, 2}, the first cell wraps
			// its text and the other two split the rest of the width 1:2.
			int weight = mWeights != null && i < mWeights.length ? mWeights[i] : 1;
			LayoutParams lp = new LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
					ViewGroup.LayoutParams.WRAP_CONTENT, weight);
			// Every cell, the last one included, gets this right margin.
			lp.rightMargin = mHorizontalSpacing;
			row.addView(tv, lp);
		}
		addView(row);
	}
}
