package com.solvonex.mm.account;

import static com.solvonex.mm.Stand.back;
import static com.solvonex.mm.Stand.click;
import static com.solvonex.mm.Stand.main;
import static com.solvonex.mm.Stand.type;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.Stand;
import com.solvonex.mm.ui.person.LoginActivity;

import org.robolectric.Robolectric;

/** steps the account tests share: the login from the 我的 page, the SMS codes sent, new accounts */
final class Steps {

	/** the code the server's SMS stand-in last sent to the phone */
	static String smsCode(String phone) {
		String code = null;
		for (JsonElement e : Stand.store.list("smscodes")) {
			if (phone.equals(e.getAsJsonObject().get("mobile").getAsString())) {
				code = e.getAsJsonObject().get("code").getAsString();
			}
		}
		return code;
	}

	/** the main screen, logged in from its 我的 page with the password 123456 */
	static Activity myPageLogin(String phone) {
		Activity main = main(R.id.radio_btn_group);
		back(main, login(Stand.<LoginActivity>tapNext(main, R.id.tv_login), phone, "123456"));
		return main;
	}

	/** a new account of the flavor's kind with the password 123456, for a test that changes it */
	static String newAccount(String phone) {
		Stand.insert("accounts", "type", AppConfig.isAgent() ? "agent" : "user", "phone", phone, "username", phone,
				"nickname", "新用户", "password", "123456");
		return phone;
	}

	static LoginActivity login(String phone, String password) {
		return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
	}

	static LoginActivity login(LoginActivity login, String phone, String password) {
		type(login, R.id.edt_loginphone, phone);
		type(login, R.id.edt_loginpassword, password);
		click(login, R.id.btn_login);
		return login;
	}
}
