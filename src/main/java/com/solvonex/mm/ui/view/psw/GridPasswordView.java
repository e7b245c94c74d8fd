package com.solvonex.mm.ui.view.psw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A field of digits (the layout sets how many); getPassWord() answers what was typed.
 */
public class GridPasswordView extends EditText {

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getPassWord() {
		return getText().toString();
	}
}
