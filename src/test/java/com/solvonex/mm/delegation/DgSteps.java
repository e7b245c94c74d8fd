package com.solvonex.mm.delegation;

import static com.solvonex.mm.Stand.click;
import static com.solvonex.mm.Stand.next;
import static com.solvonex.mm.Stand.type;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.solvonex.mm.R;
import com.solvonex.mm.Stand;
import com.solvonex.mm.ui.HomeActivity;

/** steps the delegation and agent tests share */
public final class DgSteps {

	/** taps a bottom tab of the main screen, then a button on it, and answers the screen started */
	public static <T extends Activity> T fromTab(HomeActivity main, int tab, int button, Class<T> cls) {
		click(main, tab);
		click(main, button);
		return next(main, cls);
	}

	/** checks the last tag of a tag row (the last district, 建邺区, has no second-hand houses seeded) */
	public static void pick(Activity a, int flowId) {
		ViewGroup tags = (ViewGroup) a.findViewById(flowId);
		tags.getChildAt(tags.getChildCount() - 1).performClick();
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

	/** a delegation as the server keeps it, made for the account */
	public static JsonObject entrust(int uid, String entrustType, String buildingName) {
		return Stand.insert("entrusts", "uid", uid, "entrustType", entrustType, "buildingName", buildingName,
				"name", "孙女士", "phone", "13955556666", "layout", "2", "type", "1", "urbanId", "320106",
				"propertyRightAddress", "鼓楼区中山路1号");
	}
}
