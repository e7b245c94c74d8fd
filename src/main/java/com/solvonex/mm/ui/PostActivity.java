/*
 * Base screen for composing a post with text and attached pictures; the actual picture upload and
 * post requests come from subclasses through uploadPic and doPost. Picked photos come back through
 * onActivityResult as FileItem entries in mFiles. They show in a grid whose last cell adds more
 * and whose other cells delete on tap. doSubmit shows a loading dialog, then either posts at once
 * or uploads every picture not yet uploaded. Each onUploadSuccess marks its item uploaded and
 * calls doPost, and onPostFailure offers a retry through doSubmit.
 */
package com.solvonex.mm.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ab.adapter.AbBaseAdapter;
import com.ab.fragment.AbAlertDialogFragment;
import com.ab.network.toolbox.VolleyError;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solvonex.mm.R;
import com.solvonex.mm.model.BaseResponse;
import com.solvonex.mm.model.person.ForumPostPicResponse;
import com.solvonex.mm.ui.album.ImageItem;
import com.solvonex.mm.util.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class PostActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, TextWatcher {
	/**
	 * Request codes for activities started from here; only REQ_SELECT_PHOTO is handled in this
	 * class's onActivityResult.
	 */
	protected static final int REQ_AT = 1;
	protected static final int REQ_SELECT_PHOTO = 2;
	protected static final int REQ_TAG = 3;
	protected static final int REQ_LOC = 4;

	protected EditText mEditText;
	protected int mRestTextLength;
	/**
	 * Zero means initTextLimit applies no length filter.
	 */
	protected int mMaxTextLength;
	/**
	 * Total picture cap; pickPicture asks the picker only for the slots still free.
	 */
	protected int mMaxPhotos = 9;
	protected List<FileItem> mFiles;
	protected ImageAdapter mAdapter;
	protected GridView mImageGv;
	protected View mCameraBtn;

	@Override
	protected void initData() {
		super.initData();
		// Without a gv_image view no adapter is created, and the grid and picture methods below
		// use mAdapter and mImageGv directly.
		if (mImageGv != null) {
			mAdapter = new ImageAdapter(this);
			mAdapter.setDataList(getFiles());
			mImageGv.setAdapter(mAdapter);
			mImageGv.setVisibility(View.GONE);
		}
	}

	/**
	 * A positive argument replaces mMaxTextLength, while zero or less keeps the current value. The
	 * filter and this class as text watcher are added only when the resulting limit is positive.
	 * Each call with a positive limit adds the watcher again.
	 */
	protected void initTextLimit(int maxTextLen) {
		if (maxTextLen > 0) {
			mMaxTextLength = maxTextLen;
		}

		if(mMaxTextLength > 0) {
			mEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(mMaxTextLength) });
			mEditText.addTextChangedListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(mEditText!=null)Utils.hideSoftInput(mEditText);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mImageGv = (GridView) findViewById(R.id.gv_image);
		if (mImageGv != null) {
			mImageGv.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter reports one extra cell. With 3 files getCount is 4, so positions 0 to 2
		// delete that file and position 3 opens the picker for 9 - 3 = 6 more.
		if (position < mAdapter.getCount() - 1) {
			// remove the tapped image
			getFiles().remove(position);
			mAdapter.notifyDataSetChanged();
			mImageGv.setVisibility(getFiles().isEmpty() ? View.GONE : View.VISIBLE);
		} else {
			// do pickup add next image file
			pickPicture(mMaxPhotos - getFiles().size());
		}
	}

    protected void pickPicture(int maxCount) {
        // Nothing happens once the cap is reached; a result comes back to onActivityResult under
        // REQ_SELECT_PHOTO.
        if(maxCount > 0) {
            Bundle param = new Bundle();
            param.putInt("extra.max.photo", maxCount);
            SelectPhotoActivity.forward(null, this, REQ_SELECT_PHOTO, param);
        }
    }

	protected abstract void uploadPic(File file);
	protected abstract void doPost();

	public void onPostSuccess(BaseResponse out) {
		AbToastUtil.showToast(this, "提交成功");
		finish();
	}

	@Override
	public void finish() {
		hideLoadingDialog();
		super.finish();
	}


	public void onPostFailure(VolleyError error) {
		hideLoadingDialog();
		AbDialogUtil.showAlertDialog(this, android.R.drawable.ic_dialog_alert,
				(String)null,
                "提交失败",
				new AbAlertDialogFragment.AbDialogOnClickListener() {
					// Retrying through doSubmit uploads only pictures still not marked uploaded,
					// then posts.
					@Override
					public void onPositiveClick() {
						doSubmit();
					}

					@Override
					public void onNegativeClick() {

					}
				});
	}

    public void onUploadSuccess(File file, ForumPostPicResponse out) {
        // Matching is by object identity. getFile caches its File, so the same object that
        // doSubmit passed to uploadPic is found here. Only items not yet uploaded are scanned.
        for (FileItem model : getPics()) {
            if(model.getFile() == file){
                model.isupload = true;
                model.netpath = out.path;
                break;
            }
        }

        hideLoadingDialog();
        AbToastUtil.showToast(this, "图片上传成功~");
        // doPost runs after every successful upload, whether or not other pictures in the batch
        // are still pending; isAllPicUploaded reports whether any remain.
        doPost();
    }

	public void onUploadFailure(File file, String errorMessage) {
        hideLoadingDialog();
        AbToastUtil.showToast(this,
                errorMessage == null ? "图片上传失败" : errorMessage);
	}

	/**
	 * An empty list counts as all uploaded.
	 */
	protected boolean isAllPicUploaded() {
        boolean uploaded = true;
        for (FileItem model : getFiles()) {
            if(!model.isUploaded()){
                uploaded = false;
                break;
            }
        }
        return uploaded;
	}

    protected void doSubmit() {
        List<FileItem> pics = getPics();
        showLoadingDialog(getString(R.string.common_submit_loading));
        // With no pending pictures the post goes out at once; otherwise uploads start for each one
        // and posting continues from onUploadSuccess.
        if (pics.isEmpty()) {
            doPost();
        } else {
            for (FileItem model : pics) {
                uploadPic(model.getFile());
            }
        }
    }

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Grid adapter that shows one trailing "add" cell after the data items.
	 */
	private class ImageAdapter extends AbBaseAdapter<FileItem> {
		public ImageAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayout() {
			return R.layout.forum_post_photo_item;
		}

		@Override
		public void onUpdateView(View convertView, int position) {
			// The holder is stored in the view's tag, so recycled cells skip the findViewById
			// lookups.
			Holder holder = (Holder)convertView.getTag();
			if(holder == null){
				holder = new Holder();
				holder.mDel = (ImageView)convertView.findViewById(R.id.iv_delete_icon);
				holder.mImage = (SimpleDraweeView)convertView.findViewById(R.id.iv_image);
				convertView.setTag(holder);
			}

			// the last cell is the "add image" button
			if (position == getCount()-1) {
				holder.mDel.setVisibility(View.GONE);
				holder.mImage.setImageURI(Uri.parse("res:///" + R.drawable.forum_post_image_add));
			} else {
				FileItem item = getItem(position);
				holder.mDel.setVisibility(View.VISIBLE);
				holder.mImage.setImageURI(Uri.parse(item.getUrl()));
			}
		}

		@Override
		public int getCount() {
			// The extra count is the trailing add cell drawn in onUpdateView.
			return super.getCount() + 1;
		}
	}

	public List<FileItem> getFiles() {
		// Created lazily, so callers never get null even before any picture is picked.
		if(mFiles == null){
			mFiles = new ArrayList<FileItem>();
		}
		return mFiles;
	}

	public List<FileItem> getPics() {
		// A new list is returned, so removing from it leaves mFiles unchanged.
		List<FileItem> pics = new ArrayList<FileItem>();
		for(FileItem model : getFiles()){
			if(!model.isUploaded()){
				pics.add(model);
			}
		}

		return pics;
	}

	protected void onImageFileChanged() {
		// Kept in step with the delete path in onItemClick: the grid shows only while at least one
		// file exists.
		if(!getFiles().isEmpty()) {
			mImageGv.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
		}else {
			mImageGv.setVisibility(View.GONE);
		}
	}

    /**
     * Only an OK result for REQ_SELECT_PHOTO is handled. EXTRA_RETURN_RESULT is read as a list of
     * ImageItem. super is called for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each returned ImageItem is appended as a new FileItem. Duplicates from repeated picks
        // are kept, since nothing here checks for them.
        if (resultCode == RESULT_OK && requestCode == REQ_SELECT_PHOTO && data != null) {
            List<ImageItem> newAddedFiles =
                    (List<ImageItem>)data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
            if(newAddedFiles != null){
                for(ImageItem src : newAddedFiles){
                    getFiles().add(new FileItem(src));
                }
            }
            onImageFileChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * One picture entry: path is the local file, and netpath becomes the server path once isupload
	 * is set by onUploadSuccess.
	 */
	public static class FileItem implements Serializable {
        private static final String SCHEMA_FILE = "file://";
        private static final String SCHEMA_HTTP = "http://";

		public String path;
		public String thumb;
		public String id;
		public File file;
		public boolean isupload;
		public String netpath;

		public FileItem(String path){
			this.path = path;
		}

		public FileItem(ImageItem  model){
            path = model.imagePath;
            thumb = model.thumbnailPath;
            // netpath starts as the local path and is replaced by the server path after upload;
            // thumb falls back to the full image when the picker gave none.
            netpath = model.imagePath;
            if(TextUtils.isEmpty(thumb))
                thumb = model.imagePath;
        }

		public FileItem(String path, String thumb){
			this.path = path;
			this.thumb = thumb;
			if(TextUtils.isEmpty(thumb))
				this.thumb = path;
		}

		/**
		 * Caching the File keeps getFile returning the same object, which the identity match in
		 * onUploadSuccess relies on.
		 */
		public File getFile(){
			if(file == null)
				file = new File(path);
			return file;
		}

        public void setId(String id) {
            this.id = id;
        }

        public boolean isUploaded(){
            return isupload;
        }

        public String getUrl() {
            if(isUploaded())
                return netpath.startsWith(SCHEMA_HTTP) ?
                        netpath : SCHEMA_HTTP + netpath;
            else
                return path.startsWith(SCHEMA_FILE) ?
                        path : SCHEMA_FILE + path;
        }
	}

	private static class Holder {
		public ImageView mDel;
		public SimpleDraweeView mImage;
	}
}
