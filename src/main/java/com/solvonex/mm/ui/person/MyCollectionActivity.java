/*
 * Lists the user's collected houses in a RefreshableListView and lets a row cancel its collection.
 * Loading goes through MyCollectionController, whose result is handed to the list with its page
 * count. Cancelling goes through CancelCollectionController. The tapped item is held in
 * mCancelling until the success callback deletes that row and shows a toast.
 */
package com.solvonex.mm.ui.person;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ab.adapter.AbBaseAdapter;
import com.ab.util.AbToastUtil;
import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.CancelCollectionController;
import com.solvonex.mm.controller.MyCollectionController;
import com.solvonex.mm.model.BasePostRequest;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.CancelCollectionRequest;
import com.solvonex.mm.model.house.MyCollectionResponse;
import com.solvonex.mm.model.house.MyCollectionResponse.CollectInfo;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.house.HouseListItem;
import com.solvonex.mm.ui.view.RefreshableListView;

/**
 * 我的收藏: the collected houses; a row's button cancels its collection and the row goes.
 */
public class MyCollectionActivity extends BaseActivity implements RefreshableListView.Callback,
		MyCollectionController.CollectListener, CancelCollectionController.CancelCollectionListener {

	private RefreshableListView<CollectInfo> mListView;
	private MyCollectionController mController;
	private CancelCollectionController mCancelController;
	/**
	 * Only one pending cancel is remembered; tapping another row first replaces it, so the row
	 * removed is the last one tapped.
	 */
	private CollectInfo mCancelling;

	@Override
	protected int getContentLayout() {
		return R.layout.my_list_layout;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("我的收藏");
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mListView = (RefreshableListView<CollectInfo>) findViewById(R.id.listView);
		mListView.setCallback(this);
	}

	@Override
	protected void initData() {
		super.initData();
		mController = new MyCollectionController(this);
		mController.setListener(this);
		mCancelController = new CancelCollectionController(this);
		mCancelController.setListener(this);
		// The controllers and adapter are created before refresh, since refresh and its callbacks
		// use them.
		mListView.setAdapter(new CollectAdapter(this));
		refresh();
	}

	@Override
	public void refresh() {
		// Each load sends a plain BasePostRequest with no fields set here.
		mController.load(new BasePostRequest());
	}

	@Override
	public void loadMore() {
		refresh();
	}

	@Override
	public void onLoadSuccess(MyCollectionResponse out) {
		mListView.onLoadFinish(out.list, out.pageCount);
	}

	@Override
	public void onLoadFail(NetworkError error) {
		mListView.onLoadFailed(error);
	}

	@Override
	public void onCancelCollectSuccess(BaseResponse out) {
		mListView.deleteItem(mCancelling);
		AbToastUtil.showToast(this, "已取消收藏");
	}

	private HouseListItem.CollectListener collectListener = new HouseListItem.CollectListener() {
		@Override
		public void onCancel(CollectInfo info) {
			mCancelling = info;
			CancelCollectionRequest req = new CancelCollectionRequest();
			// The cancel request names the collection by its id and house type.
			req.id = info.id;
			req.houseType = info.houseType;
			mCancelController.put(req);
		}
	};

	private class CollectAdapter extends AbBaseAdapter<CollectInfo> {

		public CollectAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayout() {
			return R.layout.list_item_house;
		}

		@Override
		public void onUpdateView(View convertView, int position) {
			// The root of list_item_house is a HouseListItem, so the cast holds for that layout;
			// the listener is set again each time a view is reused.
			HouseListItem item = (HouseListItem) convertView;
			item.setData(getItem(position));
			item.setCollectListener(collectListener);
		}
	}

	public static void go(Context context) {
		// No extras are passed; the screen loads everything itself.
		context.startActivity(new Intent(context, MyCollectionActivity.class));
	}
}
