/*
 * Adds an upload button to the title bar and a pick button to the screen, and connects
 * PostActivity's picture list to PicUploadController. Each file given to uploadPic goes to the
 * controller, and the id in its answer is stored on the matching item. doPost then joins the ids
 * into the result.
 */
package com.solvonex.mm.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvonex.mm.R;
import com.solvonex.mm.controller.PicUploadController;
import com.solvonex.mm.model.person.ForumPostPicResponse;

import java.io.File;

/**
 * Picks the pictures of a sale delegation or of a published house and uploads them; the result
 * carries their ids joined by commas under "imgIds".
 */
public class ImagePostActivity extends PostActivity implements PicUploadController.UploadListener {

	private PicUploadController mController;
	private TextView mSubmitTv;
	private View mPickBtn;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_image_post;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("上传图片");
		mSubmitTv = (TextView) mAbTitleBar.addRightView(R.layout.title_right_tv);
		mSubmitTv.setText("上传");
		setOnClickListener(mSubmitTv);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mPickBtn = findViewById(R.id.btn_pick);
		setOnClickListener(mPickBtn);
	}

	@Override
	protected void initData() {
		super.initData();
		mController = new PicUploadController(this);
		mController.setListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mPickBtn) {
			// Asks for only as many pictures as there is room for; for example, a maximum of 9
			// with 4 already chosen asks for 5.
			pickPicture(mMaxPhotos - getFiles().size());
		} else if (v == mSubmitTv) {
			doSubmit();
		}
	}

	@Override
	protected void uploadPic(File file) {
		// The controller's answer for this file comes back through onUploadSuccess.
		mController.upload(file);
	}

	@Override
	public void onUploadSuccess(File file, ForumPostPicResponse out) {
		for (FileItem item : getFiles()) {
			// Files are compared by identity, so only the exact File object passed to upload gets
			// the id.
			if (item.getFile() == file) {
				item.setId(out.id);
			}
		}
		// The id is stored before the base handling runs, so that handling sees it set.
		super.onUploadSuccess(file, out);
	}

	/** once every picture is up, answers their ids */
	@Override
	protected void doPost() {
		// If any picture is not yet uploaded, nothing is answered and the screen stays open.
		if (!isAllPicUploaded()) {
			return;
		}
		StringBuilder ids = new StringBuilder();
		for (FileItem item : getFiles()) {
			// Example: ids 12, 15 and 20 give "12,15,20", with no leading or trailing comma.
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(item.id);
		}
		setResult(RESULT_OK, new Intent().putExtra("imgIds", ids.toString()));
		finish();
	}

	public static void forward(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, ImagePostActivity.class), requestCode);
	}
}
