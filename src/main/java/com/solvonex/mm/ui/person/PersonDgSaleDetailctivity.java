/*
 * Shows a sale delegation in two passes. The summary passed to go is drawn at once, then its id is
 * sent to MyDelegationDetailController, and a non-null answer replaces mData and is drawn again by
 * setValue. For agents the title bar gains a 删除 button and the owner's name and phone are shown.
 * Deleting goes through PersonDgDeleteController and returns RESULT_OK to go's caller.
 */
package com.solvonex.mm.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.MyDelegationDetailController;
import com.solvonex.mm.controller.PersonDgDeleteController;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.person.MyDelegationDetailRequest;
import com.solvonex.mm.model.person.MyDelegationResponse;
import com.solvonex.mm.model.person.PersonDgDeleteRequest;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.house.HouseMainFragment;
import com.solvonex.mm.ui.view.FlowLayout;
import com.solvonex.mm.util.Utils;

/**
 * Shows one sale delegation, as PersonDgBuyDetailctivity does a buy one: the summary passed in,
 * then the detail loaded by id. Agents also see the owner and can delete it.
 */
public class PersonDgSaleDetailctivity extends BaseActivity implements MyDelegationDetailController.DelegateListener, PersonDgDeleteController.DeleteListener {

	/**
	 * Key for the delegation in the launch bundle and in the saved state.
	 */
	private static String EXTRA_DATA = "extra_data";
	private MyDelegationResponse mData;
	private MyDelegationDetailController mController;
	private PersonDgDeleteController deleteController;
	private TextView mRightTv;
	private TextView etVillageName, tvAddress, tvFloor, etHouseArea, etHouseBetweenPrice, tvRightAddress, userNameTv, userTelTv;
	private FlowLayout flHouseArea, flHosueType, flHouseLixing;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_my_delegation_sale;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("我的委托");
		if (AppConfig.isAgent()) {
			// Non-agents get no delete button, so mRightTv stays null and onClick never matches
			// it.
			mRightTv = (TextView) mAbTitleBar.addRightView(R.layout.title_right_tv);
			mRightTv.setText("删除");
			setOnClickListener(mRightTv);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing is saved when no delegation was given.
		if (mData != null)
			outState.putSerializable(EXTRA_DATA, mData);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
		mData = (MyDelegationResponse) bundle.getSerializable(EXTRA_DATA);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		etVillageName = (TextView) findViewById(R.id.et_village_name);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvFloor = (TextView) findViewById(R.id.tv_floor);
		etHouseArea = (TextView) findViewById(R.id.et_house_area);
		etHouseBetweenPrice = (TextView) findViewById(R.id.et_house_between_price);
		tvRightAddress = (TextView) findViewById(R.id.tv_right_address);
		userNameTv = (TextView) findViewById(R.id.tv_user_name);
		userTelTv = (TextView) findViewById(R.id.tv_user_tel);
		flHouseArea = (FlowLayout) findViewById(R.id.fl_house_area);
		flHosueType = (FlowLayout) findViewById(R.id.fl_hosue_type);
		flHouseLixing = (FlowLayout) findViewById(R.id.fl_house_lixing);
		// setValue fills the owner fields for every user; this visibility is what hides them from
		// non-agents.
		findViewById(R.id.ll_user_info).setVisibility(AppConfig.isAgent() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();
		mController = new MyDelegationDetailController(this);
		mController.setListener(this);
		deleteController = new PersonDgDeleteController(this);
		deleteController.setListener(this);
		// Without a delegation the screen stays empty and nothing is loaded.
		if (mData != null) {
			setValue();
			MyDelegationDetailRequest request = new MyDelegationDetailRequest();
			request.id = String.valueOf(mData.id);
			mController.load(request);
		}
	}

	@Override
	public void onLoadSuccess(MyDelegationResponse out) {
		// A null answer keeps the summary already shown.
		if (out != null) {
			mData = out;
			setValue();
		}
	}

	@Override
	public void onLoadFail(NetworkError error) {
		// The summary stays on screen when the detail load fails.
		AbToastUtil.showToast(this, error.getMessage());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mRightTv) {
			showLoadingDialog();
			PersonDgDeleteRequest request = new PersonDgDeleteRequest();
			// The delete request names the delegation by both its id and its type.
			request.id = mData.id;
			request.type = mData.type;
			deleteController.delete(request);
		}
	}

	@Override
	public void onDeleteSuccess(BaseResponse out, boolean isCache) {
		hideLoadingDialog();
		AbToastUtil.showToast(this, "删除成功");
		// RESULT_OK tells the caller the delete succeeded.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onDeleteFail(NetworkError error) {
		hideLoadingDialog();
		// The screen stays open so the delete can be tried again.
		AbToastUtil.showToast(this, error.getMessage());
	}

	private void setValue() {
		userNameTv.setText(mData.name);
		userTelTv.setText(mData.phone);
		etVillageName.setText(mData.buildingName);
		// A missing address adds nothing; a present one is followed by a space. Address A,
		// building 3 and room 502 give A 3栋502室, and no address gives 3栋502室. Floor 5 of 18 shows
		// as 5/18层.
		tvAddress.setText((mData.address == null ? "" : mData.address + " ") + mData.buildNo + "栋" + mData.roomNo + "室");
		tvFloor.setText(mData.floor + "/" + mData.totalFloor + "层");
		// Each tag row is built from an option list in HouseMainFragment.option together with the
		// delegation's value; the urban id is turned into a string first.
		Utils.initTagViews(HouseMainFragment.option.regionOption, flHouseArea, null, String.valueOf(mData.urbanId), null, false);
		Utils.initTagViews(HouseMainFragment.option.cusLayout, flHosueType, null, mData.layout, null, false);
		Utils.initTagViews(HouseMainFragment.option.houseType, flHouseLixing, null, mData.type, null, false);
		etHouseArea.setText(mData.area);
		etHouseBetweenPrice.setText(mData.price);
		tvRightAddress.setText(mData.propertyRightAddress);
	}

	/**
	 * Started for a result so the caller can react when the delegation was deleted.
	 */
	public static void go(Activity context, MyDelegationResponse response, int requestCode) {
		Intent i = new Intent(context, PersonDgSaleDetailctivity.class);
		Bundle b = new Bundle();
		b.putSerializable(EXTRA_DATA, response);
		i.putExtra("bundle", b);
		context.startActivityForResult(i, requestCode);
	}
}
