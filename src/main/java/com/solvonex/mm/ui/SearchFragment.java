/*
 * Fragment form of the popup search. A non-blank key asks HouseQuitAddController for matching
 * buildings and lists them, while a blank key lists saved history instead. Tapping a list entry
 * stores it in history and passes it to searchBase. Enter on non-blank text passes a response
 * holding only the typed title. searchBase here only dismisses the popup, so subclasses can
 * override it to act on the choice.
 */
package com.solvonex.mm.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.solvonex.mm.controller.HouseQuitAddController;
import com.solvonex.mm.model.house.HouseQuitAddRequest;
import com.solvonex.mm.model.house.HouseQuitAddResponse;
import com.solvonex.mm.ui.view.SearchLayout;
import com.solvonex.mm.util.StringUtil;
import com.solvonex.mm.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment variant where suggestions come from HouseQuitAddController. Picked suggestions are kept
 * as history in the "hisinfo" preferences file, mapping building id to title.
 */
public abstract class SearchFragment extends SlidingContentFragment implements View.OnKeyListener,
		HouseQuitAddController.HouseQuitListener, AdapterView.OnItemClickListener {
	private static String PATH = "hisinfo";
	private SearchLayout llSearchLayout;
	private View mCancleView;
	private ListView mListView;
	private PopupWindow mPopupWindows;
	private View mHistoryView, mClearHistory,mClearView;
	private EditText mEdit;
	private HouseQuitAddController mHouseQuitAddController;
	/**
	 * Cached once from the first context passed to getMySharedPreferences, then shared by every
	 * instance.
	 */
	private static SharedPreferences sharedPreferences;
	private HouseSearchKeyAdapter mHouseSearchKeyAdapter;
	private String mHintTxt = "";

	@Override
	protected void initContentView(View content) {
		super.initContentView(content);

		// The search bar must exist before the popup is built, because showWindow anchors the
		// popup on it.
		llSearchLayout = (SearchLayout) content.findViewById(R.id.search_layout);
		setOnClickListener(llSearchLayout, mCancleView);
		initPopupWindows();
	}

	protected void setHintText(String txt){
		mHintTxt = txt;
		llSearchLayout.setHintText(txt);
	}

	protected void setSearchLayoutBg(int resid){
		llSearchLayout.setBackgroundResource(resid);
	}

	protected void setOutSideLayoutBg(int resid){
		llSearchLayout.setBackgroundResource(resid);
	}

	public void setClearHistoryViewShow(int visibility) {
		mHistoryView.setVisibility(visibility);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == llSearchLayout) {
			showWindow();
		} else if (v == mClearHistory) {
			clearHistory();
		} else if(v == mClearView) {
			clearInput();
		} else if (v == mCancleView) {
			// The dismiss listener also hides the keyboard; the text and list are kept for the
			// next opening.
			mPopupWindows.dismiss();
			Utils.hideSoftInput(mEdit);
		}
	}

	private void clearInput(){
		// Empty text reaches onTextChange, which clears the list and reloads history.
		mEdit.setText("");
	}


	private void showWindow(){
		mPopupWindows.showAtLocation(llSearchLayout, Gravity.CENTER, 0, 0);
		if(!TextUtils.isEmpty(mHintTxt) && mEdit !=null){
			mEdit.setHint(mHintTxt);
		}
		Utils.showSoftInput(mEdit);
	}

	@SuppressWarnings("deprecation")
	private void initPopupWindows() {
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.search_popup_layout, null);
		mListView = (ListView) layout.findViewById(R.id.listView_searchforum);
		mHistoryView = layout.findViewById(R.id.lay_history);
		mClearHistory = layout.findViewById(R.id.tv_his_clear);
		mClearView = layout.findViewById(R.id.mbt_clear);
		mCancleView = layout.findViewById(R.id.btn_cancle);
		mEdit=(EditText) layout.findViewById(R.id.et_input_text);
		mClearHistory.setOnClickListener(this);
		mClearView.setOnClickListener(this);
		mCancleView.setOnClickListener(this);
		mPopupWindows = new PopupWindow(getActivity());
		mPopupWindows.setContentView(layout);
		mPopupWindows.setTouchable(true);
		mPopupWindows.setFocusable(true);
		mPopupWindows.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindows.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindows.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindows.setAnimationStyle(R.style.AnimBottom);
		mEdit.setOnKeyListener(this);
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
				if (!TextUtils.isEmpty(s) ) {
					mClearView.setVisibility(View.VISIBLE);
				} else {
					mClearView.setVisibility(View.GONE);
				}
				onTextChange(s);
			}
		});

		// Unlike the activity version, dismissal only hides the keyboard and keeps the field text
		// and list.
		mPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Utils.hideSoftInput(mEdit);
			}
		});
		initSearchData();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!StringUtil.isBlank(mEdit.getText())) {
				// The typed text becomes a response with only title set; buildingId stays at its
				// default.
				HouseQuitAddResponse t = new HouseQuitAddResponse();
				t.title = mEdit.getText().toString();
				searchBase(t);
			}
		}
		return false;
	}

	/**
	 * 初始化列表数据，或者刷新数据
	 */
	public void initSearchData() {
		// The adapter is created before loadSearchHistory, which fills it.
		mHouseSearchKeyAdapter = new HouseSearchKeyAdapter(getActivity());
		mHouseQuitAddController = new HouseQuitAddController(getActivity());
		mHouseQuitAddController.setListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mHouseSearchKeyAdapter);
		loadSearchHistory();
	}

	/**
	 * 文本改变
	 */
	protected void onTextChange(Editable s) {
		// Text is trimmed, so "  " takes the blank path. Any non-blank key hides the history row
		// and sends the search, and the result arrives in onQuitSuccess.
		String key = s.toString().trim();
		if(StringUtil.isBlank(key)) {
			mHouseSearchKeyAdapter.clear();
			mHouseSearchKeyAdapter.notifyDataSetChanged();
			loadSearchHistory();
		} else {
			HouseQuitAddRequest req = new HouseQuitAddRequest();
			setClearHistoryViewShow(View.GONE);
			req.buildingName = key;
			mHouseQuitAddController.searchHouse(req, false);
		}
	}

	@Override
	public void onQuitSuccess(List<HouseQuitAddResponse> out) {
		// The list is cleared first, so a null or empty result leaves it empty.
		mHouseSearchKeyAdapter.clear();
		mHouseSearchKeyAdapter.notifyDataSetChanged();
		if (out == null || out.size() <= 0)
			return ;

		mHouseSearchKeyAdapter.setDataList(out);
		mHouseSearchKeyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onQuitFail(String message) {

	}

	public void searchBase(HouseQuitAddResponse ret) {
		mPopupWindows.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// History entries are also HouseQuitAddResponse, so picking one saves it again under the
		// same id, which only rewrites its title.
		Object obj = parent.getAdapter().getItem(position);
		if (obj instanceof HouseQuitAddResponse) {
			HouseQuitAddResponse response = (HouseQuitAddResponse) obj;
			saveSearchHistory(response.title, String.valueOf(response.buildingId));
			searchBase(response);
		}
	}

	public void clearHistory() {
		clearSearchHistory();
	}

	private void loadSearchHistory(){
		// Each key is a building id and each value a title. Keys that do not parse as an int, such
		// as "abc", are skipped. Entries follow the map's iteration order. With no history, the
		// adapter is left as it was.
		Map<String, String> history = getPreference();
		if (history != null && history.size() > 0) {
			setClearHistoryViewShow(View.VISIBLE);
			List<HouseQuitAddResponse> li = new ArrayList<>();
			Iterator<String> iter = history.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = history.get(key);
				HouseQuitAddResponse fo = new HouseQuitAddResponse();
				fo.title = value;
				try {
					fo.buildingId = Integer.parseInt(key);
				}catch(Exception e){
					continue;
				}

				li.add(fo);
			}

			mHouseSearchKeyAdapter.clear();
			mHouseSearchKeyAdapter.addAll(li);
			mHouseSearchKeyAdapter.notifyDataSetChanged();
		}
	}

	private static SharedPreferences getMySharedPreferences(Context context) {
		if (sharedPreferences == null){
			sharedPreferences = context.getSharedPreferences(PATH, Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}
	
	/**
	 * 获取所有搜索历史记录
	 */
	@SuppressWarnings("unchecked")
	private Map<String, String> getPreference() {
		SharedPreferences sh = getMySharedPreferences(getActivity());
		Map<String, String> map = null;
		// getAll is called twice; the empty-map branch runs only if it returns null.
		if(sh.getAll()!=null ) {
			map = (Map<String, String>) sh.getAll();
		}else{
			map=new HashMap<String, String>();
		}
		return map;
	}
	
	/**
	 * 添加搜索记录
	 * @param title building name to store
	 * @param key building id used as the preference key
	 */
	private void saveSearchHistory(String title,String key) {
		// Keyed by building id, so saving the same id again replaces its title; commit writes
		// synchronously.
		SharedPreferences sh = getMySharedPreferences(getActivity());
		SharedPreferences.Editor editor = sh.edit();
		editor.putString(key, title);
		editor.commit();
	}

	/**
	 * 清除所有搜索历史记录
	 */
	private void clearSearchHistory() {
		// Empties the whole preferences file, then hides the history row and empties the list.
		SharedPreferences sh = getMySharedPreferences(getActivity());
		SharedPreferences.Editor editor  = sh.edit();
		editor.clear();
		editor.commit();
		setClearHistoryViewShow(View.GONE);
		mHouseSearchKeyAdapter.clear();
		mHouseSearchKeyAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows each response's title in a plain text row.
	 */
	private class HouseSearchKeyAdapter extends AbBaseAdapter<HouseQuitAddResponse> {
		public HouseSearchKeyAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayout() {
			return R.layout.search_forum_item;
		}

		@Override
		public void onUpdateView(View convertView, int position) {
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_searrename);
			tvTitle.setText(getItem(position).title);
		}
	}
}
