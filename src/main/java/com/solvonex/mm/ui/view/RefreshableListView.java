package com.solvonex.mm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ab.adapter.AbBaseAdapter;
import com.ab.util.AbToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvonex.mm.common.gson.NetworkError;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list: pulling down asks the Callback to refresh page 1, reaching the last row asks it for
 * the next page until pageCount. Rows live in the list handed to the AbBaseAdapter; a row already
 * shown (by equals) is not added again.
 */
public class RefreshableListView<T> extends PullToRefreshListView {

	public interface Callback {
		void refresh();

		void loadMore();
	}

	private Callback mCallback;
	private AbBaseAdapter<T> mAdapter;
	private List<T> mItems = new ArrayList<T>();
	private int mPage = 1;
	private int mPageCount = 1;
	private boolean mLoadingMore;

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMode(Mode.PULL_FROM_START);
		setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> view) {
				mPage = 1;
				mLoadingMore = false;
				if (mCallback != null) {
					mCallback.refresh();
				} else {
					onRefreshComplete();
				}
			}
		});
		setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (mCallback != null && !mLoadingMore && !isRefreshing() && mPage < mPageCount) {
					mLoadingMore = true;
					mPage++;
					mCallback.loadMore();
				}
			}
		});
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof AbBaseAdapter) {
			mAdapter = (AbBaseAdapter<T>) adapter;
			mItems = new ArrayList<T>();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				mItems.add(mAdapter.getItem(i));
			}
			mAdapter.setDataList(mItems);
		}
	}

	/** the page being asked for, or the last one shown */
	public int getCurrentPage() {
		return mPage;
	}

	/** a list that is not paged: it replaces the rows */
	public void onLoadFinish(List<T> list) {
		mPage = 1;
		onLoadFinish(list, 1);
	}

	public void onLoadFinish(List<T> list, int pageCount) {
		onRefreshComplete();
		mLoadingMore = false;
		mPageCount = pageCount;
		if (mPage == 1) {
			mItems.clear();
		}
		int size = mItems.size();
		if (list != null) {
			for (T t : list) {
				if (!mItems.contains(t)) {
					mItems.add(t);
				}
			}
		}
		// a later page with nothing new ends the paging
		if (mPage > 1 && mItems.size() == size) {
			mPageCount = mPage;
		}
		notifyChanged();
	}

	public void onLoadFailed(NetworkError error) {
		onRefreshComplete();
		if (mLoadingMore) {
			mLoadingMore = false;
			mPage--;
		}
		if (error != null) {
			AbToastUtil.showToast(getContext(), error.getUserToast(getContext()));
		}
	}

	/** back to page 1 with no rows */
	public void reset() {
		mPage = 1;
		mPageCount = 1;
		mLoadingMore = false;
		mItems.clear();
		notifyChanged();
	}

	public void deleteItem(T item) {
		mItems.remove(item);
		notifyChanged();
	}

	public void updateInfo(T item) {
		int i = mItems.indexOf(item);
		if (i >= 0) {
			mItems.set(i, item);
		}
		notifyChanged();
	}

	private void notifyChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
}
