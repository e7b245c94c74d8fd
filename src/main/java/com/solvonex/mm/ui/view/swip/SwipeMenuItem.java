package com.solvonex.mm.ui.view.swip;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in pixels, title, its colour and size in sp.
 */
public class SwipeMenuItem {

	private final Context mContext;
	Drawable background;
	int width;
	String title;
	int titleColor;
	int titleSize;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	/** a drawable or colour resource */
	public void setBackground(int resId) {
		background = mContext.getResources().getDrawable(resId);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(int resId) {
		title = mContext.getString(resId);
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	public void setTitleSize(int size) {
		titleSize = size;
	}
}
