// Stand-in for the AndBase library's list adapter: holds the list it is given, inflates
// getLayout() for a new row and lets the subclass fill the row in onUpdateView.
package com.ab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> mDataList = new ArrayList<T>();

	public AbBaseAdapter(Context context) {
		mContext = context;
	}

	public abstract int getLayout();

	/** convertView is the root inflated from getLayout(), possibly a recycled one */
	public abstract void onUpdateView(View convertView, int position);

	/** keeps the list itself (null stands for an empty one) */
	public void setDataList(List<T> list) {
		mDataList = list != null ? list : new ArrayList<T>();
		notifyDataSetChanged();
	}

	public void addAll(List<T> list) {
		mDataList.addAll(list);
	}

	public void clear() {
		mDataList.clear();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	/** null past the end of the list, for subclasses that show extra rows */
	@Override
	public T getItem(int position) {
		return position < mDataList.size() ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(getLayout(), parent, false);
		}
		onUpdateView(convertView, position);
		return convertView;
	}
}
