package com.solvonex.mm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;

/** what a list shows when it has no rows: "nothing yet", or why loading failed */
public class RefreshableEmptyView extends TextView {

	public RefreshableEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setErrorInfo(null);
	}

	public void setErrorInfo(NetworkError error) {
		if (error == null) {
			setText(R.string.common_empty);
		} else {
			setText(error.getMessage());
		}
	}
}
