/*
 * Shows the detail page of one house listing, for either a new development or a second-hand home,
 * in a user or an agent variant. The page opens from forward(), which passes a house id and the
 * list item; initIntent restores both, and initData asks HouseDetailController for the full
 * detail. onLoadDetail receives the result, fills the header, attribute grid, lists, company block
 * and map, and stores it in mHouseDetail. Every click handler and the collect, place, order and
 * report actions read and update that shared detail object. The house kind and the agent flag
 * together decide which sections and bottom buttons appear and what each button does.
 */
package com.solvonex.mm.ui.house;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.adapter.AbBaseAdapter;
import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.CancelCollectionController;
import com.solvonex.mm.controller.CollectionController;
import com.solvonex.mm.controller.HouseDetailController;
import com.solvonex.mm.controller.HouseReportController;
import com.solvonex.mm.controller.IntentController;
import com.solvonex.mm.controller.PlaceController;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.CancelCollectionRequest;
import com.solvonex.mm.model.CollectionRequest;
import com.solvonex.mm.model.CollectionResponse;
import com.solvonex.mm.model.house.HouseDetailRequest;
import com.solvonex.mm.model.house.HouseDetailResponse;
import com.solvonex.mm.model.house.HouseReportRequest;
import com.solvonex.mm.model.house.HouseResponse;
import com.solvonex.mm.model.house.PlaceRequest;
import com.solvonex.mm.ui.person.LoginActivity;
import com.solvonex.mm.ui.person.MyFormActivity;
import com.solvonex.mm.ui.view.ColumnLayout;
import com.solvonex.mm.ui.view.FlowLayout;
import com.solvonex.mm.util.DialogUtils;
import com.solvonex.mm.util.ShareUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Gets detail results through HouseDetailListener.onLoadDetail. The inherited lifecycle hooks
 * (getContentLayout, initIntent, initHeaderView, initContentView, initBottomView, initData) bind
 * the views and start the load.
 */
public class HouseDetailActivity extends HouseWithAutoPlayActivity implements HouseDetailController.HouseDetailListener {

	public static final String EXTRA_HOUSE_ITEM = "house.item";
	public static final String EXTRA_HOUSE_DETAIL = "house.detail";

	/**
	 * List item passed in by forward(). Its houseType decides new versus second-hand, and its
	 * launchType decides which second-hand buttons are enabled. When it is null, the page is
	 * treated as second-hand.
	 */
	private HouseResponse mHouseItem;
	/**
	 * Full detail from the server. It stays null until onLoadDetail runs, and onClick ignores
	 * every tap until then. The collect, place and order callbacks change its isCollect, isPlace,
	 * isOrder and collectionNumber fields in place.
	 */
	private HouseDetailResponse mHouseDetail;
	/**
	 * Id sent in HouseDetailRequest; it comes from the Intent.EXTRA_UID entry of the launch
	 * bundle.
	 */
	private String mHouseId;
	private HouseDetailController mDetailController;

	// 新房
	private View llnh;
	private GridView gvFloor;

	private View llsh;
	private ListView lvsh1;
	private ListView lvsh2;
	private ListView lvsh3;

	// 顶部收藏,分享,举报
	private TextView fav, favCancel;
	private View share;
	private View report;

	// 基础数据
	private TextView tvName;
	private TextView tvArea;
	private TextView tvTimeStart;
	private TextView tvTimeEnd;
	private FlowLayout flTag;
	private ColumnLayout flAttr;

	private View llDev;
	private TextView tvDev;

	private TextView tvOp;
	private TextView tvRegion;

	private TextView tvIntro;

	private TextView tvTraffic;
	private TextView tvStudy;
	private TextView tvLife;

	private View llLabel;
	private TextView tvLabel;

	// 标题处理
	private TextView labelAddress;
	private TextView labelIntro;

	private TextView tvFollow;
	private TextView btnFollow;

	private View lltime;
	// 地图
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	// 底部
	private TextView btnOrder;
	private TextView btnCall;

	// 已开通管理公司
	private View llop;
	// 地址
	private View llAddr;
	// 新盘周边情况
	private View llAround;

	// 企业信息
	private LinearLayout llnhCom;
	private TextView tvnhCom;
	private View llshCom;

	private TextView tva1;
	private TextView tva2;
	private TextView tva3;
	private TextView tva4;
	private TextView tva5;
	private TextView tva6;
	private View tvtel;

