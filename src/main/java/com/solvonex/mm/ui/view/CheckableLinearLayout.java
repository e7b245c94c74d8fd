/*
 * A clickable row that flips its checked state on each click and copies that state to its direct
 * Checkable children. It also exposes the state as state_checked, so drawable selectors can react.
 */
package com.solvonex.mm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/** a row that toggles on click and passes its state to its Checkable children */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	private boolean mChecked;

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, taps would not reach performClick and the row would never toggle.
		setClickable(true);
	}

	@Override
	public boolean performClick() {
		// Toggling before super.performClick means any click listener already sees the new state.
		toggle();
		return super.performClick();
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof Checkable) {
				((Checkable) v).setChecked(checked);
			}
		}
		refreshDrawableState();
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so mergeDrawableStates has room for state_checked;
		// refreshDrawableState in setChecked makes this run again.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}
}
