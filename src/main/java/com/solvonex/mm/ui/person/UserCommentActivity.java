/*
 * Lets the user score and comment on the house handed to forward. initContentView shows the house
 * and wires the commit button, and onClick checks the text and sends a UserCommentRequest through
 * UserCommentController. The controller answers through the CommentListener callbacks, which close
 * the loading dialog and either finish the screen or leave it open.
 */
package com.solvonex.mm.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.solvonex.mm.R;
import com.solvonex.mm.controller.UserCommentController;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.house.HouseResponse;
import com.solvonex.mm.model.person.UserCommentRequest;
import com.solvonex.mm.ui.BaseActivity;
import com.solvonex.mm.ui.house.HouseListItem;
import com.solvonex.mm.util.StringUtil;

/**
 * 点评: the user rates and comments on the agent who showed the house; the comment reaches the
 * agency's evaluations.
 */
public class UserCommentActivity extends BaseActivity implements UserCommentController.CommentListener {

	private static final String EXTRA_HOUSE = "extra.house";

	private HouseResponse mHouseData;
	private RatingBar mScore;
	private TextView mComment;
	private View mCommit;
	private UserCommentController mController;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_user_comment;
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
		// Read from the nested bundle that forward builds; the cast expects a Serializable
		// HouseResponse stored under EXTRA_HOUSE.
		mHouseData = (HouseResponse) bundle.getSerializable(EXTRA_HOUSE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the house under the same key that initIntent reads.
		outState.putSerializable(EXTRA_HOUSE, mHouseData);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("点评");
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		((HouseListItem) findViewById(R.id.house)).setData(mHouseData);
		mScore = (RatingBar) findViewById(R.id.rb_score);
		mComment = (TextView) findViewById(R.id.et_comment);
		mCommit = findViewById(R.id.btn_commit);
		setOnClickListener(mCommit);
		mController = new UserCommentController(this);
		mController.setListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mCommit) {
			// A blank comment stops here with a toast and nothing is sent; a score alone is not
			// enough.
			if (StringUtil.isBlank(mComment.getText())) {
				AbToastUtil.showToast(this, "请输入评价内容");
				return;
			}
			UserCommentRequest req = new UserCommentRequest();
			req.houseId = mHouseData.houseId;
			// The cast drops any fraction, so a rating of 3.5 is sent as 3.
			req.score = (int) mScore.getRating();
			req.comment = mComment.getText().toString();
			mController.post(req);
			// The dialog stays up until one of the two callbacks below hides it.
			showLoadingDialog();
		}
	}

	@Override
	public void onCommentSuccess(BaseResponse out) {
		hideLoadingDialog();
		AbToastUtil.showToast(this, "评价成功");
		finish();
	}

	@Override
	public void onCommentFail(String msg) {
		hideLoadingDialog();
		// The screen stays open with the typed comment, so the user can commit again.
		AbToastUtil.showToast(this, msg);
	}

	public static void forward(Context context, HouseResponse house) {
		Bundle b = new Bundle();
		b.putSerializable(EXTRA_HOUSE, house);
		Intent intent = new Intent(context, UserCommentActivity.class);
		// The house goes inside a nested Bundle under the extra "bundle", not as a direct extra.
		intent.putExtra("bundle", b);
		context.startActivity(intent);
	}
}