	private View lla1;
	private View lla3;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_newhouse_detail;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("房屋详情");
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		fav = (TextView) findViewById(R.id.btn_fav);
		favCancel = (TextView) findViewById(R.id.btn_fav_cancel);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvArea = (TextView) findViewById(R.id.tv_area);
		report = findViewById(R.id.btn_report);
		// The report button is shown only for a second-hand house, whatever kind the lists show.
		// INVISIBLE keeps its space in the header.
		report.setVisibility(isOldHouse() ? View.VISIBLE : View.INVISIBLE);
		share = findViewById(R.id.btn_share);
		tvTimeStart = (TextView) findViewById(R.id.tv_time_start);
		tvTimeEnd = (TextView) findViewById(R.id.tv_time_end);
		flTag = (FlowLayout) findViewById(R.id.fl_tag);
		flAttr = (ColumnLayout) findViewById(R.id.fl_attr);
		// Four columns match the label, value, label, value rows that onLoadDetail adds, so each
		// row shows two attributes.
		flAttr.setNumColumns(4);
		flAttr.setWeights(new int[] { 0, 1, 0, 1 });
		flAttr.setHorizontalSpacing((int) AbViewUtil.dip2px(this, 8));
		flAttr.setTextColor(0xff666666);
		flAttr.setBorderColor(Color.TRANSPARENT);
		flAttr.setTextSize((int) AbViewUtil.sp2px(this, 13));
		tvDev = (TextView) findViewById(R.id.tv_dev);
		tvOp = (TextView) findViewById(R.id.tv_op);
		tvRegion = (TextView) findViewById(R.id.tv_region);
		tvIntro = (TextView) findViewById(R.id.tv_intro);
		labelIntro = (TextView) findViewById(R.id.tv_label_intro);
		labelAddress = (TextView) findViewById(R.id.tv_label_address);
		tvTraffic = (TextView) findViewById(R.id.tv_traffic);
		tvStudy = (TextView) findViewById(R.id.tv_study);
		tvLife = (TextView) findViewById(R.id.tv_life);
		tvFollow = (TextView) findViewById(R.id.tv_follow);
		btnFollow = (TextView) findViewById(R.id.btn_follow);
		// All of these route to onClick, which dispatches by comparing the clicked view against
		// the fields.
		setOnClickListener(btnFollow, report, share, fav, favCancel);
		// initialize map
		mMapView = (MapView) findViewById(R.id.map);
		// The map is set up once here; showMap later only moves the camera and adds the marker.
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mMapView.showZoomControls(false);
		// 设置交通图是否显示
		mBaiduMap.setTrafficEnabled(false);
		// 开发商
		llDev = findViewById(R.id.ll_dev);
		// 开盘时间
		lltime = findViewById(R.id.ll_time);
		// 新房
		llnh = findViewById(R.id.ll_nh);
		gvFloor = (GridView) llnh.findViewById(R.id.gv_floor);
		// 二手房
		llsh = findViewById(R.id.ll_sh);
		lvsh1 = (ListView) llsh.findViewById(R.id.lv_sh1);
		lvsh2 = (ListView) llsh.findViewById(R.id.lv_sh2);
		lvsh3 = (ListView) llsh.findViewById(R.id.lv_sh3);
		// 边角标签
		llLabel = findViewById(R.id.ll_label);
		tvLabel = (TextView) llLabel.findViewById(R.id.tv_label);
		// 开通管理公司
		llop = findViewById(R.id.ll_op);
		// 地址
		llAddr = findViewById(R.id.ll_addr);
		// 周边配置
		llAround = findViewById(R.id.ll_around);
		// 新房企业信息
		llnhCom = (LinearLayout) findViewById(R.id.ll_nh_com);
		tvnhCom = (TextView) findViewById(R.id.tv_nh_com);
		// 二手房企业信息
		llshCom = findViewById(R.id.ll_sh_com);
		tva1 = (TextView) llshCom.findViewById(R.id.tv_a1);
		tva2 = (TextView) llshCom.findViewById(R.id.tv_a2);
		tva3 = (TextView) llshCom.findViewById(R.id.tv_a3);
		tva4 = (TextView) llshCom.findViewById(R.id.tv_a4);
		tva5 = (TextView) llshCom.findViewById(R.id.tv_a5);
		tva6 = (TextView) llshCom.findViewById(R.id.tv_a6);
		tvtel = llshCom.findViewById(R.id.tv_tel);
		lla1 = llshCom.findViewById(R.id.ll_a1);
		lla3 = llshCom.findViewById(R.id.ll_a3);
		// The phone number for this view is stored later as its tag in onLoadDetail, and onClick
		// dials whatever the tag holds.
		setOnClickListener(tvtel);
		// Relies on mHouseItem already being set from the launch bundle. If it is still null,
		// isOldHouse returns true and the second-hand layout is chosen.
		if (isOldHouse()) {
			// 二手房和新房切换
			llnh.setVisibility(View.GONE);
			llsh.setVisibility(View.VISIBLE);
			// 二手房不提供开盘时间和开发商
			lltime.setVisibility(View.GONE);
			llDev.setVisibility(View.GONE);
			// 开通管理公司和地址和周边配置都没有
			llop.setVisibility(View.GONE);
			llAddr.setVisibility(View.GONE);
			llAround.setVisibility(View.GONE);
			// 二手房企业显示控制
			llshCom.setVisibility(View.VISIBLE);
			if (mHouseItem != null) {
				// The first company row is shown only when the item's launchType is exactly "1"; a
				// null or any other value hides it.
				lla1.setVisibility("1".equals(mHouseItem.launchType) ? View.VISIBLE : View.GONE);
			} else {
				lla1.setVisibility(View.GONE);
			}
		} else {
			llsh.setVisibility(View.GONE);
			llnh.setVisibility(View.VISIBLE);
			lltime.setVisibility(View.VISIBLE);
			llDev.setVisibility(View.VISIBLE);
			if (AppConfig.isAgent()) {
			}
			llop.setVisibility(View.VISIBLE);
			llAddr.setVisibility(View.VISIBLE);
			llAround.setVisibility(View.VISIBLE);
			llshCom.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initBottomView() {
		super.initBottomView();
		// The agent and user layouts differ in which inflated bottom bar is used and in how
		// btnOrder and btnCall behave on click.
		if (AppConfig.isAgent()) {
			initAgentBottom();
		} else {
			initUserBottom();
		}
	}

	// bottom view
	private void initUserBottom() {
		View v;
		// For second-hand homes both buttons get enable-dependent backgrounds, so their enabled
		// state, not just their colour, controls whether they act.
		if (isOldHouse()) {
			v = View.inflate(this, R.layout.bottom_secondhouse, null);
			btnOrder = (TextView) v.findViewById(R.id.tv_order);
			btnCall = (TextView) v.findViewById(R.id.tv_call);
			// set bg
			StateListDrawable sld = new StateListDrawable();
			// A StateListDrawable uses the first state set that matches. The enabled entry must
			// come before the empty set, which matches every state; in the other order the grey
			// colour would always win.
			sld.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(0xffd91715));
			sld.addState(new int[] {}, new ColorDrawable(0xffa6a6a6));
			btnOrder.setBackgroundDrawable(sld);
			StateListDrawable sld1 = new StateListDrawable();
			sld1.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(0xffd91715));
			sld1.addState(new int[] {}, new ColorDrawable(0xffa6a6a6));
			btnCall.setBackgroundDrawable(sld1);
			// Without a launchType both buttons stay disabled. Otherwise calling is always enabled
			// and ordering is enabled only for launchType "1".
			if (mHouseItem == null || mHouseItem.launchType == null) {
				// not support souce
				btnCall.setEnabled(false);
				btnOrder.setEnabled(false);
			} else {
				// setup button enable state by launchType
				btnCall.setEnabled(true);
				btnOrder.setEnabled("1".equals(mHouseItem.launchType));
			}

		} else {
			// The new-house bar is inflated even though it is hidden, so btnOrder and btnCall are
			// never null. onLoadDetail calls btnOrder.setEnabled in its new-house branch.
			v = View.inflate(this, R.layout.bottom_newhouse, null);
			btnOrder = (TextView) v.findViewById(R.id.tv_order);
			btnCall = (TextView) v.findViewById(R.id.tv_call);
			// 隐藏掉新房底部
			v.setVisibility(View.GONE);
		}
		mAbBottomBar.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setOnClickListener(btnOrder, btnCall);
	}

	/**
	 * Agents always get the new-house bar layout. For second-hand homes only the call button's
	 * text changes. For new homes the call button is removed and the order button becomes a
	 * disabled-by-default "recommend client" button, with colours for both enabled and disabled
	 * states.
	 */
	private void initAgentBottom() {
		View v = View.inflate(this, R.layout.bottom_newhouse, null);
		btnOrder = (TextView) v.findViewById(R.id.tv_order);
		btnCall = (TextView) v.findViewById(R.id.tv_call);
		if (isOldHouse()) {
			btnCall.setText("联系业主");
		} else {
			btnCall.setVisibility(View.GONE);
			btnOrder.setText("推荐客户");
			// Stays disabled until onLoadDetail enables it, which happens only when the detail's
			// agency_type is 1.
			btnOrder.setEnabled(false);
			btnOrder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			btnOrder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.house_detail_head, 0, 0, 0);
			btnOrder.setCompoundDrawablePadding((int) AbViewUtil.dip2px(this, 4));
			// Two state sets: enabled gives white text, and the empty set catches every other
			// state, giving grey. The order matters for the same reason as with the
			// StateListDrawable.
			int[][] baseState = new int[][] { { android.R.attr.state_enabled }, {} };
			ColorStateList csl = new ColorStateList(baseState, new int[] { 0xffffffff, 0xff737373 });
			btnOrder.setTextColor(csl);
			StateListDrawable sld = new StateListDrawable();
			sld.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(0xffff0000));
			sld.addState(new int[] {}, new ColorDrawable(0xffb3b3b3));
			btnOrder.setBackgroundDrawable(sld);
		}
		mAbBottomBar.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setOnClickListener(btnOrder, btnCall);
		// Uses btnFollow, so initContentView must already have bound it. onLoadDetail later
		// replaces this text according to isPlace.
		btnFollow.setText("立即入驻");
	}

	@Override
	protected void initData() {
		super.initData();
		// The listener must be set before load() so the response reaches onLoadDetail. The loading
		// dialog shown next is hidden there.
		mDetailController = new HouseDetailController(this);
		mDetailController.setListener(this);
		showLoadingDialog();
		loadDetail();
	}

	@Override
	public String getHouseId() {
		return mHouseId;
	}

	public int getHouseType() {
		// Falls back to HOUSE_OLD when no item was passed, which keeps it consistent with
		// isOldHouse.
		return mHouseItem == null ? AppConfig.HOUSE_OLD : mHouseItem.houseType;
	}

	/**
	 * Sends the id and house type. The type decides which kind of detail the server returns and
	 * which branch of onLoadDetail fills the page.
	 */
	private void loadDetail() {
		HouseDetailRequest req = new HouseDetailRequest();
		req.id = getHouseId();
		req.houseType = getHouseType();
		mDetailController.load(req, true);
	}

	@Override
	public void onLoadDetail(HouseDetailResponse response) {
		hideLoadingDialog();
		mHouseDetail = response;
		if (mHouseDetail == null) {
			AbToastUtil.showToast(this, "加载失败！");
			finish();
		} else if (mHouseDetail != null) {
			setAutoPlayDataList(mHouseDetail.sampleHousePicList);
			tvLabel.setText(mHouseDetail.commisionAmountText);
			// A positive isCollect means the house is collected and holds the collection id, which
			// fav() later sends to cancel it. Only one of the two star buttons is visible at a
			// time.
			if (mHouseDetail.isCollect > 0) {
				favCancel.setVisibility(View.VISIBLE);
				fav.setVisibility(View.INVISIBLE);
			} else {
				fav.setVisibility(View.VISIBLE);
				favCancel.setVisibility(View.INVISIBLE);
			}
			// Agents see the place state (isPlace) on the follow button, while users see the order
			// state (isOrder); intent() picks the matching action.
			if (AppConfig.isAgent()) {
				btnFollow.setText(mHouseDetail.isPlace > 0 ? "取消入驻" : "立即入驻");
			} else {
				btnFollow.setText(mHouseDetail.isOrder > 0 ? "已确认" : "意向确认");
			}
			tvName.setText(mHouseDetail.buildingName);
			tvArea.setText(mHouseDetail.urban);
			tvTimeStart.setText(formatTime(mHouseDetail.openDate));
			tvTimeEnd.setText(formatTime(mHouseDetail.deliveryDate));
			HouseListItem.fillTag(mHouseDetail.feature, flTag);
			// Filled as label, value pairs. The total count must be a multiple of four, because
			// the grid loop below reads four entries per row. The new-house list has 24 entries
			// (six rows) and the second-hand list has 16 (four rows).
			List<CharSequence> attrs = new ArrayList<CharSequence>();
			if (!isOldHouse()) {
				// 楼盘信息
				attrs.add("总价");
				// getPrice paints the whole price red; it needs a non-null priceText.
				attrs.add(getPrice(mHouseDetail.priceText));
				attrs.add("均价");
				attrs.add(mHouseDetail.unitPriceText);
				attrs.add("物业类型");
				attrs.add(mHouseDetail.managementType);
				attrs.add("产权年限");
				attrs.add(mHouseDetail.propertyRightYear);
				attrs.add("建筑装修");
				attrs.add(mHouseDetail.decoration);
				attrs.add("建筑面积");
				attrs.add(mHouseDetail.areaText);
				attrs.add("容积率");
				// floorAreaRatio and planHouseholds go through String.valueOf so they fit the
				// CharSequence list.
				attrs.add(String.valueOf(mHouseDetail.floorAreaRatio));
				attrs.add("规划面积");
				attrs.add(mHouseDetail.planAreaText);
				attrs.add("规划户数");
				attrs.add(String.valueOf(mHouseDetail.planHouseholds));
				attrs.add("车位数");
				attrs.add(mHouseDetail.parkingRatioText);
				attrs.add("绿化率");
				attrs.add(mHouseDetail.greeningRateText);
				attrs.add("物业费");
				attrs.add(mHouseDetail.managementFeeText);
				labelAddress.setText("楼盘地址：");
				labelIntro.setText("楼盘介绍：");
				tvIntro.setText(mHouseDetail.estateIntroduction);
				// 楼盘图
				FloorAdapter adapter = new FloorAdapter(this);
				adapter.setDataList(mHouseDetail.mainLayoutPicList);
				gvFloor.setAdapter(adapter);
				// 优惠政策
				String t = "优惠政策：";
				// An empty or null discount shows the fallback text after the label instead of an
				// empty tail.
				if (!TextUtils.isEmpty(mHouseDetail.build_discount)) {
					t += mHouseDetail.build_discount;
				} else {
					t += "暂无";
				}
				tvnhCom.setText(t);
				// Cleared first so repeated loads do not stack company rows. A null ecList leaves
				// the block empty.
				llnhCom.removeAllViews();
				if (mHouseDetail.ecList != null) {
					for (HouseDetailResponse.ECom com : mHouseDetail.ecList) {
						LayoutInflater inflater = LayoutInflater.from(this);
						EComLayout v = (EComLayout) inflater.inflate(R.layout.list_item_nh_com, llnhCom, false);
						v.setValues(com);
						llnhCom.addView(v);
					}
				}
				// Enabling the order button here is the only thing that can turn on the agent's
				// "recommend client" button, which initAgentBottom created disabled.
				btnOrder.setEnabled(1 == mHouseDetail.agency_type);
			} else {
				/**
				 * 二手房的详情的企业信息填充
				 */
				String s1 = "直卖房源代办费用：";
				// Builds a label followed by the fee, with only the fee coloured grey. If the fee
				// is empty, just the label shows.
				SpannableStringBuilder ssb = new SpannableStringBuilder(s1);
				if (!TextUtils.isEmpty(mHouseDetail.agency_fee)) {
					SpannableString ss = new SpannableString(mHouseDetail.agency_fee);
					ss.setSpan(new ForegroundColorSpan(0xff666666), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(ss);
				}
				tva1.setText(ssb);

				HouseDetailResponse.AMember m = mHouseDetail.agencyMember;
				if (m != null) {
					// Joins the non-empty name parts, each followed by a space, then drops the
					// final space. For example, cName "A" and name "B" give "A B "; deleting the
					// last character gives "A B", and if both are empty the text is blank.
					StringBuilder v = new StringBuilder();
					if (!TextUtils.isEmpty(m.cName)) {
						v.append(m.cName + " ");
					}
					if (!TextUtils.isEmpty(m.name)) {
						v.append(m.name + " ");
					}
					if (!TextUtils.isEmpty(m.phone)) {
					}
					if (v.length() > 0) {
						v.deleteCharAt(v.length() - 1);
					}
					tva4.setText(v.toString());
					tva6.setText(m.phone);
					// The phone is kept as the view's tag so the onClick branch for tvtel can dial
					// it without keeping another field.
					tvtel.setTag(m.phone);
				}
				// 房源信息
				attrs.add("售价");
				attrs.add(getPrice(mHouseDetail.priceText));
				attrs.add("单价");
				attrs.add(mHouseDetail.unitPriceText + "");
				attrs.add("户型");
				attrs.add(mHouseDetail.layout);
				attrs.add("面积");
				attrs.add(mHouseDetail.areaText);
				attrs.add("楼层");
				attrs.add(mHouseDetail.floorText);
				attrs.add("朝向");
				attrs.add(mHouseDetail.orientations);
				attrs.add("产权");
				attrs.add(mHouseDetail.propertyRightYear);
				attrs.add("装修");
				attrs.add(mHouseDetail.decoration);
				labelAddress.setText("小区地址：");
				labelIntro.setText("小区介绍：");
				tvIntro.setText(mHouseDetail.comment);
				// 相似列表
				HouseMainFragment.HouseAdapter adapter1 = new HouseMainFragment.HouseAdapter(this);
				adapter1.setDataList(mHouseDetail.vsameFamilys);
				lvsh1.setAdapter(adapter1);
				HouseMainFragment.HouseAdapter adapter2 = new HouseMainFragment.HouseAdapter(this);
				adapter2.setDataList(mHouseDetail.psameFamilys);
				lvsh2.setAdapter(adapter2);
				HouseMainFragment.HouseAdapter adapter3 = new HouseMainFragment.HouseAdapter(this);
				adapter3.setDataList(mHouseDetail.psamePrices);
				lvsh3.setAdapter(adapter3);
			}

			InfoAdapter adapter = new InfoAdapter(this);
			adapter.setDataList(attrs);
			flAttr.clear();
			// 每行四项：标签、值、标签、值
			for (int i = 0; i < attrs.size();) {
				flAttr.addRow(new CharSequence[] { attrs.get(i++), attrs.get(i++), attrs.get(i++), attrs.get(i++) });
			}
			// Relies on mHouseDetail having just been set, because showMap reads lat, lng and
			// buildingName from it.
			showMap();
			tvDev.setText(mHouseDetail.developer);
			tvOp.setText(mHouseDetail.managementCompany);
			tvRegion.setText(mHouseDetail.buildAddress);
			tvTraffic.setText(mHouseDetail.travel);
			tvStudy.setText(mHouseDetail.school);
			tvLife.setText(mHouseDetail.life);
			// Also called after every collect and uncollect, so the displayed count tracks the
			// local collectionNumber changes.
			updateFollow();
		}
	}

	private void updateFollow() {
		tvFollow.setText(String.format("目前已有%s人关注了此房源，如果您对它感兴趣，请点击右侧按钮下手吧！", mHouseDetail.collectionNumber));
	}

	/**
	 * Wraps the string in a builder and paints all of it red. SPAN_INCLUSIVE_EXCLUSIVE would
	 * extend the colour to text inserted at the start.
	 */
	private CharSequence getPrice(String price) {
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		SpannableStringBuilder ssb = new SpannableStringBuilder(price);
		ssb.setSpan(span, 0, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	/**
	 * Centres the map on the house at zoom level 15 and adds one marker. The marker's icon is a
	 * view (the building name above an image) that BitmapDescriptorFactory.fromView renders to a
	 * bitmap.
	 */
	private void showMap() {
		// 定义地图状态
		LatLng saleLoc = new LatLng(mHouseDetail.lat, mHouseDetail.lng);
		MapStatus mMapStatus = new MapStatus.Builder().target(saleLoc).zoom(15).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.map_item_area_bg);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setTextSize(14);
		textView.setText(mHouseDetail.buildingName);

		ImageView iv = new ImageView(this);
		iv.setPadding(0, 10, 0, 0);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.addView(textView);
		ll.addView(iv);

		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(ll);

		/** Marker */
		OverlayOptions oo = new MarkerOptions().icon(bd).position(saleLoc);
		mBaiduMap.addOverlay(oo);
		// Returning true marks the marker click as handled.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				return true;
			}
		});
	}

	/**
	 * Grid adapter for floor-plan items. Each cell shows the plan image loaded from the item's pic
	 * URI, its title and intro, and the image carries its position as a tag.
	 */
	private class FloorAdapter extends AbBaseAdapter<HouseDetailResponse.Floor> implements android.view.View.OnClickListener {

		private int childWidth;
		private int childHeight;

		public FloorAdapter(Context context) {
			super(context);
		}

		public void setChildWidth(int width) {
			this.childWidth = width;
		}

		public int getChildHeight() {
			return childHeight;
		}

		@Override
		public int getLayout() {
			return R.layout.house_detail_floor_item;
		}

		@Override
		public void onUpdateView(View convertView, int position) {
			HouseDetailResponse.Floor floor = getItem(position);
			// View holder: the child lookups are done once per recycled view and kept in its tag.
			FloorHolder holder = (FloorHolder) convertView.getTag();
			if (holder == null) {
				holder = new FloorHolder();
				holder.tvRoom = (TextView) convertView.findViewById(R.id.tv_room);
				holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				holder.iv = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
				convertView.setTag(holder);
			}
			mContext.getResources();
			holder.iv.setImageURI(Uri.parse(floor.pic));
			holder.tvRoom.setText(floor.title);
			holder.tvArea.setText(floor.intro);
			holder.iv.setTag(position);
			holder.iv.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
		}
	}

	private static class FloorHolder {
		private SimpleDraweeView iv;
		private TextView tvRoom;
		private TextView tvArea;
		private TextView tvPrice;
	}

	/**
	 * Adapter for the attribute entries. Columns are found from position % 4: positions 0 and 2
	 * are labels and use w1, while 1 and 3 are values and use w2.
	 */
	private class InfoAdapter extends AbBaseAdapter<CharSequence> {

		int w1;
		int w2;

		public InfoAdapter(Context context) {
			super(context);
			// Width available per column: screen width minus 12dp on each side, split into four.
			// Labels take 12dp less and values 12dp more. On a 1080px screen at density 3 (12dp =
			// 36px): 1080 - 72 = 1008, /4 = 252, so w1 = 216 and w2 = 288.
			int t = AbAppUtil.getDisplayMetrics(context).widthPixels - (int) AbViewUtil.dip2px(context, 12) * 2;
			t = t / 4;
			w1 = t - (int) AbViewUtil.dip2px(context, 12);
			w2 = t + (int) AbViewUtil.dip2px(context, 12);
		}

		@Override
		public int getLayout() {
			return R.layout.house_detail_fit_item;
		}

		@Override
		public void onUpdateView(View convertView, int position) {
			CharSequence v = getItem(position);
			TextView tv = (TextView) convertView;
			int mod = position % 4;
			int w = 0;
			if (mod == 0 || mod == 2) {
				w = w1;
			} else if (mod == 1 || mod == 3) {
				w = w2;
			}
			if (!TextUtils.isEmpty(v)) {
				tv.setText(v);
			} else {
				tv.setText(v);
			}
		}

	}

	/**
	 * Sets the grid's height to the sum of row heights so it can sit inside a scrolling parent.
	 * Only the first item of each four-column row is measured, at unspecified size. For 10 items,
	 * indices 0, 4 and 8 are measured, giving three rows.
	 */
	public void setListViewHeightBasedOnChildren(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, so the height is left unchanged.
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int col = 4;
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i += col) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();
			// 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int row = (listAdapter.getCount() / col) + (listAdapter.getCount() % col > 0 ? 1 : 0);
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * Puts the id and item into a nested Bundle under the "bundle" extra. The activity starts from
	 * the fragment when one is given, so its startActivity path is used; otherwise it starts from
	 * the context.
	 */
	public static void forward(Fragment f, Context context, String houseId, HouseResponse house) {
		Intent intent = new Intent(context, HouseDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(Intent.EXTRA_UID, houseId);
		bundle.putSerializable(EXTRA_HOUSE_ITEM, house);
		intent.putExtra("bundle", bundle);
		if (f != null) {
			f.startActivity(intent);
		} else {
			context.startActivity(intent);
		}
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
		// Same keys that forward() and onSaveInstanceState write. A missing item leaves mHouseItem
		// null, which the page treats as a second-hand house.
		mHouseId = bundle.getString(Intent.EXTRA_UID);
		mHouseItem = (HouseResponse) bundle.getSerializable(EXTRA_HOUSE_ITEM);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the same two values under the keys initIntent reads, so a recreated activity can
		// reload the same house.
		outState.putString(Intent.EXTRA_UID, mHouseId);
		outState.putSerializable(EXTRA_HOUSE_ITEM, mHouseItem);
		super.onSaveInstanceState(outState);
	}

	/**
	 * One formatter is shared by every call; it uses the device's default time zone.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Takes milliseconds since the epoch and returns only the day part, as year-month-day.
	 */
	public static String formatTime(long time) {
		return sdf.format(new Date(time));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every action needs the loaded detail, so taps before onLoadDetail succeeds are ignored.
		// The super call still runs first.
		if (mHouseDetail != null) {
			if (v == btnCall) {
				clickLeft();
			} else if (v == btnOrder) {
				clickRight();

			} else if (v == share) {
				share();
			} else if (v == report) {
				report();
			} else if (v == fav) {
				fav();
			} else if (v == favCancel) {
				// Both star buttons go to fav(), which picks collect or uncollect from isCollect
				// rather than from which button was tapped.
				fav();
			} else if (v == btnFollow) {
				intent();
			} else if (v == tvtel) {
				dial((String) v.getTag());
			}
		}
	}

	private void dial(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	// 底部左侧
	protected void clickLeft() {
		if (AppConfig.isAgent()) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mHouseDetail.advisoryTel));
			startActivity(intent);
		} else {
			if (!isOldHouse()) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mHouseDetail.advisoryTel));
				startActivity(intent);
			} else {
				HouseOrderActivity.forward(this, mHouseItem, mHouseDetail, 1);
			}
		}
	}

	// 底部右侧
	protected void clickRight() {
		if (!isOldHouse()) {
			HouseOrderActivity.forward(this, mHouseItem, mHouseDetail, AppConfig.isAgent() ? 2 : 1);
		} else {
			if (AppConfig.isAgent()) {
				AbToastUtil.showToast(this, "此功能暂未开放，敬请期待！");
			} else {
				HouseOrderActivity.forward(this, mHouseItem, mHouseDetail, 3);
			}
		}
	}

	// 顶部右边，分享
	protected void share() {
		// Share does nothing when the response carries no share data.
		if (mHouseDetail != null && mHouseDetail.share != null) {
			ShareUtils.showShare(this, mHouseDetail.share);
		}
	}

	// 顶部右边之一,举报
	protected void report() {
		if (!AppConfig.isLogin()) {
			LoginActivity.forward(this);
		} else {
			if (mHouseDetail != null) {
				View view = View.inflate(this, R.layout.house_report_layout, null);
				final Dialog dialog = DialogUtils.showDialogWithDIYLayout(this, view);
				final EditText etReportText = (EditText) view.findViewById(R.id.et_report_text);
				Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
				Button btnReport = (Button) view.findViewById(R.id.btn_report);
				btnCancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				btnReport.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String text = etReportText.getText().toString();
						if (!TextUtils.isEmpty(text)) {
							dialog.dismiss();
							sendReport(text);
						} else {
							AbToastUtil.showToast(HouseDetailActivity.this, "请输入举报描述");
						}
					}
				});

			}
		}
	}

	private HouseReportController mHouseReportController;

	/**
	 * A new controller and listener are built for each report. The house is identified by its rno,
	 * and the result is shown only as a toast.
	 */
	private void sendReport(String text) {
		mHouseReportController = new HouseReportController(this);
		mHouseReportController.setListener(new HouseReportController.HouseReportListener() {

			@Override
			public void onReportSuccess(BaseResponse out) {
				AbToastUtil.showToast(HouseDetailActivity.this, "举报成功");
			}

			@Override
			public void onLoadFail(NetworkError error) {
				AbToastUtil.showToast(HouseDetailActivity.this, "举报失败");
			}
		});

		HouseReportRequest reportRequest = new HouseReportRequest();
		reportRequest.comment = text;
		reportRequest.rno = mHouseDetail.rno;
		mHouseReportController.report(reportRequest);

	}

	// 顶部右边之一,收藏
	private CollectionController collectionController;
	private CancelCollectionController cancelCollectionController;

	/**
	 * Needs login. isCollect == 0 posts a new collection; otherwise it cancels the collection
	 * whose id is isCollect. Each controller is created once, and its listener is attached only
	 * then.
	 */
	protected void fav() {
		if (!AppConfig.isLogin()) {
			LoginActivity.forward(this);
		} else {
			if (mHouseDetail != null) {
				if (mHouseDetail.isCollect == 0) {
					CollectionRequest req = new CollectionRequest();
					req.rno = mHouseDetail.rno;
					req.houseType = getHouseType();
					if (collectionController == null) {
						collectionController = new CollectionController(this);
						collectionController.setListener(new CollectionController.CollectionListener() {

							@Override
							public void onCollectSuccess(CollectionResponse out) {
								if (out != null) {
									fav.setVisibility(View.INVISIBLE);
									favCancel.setVisibility(View.VISIBLE);
									// The server's id becomes the new isCollect, so isCollect is
									// both the state flag and the id that a later cancel sends.
									mHouseDetail.isCollect = out.id;
									// The count is changed locally by one instead of reloading.
									// For example, 12 becomes 13 on collect and back to 12 on
									// cancel.
									mHouseDetail.collectionNumber += 1;
									updateFollow();
								}
							}
						});
					}
					collectionController.post(req);
				} else {
					CancelCollectionRequest req = new CancelCollectionRequest();
					req.id = mHouseDetail.isCollect;
					req.houseType = getHouseType();
					if (cancelCollectionController == null) {
						cancelCollectionController = new CancelCollectionController(this);
						cancelCollectionController.setListener(new CancelCollectionController.CancelCollectionListener() {

							@Override
							public void onCancelCollectSuccess(BaseResponse out) {
								fav.setVisibility(View.VISIBLE);
								favCancel.setVisibility(View.INVISIBLE);
								mHouseDetail.isCollect = 0;
								mHouseDetail.collectionNumber -= 1;
								updateFollow();
							}

						});
					}
					cancelCollectionController.put(req);
				}
			}
		}
	}

	// 经纪人入驻
	private PlaceController placeController;

	/**
	 * The agent counterpart of fav(): isPlace == 0 posts a place request with the building id, and
	 * otherwise cancels using the id stored in isPlace. One controller and listener handle both
	 * results.
	 */
	private void park() {
		if (!AppConfig.isLogin()) {
			LoginActivity.forward(this);
		} else {
			if (mHouseDetail != null) {
				if (mHouseDetail.isPlace == 0) {
					PlaceRequest req = new PlaceRequest();
					req.buildingId = String.valueOf(mHouseDetail.buildingId);
					req.houseType = getHouseType();
					if (placeController == null) {
						placeController = new PlaceController(this);
						placeController.setListener(new PlaceController.PlaceListener() {
							@Override
							public void onPostPlace(CollectionResponse out) {
								if (out != null) {
									btnFollow.setText("取消入驻");
									// Storing the returned id makes the next tap take the cancel
									// branch with that id.
									mHouseDetail.isPlace = out.id;
								}
							}

							@Override
							public void onCancelPlace(BaseResponse out) {
								mHouseDetail.isPlace = 0;
								btnFollow.setText("立即入驻");
							}
						});
					}
					placeController.post(req);
				} else {
					CancelCollectionRequest req = new CancelCollectionRequest();
					req.id = mHouseDetail.isPlace;
					req.houseType = getHouseType();
					if (placeController == null && placeController == null) {
						placeController = new PlaceController(this);
						placeController.setListener(new PlaceController.PlaceListener() {
							@Override
							public void onPostPlace(CollectionResponse out) {
								if (out != null) {
									btnFollow.setText("取消入驻");
									mHouseDetail.isPlace = out.id;
								}
							}

							@Override
							public void onCancelPlace(BaseResponse out) {
								mHouseDetail.isPlace = 0;
								btnFollow.setText("立即入驻");
							}
						});
					}
					placeController.cancel(req);
				}

			}
		}
	}

	private IntentController intentController;

	/**
	 * User intent confirmation. It posts only while isOrder is 0, so a confirmed house does
	 * nothing on later taps. A success stores the id, relabels the button and opens
	 * MyFormActivity.
	 */
	private void order() {
		if (!AppConfig.isLogin()) {
			LoginActivity.forward(this);
		} else {
			if (mHouseDetail != null) {
				if (mHouseDetail.isOrder == 0) {
					CollectionRequest req = new CollectionRequest();
					req.rno = mHouseDetail.rno;
					req.houseType = getHouseType();
					if (intentController == null) {
						intentController = new IntentController(this);
						intentController.setListener(new IntentController.IntentListener() {
							@Override
							public void onPostIntent(CollectionResponse out) {
								if (out != null) {
									btnFollow.setText("已确认");
									mHouseDetail.isOrder = out.id;
									MyFormActivity.go(HouseDetailActivity.this);
								}
							}

							@Override
							public void onCancelIntent(BaseResponse out) {
								mHouseDetail.isOrder = 0;
								btnFollow.setText("意向确认");
							}
						});
					}
					intentController.post(req);
				}
			}
		}
	}

	/**
	 * 关注按钮的点击事件
	 */
	protected void intent() {
		// The follow button goes to park() for agents and to order() for users, matching the
		// labels set in onLoadDetail.
		if (AppConfig.isAgent()) {
			park();
		} else {
			order();
		}
	}

	/**
	 * A null item counts as second-hand, the same default as getHouseType, so layout and requests
	 * agree when no item was passed.
	 */
	private boolean isOldHouse() {
		return mHouseItem == null || mHouseItem.houseType == AppConfig.HOUSE_OLD;
	}

}
