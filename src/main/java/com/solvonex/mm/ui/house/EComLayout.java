/*
 * Fills one agency-company row: setValues writes the company's name, its service fee after a 服务报酬
 * label and its phone after a 电话 label into the row's three text views.
 */
package com.solvonex.mm.ui.house;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvonex.mm.R;
import com.solvonex.mm.model.house.HouseDetailResponse;

/**
 * One agency company of a new house (root of list_item_nh_com).
 */
public class EComLayout extends LinearLayout {

	public EComLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValues(HouseDetailResponse.ECom com) {
		((TextView) findViewById(R.id.tv_ec_name)).setText(com.ec_name);
		((TextView) findViewById(R.id.tv_ec_discount)).setText("服务报酬：" + com.ec_discount);
		((TextView) findViewById(R.id.tv_ec_tel)).setText("电话：" + com.tel);
	}
}
