/*
 * Shows a map of building markers grouped by zoom level, with a pop-up panel listing the houses of
 * a tapped building and a dialog for picking a metro line. A loaded marker list is kept in sum and
 * drawn in full, and each finished zoom or pan redraws the list for the new level inside the
 * visible bounds. Tapping a marker either zooms one level deeper on it or, at level 3, pages the
 * building's houses into the panel. search, the metro picker and the location broadcast all lead
 * back to loadList or setLevel. The host must forward onResume, onPause and onDestroy, and call
 * initPage before deleteParam or hideLayout.
 */
package com.solvonex.mm.ui.house;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.adapter.AbBaseAdapter;
import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.HouseListController;
import com.solvonex.mm.controller.HouseMapController;
import com.solvonex.mm.controller.SubwayController;
import com.solvonex.mm.model.BaseRequest;
import com.solvonex.mm.model.SubwayResponse;
import com.solvonex.mm.model.house.HouseListResponse;
import com.solvonex.mm.model.house.HouseMapRequest;
import com.solvonex.mm.model.house.HouseMapResponse;
import com.solvonex.mm.model.house.HouseMapSumResponse;
import com.solvonex.mm.model.house.HouseResponse;
import com.solvonex.mm.model.house.HouseSearchLabelResponse;
import com.solvonex.mm.model.house.HouseSearchRequest;
import com.solvonex.mm.service.LocService;
import com.solvonex.mm.ui.view.FlowLayout;
import com.solvonex.mm.ui.view.HouseSearchDescView;
import com.solvonex.mm.ui.view.HouseSearchPersonalView;
import com.solvonex.mm.ui.view.RefreshableListView;
import com.solvonex.mm.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseMapLayout2 extends FrameLayout implements View.OnClickListener, HouseMapController.HouseMapListener,
        HouseListController.HouseListListener, RefreshableListView.Callback, SubwayController.SubwayListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Bitmap mOldBmp = null;
    private Bitmap mNewBmp = null;
    private BitmapDescriptor mBitmapDescriptor;
    private Marker mLastMarker;
    private OverlayOptions mOverlayOptions = null;
    /**
     * Starting zoom for the map. getLevel(12) gives level 1, the widest grouping.
     */
    private int mZoomLevel = 12;
    private boolean isFla = false;
    private boolean mIsChange = false;
    private boolean mIsZoom = true;
    private int SEARCHKEYCODE = 0x101;

    /* 楼盘列表 */
    private RefreshableListView<HouseResponse> mListView;
    private HouseMainFragment.HouseAdapter mAdapter;
    private HouseListController mDetailController;
    private TextView mPopTitle;
    private View mPopClose;
    private View mPopView;
    private View mDetailView;
    private HouseResponse mResponse;

    /* 地铁 */
    private SubwayController mMetroController;
    private List<SubwayResponse> mMetros;
    private Dialog metroDialog;
    private MetroAdapter metroAdapter;

    /**
     * Fixed starting center, used only for the first map status built in initContentView.
     */
    private LatLng mPoint;
    private int mIndex;
    /**
     * Last full list delivered by onLoadListSuccess.
     */
    private List<HouseMapResponse> mDataList;
    private HouseMapResponse mCurrentOverlay;
    private boolean isFirstLoc = true;// 是否首次定位
    private View mLocBtn;
    private View mMetroBtn;
    private TextView tvOver;
    /**
     * 搜索Layout
     */
    private FlowLayout ralayout_searchOptionTag; // 搜索条件标签的控件
    
    private HouseSearchDescView viewPrice; // 价格
    private HouseSearchPersonalView viewPersonal; // 面积与喜好
    /**
     * Current search conditions. It starts as an empty HouseMapRequest so the metro button can
     * read metroLine before any search has run. search replaces it, and the metro picker edits it
     * in place.
     */
    public HouseSearchRequest request;
    
    /**
     * Every constructor ends here, so inflation and all setup run exactly once per instance,
     * before the view is attached.
     */
    public HouseMapLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context);
        initContentView();
    }

    public HouseMapLayout2(Context context) {
        this(context, null);
    }

    public HouseMapLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_house_map, this, true);
    }

    /**
     * Order matters here: views are looked up after inflation, and the controllers get their
     * listeners before initData starts the first load. The location receiver registered here is
     * only unregistered in onDestroy, so that call must come once for each instance.
     */
    public void initContentView() {

        setBackgroundResource(R.color.white);
        // vg_detail is also looked up later as mDetailView, so both fields refer to the same
        // panel.
        mPopView = findViewById(R.id.vg_detail);
        hideDetail();
        mPopTitle = (TextView) mPopView.findViewById(R.id.title_text);
        mPopClose = mPopView.findViewById(R.id.iv_close);
        mPopClose.setOnClickListener(this);
        mListView = (RefreshableListView<HouseResponse>) mPopView.findViewById(R.id.data_list);

        mAdapter = new HouseMainFragment.HouseAdapter(getContext());
        mListView.setAdapter(mAdapter);
        // Only old-house mode gets refresh and loadMore callbacks. In new-house mode, the panel
        // only loads when a marker is tapped.
        if (AppConfig.houseType == AppConfig.HOUSE_OLD) {
            mListView.setCallback(this);
        }

        mOldBmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.house_map_marker_normal);
        mNewBmp = Bitmap.createBitmap(mOldBmp.getWidth(), mOldBmp.getHeight(), Bitmap.Config.ARGB_8888);

        // 注册定位广播接收器
        request = new HouseMapRequest();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mne.ACTION_LOCATED");
        getContext().registerReceiver(mLocReceiver, filter);

        mHouseMapController = new HouseMapController(getContext());
        mHouseMapController.setListener(this);

        mDetailController = new HouseListController(getContext());
        mDetailController.setListener(this);

        mMetroController = new SubwayController(getContext());
        mMetroController.setListener(this);

        ralayout_searchOptionTag = (FlowLayout) findViewById(R.id.ralayout_searchOptionTag);

        mLocBtn = findViewById(R.id.btn_loc);

        mMetroBtn = findViewById(R.id.btn_metro);

        mDetailView = findViewById(R.id.vg_detail);
        tvOver = (TextView)findViewById(R.id.tv_over);

        mLocBtn.setOnClickListener(this);
        mMetroBtn.setOnClickListener(this);

        mMapView = (MapView) findViewById(R.id.mMv_locationmap);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false);
        mBaiduMap.setTrafficEnabled(false);
        
        tvOver.destroyDrawingCache();
        // The view is measured at its natural size, then laid out at that size so a drawing cache
        // can be built without the view being attached.
        tvOver.measure(MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        tvOver.layout(0, 0, tvOver.getMeasuredWidth(),
                tvOver.getMeasuredHeight()); 
        tvOver.setDrawingCacheEnabled(true);
      

        // The first map status is set to this point at mZoomLevel, before any data has arrived.
        mPoint = new LatLng(32.102915, 118.802316);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(mPoint).zoom(mZoomLevel)
                .build();

        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // Any tap on empty map closes the building panel.
                mPopView.setVisibility(View.GONE);
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            // Runs after each zoom or pan. It records the level for later location fixes, picks
            // the per-level list and draws only the markers that fall inside the new visible
            // bounds. For example, finishing at zoom 14.5 gives level 3, so the level-3 list is
            // used.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                System.out.println("status changed zoom = " + mapStatus.zoom + ", target =" + mapStatus.target);
                regionType = getLevel(mapStatus.zoom);
                List<HouseMapResponse> list = getLevelData(mapStatus.zoom);
                replaceOverlay(list, mapStatus, false);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each marker carries its HouseMapResponse under "obj", put there by
                // replaceOverlay.
                HouseMapResponse hsp = (HouseMapResponse) marker.getExtraInfo().getSerializable("obj");
                // At level 3 the building's houses load into the panel. Otherwise the map zooms
                // one level deeper, centered on the marker; a level-1 marker leads to setLevel(2,
                // …), which means zoom 14.
                if (hsp.level == 3) {
                    /** 楼盘列表接口 */
                    mCurrentOverlay = hsp;
                    // The list is reset first, because loadDetail then reads its current page for
                    // the request.
                    mListView.reset();
                    loadDetail();
                } else {
                    setLevel(hsp.level + 1, marker.getPosition());
                }
                // Returning true consumes the tap.
                return true;
            }
        });

        mBaiduMap.setMyLocationEnabled(true);

        initData();

    }

    
    /**
     * Moves the map to the zoom for a level and redraws that level's markers straight away.
     * Because isForce is true, replaceOverlay never reads the bounds of this freshly built status
     * and draws every marker in the list. A level outside 1 to 3 falls back to zoom 12, which is
     * level 1.
     */
    public void setLevel(int level, LatLng latlng) {
        MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(getZoom(level)).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        replaceOverlay(getLevelData(getZoom(level)), mMapStatus, true);
    }

    /**
     * Builds the marker face that BitmapDescriptorFactory.fromView renders to a bitmap. A level-3
     * marker in new-house mode shows only the title; every other case shows the title above the
     * count, on two lines.
     */
    private View buildOverView(HouseMapResponse houseMap) {
        View view;
        if (houseMap.level == 3 && AppConfig.houseType == AppConfig.HOUSE_NEW) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setText(houseMap.title);
            tv.setBackgroundResource(R.drawable.map_ol_bg0);
            view = tv;
        } else {
            TextView tv = new TextView(getContext());
            tv.setTextSize(16);
            tv.setTextColor(Color.WHITE);
            tv.setText(houseMap.title + "\n" + houseMap.count);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.map_ol_bg0);
            view = tv;
        }
        return view;
    }

    /**
     * Clears every overlay on the map, then adds one marker per entry. It skips entries outside
     * the status bounds unless isForce is set. The entry is stored in the marker's extra bundle so
     * the click listener can read it back. An empty list just leaves the map cleared.
     */
    public void replaceOverlay(List<HouseMapResponse> list, MapStatus mapStatus, boolean isForce) {
        clearOverlay();
        for (HouseMapResponse houseMap : list) {
            LatLng loc = new LatLng(houseMap.point_lat, houseMap.point_lng);
            if (isForce || mapStatus.bound.contains(loc)) {
                View view = buildOverView(houseMap);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                Bundle extra = new Bundle();
                extra.putSerializable("obj", houseMap);
                OverlayOptions overlayOptions = new MarkerOptions().icon(bitmapDescriptor).position(loc).extraInfo(extra);
                mBaiduMap.addOverlay(overlayOptions);
            }
        }
    }

    public void clearOverlay() {
        mBaiduMap.clear();
    }

    /**
     * Maps a level to a zoom: 1 to 12, 2 to 14, 3 to 16, anything else to 12. Each of these zooms
     * gives back its own level through getLevel.
     */
    int getZoom(int level) {
        int zoom = 12;
        if (level == 1) {
            zoom = 12;
        } else if (level == 2) {
            zoom = 14;
        } else if (level == 3) {
            zoom = 16;
        }
        return zoom;
    }

    /**
     * Inverse of getZoom, over continuous zoom values: up to 13 is level 1, above 13 up to 14 is
     * level 2, above 14 is level 3. For example, 13.5 gives level 2.
     */
    int getLevel(float zoom) {
        int level;
        if (zoom <= 13) {
            level = 1;
        } else if (zoom <= 14) {
            level = 2;
        } else {
            level = 3;
        }

        return level;
    }

    /**
     * Returns an empty list until the first load has created sum, so zoom changes before then draw
     * nothing.
     */
    List<HouseMapResponse> getLevelData(float fZoom) {
        List<HouseMapResponse> list;
        if (sum == null) {
            list = new ArrayList<HouseMapResponse>();
        } else {
                int level = getLevel(fZoom);
                if (level == 1) {
                    list = sum.getLevel1();
                } else if (level == 2) {
                    list = sum.getLevel2();
                } else {
                    list = sum.getLevel3();
                }
        }
        return list;
    }

    private void showMarkClickLayoutList() {
        View view = View.inflate(getContext(), R.layout.house_list_map_click_layout, null);
        // The dialog is kept final so the title click can dismiss it.
        final AlertDialog dialog = DialogUtils.showDialogWithDIYLayout(getContext(), view, Gravity.BOTTOM);// 展示底部对齐dialog
        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.data_list);
        title.setText("秦虹小区（共777万套）");
    }
    
	public void initTagView(HouseSearchLabelResponse Label, String type, FlowLayout ralayout) {

	}
	
	/**
	 * Must run before deleteParam or hideLayout, which both read the two views stored here.
	 */
	public void initPage(HouseSearchPersonalView viewPersonal, HouseSearchDescView viewPrice) {
        this.viewPrice = viewPrice;
        this.viewPersonal = viewPersonal;
		initView();
	}

	public void initView() {
        mDetailView.setVisibility(View.GONE);
	}
	
	/**
	 * The view's tag says which condition it stands for. The matching field is cleared in request,
	 * along with the label held by its search view. Price only drops its label, while area and
	 * personal also rebuild their view. A view without a tag does nothing.
	 */
	public void deleteParam(View view) {
		if (null != view.getTag()) {
			if (HouseMainFragment.PRICE.equals(view.getTag().toString())) { // 价格
				request.price = null;
				viewPrice.selectMapLabel = null;
			}
			if (HouseMainFragment.AREA.equals(view.getTag().toString())) {  //面积
				request.area = null;
				viewPersonal.areaMapLabel = null;
				viewPersonal.initLayout();
			}
			if (HouseMainFragment.PERSONAL.equals(view.getTag().toString())) { //喜好
				request.personal = null;
				viewPersonal.personalMapLabel = null;
				viewPersonal.initPersonal();
			}
		}
	}
	
	/**
     * 是否要隐藏筛选标签
     */
    public void hideLayout() {
        // The tag strip is hidden only once all three labels are null. Nothing here shows it
        // again.
        if (viewPrice.selectMapLabel == null && viewPersonal.areaMapLabel == null
                && viewPersonal.personalMapLabel == null) {
            ralayout_searchOptionTag.setVisibility(View.GONE);
        }
    }

    private HouseMapController mHouseMapController;
    /**
     * Holds the last loaded list; getLevelData reads its per-level lists. Null until the first
     * successful load.
     */
    HouseMapSumResponse sum;
	private List<HouseMapResponse> mLevelList = new ArrayList<HouseMapResponse>();
	/**
	 * Level from the last finished map status change. It stays 0 until then, so an early location
	 * fix zooms to 12 through getZoom's fallback.
	 */
	private int regionType = 0;
    /**
     * Created with the instance, registered in initContentView and unregistered in onDestroy.
     */
    private LocReceiver mLocReceiver = new LocReceiver();

    @Override
    public void onLoadListSuccess(List<HouseMapResponse> list) {
        // Each list load, at start and on a search, draws the whole returned list, forced. Zoom
        // changes draw the per-level lists from sum instead.
        sum = new HouseMapSumResponse();
        sum.list = list;
        mDataList = list;
        replaceOverlay(list, mBaiduMap.getMapStatus(), true);
    }

    /**
     * The first load asks only for the current city's region. Its result arrives in
     * onLoadListSuccess.
     */
    private void initData() {
        HouseMapRequest request = new HouseMapRequest();
        request.region = AppConfig.getCurrentCityCode();
        mHouseMapController.loadList(request);
    }
    
    private void getCurrentLocation() {
        // 開啟定位服務
        Intent intent = new Intent(getContext(), LocService.class);
        getContext().startService(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == mLocBtn) {
            AbToastUtil.showToast(getContext(), R.string.house_detail_is_gps);
            // Resetting isFirstLoc marks the next fix as a fresh request. The fix itself comes
            // back through LocReceiver once LocService broadcasts it.
            isFirstLoc = true;
            getCurrentLocation();
        } else if (v == mMetroBtn) {
            // The metro button toggles: with no line chosen it opens the picker, and with a line
            // chosen it clears that filter and searches again.
            if (request.metroLine == null) {
                showMetro();
            } else {
                request.metroLine = null;
                search(request);
            }
        } else if (v == mPopClose) {
            hideDetail();
        }
    }

    @Override
    public void onLoadListFailure(NetworkError error) {
        AbToastUtil.showToast(getContext(), error.getUserToast(getContext(), "加载楼盘数据失败"));
    }

    /**
     * Only level-3 markers have a house list. refresh and loadMore both come through here and ask
     * for the list's current page of the same building.
     */
    private void loadDetail() {
        // Only level-3 markers have a house list. refresh and loadMore both come through here and
        // ask for the list's current page of the same building.
        if (mCurrentOverlay == null || mCurrentOverlay.level != 3) {
            return;
        }
        
        // A new request holds only the building and page, so conditions in the field request do
        // not apply to this list.
        HouseSearchRequest request = new HouseMapRequest();
        request.buildingId = mCurrentOverlay.id;
        request.pageIndex = mListView.getCurrentPage();
        mDetailController.load(request, false);
        // The panel is shown as soon as the request is sent, titled with the building name, before
        // the result arrives.
        mPopView.setVisibility(View.VISIBLE);
        mPopTitle.setText(mCurrentOverlay.title);
    }

    private void hideDetail() {
        mPopView.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        loadDetail();
    }

    @Override
    public void loadMore() {
        loadDetail();
    }

    @Override
    public void onLoadHouseListSuccess(HouseListResponse result, boolean isCache) {
        // pageCount is passed along so the list can tell whether more pages remain.
        mListView.onLoadFinish(result.list, result.pageCount);
        setListViewHeightBasedOnChildren(mListView.getRefreshableView());
    }

    /**
     * Sizes the panel's list to its first four rows at most. Each row is measured at the full
     * screen width, with an unspecified height (spec 0), and 2 px are added to the sum. For
     * example, 3 rows of 120 px give 362, and 10 rows give 4 × 120 + 2 = 482. The height is set on
     * mListView, the refreshable wrapper, not on the inner listView that was measured.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len && i < 4; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(
                    View.MeasureSpec.makeMeasureSpec(AbAppUtil.getDisplayMetrics(getContext()).widthPixels,
                            View.MeasureSpec.EXACTLY),
                    0);
            totalHeight += listItem.getMeasuredHeight(); // 统计前4个子项的总高度
        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = totalHeight + 2;
        mListView.setLayoutParams(params);
    }

    @Override
    public void onLoadHouseListFailure(NetworkError error) {
        mListView.onLoadFailed(error);
    }

    /**
     * The host must forward its lifecycle, since MapView needs these calls.
     */
    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    /**
     * Map overlays are cleared before the view is destroyed. The receiver is unregistered here, so
     * a second call would try to unregister it twice.
     */
    public void onDestroy() {
        mBaiduMap.clear();
        mMapView.onDestroy();
        if (mBitmapDescriptor != null) {
            mBitmapDescriptor.recycle();
        }
        
        mLevelList = new ArrayList<HouseMapResponse>();
        getContext().unregisterReceiver(mLocReceiver);
    }

    /**
     * Overlays are cleared at once, so the old markers vanish while the new list loads. The
     * request is kept as the current conditions for later metro toggles.
     */
    public void search(HouseSearchRequest request) {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        this.request = request;
        mHouseMapController.loadList(request);
    }

    /** the city changed: the last city's building panel closes, its metro lines load again */
    public void onCityChanged() {
        // Clearing the cached lines makes the next metro button press fetch them again.
        hideDetail();
        mMetros = null;
    }

    private void loadMetro() {
        mMetroController.load(new BaseRequest(), false);
    }

    /**
     * Any open picker is cancelled first, so only one is ever shown. With no cached lines this
     * starts a load, and onLoadSubway calls back here once lines arrive.
     */
    private void showMetro() {
        hideMetro();
        if (mMetros == null || mMetros.isEmpty()) {
            loadMetro();
        } else {
            metroAdapter = new MetroAdapter(getContext());
            metroAdapter.setDataList(mMetros);
            metroDialog = new AlertDialog.Builder(getContext())
                    .setAdapter(metroAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setTitle("选择地铁路线").create();
            metroDialog.show();
        }
    }

    private void hideMetro() {
        if (metroDialog != null) {
            metroDialog.cancel();
        }
    }

    @Override
    public void onLoadSubway(List<SubwayResponse> metros) {
        // A null or empty result shows a toast and leaves the cache empty, so the next press tries
        // again.
        if (metros == null || metros.isEmpty()) {
            AbToastUtil.showToast(getContext(), "加载地铁数据失败");
        } else {
            mMetros = metros;
            showMetro();
        }
    }

    private class LocReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string must match the one registered in initContentView. The fix is read
            // from the "loc" extra, and a broadcast without it is ignored.
            if ("com.mne.ACTION_LOCATED".equals(intent.getAction())) {
                BDLocation location = intent.getParcelableExtra("loc");
                if (location == null) {
                    return;
                }
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                // Recenters on the fix at the zoom for the last recorded level, redrawing that
                // level's markers in full.
                setLevel(regionType, latlng);
            }
        }
    }

    /**
     * Each row is the click listener for itself, with its SubwayResponse kept in the row's tag.
     */
    private class MetroAdapter extends AbBaseAdapter<SubwayResponse> implements OnClickListener {
        public MetroAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayout() {
            return R.layout.search_forum_item;
        }

        @Override
        public void onUpdateView(View view, int position) {
            TextView tv_searrename = (TextView) view.findViewById(R.id.tv_searrename);
            SubwayResponse item = getItem(position);
            tv_searrename.setText(item.dataName);
            view.setOnClickListener(this);
            view.setTag(getItem(position));
        }

        /**
         * Picking a line adds its code to the current request and searches again. The dialog is
         * then cancelled, even if the row had no item.
         */
        @Override
        public void onClick(View v) {
            SubwayResponse item = (SubwayResponse) v.getTag();
            if (item != null) {
                request.metroLine = item.dataCode;
                search(request);
            }
            hideMetro();
        }
    }
}
