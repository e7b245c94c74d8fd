// Stand-in for the AndBase library's title bar: a horizontal bar holding the back button (a
// TextView), a layout for extra left views, the centre layout with the title and a right layout.
package com.ab.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;

public class AbTitleBar extends LinearLayout {

	private final TextView mLeftView;
	private final LinearLayout mLeftLayout;
	private final LinearLayout mCenterLayout;
	private final LinearLayout mRightLayout;
	private final TextView mTitleText;

	public AbTitleBar(Context context) {
		this(context, null);
	}

	public AbTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mLeftView = new TextView(context);
		mLeftView.setGravity(Gravity.CENTER);
		int pad = (int) AbViewUtil.dip2px(context, 12);
		mLeftView.setPadding(pad, 0, pad, 0);
		addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mLeftLayout = addLayout(LayoutParams.WRAP_CONTENT, 0);
		mCenterLayout = addLayout(0, 1);
		mRightLayout = addLayout(LayoutParams.WRAP_CONTENT, 0);
		mTitleText = new TextView(context);
		mTitleText.setSingleLine();
		mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mCenterLayout.addView(mTitleText);
	}

	private LinearLayout addLayout(int width, float weight) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		addView(layout, new LayoutParams(width, LayoutParams.MATCH_PARENT, weight));
		return layout;
	}

	public void setTitleText(int resId) {
		mTitleText.setText(resId);
	}

	public void setTitleText(String text) {
		mTitleText.setText(text);
	}

	public void setTitleTextForegroundColor(int color) {
		mTitleText.setTextColor(color);
	}

	/** size in pixels */
	public void setTitleTextSize(int size) {
		mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/** gravity of the centre layout's content, then of the title text */
	public void setTitleBarGravity(int centerGravity, int titleGravity) {
		mCenterLayout.setGravity(centerGravity);
		mTitleText.setGravity(titleGravity);
	}

	public void setLeftViewDrawable(int resId) {
		mLeftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public TextView getLeftView() {
		return mLeftView;
	}

	public void addLeftView(View view) {
		mLeftLayout.addView(view);
	}

	public void addCenterView(View view) {
		mCenterLayout.addView(view);
	}

	public LinearLayout getCenterLayout() {
		return mCenterLayout;
	}

	public View addRightView(int layoutRes) {
		View view = LayoutInflater.from(getContext()).inflate(layoutRes, mRightLayout, false);
		mRightLayout.addView(view);
		return view;
	}

	public void addRightView(View view) {
		mRightLayout.addView(view);
	}
}
