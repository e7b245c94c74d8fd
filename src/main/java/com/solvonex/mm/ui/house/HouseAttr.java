package com.solvonex.mm.ui.house;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.solvonex.mm.R;

/** one of a house's attributes (layout, area, floor) in a list row */
public class HouseAttr extends TextView {

	public HouseAttr(Context context) {
		super(context);
		setSingleLine();
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setTextColor(context.getResources().getColor(R.color.black_666666, null));
	}
}
