/*
 * Loads the agent's wallet once when the screen starts. It shows the balance above a list of
 * records, each with its comment, time and signed amount. MyWalletController answers through this
 * activity's WalletListener methods. Success fills both the balance text and the adapter; failure
 * shows the message as a toast.
 */
package com.solvonex.mm.agent.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.adapter.AbBaseAdapter;
import com.ab.util.AbToastUtil;
import com.solvonex.mm.R;
import com.solvonex.mm.controller.MyWalletController;
import com.solvonex.mm.model.BasePostRequest;
import com.solvonex.mm.model.agent.WalletResponse;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.house.HouseDetailActivity;

/**
 * 我的钱包: the logged-in agent's balance and the records it comes from.
 */
public class MyWalletActivity extends BaseActivity implements MyWalletController.WalletListener {

	private TextView mBalance;
	private RecordAdapter mAdapter;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_my_wallet;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("我的钱包");
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mBalance = (TextView) findViewById(R.id.tv_balance);
		// The adapter is attached while still empty; onWalletSuccess fills it when the answer
		// arrives.
		mAdapter = new RecordAdapter(this);
		((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		super.initData();
		MyWalletController controller = new MyWalletController(this);
		controller.setListener(this);
		// No wallet-specific parameters are set here; the request is a plain BasePostRequest.
		controller.load(new BasePostRequest());
	}

	@Override
	public void onWalletSuccess(WalletResponse out) {
		// Formats the balance to two decimals after ¥, so a balance of 12.5 shows as ¥12.50.
		mBalance.setText(String.format("¥%.2f", out.balance));
		mAdapter.setDataList(out.list);
	}

	@Override
	public void onWalletFail(String msg) {
		AbToastUtil.showToast(this, msg);
	}

	private class RecordAdapter extends AbBaseAdapter<WalletResponse.Record> {

		public RecordAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayout() {
			return R.layout.list_item_wallet;
		}

		@Override
		public void onUpdateView(View convertView, int position) {
			// In the amount format below, the + flag gives every amount a sign, so 5 shows as
			// +5.00 and -3 as -3.00.
			WalletResponse.Record record = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_comment)).setText(record.comment);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(HouseDetailActivity.formatTime(record.createtime));
			((TextView) convertView.findViewById(R.id.tv_amount)).setText(String.format("%+.2f", record.amount));
		}
	}

	public static void go(Context context) {
		context.startActivity(new Intent(context, MyWalletActivity.class));
	}
}
