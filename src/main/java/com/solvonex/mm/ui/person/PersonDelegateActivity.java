/*
 * Shows the user's delegations as a paged pull-to-refresh list and lets the user delete one or
 * open its sale or buy detail screen. initData creates the list and delete controllers, registers
 * this activity as the listener for both, attaches the adapter and loads page one, which may come
 * from cache; later loads always skip the cache. load, refresh, loadMore and the two load
 * callbacks share pageNum and mMore. load clears mMore, so a second pull cannot ask for another
 * page while one is still loading. A successful delete here, or a RESULT_OK from either detail
 * screen, reloads page one.
 */
package com.solvonex.mm.ui.person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.adapter.AbBaseAdapter;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.MyDelegationController;
import com.solvonex.mm.controller.PersonDgDeleteController;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.person.MyDelegationResponse;
import com.solvonex.mm.model.person.PersonDgDeleteRequest;
import com.solvonex.mm.model.user.DgListRequest;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.view.RefreshableEmptyView;
import com.solvonex.mm.ui.view.RefreshableListView;
import com.solvonex.mm.ui.view.swip.PullToRefreshSwipeListView;
import com.solvonex.mm.ui.view.swip.SwipeMenu;
import com.solvonex.mm.ui.view.swip.SwipeMenuCreator;
import com.solvonex.mm.ui.view.swip.SwipeMenuItem;
import com.solvonex.mm.ui.view.swip.SwipeMenuListView;

import java.util.List;

