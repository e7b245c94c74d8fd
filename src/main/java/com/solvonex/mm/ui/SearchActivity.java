/*
 * Base screen whose search bar opens a full-screen popup holding a text field, a result list and a
 * history row. Subclasses fill and react through the hooks clearHistory, onTextChange,
 * initSearchData and onListItemClick. Every text edit, and Enter on non-blank text, reaches
 * onTextChange. Dismissing the popup hides the keyboard, empties the field and clears the list
 * adapter. initContentView builds the popup and every view the click, key and back handlers use.
 */
package com.solvonex.mm.ui;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.adapter.AbBaseAdapter;
import com.solvonex.mm.R;
import com.solvonex.mm.util.StringUtil;
import com.solvonex.mm.util.Utils;

public abstract class SearchActivity extends BaseActivity implements View.OnClickListener,View.OnKeyListener {
	private View mCancleView;
	protected ListView mListViewSearch;
	private TextView tvText;
	private PopupWindow mPopupWindows;
	private View mHistoryView, mClearHistory,mClearView;
	private EditText mEdit;
	private View llSearchLayout;
	/**
	 * Empty means the popup field keeps its layout hint.
	 */
	private String mHintTxt = "";

	@Override
	protected void initContentView() {
		super.initContentView();

		llSearchLayout = findViewById(R.id.ll_search_layout);
		tvText = (TextView) findViewById(R.id.tv_hint_text);
		setOnClickListener(llSearchLayout);
		initPopupWindows();
	}

	/**
	 * tvText is found in initContentView, so this must be called after it.
	 */
	protected void setHintText(String txt){
		tvText.setHint(txt);
		mHintTxt = txt;
	}

	public void setClearHistoryViewShow(int visibility) {
		mHistoryView.setVisibility(visibility);
	}

	/**
	 * 清除历史记录
	 */
	protected void clearHistory() {
	}
	/**
	 * 文本改变
	 */
	protected void onTextChange(Editable s) {
		Log.e(getClass().getSimpleName()+"search text=",""+s.toString());
	}

	/**
	 * 初始化列表数据，或者刷新数据
	 */
	protected void initSearchData() {
	}

	/**
	 * list条目点击方法
	 */
	protected void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Routes clicks from the search bar and from the popup's clear-history, clear-input and
		// cancel views.
		if (v == llSearchLayout) {
			showWindow();
		} else if (v == mClearHistory) {
			clearHistory();
		} else if(v == mClearView) {
			clearInput();
		} else if (v == mCancleView) {
			mPopupWindows.dismiss();
		}
	}

	private void clearInput(){
		// Setting empty text fires afterTextChanged, so onTextChange sees the empty text before
		// the list is cleared.
		mEdit.setText("");
		clearAdapter();
	}

	private void showWindow(){
		mPopupWindows.showAtLocation(llSearchLayout, Gravity.CENTER, 0, 0);
		if(!TextUtils.isEmpty(mHintTxt) && mEdit !=null){
			mEdit.setHint(mHintTxt);
		}
		Utils.showSoftInput(mEdit);
	}

	@Override
	public void onBackPressed() {
		// super still runs afterwards, so one back press both closes the popup and goes on to the
		// default back handling.
		if (mPopupWindows.isShowing())
			mPopupWindows.dismiss();
		super.onBackPressed();
	}

	private void clearAdapter() {
		// Only AbBaseAdapter lists are cleared; a missing adapter or any other type is left as is.
		if (mListViewSearch.getAdapter() instanceof AbBaseAdapter) {
			AbBaseAdapter adapter = (AbBaseAdapter) mListViewSearch.getAdapter();
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressWarnings("deprecation")
	private void initPopupWindows() {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.search_popup_layout, null);
		mListViewSearch = (ListView) layout.findViewById(R.id.listView_searchforum);
		mHistoryView = layout.findViewById(R.id.lay_history);
		mClearHistory = layout.findViewById(R.id.tv_his_clear);
		mClearView = layout.findViewById(R.id.mbt_clear);
		mCancleView = layout.findViewById(R.id.btn_cancle);
		mEdit=(EditText) layout.findViewById(R.id.et_input_text);
		mEdit.setOnKeyListener(this);
		mClearHistory.setOnClickListener(this);
		mClearView.setOnClickListener(this);
		mCancleView.setOnClickListener(this);
		mPopupWindows = new PopupWindow(this);
		mPopupWindows.setContentView(layout);
		mPopupWindows.setTouchable(true);
		// Focusable lets the popup's EditText take keyboard input.
		mPopupWindows.setFocusable(true);
		mPopupWindows.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindows.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindows.setBackgroundDrawable(new BitmapDrawable());
		mEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while there is text.
				if (!TextUtils.isEmpty(s)) {
					mClearView.setVisibility(View.VISIBLE);
				} else {
					mClearView.setVisibility(View.GONE);
				}
				onTextChange(s);
			}
		});

		mListViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes, running its dismiss listener, before the subclass hook runs.
				mPopupWindows.dismiss();
				onListItemClick(parent, view, position, id);
			}
		});
		mPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Utils.hideSoftInput(mEdit);
				mEdit.setText("");
				clearAdapter();
			}
		});
		// Called last, so subclasses can rely on the list and field already existing.
		initSearchData();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!StringUtil.isBlank(mEdit.getText())) {
				onTextChange(mEdit.getText());
			}
		}
		// Returning false leaves the key unconsumed, so the EditText still gets its default
		// handling.
		return false;
	}
}
