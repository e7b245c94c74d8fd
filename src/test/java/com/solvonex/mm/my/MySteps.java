package com.solvonex.mm.my;

import static com.solvonex.mm.Stand.list;
import static com.solvonex.mm.Stand.main;
import static com.solvonex.mm.Stand.tapNext;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvonex.mm.R;
import com.solvonex.mm.model.person.BaseCollectResponse;

/** steps the my tests share */
final class MySteps {

	/** the screen a 我的 entry opens, set up and loaded */
	static <T extends Activity> T open(int entry) {
		return tapNext(main(R.id.radio_btn_group), entry);
	}

	/** the list of the screen or tab (its R.id.listView) */
	static ListView listed(View root) {
		return list(root.findViewById(R.id.listView));
	}

	/** the row showing the record with this id, or null */
	static View row(View root, int id) {
		ListView lv = listed(root);
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			if (ad.getItem(i) instanceof BaseCollectResponse && ((BaseCollectResponse) ad.getItem(i)).id == id) {
				return ad.getView(i, null, lv);
			}
		}
		return null;
	}

	/** taps the row at this position of the list */
	static void tap(View root, int position) {
		ListView lv = listed(root);
		lv.performItemClick(null, lv.getHeaderViewsCount() + position, 0);
	}
}
