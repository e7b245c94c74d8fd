package com.solvonex.mm.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvonex.mm.R;
import com.solvonex.mm.Stand;
import com.solvonex.mm.model.house.HouseResponse;
import com.solvonex.mm.ui.house.HouseDetailActivity;
import com.solvonex.mm.ui.view.RefreshableListView;

import org.robolectric.Robolectric;

/** steps the detail tests share */
final class DetailSteps {

	/** opens the house's detail with the Intent its forward() makes, as a list row does, and waits for it to load */
	static HouseDetailActivity open(int id) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		HouseResponse row = new Gson().fromJson(Stand.store.find("houses", "id", id), HouseResponse.class);
		HouseDetailActivity.forward(null, from, String.valueOf(id), row);
		HouseDetailActivity a = Robolectric.buildActivity(HouseDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		Stand.settle();
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		Stand.settle();
	}

	/** all the text shown under v */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** the record of the server's table with these field values, or null */
	static JsonObject held(String table, Object... fieldsAndValues) {
		for (JsonElement e : Stand.store.list(table)) {
			JsonObject r = e.getAsJsonObject();
			boolean all = true;
			for (int i = 0; i < fieldsAndValues.length; i += 2) {
				all &= r.has((String) fieldsAndValues[i]) && r.get((String) fieldsAndValues[i]).getAsString().equals(String.valueOf(fieldsAndValues[i + 1]));
			}
			if (all) {
				return r;
			}
		}
		return null;
	}

	/** the activity a started last */
	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** the rows of the screen's list (R.id.listView) */
	static ListAdapter listed(Activity a) {
		ListView lv = ((RefreshableListView<?>) a.findViewById(R.id.listView)).getRefreshableView();
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** fills the order form and sends it */
	static void order(Activity order, String name, String phone) {
		((TextView) order.findViewById(R.id.et_name)).setText(name);
		((TextView) order.findViewById(R.id.et_phone)).setText(phone);
		click(order, R.id.btn_submit);
	}
}
