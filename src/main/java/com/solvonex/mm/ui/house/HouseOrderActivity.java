/*
 * Collects a name, phone, sex, date and time for one house and posts them as a HouseOrderRequest.
 * forward packs the house, its detail and the mode into a bundle that initIntent unpacks. The mode
 * then picks the title, the endpoint and the success message. With a detail, the request carries
 * the building's fields. Without one, the house must be a MyOrderResponse.OrderItem whose rno is
 * reused. A successful post returns RESULT_OK and closes the screen.
 */
package com.solvonex.mm.ui.house;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ab.util.AbToastUtil;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.common.URLConst;
import com.solvonex.mm.controller.HouseOrderController;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.house.HouseDetailResponse;
import com.solvonex.mm.model.house.HouseOrderRequest;
import com.solvonex.mm.model.house.HouseResponse;
import com.solvonex.mm.model.person.MyOrderResponse;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.person.LoginActivity;
import com.solvonex.mm.util.StringUtil;

import java.util.Calendar;

/**
 * The order form for a house: mode 1 books a viewing, mode 2 is an agent recommending a client,
 * mode 3 reschedules a viewing (from My appointments the detail is null and the house is the
 * appointment).
 */
public class HouseOrderActivity extends BaseActivity implements HouseOrderController.OrderListener {

	private static final String EXTRA_MODE = "mode";
	/**
	 * Indexed by mode minus one, so only modes 1 to 3 have a title; mode 2 shows 推荐客户.
	 */
	private static final String[] TITLES = { "预约看房", "推荐客户", "重新预约" };

	private HouseResponse mHouse;
	private HouseDetailResponse mDetail;
	private int mMode;

	private EditText etName;
	private EditText etPhone;
	private RadioGroup rgSex;
	private TextView tvDate;
	private TextView tvTime;
	private View btnSubmit;
	private HouseOrderController mController;

	public static void forward(Activity activity, HouseResponse house, HouseDetailResponse detail, int mode) {
		Intent intent = new Intent(activity, HouseOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(HouseDetailActivity.EXTRA_HOUSE_ITEM, house);
		bundle.putSerializable(HouseDetailActivity.EXTRA_HOUSE_DETAIL, detail);
		bundle.putInt(EXTRA_MODE, mode);
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_house_order;
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
		mHouse = (HouseResponse) bundle.getSerializable(HouseDetailActivity.EXTRA_HOUSE_ITEM);
		mDetail = (HouseDetailResponse) bundle.getSerializable(HouseDetailActivity.EXTRA_HOUSE_DETAIL);
		// A bundle without a mode falls back to mode 1, booking a viewing.
		mMode = bundle.getInt(EXTRA_MODE, 1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written under the same keys initIntent reads, with the mode kept as it is.
		outState.putSerializable(HouseDetailActivity.EXTRA_HOUSE_ITEM, mHouse);
		outState.putSerializable(HouseDetailActivity.EXTRA_HOUSE_DETAIL, mDetail);
		outState.putInt(EXTRA_MODE, mMode);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText(TITLES[mMode - 1]);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		((TextView) findViewById(R.id.tv_building)).setText(mDetail != null ? mDetail.buildingName : mHouse.title);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		rgSex = (RadioGroup) findViewById(R.id.rg_sex);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvTime = (TextView) findViewById(R.id.tv_time);
		btnSubmit = findViewById(R.id.btn_submit);
		// The date starts at tomorrow, since adding one day lets Calendar roll over month and year
		// ends; the time starts at 10:00.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		tvTime.setText("10:00");
		setOnClickListener(tvDate, tvTime, btnSubmit);
		mController = new HouseOrderController(this);
		mController.setListener(this);
	}

	private void setDate(int year, int month, int day) {
		// Calendar months run from 0, so one is added: year y, month 0, day 5 prints as y-01-05.
		// onClick splits this text on '-' to seed the picker, so the format must stay.
		tvDate.setText(String.format("%d-%02d-%02d", year, month + 1, day));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvDate) {
			// The picker opens on the date shown, with the month turned back to 0-based by
			// subtracting one.
			String[] d = tvDate.getText().toString().split("-");
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					setDate(year, month, day);
				}
			}, Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2])).show();
		} else if (v == tvTime) {
			// Reads back the HH:mm text; the picker runs in 24-hour mode and writes two-digit
			// fields, so this split keeps working.
			String[] t = tvTime.getText().toString().split(":");
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hour, int minute) {
					tvTime.setText(String.format("%02d:%02d", hour, minute));
				}
			}, Integer.parseInt(t[0]), Integer.parseInt(t[1]), true).show();
		} else if (v == btnSubmit) {
			submit();
		}
	}

	private void submit() {
		String name = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		// Checks run in order: blank name, then phone format, then login. A user who is not logged
		// in is sent to log in and nothing is posted.
		if (StringUtil.isBlank(name)) {
			AbToastUtil.showToast(this, "请输入姓名");
		} else if (!StringUtil.isMobileNO(phone)) {
			AbToastUtil.showToast(this, "请输入正确的手机号码");
		} else if (!AppConfig.isLogin()) {
			LoginActivity.forward(this);
		} else {
			HouseOrderRequest req = new HouseOrderRequest();
			req.name = name;
			req.phone = phone;
			// Any choice other than the female button, including none, is sent as 男.
			req.sex = rgSex.getCheckedRadioButtonId() == R.id.rb_female ? "女" : "男";
			req.date = tvDate.getText().toString();
			req.time = tvTime.getText().toString();
			// The house type fills both type fields; a new house is launched as buildingOrder, any
			// other as houseOrder.
			req.houseType = req.objType = mHouse.houseType;
			req.launchType = mHouse.houseType == AppConfig.HOUSE_NEW ? "buildingOrder" : "houseOrder";
			if (mDetail != null) {
				req.rno = mDetail.rno;
				req.buildingId = String.valueOf(mDetail.buildingId);
				req.buildingName = mDetail.buildingName;
				req.enteringUno = mDetail.enteringUno;
			} else {
				// Without a detail the house must be an OrderItem, or this cast throws
				// ClassCastException; no building id or entering uno is sent.
				req.rno = ((MyOrderResponse.OrderItem) mHouse).rno;
				req.buildingName = mHouse.title;
			}
			showLoadingDialog();
			// Mode 1 posts to ORDER, mode 2 to AGENT_RECOMMEND, any other to HOUSE_RE_APPOINT.
			mController.post(req, mMode == 1 ? URLConst.ORDER : mMode == 2 ? URLConst.AGENT_RECOMMEND : URLConst.HOUSE_RE_APPOINT);
		}
	}

	@Override
	public void onOrderSuccess(BaseResponse out) {
		hideLoadingDialog();
		AbToastUtil.showToast(this, mMode == 2 ? "推荐成功" : "预约成功");
		// Lets the caller know the order went through.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onOrderFail(String msg) {
		hideLoadingDialog();
		// The form keeps its input so the user can retry.
		AbToastUtil.showToast(this, msg);
	}
}
