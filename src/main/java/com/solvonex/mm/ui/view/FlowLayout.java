/*
 * A ViewGroup that places visible children left to right in rows, starting a new row when the next
 * child would pass the width. Children and rows are 6dp apart. onMeasure and onLayout share place:
 * the first uses it only to size the group, the second to position children. Choice mode 1 makes
 * checked CompoundButton children exclusive; any other mode, including the default 0, leaves them
 * independent.
 */
package com.solvonex.mm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;

import com.ab.util.AbViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps them into rows. With choice mode 1 (single) one
 * checked CompoundButton child unchecks the others; with 2 (multi) they check on their own.
 */
public class FlowLayout extends ViewGroup implements CompoundButton.OnCheckedChangeListener {

	private final int mSpacing;
	private int mChoiceMode;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = AbViewUtil.dp2px(context, 6);
	}

	public void setChoiceMode(int choiceMode) {
		mChoiceMode = choiceMode;
	}

	public List<View> getCheckedViews() {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof Checkable && ((Checkable) v).isChecked()) {
				views.add(v);
			}
		}
		return views;
	}

	public void clearCheck() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof Checkable) {
				((Checkable) v).setChecked(false);
			}
		}
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// Only CompoundButton children are hooked, and this replaces any checked-change listener
		// they already had.
		if (child instanceof CompoundButton) {
			((CompoundButton) child).setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked && mChoiceMode == 1) {
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				// Unchecking the others calls back here with isChecked false, which does nothing,
				// so this does not recurse.
				if (v != button && v instanceof Checkable) {
					((Checkable) v).setChecked(false);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified width never wraps, so all children stay on one row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int[] size = place(maxWidth, false);
		setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	/** walks the rows; returns the width and height used */
	private int[] place(int maxWidth, boolean layout) {
		int x = 0, y = 0, rowHeight = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The x > 0 test lets a child wider than the row sit alone on its row instead of
			// leaving an empty row first. With maxWidth 100 and widths 40, 40, 40, the second
			// child ends at 86. The third would end at 132, so it starts row two.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			if (layout) {
				int left = getPaddingLeft() + x, top = getPaddingTop() + y;
				child.layout(left, top, left + w, top + h);
			}
			width = Math.max(width, x + w);
			x += w + mSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
		return new int[] { width, y + rowHeight };
	}
}
