/*
 * Shows the reviews of the agency in AppConfig.agencyNo as a paged list. The activity asks
 * MyEvaluateController for the page that the RefreshableListView reports. The controller's
 * listener calls then hand that page's items and page count, or the failure, back to the list
 * view. Each row shows the user and building, the time, the comment and the score as stars.
 * Refreshing and loading more both go through the same refresh path.
 */
package com.solvonex.mm.agent.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.adapter.AbBaseAdapter;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.MyEvaluateController;
import com.solvonex.mm.model.agent.MyEvaluateRequest;
import com.solvonex.mm.model.agent.MyEvaluateResponse;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.house.HouseDetailActivity;
import com.solvonex.mm.ui.view.RefreshableListView;

/**
 * 我的评价: what users said of the logged-in agent's agency, a page at a time.
 */
public class MyEvaluateActivity extends BaseActivity implements RefreshableListView.Callback,
		MyEvaluateController.EvaluateListener {

	private RefreshableListView<MyEvaluateResponse.EvaluateInfo> mListView;
	private MyEvaluateController mController;

	@Override
	protected int getContentLayout() {
		return R.layout.my_list_layout;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("我的评价");
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		// The cast is unchecked, so my_list_layout must hold a RefreshableListView with the id
		// listView.
		mListView = (RefreshableListView<MyEvaluateResponse.EvaluateInfo>) findViewById(R.id.listView);
		mListView.setCallback(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// refresh() reads both mListView and mController, so it runs only after the controller,
		// its listener and the adapter are in place.
		mController = new MyEvaluateController(this);
		mController.setListener(this);
		mListView.setAdapter(new EvaluateAdapter(this));
		refresh();
	}

	@Override
	public void refresh() {
		MyEvaluateRequest req = new MyEvaluateRequest();
		req.agencyNo = AppConfig.agencyNo;
		// The page index comes from the list view, so the list view decides which page a refresh
		// or a load-more asks for.
		req.pageIndex = mListView.getCurrentPage();
		mController.load(req);
	}

	@Override
	public void loadMore() {
		// Sends the same request as a refresh; only the page reported by
		// mListView.getCurrentPage() can differ.
		refresh();
	}

	@Override
	public void onLoadSuccess(MyEvaluateResponse out) {
		// Passes the page's items and the server's page count to the list view together, so the
		// list view has both for the same page.
		mListView.onLoadFinish(out.list, out.pageCount);
	}

	@Override
	public void onLoadFail(NetworkError error) {
		mListView.onLoadFailed(error);
	}

	private class EvaluateAdapter extends AbBaseAdapter<MyEvaluateResponse.EvaluateInfo> {

		public EvaluateAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayout() {
			return R.layout.list_item_evaluate;
		}

		@Override
		public void onUpdateView(View convertView, int position) {
			MyEvaluateResponse.EvaluateInfo info = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(info.username + "  " + info.buildingName);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(HouseDetailActivity.formatTime(info.createtime));
			((TextView) convertView.findViewById(R.id.tv_comment)).setText(info.comment);
			((RatingBar) convertView.findViewById(R.id.rb_score)).setRating(info.score);
		}
	}

	public static void go(Context context) {
		context.startActivity(new Intent(context, MyEvaluateActivity.class));
	}
}
