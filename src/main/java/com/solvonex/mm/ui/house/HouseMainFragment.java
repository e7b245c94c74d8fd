/*
 * Runs the house-finding tab, which shows one search either as a paged list or on a map inside a
 * ViewFlipper. The filters live in a HouseSearchRequest held in mSearchReq. The filter panels, the
 * tag bar, the new/second-hand radio group, a building search and a city change each edit or
 * replace it and then send it to the page on show: the list controller or the map layout, chosen
 * by mPageIndex. Filter options arrive asynchronously from HouseSearchOptionController, and the
 * filter views, their listeners and the tags exist only after that. List results come back through
 * the HouseListListener callbacks, which also rebuild the tag bar.
 */
package com.solvonex.mm.ui.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ab.adapter.AbBaseAdapter;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.agent.AgentMainActivity;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.HouseListController;
import com.solvonex.mm.controller.HouseSearchOptionController;
import com.solvonex.mm.model.BaseRequest;
import com.solvonex.mm.model.house.HouseListResponse;
import com.solvonex.mm.model.house.HouseQuitAddResponse;
import com.solvonex.mm.model.house.HouseRequest;
import com.solvonex.mm.model.house.HouseResponse;
import com.solvonex.mm.model.house.HouseSearchLabelResponse;
import com.solvonex.mm.model.house.HouseSearchOptionResponse;
import com.solvonex.mm.model.house.HouseSearchRequest;
import com.solvonex.mm.ui.HomeActivity;
import com.solvonex.mm.ui.SearchFragment;
import com.solvonex.mm.ui.view.DrawableCenterEditText;
import com.solvonex.mm.ui.view.ExpandTabView;
import com.solvonex.mm.ui.view.FlowLayout;
import com.solvonex.mm.ui.view.HouseSearchDescView;
import com.solvonex.mm.ui.view.HouseSearchPersonalView;
import com.solvonex.mm.ui.view.HouseSearchRegionView;
import com.solvonex.mm.ui.view.RefreshableListView;
import com.solvonex.mm.ui.view.SearchLayout;
import com.solvonex.mm.ui.view.TagView;
import com.solvonex.mm.util.RegionUtil;
import com.solvonex.mm.util.Rotate3dAnimation;
import com.solvonex.mm.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页,找房,列表或地图显示
 * 
 */
