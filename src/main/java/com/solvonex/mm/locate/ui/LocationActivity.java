/*
 * Loads the city list through CityController when the screen opens and shows one row per city
 * name. A tap stores the picked city and returns it to the caller.
 */
package com.solvonex.mm.locate.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.solvonex.mm.R;
import com.solvonex.mm.controller.CityController;
import com.solvonex.mm.model.BaseRequest;
import com.solvonex.mm.model.house.HouseSearchOptionResponse.FilterOption;
import com.solvonex.mm.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The city picker: the picked city's name returns under Intent.EXTRA_RETURN_RESULT and is kept as
 * "locate.city" (its code as "locate.code") for the next start.
 */
public class LocationActivity extends BaseActivity implements CityController.CityListener,
		AdapterView.OnItemClickListener {

	private ListView mListView;
	/**
	 * The options are kept in the same order as the adapter's names, so a list position indexes
	 * them directly.
	 */
	private List<FilterOption> mCities;

	public static void forward(Activity activity, Fragment fragment, int requestCode) {
		// The activity only serves as the Intent's context; the result goes to the fragment's
		// onActivityResult, not the activity's.
		fragment.startActivityForResult(new Intent(activity, LocationActivity.class), requestCode);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_location;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();
		mAbTitleBar.setTitleText(R.string.location_title);
	}

	@Override
	protected void initContentView() {
		mListView = (ListView) findViewById(R.id.lv_city);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		CityController controller = new CityController(this);
		controller.setListener(this);
		// An empty BaseRequest is sent because the city list takes no parameters.
		controller.load(new BaseRequest());
	}

	@Override
	public void onLoadCity(List<FilterOption> cities) {
		mCities = cities;
		// Only the names are shown; the codes stay in mCities for the tap.
		List<String> names = new ArrayList<String>();
		for (FilterOption city : cities) {
			names.add(city.dataName);
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onLoadCityFail(String message) {
		// On failure only the message is shown, and the list stays empty.
		AbToastUtil.showToast(this, message);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows exist only after onLoadCity set both the adapter and mCities, so mCities is filled
		// whenever a row can be tapped.
		FilterOption city = mCities.get(position);
		AbSharedUtil.putString(this, "locate.city", city.dataName);
		AbSharedUtil.putString(this, "locate.code", city.dataCode);
		setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, city.dataName));
		finish();
	}
}
