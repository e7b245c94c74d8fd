package com.solvonex.mm.detail;

import static com.solvonex.mm.Stand.click;
import static com.solvonex.mm.Stand.started;
import static com.solvonex.mm.Stand.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.Stand;
import com.solvonex.mm.model.house.HouseResponse;
import com.solvonex.mm.ui.house.HouseDetailActivity;
import com.solvonex.mm.ui.house.HouseOrderActivity;

import org.robolectric.Robolectric;

/** steps the detail and agent tests share */
public final class DetailSteps {

	/** opens the house's detail with the Intent its forward() makes, as a list row does, and waits for it to load */
	public static HouseDetailActivity open(int id) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		HouseResponse row = new Gson().fromJson(Stand.store.find("houses", "id", id), HouseResponse.class);
		HouseDetailActivity.forward(null, from, String.valueOf(id), row);
		return Stand.next(from);
	}

	/** recommends a client for the new house from its detail, as an agent */
	public static void recommend(int houseId, String name, String phone) {
		AppConfig.houseType = AppConfig.HOUSE_NEW;
		HouseDetailActivity a = open(houseId);
		click(a, R.id.tv_order);
		order(Stand.next(a, HouseOrderActivity.class), name, phone);
	}

	/** fills the order form and sends it */
	static void order(Activity order, String name, String phone) {
		type(order, R.id.et_name, name);
		type(order, R.id.et_phone, phone);
		click(order, R.id.btn_submit);
	}

	/** taps the view and answers the number the dialer was opened with */
	static String dialed(Activity a, int id) {
		click(a, id);
		Intent dial = started(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		return dial.getDataString();
	}
}