public class HouseMainFragment extends SearchFragment implements HouseListController.HouseListListener,
		HouseSearchOptionController.HouseSearchOptionListener, RefreshableListView.Callback {

	/**
	 * Values of mPageIndex, which records which ViewFlipper child is showing; the switches call
	 * showNext and showPrevious, so this field and the flipper have to change together.
	 */
	private static final int PAGE_MAP = 2;
	private static final int PAGE_LIST = 1;
	/**
	 * Request code checked in onActivityResult; a result under it that carries data switches to
	 * the list and runs the returned search.
	 */
	private static final int REQ_SEARCH = 0x101;
	private HouseListController mController;
	private HouseMapLayout2 mHouseMapLayout;
	private RefreshableListView<HouseResponse> mListView;
	private ImageView mMap;
	private ImageView mSearch;

	private HouseAdapter mAdapter;
	private boolean mNeedRefresh = false;
	private SearchLayout mSearchLayout;

	private ViewFlipper mFlipper;

	/**
	 * Milliseconds for each half of a page flip; the incoming page starts after the same delay, so
	 * a whole flip takes 400 ms.
	 */
	private int mAnimationDuration = 200;
	/**
	 * Passed as the depth argument to every Rotate3dAnimation used in the page flips.
	 */
	private int depthz = 50;
	public com.solvonex.mm.ui.view.ExpandTabView expandTabView;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private HouseSearchDescView viewDesc;
	private HouseSearchRegionView viewRegion;
	private HouseSearchDescView viewPrice;
	private HouseSearchPersonalView viewPersonal;
	private HouseSearchOptionController houseSearchOptionController;
	private DrawableCenterEditText houseSearchEdit;
	/**
	 * Null means load() lists with a plain HouseRequest for the city; initRequest creates it,
	 * holding the current city, once a filter or page switch needs it.
	 */
	private HouseSearchRequest mSearchReq;// 如果不为空的时候直接跳转过来的
	/**
	 * Static, so the last options loaded are shared by every instance; initSearchParam reads its
	 * layout and feature lists to turn request codes back into names.
	 */
	public static HouseSearchOptionResponse option;
	private TextView hosueTv;
	private RadioGroup mRadioGroup;
	private RotateAnimation mRotateAnim = null;
	// 搜索的请求类型
	public static String DESC = "desc";
	public static String REGION = "region";
	public static String PRICE = "price";
	public static String AREA = "area";
	public static String PERSONAL = "personal";
	public static String KEYWORD = "keyword";
	/**
	 * keyType is one of the type constants above and names the view that keyRequest is meant for.
	 */
	private String keyType;// key键
	/**
	 * Pending label applied after the next successful list load; every filter choice and the
	 * keyword tag clear it, and initRequest clears the host activity's request only while it is
	 * null.
	 */
	private HouseSearchLabelResponse keyRequest; // keyvalue的值只是为了显示
	private FlowLayout layoutSearchOptionTag;
	/**
	 * Region label name that, when it is the only choice, does not keep the tag bar visible on the
	 * list page.
	 */
	private String ALL = "全部";
	/**
	 * The map is the default page. The fragment starts on the list only when a request was passed in.
	 */
	private int mPageIndex = PAGE_MAP;
	/**
	 * Pivot of the page-flip rotation at the screen centre.
	 */
	private float halfScreenWidth;
	private float halfScreenHeight;

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_house_main;
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
		// A request under EXTRA_RETURN_RESULT makes the fragment open on the list with that
		// search; a null value leaves the default map page.
		if (bundle.containsKey(Intent.EXTRA_RETURN_RESULT)) {
			HouseSearchRequest ho = (HouseSearchRequest) bundle.getSerializable(Intent.EXTRA_RETURN_RESULT);
			if (ho != null) {
				this.mSearchReq = ho;
			}
		}
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();

		// The new/second-hand radio group sits in the centre of the title bar; its listener is
		// attached in initContentView.
		View mCheckLayout = View.inflate(getActivity(), R.layout.home_title_layout, null);
		mRadioGroup = (RadioGroup) mCheckLayout.findViewById(R.id.radioGroup);

		mAbTitleBar.addCenterView(mCheckLayout);

		// The right icon toggles list and map; it starts as the list icon because the map is the
		// default page, and each page switch swaps it.
		mMap = (ImageView) mAbTitleBar.addRightView(R.layout.layout_title_icon);
		mMap.setPadding(0, 0, 0, 0);// 设置图片到控件边界的距离
		mMap.setImageResource(R.drawable.title_list);
		Drawable drawable = getResources().getDrawable(R.drawable.house_locate_down);
		mLeftView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

		setOnClickListener(mMap, houseSearchEdit, mLeftView);

		// Only the right padding is dropped, so the toggle icon sits at the bar's edge.
		mAbTitleBar.setPadding(mAbTitleBar.getPaddingLeft(), mAbTitleBar.getPaddingTop(), 0,
				mAbTitleBar.getPaddingBottom());
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	@Override
	protected void initContentView(View view) {
		super.initContentView(view);
		mSearchLayout = (SearchLayout) view.findViewById(R.id.search_layout);
		mSearchLayout.getHintText().setText("请输入您要查询的楼盘或小区名称");
		mSearchLayout.setSearchLayoutBg(R.drawable.bg_round_house_searchtext_select);
		// Filter options are requested first; they arrive in onOptionSuccess, and until then no
		// filter view exists, so initSearchParam builds no tags.
		houseSearchOptionController = new HouseSearchOptionController(getActivity());
		houseSearchOptionController.setListener(this);
		houseSearchOptionController.searchHouseOption(new BaseRequest(), true);
		expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
		mListView = (RefreshableListView<HouseResponse>) view.findViewById(R.id.listView);
		mFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
		mHouseMapLayout = (HouseMapLayout2) view.findViewById(R.id.map_fragment_in_house);
		layoutSearchOptionTag = (FlowLayout) view.findViewById(R.id.layout_searchOptionTag);
		mAdapter = new HouseAdapter(view.getContext());
		mListView.setAdapter(mAdapter);
		mListView.setCallback(this);
		// The controller answers through onLoadHouseListSuccess and onLoadHouseListFailure, so its
		// listener is set before the first load below.
		mController = new HouseListController(getActivity());
		mController.setListener(this);
		if (mSearchReq != null) {// 如果外面传进来只显示列表
			showListPage();
			search(mSearchReq);
		} else {// 如果外面没有条件 默认直接显示地图
			load(false);
		}
		halfScreenWidth = ScreenUtil.getScreenWidth(getActivity()) / 2f;
		halfScreenHeight = ScreenUtil.getScreenHeight(getActivity()) / 2f;
		// 切换新房/二手房后重置筛选并重新搜索
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
				/**
				 * 筛选参数置空
				 */
				int id = radioGroup.getCheckedRadioButtonId();
				// The chosen type is stored in AppConfig rather than in the request.
				if (id == R.id.radio_new_house) {
					AppConfig.houseType = AppConfig.HOUSE_NEW;
				} else if (id == R.id.radio_ershou_house) {
					AppConfig.houseType = AppConfig.HOUSE_OLD;
				}
				// A fresh request drops every filter chosen for the other house type; what the
				// current page shows is cleared before onFilterChanged searches again.
				mSearchReq = new HouseSearchRequest();
				if (mPageIndex == PAGE_LIST) {
					mListView.reset();
					mAdapter.notifyDataSetChanged();
				} else if (mPageIndex == PAGE_MAP) {
					mHouseMapLayout.clearOverlay();
				}
				onFilterChanged();
			}
		});
	}

	/*
	 * 
	 * 请求筛选成功初始化值
	 */
	private void initValue(HouseSearchOptionResponse out) {
		// Filter views are built once per city, with viewDesc serving as the built flag that
		// onCityChanged clears; later option loads only refresh the existing views.
		if (viewDesc == null) {
			viewDesc = new HouseSearchDescView(getActivity(), out.cusLayout);
			viewRegion = new HouseSearchRegionView(getActivity(), out.regionOption);
			viewPrice = new HouseSearchDescView(getActivity(), out.priceOption);
			viewPersonal = new HouseSearchPersonalView(getActivity(), out, this);

			// Tabs pair these views with the titles below by index: 0 region, 1 layout, 2 price, 3
			// the filter panel. The click handler relies on positions 1 and 3.
			mViewArray = new ArrayList<View>();
			mViewArray.add(viewRegion);
			mViewArray.add(viewDesc);
			mViewArray.add(viewPrice);
			mViewArray.add(viewPersonal);

			ArrayList<String> mTextArray = new ArrayList<String>();
			mTextArray.add("区域");
			mTextArray.add("户型");
			mTextArray.add("价格");
			mTextArray.add("筛选");
			expandTabView.setValue(mTextArray, mViewArray);
			expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
				public void onClick(int selectPosition) {
					if (selectPosition == 3) {
						viewPersonal.setParent(HouseMainFragment.this);
					} else if (selectPosition == 1) {
						viewDesc.setParent(HouseMainFragment.this, selectPosition);
					}
				}
			});
		} else {
			viewDesc.setValue(out.cusLayout);
			viewRegion.setValue(out.regionOption);
			viewPrice.setValue(out.priceOption);
			viewPersonal.setValue(out, this);
		}

	}

	private void showMapPage() {
		// Any open filter panel is closed and the tab bar hidden; the tab bar is shown only on the
		// list page.
		expandTabView.onPressBack();
		expandTabView.hide();
		mMap.setImageResource(R.drawable.title_list);
		// The incoming map turns from 90 to 0 degrees after the outgoing list has turned from 0 to
		// -90, each over mAnimationDuration.
		Rotate3dAnimation mRotateIn = new Rotate3dAnimation(90, 0, halfScreenWidth, halfScreenHeight, depthz, false);
		mRotateIn.setDuration(mAnimationDuration);
		mRotateIn.setStartOffset(mAnimationDuration);
		mFlipper.setInAnimation(mRotateIn);

		Rotate3dAnimation mRotateOut = new Rotate3dAnimation(0, -90, halfScreenWidth, halfScreenHeight, depthz, false);
		mRotateOut.setDuration(mAnimationDuration);
		mFlipper.setOutAnimation(mRotateOut);
		mFlipper.showPrevious();
		mPageIndex = PAGE_MAP;

	}

	private void showListPage() {
		expandTabView.onPressBack();
		expandTabView.show();
		mMap.setImageResource(R.drawable.title_map);
		// Mirrors showMapPage with the opposite angles; fillAfter keeps both views at their end
		// rotation.
		Rotate3dAnimation mRotateIn = new Rotate3dAnimation(-90, 0, halfScreenWidth, halfScreenHeight, depthz, false);
		mRotateIn.setDuration(mAnimationDuration);
		mRotateIn.setStartOffset(mAnimationDuration);
		mRotateIn.setFillAfter(true);
		mFlipper.setInAnimation(mRotateIn);
		Rotate3dAnimation mRotateOut = new Rotate3dAnimation(0, 90, halfScreenWidth, halfScreenHeight, depthz, false);
		mRotateOut.setDuration(mAnimationDuration);
		mRotateOut.setFillAfter(true);
		mFlipper.setOutAnimation(mRotateOut);
		mFlipper.showNext();
		if (AppConfig.islocate && mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		mPageIndex = PAGE_LIST;
	}

	public void initPage(int page) {
	}

	public void onClick(View v) {
		// Toggling clears what the old page showed (map overlays or list rows), flips, then reruns
		// the current search on the new page through onFilterChanged, so both pages serve the same
		// filters.
		if (v == mMap) {
			if (mPageIndex == PAGE_LIST) {
				mHouseMapLayout.clearOverlay();
				showMapPage();
				initPage(PAGE_MAP);
			} else {
				mListView.reset();
				mAdapter.notifyDataSetChanged();
				showListPage();
				initPage(PAGE_LIST);
			}
			initRequest();
			onFilterChanged();

		} else if (v == mSearch) {

		} else if (v instanceof SearchTagView) {
			// A filter tag was tapped: the price and filter views are given the current page
			// before the filter is removed, the tags are rebuilt and the search is rerun.
			viewPrice.pageIndex = mPageIndex;
			viewPersonal.pageIndex = mPageIndex;
			deleteParam(v);
			initSearchParam();
			onFilterChanged();

		}
		// Every click, handled here or not, also reaches SearchFragment.onClick.
		super.onClick(v);
	}

	/**
	 * The page number comes from the list view in both branches, so refresh and loadMore both call
	 * this and the list view decides which page is fetched.
	 */
	private void load(boolean fromCache) {
		if (mSearchReq == null) {
			HouseRequest req = new HouseRequest();
			req.pageIndex = mListView.getCurrentPage();
			req.cityId = RegionUtil.getInstance(getActivity()).getRegionCode();
			mController.load(req, fromCache);
		} else {
			mSearchReq.pageIndex = mListView.getCurrentPage();
			mController.load(mSearchReq, fromCache);
		}
	}

	/**
	 * The pending label is passed to the view named by keyType and then cleared, so it is applied
	 * to one successful load only.
	 */
	public void onLoadHouseListSuccess(HouseListResponse response, boolean fromCache) {
		mListView.onLoadFinish(response.list, response.pageCount);

		if (PRICE.equals(keyType) && keyRequest != null) {
			viewPrice.selectLabel = keyRequest;
			keyRequest = null;
		}
		if (AREA.equals(keyType) && keyRequest != null) {
			viewPersonal.areaLabel = keyRequest;
			keyRequest = null;
		}

		if (REGION.equals(keyType) && keyRequest != null) {
			viewRegion.regionLabel = keyRequest;
			keyRequest = null;
		}
		// Tags are rebuilt after each successful load so they match the request just served.
		initSearchParam();
	}

	public void onLoadHouseListFailure(NetworkError error) {
		mListView.onLoadFailed(error);
	}

	public void refresh() {
		load(false);
	}

	public void loadMore() {
		load(false);
	}

	/**
	 * Rows use list_item_house, whose root has to be a HouseListItem, because onUpdateView casts
	 * it and hands it the row's HouseResponse.
	 */
	public static class HouseAdapter extends AbBaseAdapter<HouseResponse> implements View.OnClickListener {

		public HouseAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayout() {
			return R.layout.list_item_house;
		}

		@Override
		public void onUpdateView(View convertView, int position) {
			HouseListItem layout = (HouseListItem) convertView;
			HouseResponse response = getItem(position);
			layout.setData(response);
		}

		@Override
		public void onClick(View v) {
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a REQ_SEARCH result with data acts here; the returned request replaces the current
		// one and is searched on the list. The superclass receives every result.
		if (REQ_SEARCH == requestCode && data != null) {
			if (mPageIndex == PAGE_MAP) {
				showListPage();
			}
			HouseSearchRequest ho = (HouseSearchRequest) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
			mListView.reset();
			mSearchReq = ho;
			search(ho);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A missing city is filled from the current region. A new search starts again at page 1 with
	 * an empty list.
	 */
	public void search(HouseSearchRequest req) {
		// The request is filled in place, so a passed-in mSearchReq keeps its city and page for
		// later loads.
		if (req.cityId == null) {
			req.cityId = RegionUtil.getInstance(getActivity()).getRegionCode();
		}
		mListView.reset();
		req.pageIndex = mListView.getCurrentPage();
		mController.load(req, false);
	}

	/**
	 * The tab shows the chosen city as at its start: no filters or tags of the last city, the
	 * filter views built anew from the new city's options, the list and the map from page 1.
	 */
	@Override
	protected void onCityChanged() {
		mSearchReq = null;
		viewDesc = null;// initValue builds the filter views again
		layoutSearchOptionTag.removeAllViews();
		layoutSearchOptionTag.setVisibility(View.GONE);
		houseSearchOptionController.searchHouseOption(new BaseRequest(), true);
		mHouseMapLayout.onCityChanged();
		onFilterChanged();
	}

	public void clearSearch() {
		// Acts only while a search is active; the list then falls back to the plain city listing,
		// which may be served from cache.
		if (mSearchReq != null) {
			mSearchReq = null;
			mListView.reset();
			mNeedRefresh = true;
			load(true);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The map layout receives resume, pause and destroy from this fragment's lifecycle.
		mHouseMapLayout.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mHouseMapLayout.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHouseMapLayout.onDestroy();
	}

	@Override
	public void onOptionSuccess(HouseSearchOptionResponse out) {
		// 初始化其他筛选数据
		option = out;
		if (out != null) {
			// initValue runs first because initListener attaches to the views it builds; after a
			// city change the rebuilt views get new listeners.
			initValue(out);
			initListener();
			initPage(mPageIndex);
		}
	}

	public void onOptionFail(NetworkError error) {
		// On failure only a toast is shown; the filter views stay as they were, or absent.
		AbToastUtil.showToast(getActivity(), error.getUserToast(getActivity()));

	}

	public static class SearchTagView extends TagView {
		/**
		 * Filter tag with a delete icon on the right; onClick recognises it by type and
		 * deleteParam reads its view tag to know which filter to drop.
		 */
		public SearchTagView(Context context) {
			super(context);
			setBackgroundResource(R.drawable.bg_round_rect_housesearch_tag);
			setTextColor(context.getResources().getColor(R.color.black_666666));// 设置字体颜色
			setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.house_seatch_deleteoption, 0);// 右侧显示删除图标
			setCompoundDrawablePadding((int) AbViewUtil.dip2px(context, 5f));// 图片与文字的距离
		}

	}

	public void initRequest() {
		// The host activity's request is dropped unless a pending label still waits to be applied.
		if (keyRequest == null) {
			if (getActivity() instanceof HomeActivity) {
				((HomeActivity) getActivity()).request = null;
			} else if (getActivity() instanceof AgentMainActivity) {
				((AgentMainActivity) getActivity()).request = null;
			}
		}
		// Creates the request on first use, holding only the current city.
		if (mSearchReq == null) {
			mSearchReq = new HouseSearchRequest();
			mSearchReq.cityId = RegionUtil.getInstance(getActivity()).getRegionCode();
		}
	}

	/**
	 * Null before any filter, page switch or search, and again after a city change or clearSearch.
	 */
	public HouseSearchRequest getSearchReq() {
		return mSearchReq;
	}

	/**
	 * A tag for each filter that deleteParam clears: the chosen labels, else what the filter panel
	 * or a name search put into the request (layouts, price and area ranges, features, building).
	 */
	public void initSearchParam() {
		// All tags are removed and rebuilt on each call, so repeated calls leave no duplicates.
		layoutSearchOptionTag.removeAllViews();
		if (viewDesc != null) {
			// With no request, an empty one is read, so only labels held by the views produce
			// tags.
			HouseSearchRequest req = mSearchReq != null ? mSearchReq : new HouseSearchRequest();
			if (viewDesc.selectLabel != null)
				initTagView(viewDesc.selectLabel, DESC, layoutSearchOptionTag);
			else if (!TextUtils.isEmpty(req.floor))
				initTagView(label(names(option.cusLayout, req.floor)), DESC, layoutSearchOptionTag);
			if (viewRegion.regionLabel != null)
				initTagView(viewRegion.regionLabel, REGION, layoutSearchOptionTag);
			// A range from the filter panel such as "100,200" becomes the tag "100-200万"; a price
			// without a comma gives no tag from the request.
			if (viewPrice.selectLabel != null)
				initTagView(viewPrice.selectLabel, PRICE, layoutSearchOptionTag);
			else if (req.price != null && req.price.contains(","))
				initTagView(label(req.price.replace(",", "-") + "万"), PRICE, layoutSearchOptionTag);
			// Area works the same way: "50,90" becomes the tag "50-90㎡".
			if (viewPersonal.areaLabel != null)
				initTagView(viewPersonal.areaLabel, AREA, layoutSearchOptionTag);
			else if (req.area != null && req.area.contains(","))
				initTagView(label(req.area.replace(",", "-") + "㎡"), AREA, layoutSearchOptionTag);
			if (!TextUtils.isEmpty(req.personal))
				initTagView(label(names(option.feature, req.personal)), PERSONAL, layoutSearchOptionTag);
			if (!TextUtils.isEmpty(req.buildingName))
				initTagView(label(req.buildingName), KEYWORD, layoutSearchOptionTag);
		}
		// Visibility is decided after the tags are added, since initTagView has just made the bar
		// visible.
		hideLayout();
	}

	private static HouseSearchLabelResponse label(String name) {
		HouseSearchLabelResponse label = new HouseSearchLabelResponse();
		label.dataName = name;
		return label;
	}

	/** the names of the options whose codes are listed, e.g. "1,3" gives "近地铁,精装修" */
	private static String names(List<HouseSearchLabelResponse> options, String codes) {
		// Output follows the order of options, not of codes; codes with no matching option are
		// dropped, and no match gives an empty string.
		List<String> list = Arrays.asList(codes.split(","));
		StringBuilder sb = new StringBuilder();
		for (HouseSearchLabelResponse o : options) {
			if (list.contains(String.valueOf(o.dataCode)))
				sb.append(sb.length() > 0 ? "," : "").append(o.dataName);
		}
		return sb.toString();
	}

	public void initTagView(HouseSearchLabelResponse label, String tag, FlowLayout layout) {
		// The view tag holds the filter type that deleteParam reads; clicks on the tag come back
		// to this fragment.
		layout.setVisibility(View.VISIBLE);
		SearchTagView view = new SearchTagView(getActivity());
		view.setOnClickListener(this);
		view.setTag(tag);
		view.setText(label.dataName);
		layout.addView(view);
	}

	public void deleteParam(View view) {
		// Expects mSearchReq to exist, as each known tag clears request fields directly. Price,
		// area and feature tags clear the list label on the list page and the map label on the map
		// page; the request field is cleared on both pages.
		if (view.getTag() != null) {
			if (KEYWORD.equals(view.getTag().toString())) {
				mSearchReq.buildingName = null;
				mSearchReq.buildingId = null;
				keyRequest = null;
			}
			// Removing the layout tag also removes the sort order.
			if (DESC.equals(view.getTag().toString())) {
				mSearchReq.order = null;
				mSearchReq.floor = null;
				viewDesc.selectLabel = null;
			}
			if (REGION.equals(view.getTag().toString())) {
				mSearchReq.region = null;
				viewRegion.regionLabel = null;
			}
			if (PRICE.equals(view.getTag().toString())) {
				if (mPageIndex == PAGE_LIST) {
					mSearchReq.price = null;
					viewPrice.selectLabel = null;
				} else {
					mSearchReq.price = null;
					viewPrice.selectMapLabel = null;
				}
			}
			if (AREA.equals(view.getTag().toString())) {
				if (mPageIndex == PAGE_LIST) {
					mSearchReq.area = null;
					viewPersonal.areaLabel = null;
					viewPersonal.initLayout();
				} else {
					mSearchReq.area = null;
					viewPersonal.areaMapLabel = null;
					viewPersonal.initLayout();
				}
			}
			if (PERSONAL.equals(view.getTag().toString())) {
				if (mPageIndex == PAGE_LIST) {
					mSearchReq.personal = null;
					viewPersonal.personalLabel = null;
					viewPersonal.initPersonal();
				} else {
					mSearchReq.personal = null;
					viewPersonal.personalMapLabel = null;
					viewPersonal.initPersonal();
				}
			}

		}
	}

	/**
	 * Creates the request if needed and fills an empty region with the current city code, then
	 * sends it to the page on show: the list search restarts at the first page, the map receives
	 * the same request.
	 */
	private void onFilterChanged() {
		initRequest();
		if (TextUtils.isEmpty(mSearchReq.region)) {
			mSearchReq.region = AppConfig.getCurrentCityCode();
		}
		if (mPageIndex == PAGE_LIST) {
			search(mSearchReq);
		} else {
			mHouseMapLayout.search(mSearchReq);
		}

	}

	private void initListener() {
		// Each choice closes the panel, stores the option's code in the request, drops any
		// building search and pending label, rebuilds the tags and reruns the search. A negative
		// dataCode means no restriction: -1 clears the field, 3 stores "3".
		viewDesc.setOnSelectListener(new HouseSearchDescView.OnSelectListener() {

			@Override
			public void getValue(HouseSearchLabelResponse out) {
				expandTabView.onPressBack();
				initRequest();
				mSearchReq.floor = String.valueOf(out.dataCode);
				if (out.dataCode < 0) {
					mSearchReq.floor = null;
				}
				keyRequest = null;
				mSearchReq.buildingName = null;
				mSearchReq.buildingId = null;
				initSearchParam();
				onFilterChanged();
			}
		});

		viewRegion.setOnSelectListener(new HouseSearchRegionView.OnSelectListener() {

			@Override
			public void getValue(HouseSearchLabelResponse out) {
				expandTabView.onPressBack();
				initRequest();
				// The region's dataType is copied into regionType even when the negative code
				// clears the region.
				mSearchReq.region = String.valueOf(out.dataCode);
				mSearchReq.regionType = out.dataType;
				if (out.dataCode < 0) {
					mSearchReq.region = null;
				}
				keyRequest = null;
				mSearchReq.buildingName = null;
				mSearchReq.buildingId = null;
				initSearchParam();
				onFilterChanged();

			}
		});

		viewPrice.setOnSelectListener(new HouseSearchDescView.OnSelectListener() {

			@Override
			public void getValue(HouseSearchLabelResponse out) {
				expandTabView.onPressBack();
				initRequest();
				keyRequest = null;
				mSearchReq.price = String.valueOf(out.dataCode);
				if (out.dataCode < 0) {
					mSearchReq.price = null;
				}
				mSearchReq.buildingName = null;
				mSearchReq.buildingId = null;
				initSearchParam();
				onFilterChanged();
			}
		});

		viewPersonal.setOnSelectListener(new HouseSearchPersonalView.OnSelectListener() {

			@Override
			public void getValue(HouseSearchLabelResponse areaLabel, String feature, String price, String area,
					String houseType, String floor) {
				expandTabView.onPressBack();
				initRequest();
				keyRequest = null;
				mSearchReq.buildingName = null;
				mSearchReq.buildingId = null;
				// The filter panel hands over all its values at once, replacing layout, features,
				// house type, price and area together, null values included.
				mSearchReq.floor = floor;
				mSearchReq.personal = feature;
				mSearchReq.managementType = houseType;
				if (mPageIndex == PAGE_LIST) {
					mSearchReq.price = price;
					mSearchReq.area = area;
				} else {
					mSearchReq.price = price;
					mSearchReq.area = area;
				}
				initSearchParam();
				onFilterChanged();
			}

			// Cancel only closes the panel; the request is untouched.
			@Override
			public void cancle() {
				expandTabView.onPressBack();
			}

		});
	}

	/**
	 * 按选中的楼盘搜索
	 * 
	 * @param ret
	 */
	@Override
	public void searchBase(HouseQuitAddResponse ret) {
		super.searchBase(ret);
		if (AppConfig.houseType == AppConfig.HOUSE_NEW) {

		}
		// This starts a new request holding only the building, so other filters are not applied.
		// It becomes mSearchReq, so load() pages it and a later filter choice drops the building.
		HouseSearchRequest req = new HouseSearchRequest();
		req.buildingName = ret.title;
		req.buildingId = String.valueOf(ret.buildingId);
		mSearchReq = req;
		// Sent to the page on show like onFilterChanged, but region is not filled; on the list,
		// search fills the city, while the map receives only the building.
		if (mPageIndex == PAGE_LIST) {
			search(req);
		} else {
			mHouseMapLayout.search(req);
		}
	}

	/**
	 * On the list page the tag bar is hidden when it holds no tag, or when the only choice is the
	 * region labelled ALL. On the map page it is always hidden.
	 */
	public void hideLayout() {
		if (mPageIndex == PAGE_LIST) {
			if (viewDesc != null) {
				// An empty bar is hidden before the label checks below are made.
				if (layoutSearchOptionTag.getChildCount() == 0) {
					layoutSearchOptionTag.setVisibility(View.GONE);
				} else if (viewDesc.selectLabel == null && viewRegion.regionLabel != null
						&& viewPrice.selectLabel == null && viewPersonal.areaLabel == null
						&& viewPersonal.personalLabel == null && ALL.equals(viewRegion.regionLabel.dataName)) {
					layoutSearchOptionTag.setVisibility(View.GONE);
				} else {
					layoutSearchOptionTag.setVisibility(View.VISIBLE);
				}
			}
		} else if (viewPrice != null && viewPrice.selectMapLabel == null && viewPersonal.areaMapLabel == null
				&& viewPersonal.personalMapLabel == null) {
			layoutSearchOptionTag.setVisibility(View.GONE);
		} else {
			layoutSearchOptionTag.setVisibility(View.GONE);
		}
	}
}
