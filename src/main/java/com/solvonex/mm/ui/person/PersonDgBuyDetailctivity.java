/*
 * Shows one buy delegation on a read-only screen. It takes the list entry passed by go, fills the
 * fields at once, then fetches the full detail by id and fills them again from the reply. Agents
 * also see the client's name and phone and get a delete button in the title bar. A successful
 * delete sets RESULT_OK and finishes, which tells the list screen to reload. mData is the single
 * source for every field and for the delete request, and onSaveInstanceState keeps it under the
 * same key that go uses.
 */
package com.solvonex.mm.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.MyDelegationDetailController;
import com.solvonex.mm.controller.PersonDgDeleteController;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.house.HouseSearchLabelResponse;
import com.solvonex.mm.model.person.MyDelegationDetailRequest;
import com.solvonex.mm.model.person.MyDelegationResponse;
import com.solvonex.mm.model.person.PersonDgDeleteRequest;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.house.HouseMainFragment;
import com.solvonex.mm.ui.view.CheckableLinearLayout;
import com.solvonex.mm.ui.view.FlowLayout;
import com.solvonex.mm.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PersonDgBuyDetailctivity extends BaseActivity implements MyDelegationDetailController.DelegateListener, PersonDgDeleteController.DeleteListener {

	private MyDelegationDetailController mController;
	private MyDelegationResponse mData;
	/**
	 * Key for the delegation, both in the bundle built by go and in saved instance state.
	 */
	private static String EXTRA_DATA = "extra_data";
	private TextView mRightTv;
	private TextView etVillageName;
	private FlowLayout flHouseArea;
	private FlowLayout flHosueType;
	private TextView etHouseArea;

	private List<HouseSearchLabelResponse> houseAreas = new ArrayList<>();
	private List<HouseSearchLabelResponse> houseTypes = new ArrayList<>();
	private List<HouseSearchLabelResponse> houseLixings = new ArrayList<>();

	private String HOUSE_AREA = "houseArea";
	private String HOUSE_TYPE = "houseType";
	private String BUILD_TYPE = "buildType";

	private String houseArea = "";
	private String houseType = "";
	private String buildType = "";

	private FlowLayout flHouseLixing;
	private TextView etOtherRequest;
	private TextView etHouseBetweenPrice;
	private CheckableLinearLayout cbGender;
	private TextView usename;
	private TextView etPhone;
	private View userInfoLayout;
	private PersonDgDeleteController deleteController;
	private TextView userTelTv;
	private TextView userNameTv;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_my_delegation_buy;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("我的委托");
		if (AppConfig.isAgent()) {
			// mRightTv is created only for agents. For other users it stays null, so the check in
			// onClick never matches.
			mRightTv = (TextView) mAbTitleBar.addRightView(R.layout.title_right_tv);
			mRightTv.setText("删除");
			setOnClickListener(mRightTv);
		}
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// mData is null when no delegation was passed; initData then skips filling and loading,
		// and nothing is saved here.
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

		// single choice
		flHouseArea = (FlowLayout) findViewById(R.id.fl_house_area);
		flHouseArea.setChoiceMode(1);

		flHosueType = (FlowLayout) findViewById(R.id.fl_hosue_type);
		flHosueType.setChoiceMode(1);
		etHouseArea = (TextView) findViewById(R.id.et_house_area);

		etHouseBetweenPrice = (TextView) findViewById(R.id.et_house_between_price);

		flHouseLixing = (FlowLayout) findViewById(R.id.fl_house_lixing);
		flHouseLixing.setChoiceMode(1);

		etOtherRequest = (TextView) findViewById(R.id.et_other_requst);
		userInfoLayout = findViewById(R.id.ll_user_info);
		userTelTv = (TextView) findViewById(R.id.tv_user_tel);
		userNameTv = (TextView) findViewById(R.id.tv_user_name);
		// The client's name and phone are shown only to agents, matching the check in setValue.
		if (AppConfig.isAgent()) {
			userInfoLayout.setVisibility(View.VISIBLE);
		} else {
			userInfoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		mController = new MyDelegationDetailController(this);
		mController.setListener(this);
		deleteController = new PersonDgDeleteController(this);
		deleteController.setListener(this);
		// Filling the fields from the list entry first keeps the screen from being blank while the
		// detail request runs.
		if (mData != null) {
			setValue();
			load();
		}
	}

	private void load() {
		MyDelegationDetailRequest request = new MyDelegationDetailRequest();
		// The request carries the id as a string, converted from the list entry's id.
		request.id = String.valueOf(mData.id);
		mController.load(request);
	}

	@Override
	public void onLoadSuccess(MyDelegationResponse out) {
		// A null reply keeps the data already shown; otherwise it replaces mData and the fields
		// are filled again.
		if (out != null) {
			mData = out;
			setValue();
		}
	}

	@Override
	public void onLoadFail(NetworkError error) {
		AbToastUtil.showToast(this, error.getMessage());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mRightTv) {
			// Unlike the list screen, this delete asks for no confirmation.
			deleteDelegation();
		}
	}

	private void deleteDelegation() {
		showLoadingDialog();
		PersonDgDeleteRequest request = new PersonDgDeleteRequest();
		// mData may already hold the detail reply, so the id and type come from the newest data.
		request.id = mData.id;
		request.type = mData.type;
		deleteController.delete(request);
	}

	@Override
	public void onDeleteSuccess(BaseResponse out, boolean isCache) {
		hideLoadingDialog();
		AbToastUtil.showToast(this, "删除成功");
		// RESULT_OK before finish lets the list's onActivityResult reload page one.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onDeleteFail(NetworkError error) {
		hideLoadingDialog();
		AbToastUtil.showToast(this, error.getMessage());
	}

	private void setValue() {
		if (mData != null) {
			// Name and phone are set only for agents, since the layout holding them is hidden for
			// everyone else.
			if (AppConfig.isAgent()) {
				userTelTv.setText(mData.phone);
				userNameTv.setText(mData.name);
			}
			etVillageName.setText(mData.buildingName);
			// Tag labels come from the static option lists held by HouseMainFragment. urbanId is
			// numeric, so it is turned into a string before it is passed in.
			Utils.initTagViews(HouseMainFragment.option.regionOption,
					flHouseArea, null,  String.valueOf(mData.urbanId), null, false);
			Utils.initTagViews(HouseMainFragment.option.cusLayout,
					flHosueType, null, mData.layout, null, false);
			// Area and price are numeric fields, written as plain text through String.valueOf.
			etHouseArea.setText(String.valueOf(mData.area));
			etHouseBetweenPrice.setText(String.valueOf(mData.price));

			Utils.initTagViews(HouseMainFragment.option.houseType, flHouseLixing, "", mData.type, null, false);
			etOtherRequest.setText(mData.comment);
		}

	}

	private void initBuildTypes(String value) {
		List<HouseSearchLabelResponse> houseLixings = new ArrayList<>();
		houseLixings.clear();

		HouseSearchLabelResponse response = new HouseSearchLabelResponse();
		response.dataName = getString(R.string.delegation_house_type_1);
		houseLixings.add(response);

		response = new HouseSearchLabelResponse();
		response.dataName = getString(R.string.delegation_house_type_2);
		houseLixings.add(response);


		response = new HouseSearchLabelResponse();
		response.dataName = getString(R.string.delegation_house_type_3);
		houseLixings.add(response);


		response = new HouseSearchLabelResponse();
		response.dataName = getString(R.string.delegation_house_type_4);
		houseLixings.add(response);
		houseLixings = HouseMainFragment.option.houseType;
		Utils.initTagViews(houseLixings, flHouseLixing, "", value, null, false);

	}

	/**
	 * The data travels inside a nested Bundle stored under "bundle". The screen is started for a
	 * result so the caller learns about a deletion from a RESULT_OK result for requestCode.
	 */
	public static void go(Activity context, MyDelegationResponse response,int requestCode) {
		Intent i = new Intent(context, PersonDgBuyDetailctivity.class);
		Bundle b = new Bundle();
		b.putSerializable(EXTRA_DATA, response);
		i.putExtra("bundle", b);
		context.startActivityForResult(i,requestCode);
	}

}
