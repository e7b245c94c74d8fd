package com.solvonex.mm.delegation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvonex.mm.R;
import com.solvonex.mm.Stand;
import com.solvonex.mm.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** steps the delegation and agent tests share */
public final class DgSteps {

	/** the flavor's main screen, its house tab (and so the filter options) loaded */
	public static HomeActivity main(Class<? extends HomeActivity> cls) {
		HomeActivity a = Robolectric.buildActivity(cls).setup().get();
		Stand.settle();
		return a;
	}

	/** taps a bottom tab of the main screen, then a button on it, and answers the screen started */
	public static <T extends Activity> T fromTab(HomeActivity main, int tab, int button, Class<T> cls) {
		click(main, tab);
		click(main, button);
		return next(main, cls);
	}

	/** the screen from started last, created and loaded */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		Stand.settle();
		return a;
	}

	/** hands the result of screen to to from, as Android does when to finishes */
	public static void back(Activity from, int requestCode, Activity to) {
		shadowOf(from).callOnActivityResult(requestCode, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	public static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	public static void click(View v) {
		v.performClick();
		Stand.settle();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** checks the last tag of a tag row (the last district, 建邺区, has no second-hand houses seeded) */
	public static void pick(Activity a, int flowId) {
		ViewGroup tags = (ViewGroup) a.findViewById(flowId);
		tags.getChildAt(tags.getChildCount() - 1).performClick();
	}

	/** the view under root showing exactly this text */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** taps 确定 on the dialog shown last */
	public static void confirm() {
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** fills step 1 of a sale or publication */
	public static void saleStep1(Activity a, String building, String rightAddress) {
		type(a, R.id.et_username, "赵先生");
		type(a, R.id.et_phone, "13812345678");
		type(a, R.id.et_area_name, building);
		pick(a, R.id.fl_house_area);
		type(a, R.id.et_chanquan_address, rightAddress);
		click(a, R.id.btn_next);
	}

	/** fills step 2 of a sale or publication and submits it */
	public static void saleStep2(Activity a) {
		type(a, R.id.et_house_num1, "3");
		type(a, R.id.et_house_num2, "502");
		type(a, R.id.et_floor_num, "5");
		type(a, R.id.et_floor_nums, "18");
		pick(a, R.id.fl_hosue_type);
		type(a, R.id.et_house_area, "88");
		type(a, R.id.et_house_between_price, "260");
		pick(a, R.id.fl_house_lixing);
		pick(a, R.id.fl_house_year);
		click(a, R.id.bnt_submmit);
	}

	/** the record of the server's table with these field values, or null */
	public static JsonObject held(String table, Object... fieldsAndValues) {
		for (JsonElement e : Stand.store.list(table)) {
			JsonObject r = e.getAsJsonObject();
			boolean all = true;
			for (int i = 0; i < fieldsAndValues.length; i += 2) {
				String f = (String) fieldsAndValues[i];
				all &= r.has(f) && !r.get(f).isJsonNull() && r.get(f).getAsString().equals(String.valueOf(fieldsAndValues[i + 1]));
			}
			if (all) {
				return r;
			}
		}
		return null;
	}

	/** a delegation as the server keeps it, made for the account */
	public static JsonObject entrust(int uid, String entrustType, String buildingName) {
		JsonObject d = new JsonObject();
		d.addProperty("uid", uid);
		d.addProperty("entrustType", entrustType);
		d.addProperty("buildingName", buildingName);
		d.addProperty("name", "孙女士");
		d.addProperty("phone", "13955556666");
		d.addProperty("layout", "2");
		d.addProperty("type", "1");
		d.addProperty("urbanId", "320106");
		d.addProperty("propertyRightAddress", "鼓楼区中山路1号");
		synchronized (Stand.store) {
			return Stand.store.insert("entrusts", d);
		}
	}
}
