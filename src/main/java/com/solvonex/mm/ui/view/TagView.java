/*
 * Builds a small, centred, single-line label with 13sp text.
 */
package com.solvonex.mm.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ab.util.AbViewUtil;

/** a small one-line label */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
		int pad = AbViewUtil.dp2px(context, 6);
		// Vertical padding is half the horizontal: if 6dp converts to 18px, top and bottom get 9.
		setPadding(pad, pad / 2, pad, pad / 2);
		setSingleLine();
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
	}
}
