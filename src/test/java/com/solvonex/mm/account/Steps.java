package com.solvonex.mm.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvonex.mm.AppConfig;
import com.solvonex.mm.R;
import com.solvonex.mm.Stand;
import com.solvonex.mm.ui.person.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** steps the account tests share: the flavor's main screen and its 我的 page, typing, clicking, the screens started */
final class Steps {

	/** what the stand-in server logged, its SMS codes among it */
	private static final List<String> LOG = new ArrayList<String>();

	static {
		Logger.getLogger("stubserver").addHandler(new Handler() {
			@Override
			public void publish(LogRecord r) {
				LOG.add(r.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/** the code the server's SMS stand-in last sent to the phone */
	static String smsCode(String phone) {
		String code = null;
		for (String line : LOG) {
			if (line.startsWith("短信验证码 " + phone + " ")) {
				code = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}

	/** the flavor's main screen on its 我的 tab */
	static Activity main() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		click(main, R.id.radio_btn_group);
		return main;
	}

	/** the main screen, logged in from its 我的 page with the password 123456 */
	static Activity myPageLogin(String phone) throws Exception {
		Activity main = main();
		click(main, R.id.tv_login);
		back(main, login(Steps.<LoginActivity>next(main), phone, "123456"));
		return main;
	}

	/** a new account of the flavor's kind with the password 123456, for a test that changes it */
	static String newAccount(String phone) {
		JsonObject a = new JsonObject();
		a.addProperty("type", AppConfig.isAgent() ? "agent" : "user");
		a.addProperty("phone", phone);
		a.addProperty("username", phone);
		a.addProperty("nickname", "新用户");
		a.addProperty("password", "123456");
		Stand.store.insert("accounts", a);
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

	/** the screen the activity started last, set up */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** hands the child's result to the screen that started it */
	static void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		Stand.settle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		Stand.settle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
