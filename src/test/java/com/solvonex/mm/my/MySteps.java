package com.solvonex.mm.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvonex.mm.R;
import com.solvonex.mm.Stand;
import com.solvonex.mm.model.person.BaseCollectResponse;
import com.solvonex.mm.ui.view.RefreshableListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** steps the my tests share */
final class MySteps {

	/** the flavor's main screen on the tab of this bottom button */
	static Activity main(int tab) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		click(main.findViewById(tab));
		return main;
	}

	/** the screen a 我的 entry opens, set up and loaded */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(int entry) throws Exception {
		Activity main = main(R.id.radio_btn_group);
		click(main.findViewById(entry));
		return next(main);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		T a = (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		Stand.settle();
		return a;
	}

	static void click(View v) {
		v.performClick();
		Stand.settle();
	}

	/** the rows a RefreshableListView shows, as its adapter draws them */
	static List<View> rows(View root) {
		ListView lv = ((RefreshableListView<?>) root.findViewById(R.id.listView)).getRefreshableView();
		ListAdapter ad = lv.getAdapter();
		if (ad instanceof HeaderViewListAdapter) {
			ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		}
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < ad.getCount(); i++) {
			out.add(ad.getView(i, null, lv));
		}
		return out;
	}

	/** the text of all the rows */
	static String shown(View root) {
		StringBuilder sb = new StringBuilder();
		for (View row : rows(root)) {
			sb.append(texts(row));
		}
		return sb.toString();
	}

	/** the row showing the record with this id, or null */
	static View row(View root, int id) {
		ListView lv = ((RefreshableListView<?>) root.findViewById(R.id.listView)).getRefreshableView();
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			if (ad.getItem(i) instanceof BaseCollectResponse && ((BaseCollectResponse) ad.getItem(i)).id == id) {
				return ad.getView(i, null, lv);
			}
		}
		return null;
	}

	/** taps the row at this position of a RefreshableListView */
	static void tap(View root, int position) {
		ListView lv = ((RefreshableListView<?>) root.findViewById(R.id.listView)).getRefreshableView();
		lv.performItemClick(null, lv.getHeaderViewsCount() + position, 0);
	}

	/** all the text shown under v */
	static String texts(View v) {
		if (v instanceof TextView) {
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** a record of a shared table, made as the detail screens' server calls make them */
	static JsonObject insert(String table, Object... fieldsAndValues) {
		JsonObject r = new JsonObject();
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			r.add((String) fieldsAndValues[i], new Gson().toJsonTree(fieldsAndValues[i + 1]));
		}
		return Stand.store.insert(table, r);
	}
}
