/*
 * Shows the message list by placing a new MyMessageFragment, tagged message, into the order
 * container of activity_my_order under a 我的消息 title. MsgAdapter binds each message's title, create
 * time and content to the three text views of list_item_my_message.
 */
package com.solvonex.mm.ui.person;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ab.adapter.AbBaseAdapter;
import com.solvonex.mm.R;
import com.solvonex.mm.model.person.MyMessageResponse;
import com.solvonex.mm.ui.BaseActivity;

/**
 * 我的消息 opened from 我的: hosts the messages tab's MyMessageFragment under this screen's title bar.
 */
public class MyMessageActivity extends BaseActivity {

	@Override
	protected int getContentLayout() {
		return R.layout.activity_my_order;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("我的消息");
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		// replace swaps out anything already in the container, and commit runs the change later,
		// not right away.
		getFragmentManager().beginTransaction().replace(R.id.order, new MyMessageFragment(), "message").commit();
	}

	/**
	 * Static, so it needs no MyMessageActivity instance to be built.
	 */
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
