package com.solvonex.mm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvonex.mm.common.Controller;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The tests' stand-in server, started once for the test JVM before the app reads its URLs, and a
 * wait for the app's requests.
 */
public final class Stand {

	public static Store store;

	/** starts the server, sets the app's "mm.server" setting to it, and logs the app out */
	public static void fresh() {
		if (System.getProperty("mm.server") == null) {
			try {
				store = Store.seeded();
				System.setProperty("mm.server", new StubServer(store).start(0));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		AppConfig.logout(null, true);
		AppConfig.houseType = AppConfig.HOUSE_OLD;
	}

	/** logs in the seeded account with this id as the app would, without its login screen */
	public static void login(int accountId) {
		AppConfig.uid = String.valueOf(accountId);
		AppConfig.token = store.login(store.find("accounts", "id", accountId));
	}

	/** runs the main looper until every request has been answered and its answer delivered */
	public static void settle() {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Controller.isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Controller.isIdle()) {
					return;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("the app's requests got no answer");
	}
}
