package com.solvonex.mm.ui.person;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.adapter.AbBaseAdapter;
import com.solvonex.mm.R;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.controller.MyMessageController;
import com.solvonex.mm.model.MyMessageRequest;
import com.solvonex.mm.model.person.MyMessageResponse;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.view.RefreshableListView;

/**
 * 我的消息 opened from 我的: the same list as the messages tab, a page at a time.
 */
public class MyMessageActivity extends BaseActivity implements RefreshableListView.Callback,
		MyMessageController.MessageListener {

	private RefreshableListView<MyMessageResponse.MessageInfo> mListView;
	private MyMessageController mController;

	@Override
	protected int getContentLayout() {
		return R.layout.my_list_layout;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("我的消息");
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mListView = (RefreshableListView<MyMessageResponse.MessageInfo>) findViewById(R.id.listView);
		mListView.setCallback(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyMessageResponse.MessageInfo info = (MyMessageResponse.MessageInfo) parent.getAdapter().getItem(position);
				if (info != null) {
					MyMessageDetailActivity.forward(MyMessageActivity.this, info);
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		mController = new MyMessageController(this);
		mController.setListener(this);
		mListView.setAdapter(new MsgAdapter(this));
		refresh();
	}

	@Override
	public void refresh() {
		MyMessageRequest req = new MyMessageRequest();
		req.pageIndex = mListView.getCurrentPage();
		mController.load(req, false);
	}

	@Override
	public void loadMore() {
		refresh();
	}

	@Override
	public void onListSuccess(MyMessageResponse out, boolean fromCache) {
		mListView.onLoadFinish(out.list, out.pageCount);
	}

	@Override
	public void onListError(NetworkError error) {
		mListView.onLoadFailed(error);
	}

	public static class MsgAdapter extends AbBaseAdapter<MyMessageResponse.MessageInfo> {

		public MsgAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayout() {
			return R.layout.list_item_my_message;
		}

		@Override
		public void onUpdateView(View convertView, int position) {
			MyMessageResponse.MessageInfo info = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(info.title);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(info.createtime);
			((TextView) convertView.findViewById(R.id.tv_content)).setText(info.content);
		}
	}

	public static void go(Context context) {
		context.startActivity(new Intent(context, MyMessageActivity.class));
	}
}