public class PersonDelegateActivity extends BaseActivity implements RefreshableListView.Callback, MyDelegationController.DelegateListener, AdapterView.OnItemClickListener
		, AdapterView.OnItemLongClickListener, PersonDgDeleteController.DeleteListener {

	/**
	 * Each detail screen gets its own request code, and onActivityResult refreshes for both.
	 */
	private static final int REQ_DELETE_SALE_DG = 0x01;
	private static final int REQ_DELETE_BUY_DG = 0x02;

	private PullToRefreshSwipeListView mListView;
	private RefreshableEmptyView mEmptyView;
	private MyAdapter mAdapter;
	private MyDelegationController mController;
	/**
	 * One-based page sent in each DgListRequest; refresh resets it to 1 and loadMore advances it.
	 */
	private int pageNum = 1;
	/** Whether a next page may follow: false while a page loads and once a page came back empty. */
	private boolean mMore;
	private PersonDgDeleteController deleteController;

	/**
	 * Builds a one-item swipe menu: a red delete button 80dp wide. It is attached only for agents,
	 * so only agents can swipe to delete.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getApplicationContext());
			// set item background
			deleteItem.setBackground(R.color.red_fe0000);
			// set item width
			deleteItem.setWidth((int) AbViewUtil.dip2px(getApplicationContext(), 80));
			deleteItem.setTitle(R.string.common_delete);
			deleteItem.setTitleColor(Color.WHITE);
			deleteItem.setTitleSize(18);
			// add to menu
			menu.addMenuItem(deleteItem);
		}
	};

	@Override
	protected int getContentLayout() {
		return R.layout.activity_person_delegate;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("我的委托");

	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mListView = (PullToRefreshSwipeListView) findViewById(R.id.lv_list);
		mEmptyView = (RefreshableEmptyView) findViewById(R.id.empty_view);
		mListView.setEmptyView(mEmptyView);
		if (AppConfig.isAgent()) {
			mListView.getRefreshableView().setMenuCreator(creator);
			mListView.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
					// Index 0 is the single delete item added by creator.
					if (index == 0) {
						delete(position);
					}
					return true;
				}
			});
		}

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				loadMore();
			}
		});
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// A pull already in progress has its own request, so reaching the last row does
				// not start a second one.
				if (!mListView.isRefreshing()) {
					loadMore();
				}
			}
		});
		// Pulling down reloads page one; reaching or pulling past the last row loads the next page,
		// until a page comes back empty.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnItemClickListener(this);
		mListView.getRefreshableView().setOnItemLongClickListener(this);
	}

	/**
	 * The position comes from the swipe list and is read from mAdapter; only the id and type of
	 * the row go into the request.
	 */
	private void delete(int position) {
		final MyDelegationResponse delegationResponse = mAdapter.getItem(position);
		if (delegationResponse != null) {
			PersonDgDeleteRequest req = new PersonDgDeleteRequest();
			req.id = delegationResponse.id;
			req.type = delegationResponse.type;
			// Nothing is deleted until the user confirms in the dialog.
			showTip(req);

		}
	}

	private void showTip(final PersonDgDeleteRequest req) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);

		View v = View.inflate(this, R.layout.dialog_tip_dg, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_text);
		tv.setText("是否要删除？");
		builder.setView(v);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is closed before the request starts, so the loading dialog shows
				// alone.
				dialog.cancel();
				deleteDelegation(req);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void deleteDelegation(PersonDgDeleteRequest req) {
		// The loading dialog stays until onDeleteSuccess or onDeleteFail hides it.
		showLoadingDialog();
		deleteController.delete(req);
	}

	@Override
	public void onDeleteSuccess(BaseResponse out, boolean isCache) {
		hideLoadingDialog();
		AbToastUtil.showToast(this, "删除成功");
		// Reloads from page one so the deleted row disappears; any later pages already shown are
		// replaced by page one only.
		refresh();
	}

	@Override
	public void onDeleteFail(NetworkError error) {
		hideLoadingDialog();
		AbToastUtil.showToast(this, error.getMessage());
	}

	@Override
	protected void initData() {
		super.initData();
		mController = new MyDelegationController(this);
		mController.setListener(this);
		deleteController = new PersonDgDeleteController(this);
		deleteController.setListener(this);
		mAdapter = new MyAdapter(this);
		mListView.setAdapter(mAdapter);
		// Only this first load passes true; refresh and loadMore always ask the network.
		load(true);

	}

	private void load(boolean fromCache) {
		// Until a callback sets mMore again, loadMore only ends the pull animation and does not
		// advance the page.
		mMore = false;
		DgListRequest request = new DgListRequest();
		request.page = pageNum;
		mController.load(request,fromCache);
	}

	@Override
	public void refresh() {
		pageNum = 1;
		load(false);
	}

	@Override
	public void loadMore() {
		// Example: pageNum 2 with mMore true requests page 3; if page 3 comes back empty,
		// onLoadSuccess sets mMore false and pageNum back to 2.
		if (mMore) {
			pageNum++;
			load(false);
		} else {
			// Without a page to load, the pull-up indicator still has to be stopped here.
			mListView.onRefreshComplete();
		}
	}

	/**
	 * Page one replaces the rows and a later page adds to them; an empty later page is past the
	 * last one. Clears any earlier error so the empty view shows its normal state.
	 */
	@Override
	public void onLoadSuccess(List<MyDelegationResponse> out) {
		mListView.onRefreshComplete();
		mEmptyView.setErrorInfo(null);
		mMore = !out.isEmpty();
		if (pageNum == 1) {
			mAdapter.setDataList(out);
		} else if (mMore) {
			mAdapter.addAll(out);
		} else {
			pageNum--;
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadFail(NetworkError error) {
		mListView.onRefreshComplete();
		mEmptyView.setErrorInfo(error);
		// A next page that failed is asked for again at the last row.
		if (pageNum > 1) {
			pageNum--;
			mMore = true;
		}
	}

	private class MyAdapter extends AbBaseAdapter<MyDelegationResponse> {
		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayout() {
			return R.layout.list_item_my_delegate;
		}

		@Override
		public void onUpdateView(View v, int position) {
			ImageView icon = (ImageView) v.findViewById(R.id.icon);
			TextView type = (TextView) v.findViewById(R.id.type);
			TextView time = (TextView) v.findViewById(R.id.time);
			MyDelegationResponse item = getItem(position);

			// "0" shows the sale icon and text and "1" the buy ones; any other value leaves the
			// icon and type views as they were.
			if (item.entrustType.equals("0")) {
				icon.setImageResource(R.drawable.delegate_sell);
				type.setText(getString(R.string.delegation_sale_house));
			} else if (item.entrustType.equals("1")) {
				icon.setImageResource(R.drawable.delegate_buy);
				type.setText(getString(R.string.delegation_buy_house));
			}
			time.setText(item.createtime);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyDelegationResponse out = (MyDelegationResponse) parent.getAdapter().getItem(position);
		if (out != null) {
			// "0" opens the sale detail; every other value opens the buy detail. Each screen is
			// started for a result so a deletion there can refresh this list.
			if (out.entrustType.equals("0")) {

				PersonDgSaleDetailctivity.go(this, out, REQ_DELETE_SALE_DG);
			} else {
				PersonDgBuyDetailctivity.go(this, out, REQ_DELETE_BUY_DG);

			}
		}

	}

	public static void go(Context context) {
		Intent intent = new Intent(context, PersonDelegateActivity.class);
		context.startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Builds the same delete request as the swipe menu but reads the row through the parent's
		// adapter. Long press is enabled for every user, not just agents.
		final MyDelegationResponse delegationResponse = (MyDelegationResponse) parent.getAdapter().getItem(position);
		if (delegationResponse != null) {
			PersonDgDeleteRequest req = new PersonDgDeleteRequest();
			req.id = delegationResponse.id;
			req.type = delegationResponse.type;
			showTip(req);
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screens set RESULT_OK only after a successful delete, so backing out of them
		// without deleting does not reload the list.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_DELETE_BUY_DG || requestCode == REQ_DELETE_SALE_DG) {
				refresh();
			}
		}
	}
}
