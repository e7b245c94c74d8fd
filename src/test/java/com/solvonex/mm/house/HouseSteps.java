package com.solvonex.mm.house;

import static com.solvonex.mm.Stand.click;
import static com.solvonex.mm.Stand.find;
import static com.solvonex.mm.Stand.items;
import static com.solvonex.mm.Stand.list;
import static com.solvonex.mm.Stand.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.solvonex.mm.R;
import com.solvonex.mm.Stand;
import com.solvonex.mm.model.house.HouseMapResponse;
import com.solvonex.mm.model.house.HouseResponse;
import com.solvonex.mm.ui.house.HouseMainFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** steps the house tests share */
final class HouseSteps {

	/** starts the flavor's main screen and answers its house tab once loaded */
	static HouseMainFragment start() {
		Activity a = Stand.main();
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (f instanceof HouseMainFragment) {
				return (HouseMainFragment) f;
			}
		}
		throw new AssertionError("no house tab");
	}

	static View view(HouseMainFragment f, int id) {
		return f.getView().findViewById(id);
	}

	/** the position of the row of the list that shows this text */
	private static int row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(find(list.getAdapter().getView(i, null, list), TextView.class).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** taps the row of the list that shows this text */
	static void pick(ListView list, String text) {
		int i = row(list, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Stand.settle();
	}

	/** taps the row of the list that shows this text, as the row's own click */
	static void tapRow(ListView list, String text) {
		click(list.getAdapter().getView(row(list, text), null, list));
	}

	/** the title bar's map/list icon */
	static View flipIcon(HouseMainFragment f) {
		return find(view(f, R.id.layout_title_bar), ImageView.class);
	}

	/** opens the filter tab with this title and answers its panel */
	static View tab(HouseMainFragment f, String title) {
		ViewGroup tabs = (ViewGroup) view(f, R.id.expandtab_view);
		click(withText(tabs, title));
		ViewGroup panels = (ViewGroup) tabs.getChildAt(1);
		for (int i = 0; i < panels.getChildCount(); i++) {
			if (panels.getChildAt(i).getVisibility() == View.VISIBLE) {
				return panels.getChildAt(i);
			}
		}
		throw new AssertionError("no panel " + title);
	}

	/** the search popup, opened from the search bar */
	static View openSearch(HouseMainFragment f) {
		click(view(f, R.id.search_layout));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (!popup.isShowing()) {
			throw new AssertionError("search popup not shown");
		}
		return popup.getContentView();
	}

	/** types into the search popup */
	static void type(View popup, String text) {
		((EditText) popup.findViewById(R.id.et_input_text)).setText(text);
		Stand.settle();
	}

	static List<String> names(List<HouseResponse> houses) {
		List<String> out = new ArrayList<String>();
		for (HouseResponse h : houses) {
			out.add(h.title);
		}
		return out;
	}

	/** the houses the list page shows */
	static List<HouseResponse> rows(HouseMainFragment f) {
		return items(list(view(f, R.id.listView)));
	}

	static BaiduMap map(HouseMainFragment f) {
		return ((MapView) view(f, R.id.mMv_locationmap)).getMap();
	}

	static List<String> markers(HouseMainFragment f) {
		List<String> out = new ArrayList<String>();
		for (Marker m : map(f).getMarkers()) {
			HouseMapResponse area = (HouseMapResponse) m.getExtraInfo().getSerializable("obj");
			out.add(area.title + ":" + area.count);
		}
		return out;
	}
}
