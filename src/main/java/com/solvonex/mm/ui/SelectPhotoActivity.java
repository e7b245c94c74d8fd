/*
 * Scans the public pictures folder and all its subfolders for image files by extension, and shows
 * them in a grid with a check box on each. Checked items are kept in the order they were tapped.
 * The limit arrives inside the "bundle" extra that forward packs, which BaseActivity unpacks for
 * initIntent. The done button in the title bar returns the checked list.
 */
package com.solvonex.mm.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.adapter.AbBaseAdapter;
import com.ab.util.AbToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solvonex.mm.R;
import com.solvonex.mm.ui.album.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pictures in the device's pictures folder; up to "extra.max.photo" of them are picked
 * and returned as a list of ImageItem under Intent.EXTRA_RETURN_RESULT.
 */
public class SelectPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private int mMax;
	/**
	 * These are the same objects the adapter holds, so contains finds them again. The adapter
	 * reads this list to set each check box.
	 */
	private final ArrayList<ImageItem> mChecked = new ArrayList<ImageItem>();
	private PhotoAdapter mAdapter;
	private TextView mDoneTv;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_select_photo;
	}

	@Override
	protected void initIntent(Bundle bundle) {
		super.initIntent(bundle);
		// With no limit given, up to 9 pictures may be picked.
		mMax = bundle.getInt("extra.max.photo", 9);
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText("选择图片");
		mDoneTv = (TextView) mAbTitleBar.addRightView(R.layout.title_right_tv);
		mDoneTv.setText("完成");
		setOnClickListener(mDoneTv);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		GridView grid = (GridView) findViewById(R.id.gv_photo);
		// The empty view appears while the grid has no pictures, for example when the folder holds
		// none.
		grid.setEmptyView(findViewById(R.id.tv_empty));
		grid.setOnItemClickListener(this);
		mAdapter = new PhotoAdapter(this);
		grid.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		super.initData();
		List<ImageItem> images = new ArrayList<ImageItem>();
		// The whole folder tree is read before the grid fills.
		addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
		mAdapter.setDataList(images);
	}

	private void addImages(File dir, List<ImageItem> images) {
		File[] files = dir.listFiles();
		// listFiles gives null for a folder that is missing or cannot be read, and that branch is
		// then skipped.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				addImages(f, images);
			} else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
				ImageItem item = new ImageItem();
				item.imagePath = f.getAbsolutePath();
				images.add(item);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = mAdapter.getItem(position);
		// A tap toggles the item: a checked item is always removed, even at the limit, and an
		// unchecked one is added only below the limit. With a maximum of 3 and 3 checked, a fourth
		// tap shows the toast.
		if (mChecked.contains(item)) {
			mChecked.remove(item);
		} else if (mChecked.size() < mMax) {
			mChecked.add(item);
		} else {
			AbToastUtil.showToast(this, "最多选择" + mMax + "张图片");
		}
		// Redraws the rows so the check boxes match mChecked.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mDoneTv) {
			// The ArrayList goes through the Serializable overload of putExtra.
			setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, mChecked));
			finish();
		}
	}

	private class PhotoAdapter extends AbBaseAdapter<ImageItem> {

		PhotoAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayout() {
			return R.layout.list_item_select_photo;
		}

		@Override
		public void onUpdateView(View convertView, int position) {
			// Each bind sets both the picture and the check box, so a recycled row never keeps a
			// previous item's state.
			ImageItem item = getItem(position);
			((SimpleDraweeView) convertView.findViewById(R.id.iv_image)).setImageURI(Uri.fromFile(new File(item.imagePath)));
			((CheckBox) convertView.findViewById(R.id.cb_check)).setChecked(mChecked.contains(item));
		}
	}

	/** started for a result from the fragment when there is one, else from the activity */
	public static void forward(Fragment fragment, Activity activity, int requestCode, Bundle bundle) {
		Intent intent = new Intent(activity, SelectPhotoActivity.class);
		// The bundle travels as the nested "bundle" extra; a null bundle leaves the default limit
		// of 9.
		intent.putExtra("bundle", bundle);
		if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
